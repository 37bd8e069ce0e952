/*
 * Contract between NetworkStatsSpeedJob and a single kind of measurement. The job calls isEnabled,
 * getLastKey and getDayPart to decide whether to run, then measure, hasResult and isSuccess. It
 * reports the getters' values and passes the response to handleResponse, or it calls saveTimeout.
 * onFinish follows, and reportTimeout runs on days already finished.
 */
package com.path.base.jobs.network;

import com.path.base.util.network.NetworkStatsUtil.DayPart;
import com.path.base.util.network.NetworkStatsUtil.StatType;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.StatsResponse;

public interface NetworkStatsSpeedJob$NetworkStatsJobProcessing {
    long getSize();

    String getTarget();

    long getTime();

    long getTimeStamp();

    boolean isEnabled(Features features);

    boolean isSuccess();

    void reportTimeout(String networkType, String carrier);

    void onFinish();

    StatType getStatType();

    /**
     * Compared with today's date string; any mismatch makes the job measure again.
     */
    String getLastKey();

    /**
     * Called before hasResult and isSuccess are read; implementations that already hold their
     * numbers can do nothing here.
     */
    void measure();

    boolean hasResult();

    void saveTimeout();

    DayPart getDayPart();

    void handleResponse(StatsResponse response);
}

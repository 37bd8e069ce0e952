/*
 * Processor for an upload or download measurement taken elsewhere. The constructor receives the
 * duration, byte count, timestamp and direction, so measure, handleResponse, saveTimeout and
 * reportTimeout do nothing. hasResult and isSuccess are always true and the day part is ANYTIME,
 * so the job reports right away when the key check passes. onFinish then writes the date under the
 * key that getLastKey returns.
 */
package com.path.base.jobs.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.path.base.App;
import com.path.base.util.MyHttpRequest;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.base.util.network.NetworkStatsUtil.DayPart;
import com.path.base.util.network.NetworkStatsUtil.StatType;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.StatsResponse;

public class NetworkStatsSpeedJobProcessor implements NetworkStatsSpeedJob$NetworkStatsJobProcessing {
    private final long time;
    private final long size;
    private final long timestampMillis;
    private final SharedPreferences prefs;
    private final NetworkStatsUtil.StatType statType;
    private final String networkKey;
    private final String target;

    public NetworkStatsSpeedJobProcessor(final long time, final long bytes, final long timestampMillis, boolean download) {
        // When no target is given, it defaults to the host from MyHttpRequest's host
        // configuration.
        this(MyHttpRequest.getHostConfig().host, time, bytes, timestampMillis, download);
    }

    public NetworkStatsSpeedJobProcessor(final String target, final long time, final long bytes, final long timestampMillis, boolean download) {
        this.time = time;
        this.size = bytes;
        this.timestampMillis = timestampMillis;
        // The direction flag decides both the reported stat type and the preference key, e.g.
        // download gives DOWNLOAD and "LAST_DOWNLOAD".
        this.statType = download ? NetworkStatsUtil.StatType.DOWNLOAD : NetworkStatsUtil.StatType.UPLOAD;
        this.prefs = App.getContext().getSharedPreferences("com.path.stats", Context.MODE_PRIVATE);
        this.networkKey = NetworkStatsUtil.getCurrentDateString();
        this.target = target;
    }

    @Override
    public NetworkStatsUtil.StatType getStatType() {
        return statType;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getTimeStamp() {
        return timestampMillis;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public String getLastKey() {
        // Builds the key from the stat type name instead of reading it from preferences.
        return "LAST_" + statType.name();
    }

    @Override
    public void measure() {
        // noop
    }

    @Override
    public void handleResponse(final StatsResponse response) {
        // noop
    }

    @Override
    public boolean isSuccess() {
        // The numbers come already measured, so every run counts as a success.
        return true;
    }

    @Override
    public boolean hasResult() {
        return true;
    }

    @Override
    public void saveTimeout() {
        // noop
    }

    @Override
    public void reportTimeout(final String networkType, final String carrier) {

    }

    @Override
    public void onFinish() {
        // Stores today's date under "LAST_DOWNLOAD" or "LAST_UPLOAD".
        prefs.edit().putString(getLastKey(), networkKey).commit();
    }

    @Override
    public boolean isEnabled(Features features) {
        return features.isNetworkStatsEnabled();
    }

    @Override
    public NetworkStatsUtil.DayPart getDayPart() {
        // ANYTIME makes shouldRunForDayPart pass without checking the clock.
        return NetworkStatsUtil.DayPart.ANYTIME;
    }
}

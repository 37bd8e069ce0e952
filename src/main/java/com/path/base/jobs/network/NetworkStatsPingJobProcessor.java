/*
 * Measures ping latency for NetworkStatsSpeedJob and stores its progress in the "com.path.stats"
 * SharedPreferences. measure loads a target, host and url from preferences, or from fetchStats
 * when one is missing, pings through EchoClient, and records the time, timestamp and size. The
 * server response then sets the next target. A failed ping is stored as a pending timeout that
 * reportTimeout sends later. onFinish marks today as done in LAST_PING and clears DAY_PART, so the
 * next cycle picks a new day part.
 */
package com.path.base.jobs.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.util.network.EchoClient;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.base.util.network.NetworkStatsUtil.DayPart;
import com.path.base.util.network.NetworkStatsUtil.StatType;
import com.path.common.util.Ln;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.StatsResponse;

public class NetworkStatsPingJobProcessor implements NetworkStatsSpeedJob$NetworkStatsJobProcessing {
    /**
     * time starts at -2 and is set to -3 only when no target is available; hasResult and isSuccess
     * read these values.
     */
    private long time = -2;
    private long timestampMillis = -2;
    private long size = -2;
    private String target;
    private final SharedPreferences prefs;
    /**
     * The date string from construction time; onFinish stores it as LAST_PING.
     */
    private final String networkKey;
    private int dayPartSeed;

    public NetworkStatsPingJobProcessor() {
        // Index into NetworkStatsUtil.DayPart.values(), stored once by initDayPart.
        dayPartSeed = (int) (System.nanoTime() % 4L);
        prefs = App.getContext().getSharedPreferences("com.path.stats", Context.MODE_PRIVATE);
        networkKey = NetworkStatsUtil.getCurrentDateString();
    }

    @Override
    public NetworkStatsUtil.StatType getStatType() {
        return NetworkStatsUtil.StatType.PING;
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
        // The job compares this stored date with today's date, so a null (never finished) counts
        // as a new day.
        return prefs.getString("LAST_PING", null);
    }

    @Override
    public void measure() {
        final String[] targetArray = loadNextTarget(prefs);
        if (targetArray == null) {
            Ln.e("Could not find server information for ping");
            // With -3, hasResult turns false, so the job skips reporting and onFinish, and
            // LAST_PING stays unchanged for a later attempt.
            time = -3;
            return;
        }

        target = targetArray[0];

        final String webSocketHost = targetArray[1];
        final String webSocketUrl = targetArray[2];

        // The ping result decides success: a negative time makes isSuccess false, and the job then
        // calls saveTimeout.
        time = EchoClient.ping(webSocketHost, webSocketUrl);
        timestampMillis = System.currentTimeMillis();
        size = 0;
    }

    private String[] loadNextTarget(final SharedPreferences prefs) {
        String target = prefs.getString("NEXT_TARGET", null);
        String webSocketHost = prefs.getString("NEXT_HOST", null);
        String webSocketUrl = prefs.getString("NEXT_URL", null);
        // Any one of the three keys missing triggers a server fetch, which also writes all three
        // back to preferences.
        if (target == null || webSocketHost == null || webSocketUrl == null) {
            final StatsResponse response = getWebClient().fetchStats();
            target = response.getTarget();
            webSocketHost = response.getHost();
            webSocketUrl = response.getUrl();
            saveNextTarget(target, webSocketHost, webSocketUrl);
        }
        // Even after the fetch, a null field means there is no usable target.
        if (target == null || webSocketHost == null || webSocketUrl == null) {
            return null;
        }

        return new String[]{target, webSocketHost, webSocketUrl};
    }

    private void saveNextTarget(final String target2, final String webSocketHost, final String webSocketUrl) {
        // Each key is written and committed on its own, so a null value is stored as a null
        // string.
        prefs.edit().putString("NEXT_TARGET", target2).commit();
        prefs.edit().putString("NEXT_HOST", webSocketHost).commit();
        prefs.edit().putString("NEXT_URL", webSocketUrl).commit();
    }

    @Override
    public void handleResponse(final StatsResponse response) {
        // Each successful report names the target for the next ping.
        saveNextTarget(response.getTarget(), response.getHost(), response.getUrl());
    }

    @Override
    public boolean isSuccess() {
        return time >= 0;
    }

    @Override
    public boolean hasResult() {
        // A failed ping (-1 or other non-negative-failing values) still counts as a result; only
        // the missing-target case does not.
        return time != -3;
    }

    private void initDayPart() {
        // -1 means unset or cleared by onFinish. The seed is written only then, so one cycle keeps
        // a single day part across runs.
        if (prefs.getInt("DAY_PART", -1) == -1) {
            prefs.edit().putInt("DAY_PART", dayPartSeed).commit();
        }
    }

    @Override
    public void saveTimeout() {
        // The timestamp is kept as a string because reportTimeout passes it on unchanged as the
        // report's timestamp.
        prefs.edit().putString("TIMEOUT", String.valueOf(timestampMillis)).commit();
        prefs.edit().putString("TIMEOUT_TARGET", target).commit();
    }

    @Override
    public void reportTimeout(final String networkType, final String carrier) {
        final String timeoutTimestamp = prefs.getString("TIMEOUT", null);
        final String timeoutTarget = prefs.getString("TIMEOUT_TARGET", null);
        // A timeout is reported with time -1 and size 0, and only when both values are present.
        if (timeoutTimestamp != null && timeoutTarget != null) {
            getWebClient().reportStats(NetworkStatsUtil.StatType.PING, -1, timeoutTarget, timeoutTimestamp, 0, carrier, networkType);
        }
        // Each leftover key is cleared on its own, so a half-written record is dropped even when
        // it cannot be reported.
        if (timeoutTimestamp != null) {
            prefs.edit().remove("TIMEOUT").commit();
        }
        if (timeoutTarget != null) {
            prefs.edit().remove("TIMEOUT_TARGET").commit();
        }
    }

    private BaseWebServiceClient getWebClient() {
        return App.getService(BaseWebServiceClient.class);
    }

    @Override
    public void onFinish() {
        prefs.edit().putString("LAST_PING", networkKey).commit();
        // Resetting to -1 lets initDayPart store a fresh seed in the next cycle.
        prefs.edit().putInt("DAY_PART", -1).commit();
    }

    @Override
    public boolean isEnabled(Features features) {
        return features.isNetworkStatsEnabled();
    }

    @Override
    public NetworkStatsUtil.DayPart getDayPart() {
        initDayPart();
        // initDayPart runs first, so the stored value is the seed or an earlier one, and never the
        // -1 marker.
        return NetworkStatsUtil.DayPart.values()[prefs.getInt("DAY_PART", dayPartSeed)];
    }
}

/*
 * Low-priority persisted job that drives one NetworkStatsSpeedJob$NetworkStatsJobProcessing per
 * run. It checks the feature flag and compares the processor's last key with today's date. When
 * they differ and the day part fits, it measures, then reports the result to the web service or
 * stores a timeout, and calls onFinish. When they match, it only lets the processor report a
 * stored timeout.
 */
package com.path.base.jobs.network;

import com.path.base.controllers.BaseSettingsController;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.base.util.network.NetworkStatsUtil.DayPart;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.StatsResponse;
import com.path.server.path.response2.BaseSettingsResponse.BaseSettings;

public class NetworkStatsSpeedJob extends PathBaseJob {

    private static final boolean DEBUG_NET_STATS = false;
    private final NetworkStatsSpeedJob$NetworkStatsJobProcessing networkStatsJobProcessor;

    public NetworkStatsSpeedJob(final NetworkStatsSpeedJob$NetworkStatsJobProcessing networkStatsJobProcessor) {
        // No network requirement here, unlike the fetch jobs, so the job may run while offline.
        super(new Params(JobPriority.LOW).persist());
        this.networkStatsJobProcessor = networkStatsJobProcessor;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        if (!networkStatsJobProcessor.isEnabled(getFeatures())) {
            return;
        }

        final String networkKey = NetworkStatsUtil.getCurrentDateString();
        final String networkType = NetworkStatsUtil.getNetworkType();
        // Carrier is sent as null on WIFI and looked up only for other network types.
        final String carrierName = "WIFI".equals(networkType) ? null : NetworkStatsUtil.getCarrierName();
        final String lastKey = networkStatsJobProcessor.getLastKey();

        // Measurement happens at most once per date string, because onFinish stores that string
        // for the next comparison.
        if (isKeyChanged(lastKey, networkKey)) {
            // A day part that does not fit ends the run early, without onFinish, so a later run on
            // the same date can try again.
            if (!shouldRunForDayPart(networkStatsJobProcessor.getDayPart())) {
                return;
            }

            networkStatsJobProcessor.measure();

            // Without a result, neither reporting nor onFinish happens.
            if (networkStatsJobProcessor.hasResult()) {
                if (networkStatsJobProcessor.isSuccess()) {
                    final StatsResponse response = getWebServiceClient().reportStats(
                            networkStatsJobProcessor.getStatType(), networkStatsJobProcessor.getTime(),
                            networkStatsJobProcessor.getTarget(),
                            String.valueOf(networkStatsJobProcessor.getTimeStamp()),
                            networkStatsJobProcessor.getSize(),
                            carrierName, networkType
                    );

                    networkStatsJobProcessor.handleResponse(response);
                } else {
                    networkStatsJobProcessor.saveTimeout();
                }
                // onFinish runs after a success and after a stored timeout alike.
                networkStatsJobProcessor.onFinish();
            }
        } else {
            // On an already-finished day, this run only sends any timeout that was stored earlier.
            networkStatsJobProcessor.reportTimeout(networkType, carrierName);
        }
    }

    private static boolean isKeyChanged(final String lastKey, final String networkKey) {
        // A null lastKey never equals the date, so it counts as changed. DEBUG_NET_STATS forces
        // true, but it is false.
        return !networkKey.equals(lastKey) || DEBUG_NET_STATS;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed run is not retried by the queue.
        return false;
    }

    private Features getFeatures() {
        final BaseSettings settings = BaseSettingsController.getInstance().getSettings(false);
        final Features features = settings == null ? null : settings.getFeatures();
        // Falls back to a default Features when settings or features are missing, so isEnabled
        // never gets null.
        return features == null ? new Features() : features;
    }

    public boolean shouldRunForDayPart(final NetworkStatsUtil.DayPart dayPart) {
        if (NetworkStatsSpeedJob.DEBUG_NET_STATS) {
            return true;
        }
        // ANYTIME passes at any hour; any other part has to equal the current one, e.g. a stored
        // part that differs from getCurrentDayPart is skipped.
        if (dayPart == NetworkStatsUtil.DayPart.ANYTIME) {
            return true;
        }
        final NetworkStatsUtil.DayPart currentDayPart = NetworkStatsUtil.getCurrentDayPart();
        return currentDayPart == dayPart;
    }
}

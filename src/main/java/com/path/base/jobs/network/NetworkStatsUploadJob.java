/*
 * Runs as a low-priority background job that needs the network and decides whether to upload one
 * network statistic, then sends it and reports the outcome. All decisions and data come from a
 * NetworkStatsJobProcessing given at construction. It gates uploads by server features, holds the
 * stored network name and the allowed day part, and receives the callbacks. When the current
 * network name equals the stored one, the job only reports the current type and carrier. Otherwise
 * it checks the day part, records an attempt and, if an upload is needed, uploads or reports
 * failure, then finishes.
 */
package com.path.base.jobs.network;

import com.path.base.controllers.BaseSettingsController;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.StatsResponse;
import com.path.server.path.response2.BaseSettingsResponse.BaseSettings;

public class NetworkStatsUploadJob extends PathBaseJob {

    /**
     * Compile-time switch; while false, the network and day-part checks apply normally, and true
     * makes both always pass.
     */
    private static final boolean DEBUG_NET_STATS = false;

    private final NetworkStatsJobProcessing networkStatsJobProcessor;


    public NetworkStatsUploadJob(NetworkStatsJobProcessing jobProcessor) {
        super(new Params(JobPriority.LOW).requireNetwork());

        this.networkStatsJobProcessor = jobProcessor;
    }

    @Override public void onAdded() {
    }

    /**
     * The job is not re-run after any throwable from onRun.
     */
    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override protected void onCancel() {
    }

    @Override
    public void onRun() {

        // don't do anything if uploading is disabled
        if(!networkStatsJobProcessor.isUploadEnabled(getFeatures())) {
            return;
        }

        // get network name and type
        String currentNetworkName = NetworkStatsUtil.getNetworkName();
        String currentNetworkType = NetworkStatsUtil.getNetworkType();
        // only collect carrier name when not on wifi
        String carrierName = "WIFI".equals(currentNetworkType) ? null : NetworkStatsUtil.getCarrierName();

        // upload only once the network has changed
        if (isNetworkChanged(networkStatsJobProcessor.getNetworkName(), currentNetworkName)) {  /* always upload on debug */

            // day part is not restricted on debug
            if (!isDayPartAllowed(networkStatsJobProcessor.getDayPart())) {
                return;
            }

            // The attempt is recorded before isUploadNeeded is asked, so that check already sees
            // this run's attempt.
            networkStatsJobProcessor.markUploadAttempt();

            if (networkStatsJobProcessor.isUploadNeeded()) {
                if(networkStatsJobProcessor.isSuccess()) {
                    // The timestamp is sent as its decimal string, e.g. 1700 becomes "1700"; the
                    // server reply goes straight to onStatsResponse.
                    StatsResponse statsResponse = getWebServiceClient().reportStats(networkStatsJobProcessor.getStatType(),
                                                                            networkStatsJobProcessor.getTime(),
                                                                            networkStatsJobProcessor.getTarget(),
                                                                            String.valueOf(networkStatsJobProcessor.getTimeStamp()),
                                                                            networkStatsJobProcessor.getSize(), carrierName, currentNetworkType);
                    networkStatsJobProcessor.onStatsResponse(statsResponse);

                } else {
                    networkStatsJobProcessor.onFailure();
                }

                // onFinish follows both the success and the failure path, but only when an upload
                // was needed.
                networkStatsJobProcessor.onFinish();
            }

        } else {

            // Reached when the current network name equals the stored one.
            networkStatsJobProcessor.onNetworkChanged(currentNetworkType, carrierName);
        }
    }

    /**
     * @return true if network has changed, always true in debug mode
     */
    private static boolean isNetworkChanged(String oldNetworkName, String currentNetworkName) {
        // currentNetworkName must be non-null; a null stored name counts as a change.
        return !currentNetworkName.equals(oldNetworkName) || DEBUG_NET_STATS;
    }

    /**
     * @return features needed to determine if network stats are enabled or not
     */
    private Features getFeatures() {
        // Falls back to an empty Features when settings or their features are missing, so
        // isUploadEnabled gets a non-null object from this path.
        final BaseSettingsController settingsController = BaseSettingsController.getInstance();
        final BaseSettings settings = settingsController.getSettings(false);
        final Features features = settings == null ? null : settings.getFeatures();
        return features == null ? new Features() : features;
    }

    public boolean isDayPartAllowed(final NetworkStatsUtil.DayPart daypart) {
        // ANYTIME matches any moment; any other stored day part must equal the current one.
        return DEBUG_NET_STATS || (daypart == NetworkStatsUtil.DayPart.ANYTIME) || (NetworkStatsUtil.getCurrentDayPart() == daypart);
    }

    /**
     * onRun calls these in order: isUploadEnabled, getNetworkName, then either onNetworkChanged,
     * or getDayPart, markUploadAttempt, isUploadNeeded, isSuccess with the getters and
     * onStatsResponse or onFailure, and finally onFinish.
     */
    public interface NetworkStatsJobProcessing {
        boolean isUploadEnabled(Features serverFeatures);

        String getNetworkName();

        NetworkStatsUtil.DayPart getDayPart();

        void onNetworkChanged(String currentNetworkType, String carrierName);

        void markUploadAttempt();

        boolean isUploadNeeded();

        boolean isSuccess();

        NetworkStatsUtil.StatType getStatType();

        long getTime();

        String getTarget();

        long getTimeStamp();

        long getSize();

        void onFailure();

        void onStatsResponse(StatsResponse statsResponse);

        void onFinish();
    }

}

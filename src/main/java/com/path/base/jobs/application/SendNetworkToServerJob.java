/*
 * Saves a hashed network id into the user settings, unless the current settings already list it,
 * with any throwable logged and retried. The hash is read in the constructor, so onRun reports the
 * network seen when the job was built, not when it runs.
 */
package com.path.base.jobs.application;

import com.path.base.controllers.BaseSettingsController;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.ProtectedResourceUtil;
import com.path.base.util.TelephonyUtils;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.server.path.response2.BaseSettingsResponse.BaseSettings;

import java.util.List;

import javax.inject.Inject;

public class SendNetworkToServerJob extends PathBaseJob {

    @Inject BaseSettingsController settingsController;
    @Inject ProtectedResourceUtil protectedResourceUtil;

    private String hashedNetworkInfo;

    public SendNetworkToServerJob() {
        super(new Params(JobPriority.URGENT).persist());
        hashedNetworkInfo = TelephonyUtils.getHashedNetworkId();
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        Ln.e(t, "Error while fetching & updating hashed network info");
        return true;
    }

    @Override
    public void onAdded() {
        Ln.i("DT- send hashed network Added");
    }

    @Override
    public void onRun() {

        Ln.i("DT- hashed network info: %s",hashedNetworkInfo);
        // With an empty hash, nothing is read or saved.
        if(!Strings.isEmpty(hashedNetworkInfo)) {
            BaseSettings settings = settingsController.getSettings(false);

            List<String> netWorkIds = settings.getNetworkInfo();
            // Saves only when the list is missing or lacks this hash. For example, with the list
            // [a, b], hash c becomes the current network, device info is attached and the settings
            // are saved, while hash a does nothing.
            if(netWorkIds == null || !netWorkIds.contains(hashedNetworkInfo)) {
                settings.setCurrentNetworkInfo(hashedNetworkInfo);
                settings.setInstallData(protectedResourceUtil.getDeviceInfo());
                settingsController.saveSettings(settings);
            }
        }
    }
}

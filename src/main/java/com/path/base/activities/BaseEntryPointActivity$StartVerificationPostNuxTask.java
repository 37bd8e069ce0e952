/*
 * Looks up the user's phone in the background and then picks the next post-signup step for its
 * entry point. call sends country calling info on the event bus and reads the phone from the
 * settings controller, and onSuccess stores it through setPhone. In onFinished, SPLASH always
 * opens the splash step. CARD opens phone verification only when signup is enabled and no phone is
 * known; otherwise it clears the verification need and moves on to the friends step.
 */
package com.path.base.activities;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.NuxFlowController;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.CountryInformationUtil;
import com.path.common.util.Ln;

import de.greenrobot.event.EventBus;

public class BaseEntryPointActivity$StartVerificationPostNuxTask extends BackgroundTask {
    String phone;
    BaseEntryPointActivity$VerificationEntryPoint entryPoint;

    @Override
    public Object call() {
        return this.fetchUserPhone();
    }

    @Override
    public void onSuccess(Object output) {
        this.setPhone((String)output);
    }

    public BaseEntryPointActivity$StartVerificationPostNuxTask(BaseEntryPointActivity activity, BaseEntryPointActivity$VerificationEntryPoint entryPoint) {
        super(activity, null, true);
        // phone starts as null, so when no value is stored the CARD branch treats the user as
        // having no phone.
        this.phone = null;
        this.entryPoint = entryPoint;
    }

    public String fetchUserPhone() {
        EventBus eb = App.get(EventBus.class);
        CountryInformationUtil.sendCountryCallInfo(eb, 1);
        return App.get(BaseSettingsController.class).getSettings(true).getUserPhone();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        NuxFlowController nc = App.get(NuxFlowController.class);
        switch(this.entryPoint) {
            case SPLASH:
                nc.startPostNuxFlow(this.getActivity(), 13, NuxFlowController.PostNuxType.SPLASH);
                break;
            case CARD:
                // For example, with signup enabled and a phone of null or "", verification opens.
                // With a non-empty phone, or with signup disabled, the friends step follows
                // instead.
                if(nc.isSignupEnabled() && (this.phone == null || this.phone.length() == 0)) {
                    nc.startPostNuxFlow(this.getActivity(), 14, NuxFlowController.PostNuxType.VERIFICATION);
                } else {
                    UserSession us = App.get(UserSession.class);
                    us.setNeedsVerification(false);
                    // The friends step needs the activity; without one, only the session flag is
                    // cleared.
                    if(this.getActivity() != null) {
                        ((BaseEntryPointActivity)this.getActivity()).startFriendsPostNux();
                    }
                }
        }

    }

    public void setPhone(String value) {
        // The base onSuccess still runs, because the override at onSuccess routes its value here.
        super.onSuccess(value);
        this.phone = value;
    }

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Ln.e(e, "init default country failed", new Object[0]);
    }
}

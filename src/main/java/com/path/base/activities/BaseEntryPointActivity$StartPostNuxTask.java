/*
 * Loads the supported-feature set and then routes the post-signup flow for one PostNuxType.
 * execute reuses a result the prefetcher already holds and skips the background work. Otherwise
 * call fetches the features, onSuccess stores them in both the task and the prefetcher, and
 * onFinished passes them to handleFeatures. A null feature set finishes the activity. Otherwise
 * SPLASH and VERIFICATION start a verification task, while FRIENDS starts the friends flow
 * directly.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;

import com.path.base.App;
import com.path.base.controllers.NuxFlowController;
import com.path.base.tasks.BackgroundTask;
import com.path.base.tasks.GetSupportedFeaturesPrefetcher;
import com.path.base.util.AnalyticsReporter;
import com.path.server.path.model2.Features;

public class BaseEntryPointActivity$StartPostNuxTask extends BackgroundTask {
    NuxFlowController.PostNuxType postNuxType;
    private Features features;

    @Override
    public Object call() {
        return this.fetchFeatures();
    }

    @Override
    public void onSuccess(Object output) {
        this.setFeatures((Features)output);
    }

    public BaseEntryPointActivity$StartPostNuxTask(BaseEntryPointActivity activity, NuxFlowController.PostNuxType postNuxType) {
        super(activity, null, true);
        this.postNuxType = postNuxType;
    }

    public Features fetchFeatures() {
        // The analytics start of the sign-up flow is recorded only when a fetch actually runs, not
        // when cached features are reused.
        AnalyticsReporter.getInstance().startNuxFlow();
        return GetSupportedFeaturesPrefetcher.getInstance().loadFeatures();
    }

    public void setFeatures(Features features) {
        this.features = features;
        // Storing the features in the prefetcher lets a later task skip the fetch.
        GetSupportedFeaturesPrefetcher.getInstance().setResult(features);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // If onSuccess did not run, features is still null here, and handleFeatures finishes the
        // activity.
        this.handleFeatures(this.getActivity(), this.features);
    }

    @Override
    public void execute() {
        Activity activity = this.getActivity();
        // With no attached activity the task does nothing: it neither reuses the cached result nor
        // starts a fetch.
        if(activity != null) {
            Features f = GetSupportedFeaturesPrefetcher.getInstance().getResult();
            if(f != null) {
                this.handleFeatures(activity, f);
            } else {
                super.execute();
            }
        }

    }

    private void handleFeatures(Activity activity, Features features) {
        if(activity != null) {
            if(features != null) {
                this.performPostNuxAction(activity);
            } else {
                activity.finish();
            }
        }

    }

    private void performPostNuxAction(Activity activity) {
        // Only a BaseEntryPointActivity can take the next step, because the verification task is
        // built around one.
        if(activity != null && activity instanceof BaseEntryPointActivity) {
            NuxFlowController nc = App.get(NuxFlowController.class);
            switch(this.postNuxType) {
                // SPLASH maps to the SPLASH verification entry point and VERIFICATION to the CARD
                // one. A type that is not listed starts nothing, yet still gets the fade-out
                // transition below.
                case SPLASH:
                    (new BaseEntryPointActivity$StartVerificationPostNuxTask((BaseEntryPointActivity)activity, BaseEntryPointActivity$VerificationEntryPoint.SPLASH)).execute();
                    break;
                case VERIFICATION:
                    (new BaseEntryPointActivity$StartVerificationPostNuxTask((BaseEntryPointActivity)activity, BaseEntryPointActivity$VerificationEntryPoint.CARD)).execute();
                    break;
                // FRIENDS goes straight to the controller's post-signup flow, with no verification
                // step.
                case FRIENDS:
                    nc.startPostNuxFlow(activity, 6, NuxFlowController.PostNuxType.FRIENDS);
            }

            activity.overridePendingTransition(R.anim.no_anim, R.anim.view_fade_out);
        }
    }
}

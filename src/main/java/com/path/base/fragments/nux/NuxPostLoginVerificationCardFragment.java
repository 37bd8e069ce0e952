/*
 * Turns the phone-verification settings screen into a flow card with state 25. The skip control,
 * finish, close, and an edit while entering a phone number all go through onCloseRequested to
 * navigateTo, which schedules the pending state. applyPendingState then ignores the base behaviour
 * and hands action 7 to the injected flow controller. The send, verify and success hooks add an
 * analytics event before running the base code. In the enter-phone state the primary button
 * carries the skip text and the top-right skip is hidden; it returns once a code is sent.
 */
package com.path.base.fragments.nux;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.activities.nux.NuxBaseActivity;
import com.path.base.controllers.NuxFlowController;
import com.path.base.fragments.settings.VerificationFragment;
import com.path.base.util.AnalyticsReporter;
import com.path.di.library.annotations.InjectView;

import javax.inject.Inject;
import com.path.base.util.AnalyticsReporter$Event;

public class NuxPostLoginVerificationCardFragment extends VerificationFragment implements NuxFlowElement {
    boolean skipRequested = false;
    @InjectView("nux_skip_top_right")
    TextView skipButton;

    @Inject
    NuxFlowController flowController;
    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set and the close requested before the skip event is tracked.
            skipRequested = true;
            onCloseRequested();
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXVerificationSkipped);
        }
    };

    public static NuxPostLoginVerificationCardFragment newInstance() {
        return new NuxPostLoginVerificationCardFragment();
    }

    @Override
    public NuxBaseActivity getNuxActivity() {
        Activity activity = getActivity();
        // Any other host activity throws, so card code can rely on the cast.
        if (!(activity instanceof NuxBaseActivity)) {
            throw new UnsupportedOperationException("invalid type of activity used with a Nux card");
        }
        return (NuxBaseActivity) activity;
    }

    @Override
    public boolean isActivityActive() {
        // An activity that is finishing counts as inactive, just like a missing one.
        return getActivity() != null && !getActivity().isFinishing();
    }



    /**
     * Ignores the state and extras and always leaves the card.
     */
    @Override
    public void navigateTo(int flowState, Bundle extras) {
        scheduleApplyState();
    }

    /**
     * Closing always goes through navigateTo with 7, which finishes the card.
     */
    @Override
    public void onCloseRequested() {
        navigateTo(7, null);
    }


    /**
     * A verified (or dismissed) card leaves through the flow too, so the flow finishes the screen.
     */
    @Override
    public void finish() {
        onCloseRequested();
    }

    @Override
    public int getState() {
        return 25;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        skipButton.setOnClickListener(skipClickListener);
    }

    @Override
    public boolean hasPrimaryButton() {
        return true;
    }

    protected boolean shouldShowProgress() {
        return false;
    }

    @Override
    protected void onBeforeSend() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSendAgainButtonTapped);
        super.onBeforeSend();
    }

    @Override
    protected void onBeforeVerify() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXVerifyMeButtonTapped);
        super.onBeforeVerify();
    }

    @Override
    protected void onVerified() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXVerificationSuccessful);
        super.onVerified();
    }

    @Override
    protected void handleEditAction() {
        // While the phone number is being entered, an edit action leaves the card. In other states
        // the base class handles it.
        if (getFlowState() == FlowState.ENTER_PHONE) {
            onCloseRequested();
        } else {
            super.handleEditAction();
        }
    }

    @Override
    protected void showEnterPhoneState() {
        super.showEnterPhoneState();
        // The primary button takes the skip label and the top-right skip is hidden, so only one
        // skip control shows.
        getPrimaryButton().setText(R.string.nux_skip_top_right);
        skipButton.setVisibility(View.GONE);
    }

    @Override
    protected void showCodeSentState() {
        super.showCodeSentState();
        skipButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyPendingState() {
        // Does not call the base class; every pending state resolves to flow action 7 with no
        // extras.
        flowController.handleAction(this, 7, (Bundle) null);
    }
}

/*
 * Base for NUX cards that send navigation through the injected flow controller in two steps.
 * navigateTo, onCloseRequested and handleBack record a pending target state, and applyPendingState
 * later passes that state and its arguments to the controller. onResume saves the controller's
 * current state, and onRestoreState replays it once after the enter animation finishes. While that
 * saved state is held, detachExtraView leaves the extra view attached. Subclasses hook into resume
 * through onCardResumed, because onResume is final.
 */
package com.path.base.fragments.nux;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.path.base.R;
import com.path.base.activities.nux.NuxBaseActivity;
import com.path.base.controllers.NuxFlowController;
import com.path.base.popover.AnimationState;
import com.path.base.util.AnalyticsReporter;

import javax.inject.Inject;

public abstract class NuxBaseCardFragment
    extends BaseCardFragment
    implements NuxFlowElement
{
    @Inject protected NuxFlowController flowController;
    @Inject protected AnalyticsReporter analyticsReporter;

    /**
     * Controller state saved on resume; 0 means nothing is waiting to be restored.
     */
    private int savedFlowState = 0;
    /**
     * Target requested by navigateTo or handleBack; 0 means no request.
     */
    private int pendingState = 0;
    private Bundle pendingArgs = null;

    protected NuxFlowController getFlowController() {
        return flowController;
    }

    @Override public void onCloseRequested() {
        // Close is sent as navigation to state 7 with no arguments, the same number
        // NuxBaseFragment uses.
        navigateTo(7, null);
    }

    @Override public void navigateTo(int targetState, Bundle args) {
        pendingState = targetState;
        pendingArgs = args;
        // Only records the request; the controller is called later from applyPendingState, not
        // here.
        scheduleApplyState();
    }

    @Override public boolean handleBack() {
        pendingState = 1;
        return super.handleBack();
    }

    @Override protected void applyPendingState() {
        // no requested target state falls back to state 1
        int nextState = pendingState != 0 ? pendingState : 1;
        Bundle args = pendingArgs;
        // Both fields are cleared before the controller is called, so a navigateTo made from
        // inside handleAction is kept instead of being wiped afterwards.
        pendingState = 0;
        pendingArgs = null;
        getFlowController().handleAction(this, nextState, args);
    }

    @Override protected boolean isAnimationEnabled() {
        return false;
    }

    @Override public void dismiss() {
        super.dismiss();
        Log.d("NUX_DEBUG - dismiss : %s" , String.valueOf(getState()));
    }

    @Override public final void onResume() {
        super.onResume();
        // Saved before onCardResumed runs, so a subclass's resume work still sees it as pending;
        // it is used up in onAnimationStateChanged.
        savedFlowState = getFlowController().getCurrentState();
        onCardResumed();
    }

    protected void onCardResumed() {}

    @Override public boolean isActivityActive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override public NuxBaseActivity getNuxActivity() {
        Activity activity = getActivity();
        // getActivity() returning null also fails this check, so a detached card throws instead of
        // returning null.
        if(!(activity instanceof NuxBaseActivity))
            throw new UnsupportedOperationException("invalid type of activity used with a Nux card");
        return (NuxBaseActivity)activity;
    }

    private boolean hasPendingState() {
        return savedFlowState != 0;
    }

    protected abstract void onRestoreState(int state);

    @Override public void onAnimationStateChanged(AnimationState animationState) {
        super.onAnimationStateChanged(animationState);
        if(getHelper() != null) {
            // Example: a resume with controller state 3 sets savedFlowState to 3; at
            // ENTER_ANIMATION_DONE it is reset to 0 first and then onRestoreState(3) runs, so a
            // second ENTER_ANIMATION_DONE does nothing.
            if (animationState == AnimationState.ENTER_ANIMATION_DONE && hasPendingState()) {
                int state = savedFlowState;
                savedFlowState = 0;
                onRestoreState(state);
            }
        }
    }

    @Override protected void detachExtraView() {
        if (getExtraView() != null) {
            // While a saved state is waiting to be restored, the extra view stays attached to the
            // helper; the focused view is cleared in both cases.
            if (!hasPendingState()) {
                getHelper().removeView(getExtraView());
            }
            setFocusedView(null);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The condition reduces to hasSecondaryButton(): if there is a secondary button it is
        // bolded, otherwise the primary is bolded if present.
        if((hasPrimaryButton() && hasSecondaryButton()) || hasSecondaryButton()){
            getSecondaryButton().setTextAppearance(getContext(), R.style.nux_button_bold_activated);
        }
        else if(hasPrimaryButton()){
            getPrimaryButton().setTextAppearance(getContext(), R.style.nux_button_bold_activated);
        }
    }

}

/*
 * Alert card whose buttons depend on newInstance's inputs: a side gets a button only when its
 * caption and action are both nonzero, and the rest goes into the arguments through
 * NuxDimmedAlertCardFragment.fillArguments. On view creation, bindAlert fills the title, message
 * and enabled buttons from those arguments. Button clicks reach onActionClicked, which passes the
 * action to the flow controller. The two button flags survive recreation through the saved
 * instance state.
 */
package com.path.base.fragments.nux;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.path.base.R;
import com.path.di.library.annotations.InjectView;

/**
 * Alert card drawn over the activity background. It shares its argument keys and binding with
 * NuxDimmedAlertCardFragment, through fillArguments and bindAlert.
 */
public class NuxAlertCardFragment extends NuxDimmingOnActivityBgCard implements NuxAlert {
    @InjectView("nux_alert_title") TextView titleView;
    @InjectView("nux_alert_message") TextView messageView;

    /**
     * Stays -1 until bindAlert copies "NUX_STATE" from the arguments.
     */
    private int state = -1;
    /**
     * These flags live in fields, not in the arguments, so onSaveInstanceState and onCreate carry
     * them across recreation; otherwise a recreated card would show both buttons again.
     */
    private boolean leftButtonEnabled = true;
    private boolean rightButtonEnabled = true;
    private static final String KEY_LEFT_BUTTON_ENABLED = "NUX_ALERT_LEFT_BUTTON_ENABLED";
    private static final String KEY_RIGHT_BUTTON_ENABLED = "NUX_ALERT_RIGHT_BUTTON_ENABLED";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The default of true matches the field initializers, so a bundle without these keys
            // changes nothing.
            leftButtonEnabled = savedInstanceState.getBoolean(KEY_LEFT_BUTTON_ENABLED, true);
            rightButtonEnabled = savedInstanceState.getBoolean(KEY_RIGHT_BUTTON_ENABLED, true);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_LEFT_BUTTON_ENABLED, leftButtonEnabled);
        outState.putBoolean(KEY_RIGHT_BUTTON_ENABLED, rightButtonEnabled);
    }

    @Override protected int getExtraLayoutResId() {
        return R.layout.nux_alert_upper_card;
    }

    /**
     * This alert has nothing to restore after the enter animation.
     */
    @Override protected void onRestoreState(int newState) {}

    @Override public boolean hasPrimaryButton() {
        return leftButtonEnabled;
    }

    @Override public boolean hasSecondaryButton() {
        return rightButtonEnabled;
    }

    @Override public boolean shouldResizeForKeyboard() {
        return false;
    }

    public static NuxAlertCardFragment newInstance(int state, int title, String message, int leftCaption,
            int leftAction, int rightCaption, int rightAction) {
        NuxAlertCardFragment alert = new NuxAlertCardFragment();
        // A button is offered only when both its caption and its action are nonzero. Otherwise
        // hasPrimaryButton or hasSecondaryButton reports false, and bindAlert leaves that button
        // untouched.
        if (leftAction == 0 || leftCaption == 0)
            alert.leftButtonEnabled = false;
        if (rightAction == 0 || rightCaption == 0)
            alert.rightButtonEnabled = false;
       
        // Example: leftCaption 5 with leftAction 0 disables the left button, yet fillArguments
        // still stores both values because the caption is positive; bindAlert then skips that
        // button because hasPrimaryButton is false.
        NuxDimmedAlertCardFragment.fillArguments(state, 
                title, 
                message, 
                leftCaption, 
                leftAction, 
                rightCaption, 
                rightAction, 
                createArguments(alert));
        return alert;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // With no arguments there is nothing to bind, so the flow controller starts the card
        // instead.
        if (args == null) {
            getFlowController().showState(getNuxActivity());
        } else {
            NuxDimmedAlertCardFragment.bindAlert(this, args);
        }
    }

    @Override public void onActionClicked(int action) {
        // The action is the value bindAlert read from the arguments when it attached the click
        // listener.
        getFlowController().handleAlertAction(this, action);
    }

    /**
     * bindAlert calls this with the stored NUX_STATE, so getState returns -1 only before binding
     * or when there are no arguments.
     */
    @Override public void setState(int state) {
        this.state = state;
    }


    @Override public TextView getTitleView() {
        return this.titleView;
    }

    @Override public TextView getMessageView() {
        return this.messageView;
    }

    @Override public int getState() {
        return this.state;
    }
}

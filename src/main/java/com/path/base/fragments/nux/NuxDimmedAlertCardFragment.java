/*
 * Alert card that shows a title, a message and up to two buttons, each tied to an action number.
 * newInstance decides which buttons exist and stores the title, message, captions, actions and
 * state in the argument bundle. onViewCreated reads them back through bindAlert, and each button
 * click passes its action to the flow controller's handleAlertAction. If there are no arguments,
 * the card instead asks the controller to show its current state on the host activity.
 */
package com.path.base.fragments.nux;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.di.library.annotations.InjectView;

public class NuxDimmedAlertCardFragment extends NuxBaseCardFragment implements NuxAlert {
    @InjectView("nux_alert_title") TextView titleView;
    @InjectView("nux_alert_message") TextView messageView;
    
    /**
     * Stays -1 until bindAlert copies NUX_STATE from the arguments.
     */
    private int state = -1;
    /**
     * Set false by newInstance when that button's action or caption is 0; read by hasPrimaryButton
     * and hasSecondaryButton.
     */
    private boolean leftButtonEnabled = true;
    private boolean rightButtonEnabled = true;

    @Override protected int getExtraLayoutResId() {
        return R.layout.nux_alert_upper_card;
    }

    @Override protected void onRestoreState(int state) {}

    @Override protected PopoverAnimationHelper createPopoverHelper() {
        // Passes black as the colour argument, where the dimming card base passes the app's red
        // colour.
        return new PopoverAnimationHelper(this, R.layout.nux_popover_view, Color.BLACK);
    }
    
    @Override public boolean hasPrimaryButton() {
        return leftButtonEnabled;
    }

    @Override public boolean hasSecondaryButton() {
        return rightButtonEnabled;
    }

    @Override public boolean shouldResizeForKeyboard() {
        return false;
    }

    public static NuxDimmedAlertCardFragment newInstance(int state, int title, String message, int leftCaption,
            int leftAction, int rightCaption, int rightAction) {
        NuxDimmedAlertCardFragment alert = new NuxDimmedAlertCardFragment();
        Bundle args = createArguments(alert);
        // Example: leftCaption 0 with leftAction 5 disables the left button, and fillArguments
        // stores no left keys. leftCaption 3 with leftAction 0 also disables the button, although
        // its keys are still stored.
        if (leftAction == 0 || leftCaption == 0)
            alert.leftButtonEnabled = false;
        if (rightAction == 0 || rightCaption == 0)
            alert.rightButtonEnabled = false;
        fillArguments(state, title, message, leftCaption, leftAction, rightCaption, rightAction, args);
        return alert;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            getFlowController().showState(getNuxActivity());
        } else {
            bindAlert(this, args);
        }
    }

    static protected void fillArguments(int state, int title, String message, int leftCaption,
            int leftAction, int rightCaption, int rightAction, Bundle args) {
        args.putInt("CARD_TITLE", title);
        args.putString("CARD_MESSAGE", message);
        // Only positive captions are stored; bindAlert reads a missing caption as 0 and leaves
        // that button unbound.
        if (leftCaption > 0) {
            args.putInt("CARD_LEFT_BTN_ACTION", leftAction);
            args.putInt("CARD_LEFT_BTN_CAPTION", leftCaption);
        }
        if (rightCaption > 0) {
            args.putInt("CARD_RIGHT_BTN_ACTION", rightAction);
            args.putInt("CARD_RIGHT_BTN_CAPTION", rightCaption);
        }
        args.putInt("NUX_STATE", state);
    }

    protected static void bindAlert(final NuxAlert alert, Bundle args) {
        // The state is read from alert's own arguments rather than from args, so the bundle there
        // must hold NUX_STATE; a missing key gives 0.
        alert.setState(alert.getArguments().getInt("NUX_STATE"));
        int alertLeftTextId = args.getInt("CARD_LEFT_BTN_CAPTION");
        int alertRightTextId = args.getInt("CARD_RIGHT_BTN_CAPTION");
        // A button is wired only if it is enabled and has a nonzero caption; its action is
        // captured as final for the click listener.
        if (alert.hasPrimaryButton() && alertLeftTextId != 0) {
            alert.getPrimaryButton().setText(alertLeftTextId);
            final int alertLeftButtonAction = args.getInt("CARD_LEFT_BTN_ACTION");
            alert.getPrimaryButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    alert.onActionClicked(alertLeftButtonAction);
                }
            });
        }
        if (alert.hasSecondaryButton() && alertRightTextId != 0) {
            alert.getSecondaryButton().setText(alertRightTextId);
            final int alertRightButtonAction = args.getInt("CARD_RIGHT_BTN_ACTION");
            alert.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    alert.onActionClicked(alertRightButtonAction);
                }
            });
        }
        // The title is a string resource id and the message is plain text, matching how
        // fillArguments stores them.
        alert.getTitleView().setText(args.getInt("CARD_TITLE"));
        alert.getMessageView().setText(args.getString("CARD_MESSAGE"));
    }

    @Override public void onActionClicked(int action) {
        getFlowController().handleAlertAction(this, action);
    }

  @Override public int getState() {
      return this.state;
  }  
  
  @Override public void setState(int state) {
      this.state = state;      
  }

  @Override public TextView getTitleView() {
      return this.titleView;
  }

  @Override public TextView getMessageView() {
      return this.messageView;
  }

}

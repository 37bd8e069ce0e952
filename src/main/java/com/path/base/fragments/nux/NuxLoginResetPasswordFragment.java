/*
 * Reset-password card: the user enters an email, which is checked locally and then sent to the web
 * service client's resetPassword in a background task. Success sends card action 6 and failure
 * sends card action 7 to the flow controller, while cancel goes through handleAction with -1. The
 * primary button acts as cancel and the secondary as reset. Pressing Go on the keyboard behaves
 * like reset.
 */
package com.path.base.fragments.nux;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.support.NuxSession;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.Validator;
import com.path.common.util.Ln;
import com.path.di.library.annotations.InjectView;

public class NuxLoginResetPasswordFragment
    extends NuxDimmingOnActivityBgCard
{
    @InjectView("nux_rst_pwd_title") TextView titleView;
    @InjectView("nux_rst_pwd_message") TextView messageView;
    @InjectView("nux_rst_pwd_email") EditText emailField;

    Button cancelButton;
    Button resetButton;

    /**
     * Set when validation fails, and cleared by any edit of the email field.
     */
    boolean emailError = false;

    @Override public int getState() {
        // Fixed state number for this card, whatever the flow history.
        return 4; 
    }

    @Override protected void onRestoreState(int state) {}

    TextWatcher emailWatcher = new AbstractTextWatcher() {
        @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Any text change removes the error that submitReset showed.
            emailError = false;
            emailField.setError(null);
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Go submits and consumes the action; other IME actions fall through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitReset();
                return true;
            }
            return false;
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == resetButton) {
                // Only the button path hides the keyboard; Go from the editor calls submitReset
                // directly.
                hideKeyboard();
                submitReset();
            } else if (v == cancelButton) {
                // Cancel uses the two-argument handleAction with -1 and no arguments bundle.
                getFlowController().handleAction(NuxLoginResetPasswordFragment.this, -1);
            }
        }
    };

    @Override protected int getExtraLayoutResId() {
        return R.layout.nux_reset_pwd_upper_card;
    }

    public static NuxLoginResetPasswordFragment createFragment() {
        return new NuxLoginResetPasswordFragment();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The primary and secondary buttons are reused as cancel and reset instead of having their
        // own views.
        cancelButton = getPrimaryButton();
        resetButton = getSecondaryButton();

        Resources res = App.getContext().getResources();
        cancelButton.setText(res.getString(R.string.nux_cancel_button));
        cancelButton.setOnClickListener(clickListener);

        resetButton.setText(res.getString(R.string.nux_reset_button));
        resetButton.setOnClickListener(clickListener);

        emailField.setOnEditorActionListener(editorActionListener);
        setFocusedView(emailField);
        emailField.addTextChangedListener(emailWatcher);
    }

    @Override protected void onCardResumed() {
        super.onCardResumed();

        NuxSession session = NuxSession.getInstance();
        // Prefills the field only when the session address passes Validator.isEmail; otherwise the
        // field is left unchanged.
        if (Validator.isEmail(session.emailAddress)) {
            emailField.setText(session.emailAddress);
        }

        // Runs on every resume together with hideOverlay, which undoes the showOverlay call made
        // by submitReset.
        getHelper().removeView(emailField);
        hideOverlay();
    }

    @Override public void onPause() {
        super.onPause();
        // Clears focus from whatever view in the card holds it; getView() is used without a null
        // check here.
        View focus = getView().findFocus();
        if (focus != null) focus.clearFocus();
    }

    final void navigateToSuccess() {
        getFlowController().sendCardAction((NuxFlowElement)this, 6, (String)null);
    }

    final void navigateToFailure() {
        // Failure uses 7, the same number onCloseRequested sends as a navigation state.
        getFlowController().sendCardAction((NuxFlowElement)this, 7, (String)null);
    }

    final void submitReset() {
        // Invalid text shows the error on the field, sets emailError and returns without starting
        // a task or showing the overlay.
        if (!Validator.isEmail(getTrimmedTextOrNull(emailField))) {
            emailField.setError(getString(R.string.nux_invalid_email));
            emailError = true;
            return;
        } else {
            showOverlay();
            new ResetPasswordTask(this).execute();
        }
    }

    /**
     * Keeps a reference to the fragment for the whole request and calls back into it on success or
     * error.
     */
    static class ResetPasswordTask extends SafeBackgroundTask<Void> {

        final NuxLoginResetPasswordFragment fragment;
        private boolean isCancelled = false;

        public ResetPasswordTask(NuxLoginResetPasswordFragment fragment) {
            super(fragment, null);
            this.fragment = fragment;
        }

        @Override public Void call() {
            // Reads the email field again when the task runs, rather than reusing the value
            // checked in submitReset.
            fragment.getHelper().getWebServiceClient().resetPassword(
                    BaseCardFragment.getTrimmedTextOrNull(fragment.emailField));
            return null;
        }

        @Override public void onSuccess(Void result) {
            fragment.navigateToSuccess();
        }

        @Override public void onError(Throwable e) {
            // The error is logged and then reported to the flow as failure; no message is shown
            // here.
            Ln.e(e);
            fragment.navigateToFailure();
        }
    }

}

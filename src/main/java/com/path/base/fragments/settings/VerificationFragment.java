/*
 * Drives a popover card that verifies a phone number in two steps: the user enters a number and a
 * code is requested for it, then the user types the received code and it is checked. A FlowState
 * value (ENTER_PHONE, CODE_SENT, ERROR) picks which views and buttons show, and setFlowState is
 * where it changes after creation. Requests run on background tasks, while answers arrive as
 * VerificationEvent objects on an EventBus and reach onEventMainThread; failures from either path
 * go through handleError. The secondary button sends, resends or verifies depending on
 * resendPending, which the code input watcher toggles. A successful check returns RESULT_OK with
 * the number and finishes the card.
 */
package com.path.base.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.path.base.R;
import com.path.base.controllers.VerificationController;
import com.path.base.events.nux.VerificationError;
import com.path.base.events.nux.VerificationEvent;
import com.path.base.fragments.BasePopoverFragment.CancelableSafeBackgroundTask;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.Validator;
import com.path.base.views.PopoverContainer;
import com.path.base.views.widget.PhoneCountrySelectorFragment;
import com.path.common.util.Ln;
import com.path.common.util.view.PathHtml;
import com.path.di.library.annotations.InjectView;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import com.path.base.controllers.VerificationController$ServerError;

public class VerificationFragment extends BaseCardFragment {
    /**
     * Text sizes in sp: the larger one while a readable code is typed, the smaller one while only
     * the hint shows.
     */
    public static final float CODE_SP_SIZE = 35;
    public static final float HINT_SP_SIZE = 22;
    /**
     * Set when submitRequest rejects the typed code, so codeWatcher removes the input's error once
     * a readable code is typed.
     */
    boolean codeError = false;

    /**
     * Joins the parts of the displayed number so the title never wraps inside it.
     */
    public static final String NON_BREAKABLE_SPACE = "\u00A0";

    /**
     * Bundle keys for the string resource ids passed to newInstance(int, int).
     */
    public static final String FIRST_TITLE = "FIRST_TITLE";
    public static final String FIRST_MESSAGE = "FIRST_MESSAGE";

    /**
     * When true, onEventMainThread also shows each answer as a toast.
     */
    public final static boolean DEBUG_SMS = VerificationController.DEBUG_SMS;
    /**
     * Milliseconds the secondary button stays disabled after a code is requested or resent.
     */
    public static final int DELAY_MILLIS = 5000;

    @Inject
    EventBus eventBus;

    @Inject
    VerificationController verificationController;

    @InjectView
    TextView messageView;

    @InjectView
    protected TextView countryCodeView;

    @InjectView
    protected EditText phoneInput;

    @InjectView
    protected View phoneSection;

    @InjectView
    EditText codeInput;

    @InjectView
    TextView titleView;

    /**
     * Last successful answer; VerifyMeTask sends its token with the code, and a null value makes
     * verification fail.
     */
    VerificationEvent verificationEvent;

    // True while the secondary button resends the code instead of verifying it
    private boolean resendPending;

    /**
     * Error handled last; handleEditAction reads it to choose between the code and phone screens,
     * and both of those screens reset it.
     */
    private VerificationError lastError;
    private boolean resendEnabled = true;
    private PhoneCountrySelectorFragment countrySelector;
    /**
     * Code being verified; non-null only while a VerifyMeTask runs.
     */
    String enteredCode = null;

    /**
     * Defaults used when no arguments exist; onViewCreated overrides the two ids from FIRST_TITLE
     * and FIRST_MESSAGE.
     */
    private FlowState flowState = FlowState.ENTER_PHONE;
    private int titleResId = R.string.settings_edit_phone_title;
    private int messageResId = R.string.nux_signup_card_description;

    @Override
    public boolean hasPrimaryButton() {
        // No primary (edit) button while the number is entered; the secondary button is then the
        // only action.
        return flowState != FlowState.ENTER_PHONE;
    }

    @Override
    public boolean hasSecondaryButton() {
        // In ERROR only the primary "try again" button is offered.
        return flowState != FlowState.ERROR;
    }

    public static VerificationFragment newInstance() {
        return new VerificationFragment();
    }

    /**
     * A title of 0 shows no title.
     */
    public static VerificationFragment newInstance(int firstTitle, int firstMessage) {
        VerificationFragment fragment = new VerificationFragment();
        Bundle args = createArguments(fragment);
        args.putInt(FIRST_TITLE, firstTitle);
        args.putInt(FIRST_MESSAGE, firstMessage);
        return fragment;
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.verification_popover;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codeInput.addTextChangedListener(codeWatcher);

        getPopoverContainer().setClippingType(PopoverContainer.ClippingType.DIMMED);
        getPrimaryButton().setOnClickListener(buttonClickListener);
        getSecondaryButton().setOnClickListener(buttonClickListener);

        phoneInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        phoneInput.setImeActionLabel(getString(R.string.nux_signup_verify_me), EditorInfo.IME_ACTION_GO);
        phoneInput.setOnEditorActionListener(editorActionListener);
        phoneInput.addTextChangedListener(phoneWatcher);

        // Only VerificationEvent is delivered here; onDestroyView unregisters.
        eventBus.register(this, VerificationEvent.class);

        // The country code view is the selector fragment's own view, so it carries the fragment's id.
        countrySelector = (PhoneCountrySelectorFragment) getFragmentManager().findFragmentById(countryCodeView.getId());

        // Null when built by the no-argument newInstance, so the field defaults stay.
        Bundle arguments = getArguments();
        if(arguments != null) {
            titleResId = arguments.getInt(FIRST_TITLE, R.string.settings_edit_phone_title);
            messageResId = arguments.getInt(FIRST_MESSAGE, R.string.nux_signup_card_description);
        }
        // Always starts on the phone screen; a sticky event loaded in onResume only fills
        // verificationEvent.
        setFlowState(FlowState.ENTER_PHONE);
    }

    /**
     * Uses the international format when Validator can produce one, e.g. spaces become
     * non-breaking spaces; otherwise falls back to the trimmed country code and raw input joined
     * by one.
     */
    private String getDisplayPhone() {
        String normalized = Validator.formatInternational(getPhoneNumber());
        if(normalized != null) {
            return normalized.replaceAll(" ", NON_BREAKABLE_SPACE);
        }
        return getCountryCode() + NON_BREAKABLE_SPACE + getPhoneInput();
    }

    TextWatcher codeWatcher =  new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String enteredCode = readCode(codeInput);
            if (enteredCode != null) {
                if (codeError) {
                    codeInput.setError(null);
                }
                codeError = false;
                codeInput.setTextSize(CODE_SP_SIZE);
                // A readable code turns the secondary button into the verify button and hides the
                // primary button and footer; an unreadable or empty code turns it back into a
                // resend button.
                setResendMode(true);
            } else {
                codeInput.setTextSize(HINT_SP_SIZE);
                setResendMode(false);
            }
        }
    };

    final String getCountryCode() {
        return countryCodeView.getText().toString().trim();
    }

    final String getPhoneInput() {
        return phoneInput.getText().toString().trim();
    }

    TextWatcher phoneWatcher =  new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The error from an empty number is cleared once the field holds something readable
            // again.
            if(readCode(phoneInput) != null && phoneInput.getError() != null) {
                phoneInput.setError(null);
            }
            String number = getPhoneNumber();
            String unformatted = getPhoneInput();
            String code = getCountryCode();
            String formatted = Validator.formatInternational(number);
            // Suppose the country code is "+1" and the input "5550102030": the number is
            // "+15550102030", and if formatting yields "+1 555-010-2030" the input is replaced by
            // "555-010-2030".
            if(formatted != null && !formatted.equals(number)) {
                formatted = formatted.trim();
                if(formatted.startsWith(code)) {
                    String differentPart = formatted.substring(code.length()).trim();
                    if(!differentPart.equals(unformatted)) {
                        // setText fires this watcher again; on that pass the remainder equals the
                        // input, so it stops without another change.
                        phoneInput.setText(differentPart);
                        // Keeps the cursor at the end after the text is replaced.
                        phoneInput.setSelection(phoneInput.getText().length());
                    }
                }
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_GO) {
                submit();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        }
    };

    /**
     * true means a code is typed, so resendPending becomes false and the secondary button
     * verifies; false makes it resend again.
     */
    final void setResendMode(boolean resendMode) {
        if(resendMode) {
            getPrimaryButton().setVisibility(View.GONE);
            getFooterView().setVisibility(View.GONE);
            getSecondaryButton().setText(R.string.nux_verification_code_button);
            resendPending = false;
            enableResendButton();

        } else if(!resendMode) {
            getPrimaryButton().setVisibility(View.VISIBLE);
            getFooterView().setVisibility(View.VISIBLE);
            getSecondaryButton().setText(R.string.nux_verification_send_again_button);
            codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
            resendPending = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideOverlay();
        // Picks up a token posted while the card was paused.
        loadStickyEvent();
        // Only takes effect when resendPending is set.
        startResendCountdown();
    }

    private void loadStickyEvent() {
        // Keeps the current verificationEvent when the bus holds no sticky event.
        VerificationEvent event = eventBus.getStickyEvent(VerificationEvent.class);
        if(event != null) {
            this.verificationEvent = event;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        View focused = getView().findFocus();
        if(focused != null) {
            focused.clearFocus();
        }
    }

    private void submitRequest() {
        // Sending covers both the first request and a resend; otherwise the tap is a verification.
        if (flowState == FlowState.ENTER_PHONE || resendPending) {
            onBeforeSend();
            // The old token is dropped before a new code is requested, so a verify cannot reuse
            // it.
            verificationEvent = null;
            String number = getPhoneNumber();
            if(flowState == FlowState.ENTER_PHONE) {
                // getPhoneNumber yields null when toE164 gives null or an empty string.
                if (number== null || number.length() == 0) {
                    phoneInput.setError(getString(R.string.nux_invalid_phone));
                    return;
                } else {
                    showOverlay();
                    // Its onFinished moves to CODE_SENT unless the server's answer has already set
                    // ERROR.
                    new SendVerificationCodeTask(this).execute();
                }
            } else {
                // A resend restarts the lockout and hands the number to the controller's job queue
                // rather than a task, so no overlay is shown and the state stays CODE_SENT.
                startResendCountdown();
                verificationController.enqueueVerificationJob(number);
            }
        } else {
            onBeforeVerify();
            showOverlay();
            // readCode decides what counts as a code; null rejects the tap.
            String enteredCode = readCode(codeInput);
            if(enteredCode == null) {
                codeInput.setError(getString(R.string.nux_invalid_code));
                codeError = true;
                return;
            } else {
                // The enteredCode field is set before VerifyMeTask starts and cleared in onFinished,
                // so a second tap cannot start another verification.
                if(this.enteredCode == null) {
                    this.enteredCode = enteredCode;
                    VerifyMeTask task = new VerifyMeTask(this);
                    task.execute();
                }
            }
        }

    }

    protected void onBeforeVerify() {

    }

    protected void onBeforeSend() {

    }

    protected void onVerified() {

    }

    /**
     * Builds country code plus only the digits of the input, then normalizes: "+1" and "(555)
     * 010-2030" give "+15550102030" before toE164.
     */
    final String getPhoneNumber() {
        String code = getCountryCode();
        String number = getPhoneInput();
        StringBuilder sb = new StringBuilder(code.length() + number.length() );
        sb.append(code);
        for(Character ch : number.toCharArray()) {
            if(Character.isDigit(ch)) {
                sb.append(ch);
            }
        }
        String normalized = Validator.toE164(sb.toString());
        return normalized != null && normalized.length() == 0 ? null : normalized;
    }

    // Disables the resend button for a short while after a code was requested
    private void startResendCountdown() {
        if(resendPending) {
            resendEnabled = false;
            // With the listener removed, taps do nothing until resendEnabler restores it.
            getSecondaryButton().setOnClickListener(null);
            getSecondaryButton().setTextColor(getResources().getColor(R.color.path_red_light));
            // The delay runs on the button's own message queue, so resendEnabler runs on the main
            // thread.
            getSecondaryButton().postDelayed(resendEnabler, DELAY_MILLIS);
        }
    }

    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The secondary button submits; the primary one goes back to editing or retrying.
            if (view == getSecondaryButton()) {
                submit();
            }  else if (view == getPrimaryButton()) {
                handleEditAction();
            }
        }
    };
    private Runnable resendEnabler = new Runnable() {
        @Override
        public void run() {
            // Skips the update when the fragment is no longer attached after the delay.
            if (getActivity() != null) {
                enableResendButton();

            }
        }
    };

    protected void submit() {
        // The keyboard is hidden only when a code is being sent from the code screen.
        if(flowState == FlowState.CODE_SENT) {
            hideKeyboard();
        }
        submitRequest();
    }

    private void setFlowState(FlowState state) {
        this.flowState = state;
        switch (state) {
            case ENTER_PHONE:
                showEnterPhoneState();
                break;
            case CODE_SENT:
                showCodeSentState();
                break;
            case ERROR:
                showErrorState();
                break;
        }
        // Runs after the assignment, so anything reading flowState there sees the new state.
        updateButtonState();
    }

    protected void showErrorState() {
        // Title and message text were set by updateErrorState before this switch, and are kept.
        titleView.setVisibility(View.VISIBLE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.GONE);
        getPrimaryButton().setText(R.string.nux_try_again_button);
        phoneSection.setVisibility(View.GONE);
        hideOverlay();
    }

    protected void showCodeSentState() {
        messageView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTypeface(Typeface.DEFAULT);
        // The display number is inserted into an HTML string and shown with its markup.
        titleView.setText(PathHtml.fromHtml(getResources().getString(R.string.nux_verification_title, getDisplayPhone())));
        codeInput.setVisibility(View.VISIBLE);
        phoneSection.setVisibility(View.GONE);
        getSecondaryButton().setText(R.string.nux_verification_send_again_button);
        getPrimaryButton().setText(R.string.nux_verification_edit_phone_button);
        getPrimaryButton().setTextAppearance(getContext(), R.style.nux_button_activated);
        resendPending = true;
        // Clearing the input fires codeWatcher, which sets the buttons for an empty code.
        codeInput.setText(null);
        lastError = null;
        hideOverlay();
        if(getHelper() != null) {
            getHelper().scrollToView(codeInput);
        }
    }

    protected void showEnterPhoneState() {
        // A title id of 0 hides the title, as newInstance documents.
        if (titleResId > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setText(titleResId);
        } else {
            titleView.setVisibility(View.GONE);
        }

        messageView.setVisibility(View.VISIBLE);
        messageView.setText(messageResId);
        phoneSection.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.GONE);

        getSecondaryButton().setText(R.string.nux_signup_verify_me);
        hideOverlay();
        lastError = null;
        // Opens the keyboard on the number field so typing can start at once.
        showKeyboard(phoneInput);
        if(getHelper() != null) {
            getHelper().scrollToView(phoneSection);
        }
    }

    public VerificationFragment.FlowState getFlowState() {
        return flowState;
    }

    private void updateErrorState(VerificationError error) {
        // Stored before the switch so handleEditAction can read it later; any value not listed
        // below only updates this field.
        lastError = error;
        switch (error) {
            case RATE_LIMIT_EXCEEDED:
                // A rate limit keeps the current screen and only locks the resend button again.
                startResendCountdown();
                break;
            case INVALID_PHONE:
                // Texts are set before setFlowState because showErrorState does not set them.
                titleView.setText(R.string.generic_whoops);
                messageView.setText(R.string.nux_verification_invalid_phone);
                setFlowState(FlowState.ERROR);
                break;

            case INVALID_CODE:
                titleView.setText(R.string.nux_verification_error_code);
                messageView.setText(R.string.nux_verification_wrong_code);
                setFlowState(FlowState.ERROR);
                break;
            case INVALID_TOKEN:
                titleView.setText(R.string.nux_verification_error_code);
                messageView.setText(R.string.nux_verification_token_expired);
                setFlowState(FlowState.ERROR);
                break;
            case INTERNAL_ERROR:
                titleView.setText(R.string.generic_whoops);
                messageView.setText(R.string.error_connection);
                setFlowState(FlowState.ERROR);
                break;
        }
    }

    final void clearStickyEvent() {
        // Drops only the local reference; the bus's sticky event stays, so loadStickyEvent can
        // restore it.
        this.verificationEvent = null;
    }

    /**
     * EventBus calls this on the main thread, so views can be changed directly.
     */
    public void onEventMainThread(VerificationEvent event) {
        // Hides the progress overlay for both errors and successes.
        hideOverlay();
        if (event.getVerificationError() != null) {
            handleError(event.getVerificationError());
            if (DEBUG_SMS) {
                Toast.makeText(getContext(), "Error asking sms: " + event.getVerificationError().name(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (DEBUG_SMS) {
                Toast.makeText(getContext(), "receive token: " + event.getToken(), Toast.LENGTH_SHORT).show();
            }
            // Stores the token that VerifyMeTask will send with the typed code.
            this.verificationEvent = event;
            setFlowState(FlowState.CODE_SENT);
        }
    }

    private void handleError(VerificationError error) {
        // The token is dropped before the error screen shows, so a retry needs a fresh or reloaded
        // token.
        clearStickyEvent();
        updateErrorState(error);
    }

    @Override
    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this, R.layout.nux_popover_view, Color.BLACK);
    }

    @Override
    public void onDestroyView() {
        // Removes the country selector only while the host activity is present and not finishing.
        if (countrySelector != null && getFragmentManager() != null && getActivity() != null && !getHostActivity().isFinishing()) {
            getFragmentManager().beginTransaction().remove(countrySelector).commit();
        }
        eventBus.unregister(this);
        super.onDestroyView();

    }

    final void enableResendButton() {
        // Acts only while resendEnabled is false, restoring the listener and normal color.
        if (!resendEnabled) {
            getSecondaryButton().setOnClickListener(buttonClickListener);
            getSecondaryButton().setTextColor(getResources().getColor(R.color.path_red));
        }
    }

    protected void handleEditAction() {
        // After a code-side error, e.g. INVALID_CODE, the bus's sticky token is reloaded and the
        // code screen returns; after INVALID_PHONE or no error the phone screen returns.
        if(lastError != null && lastError != VerificationError.INVALID_PHONE) {
            clearStickyEvent();
            loadStickyEvent();
            setFlowState(FlowState.CODE_SENT);
        } else {
            clearStickyEvent();
            setFlowState(FlowState.ENTER_PHONE);
        }
    }

    public enum FlowState {
        ENTER_PHONE,
        CODE_SENT,
        ERROR
    }

    /**
     * Requests a code in the background; onFinished reads the failure stored by onFailure.
     */
    class SendVerificationCodeTask extends CancelableSafeBackgroundTask<Void> {

        Throwable failure;

        public SendVerificationCodeTask(VerificationFragment fragment) {
            super(fragment);
        }

        @Override
        public Void call() {
            if(!isCancelled) {
                // The number is read again here, so edits after the tap are included.
                verificationController.requestVerification(getPhoneNumber());
            }
           return null;
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            if(failure != null) {
                Ln.e(failure);
                if(!isCancelled) {
                    // A thrown exception shows the connection error; a cancelled task only drops
                    // the token.
                    handleError(VerificationError.INTERNAL_ERROR);
                } else {
                    clearStickyEvent();
                }

            } else {
                // requestVerification posted the server's answer before this runs: a refused
                // number has already shown its error, which stays.
                if(!isCancelled && flowState != FlowState.ERROR) {
                    setFlowState(VerificationFragment.FlowState.CODE_SENT);
                }
            }
            // Resets the guard used by submitRequest, as VerifyMeTask also does.
            enteredCode = null;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
        }

        @Override
        public void onSuccess(Void aVoid) {

        }
    }

    /**
     * Checks the typed code against the current token in the background; the outcome is handled in
     * onFinished.
     */
    class VerifyMeTask extends CancelableSafeBackgroundTask<Void> {
        Throwable failure;
        public VerifyMeTask(VerificationFragment fragment) {
            super(fragment);
        }

        @Override
        public Void call() throws VerificationController$ServerError {
            if (!isCancelled && verificationEvent != null) {
                verificationController.verifyCode(getPhoneNumber(), verificationEvent, enteredCode);
            } else if (!isCancelled && verificationEvent == null) {
                // A missing token becomes a failure, which onFinished shows as INTERNAL_ERROR.
                throw new IllegalStateException("no verification token");
            }
            return null;
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            if (failure != null) {
                Ln.e(failure);
                if (!isCancelled) {
                    if (failure instanceof VerificationController$ServerError) {
                        // Server errors carry their own VerificationError, so the matching message
                        // shows.
                        handleError(((VerificationController$ServerError)failure).getVerificationError());
                    } else {
                        handleError(VerificationError.INTERNAL_ERROR);
                    }
                } else {
                    // A cancelled task shows nothing and only drops the token.
                    clearStickyEvent();
                }
            } else {
                if (!isCancelled) {
                    onVerified();
                    // The caller receives the verified number under this extra key.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("verification_number_key", getPhoneNumber()));
                    finish();
                }
            }
            // Cleared in every outcome so a later tap can start a new verification.
            enteredCode = null;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
        }

        @Override
        public void onSuccess(Void aVoid) {

        }
    }
}

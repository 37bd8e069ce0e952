/*
 * Runs the signup card where the user types the SMS code sent to their phone, and lets them verify
 * it, resend it, edit the number or skip. A text watcher switches the secondary button between a
 * "verify" mode and a "send again" mode, tracked by codeSent. Verify runs VerifyMeTask off the
 * main thread with the typed code and the latest VerificationEvent; resend drops that event,
 * re-enqueues the SMS job and locks the button for a cooldown. VerificationEvent posts on the
 * EventBus either store a token or send an error through showVerificationError. On success or
 * skip, the shared NuxSession gets the token or is cleared, then a starburst animation plays and
 * the card closes.
 */
package com.path.base.fragments.nux;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.support.NuxSession;
import com.path.base.controllers.VerificationController;
import com.path.base.controllers.VerificationController$ServerError;
import com.path.base.events.nux.VerificationError;
import com.path.base.events.nux.VerificationEvent;
import com.path.base.fragments.BasePopoverFragment.CancelableSafeBackgroundTask;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.Validator;
import com.path.base.views.widget.BasicButton;
import com.path.common.util.Ln;
import com.path.common.util.view.PathHtml;
import com.path.di.library.annotations.InjectView;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class NuxSignupVerificationFragment extends NuxDimmingOnActivityBgCard {
    /**
     * Used by getFormattedPhone so the number in the title cannot wrap at its inner spaces.
     */
    public static final String NON_BREAKABLE_SPACE = "\u00A0";

    public static NuxSignupVerificationFragment newInstance() {
        return new NuxSignupVerificationFragment();
    }

    /**
     * Resend cooldown in milliseconds, so the button stays locked for 5 seconds.
     */
    public static final int DELAY_MILLIS = 5000;
    public static final boolean DEBUG_SMS = VerificationController.DEBUG_SMS;
    /**
     * Text size in sp while the field holds a readable code; HINT_SP_SIZE is used when it does
     * not.
     */
    public static final float CODE_SP_SIZE = 40;
    public static final float HINT_SP_SIZE = 25;

    @Inject
    EventBus eventBus;
    @Inject
    VerificationController verificationController;

    @InjectView("nux_verification_title")
    TextView titleText;
    @InjectView("nux_verification_code")
    EditText codeInput;
    @InjectView("nux_skip_top_right")
    TextView skipText;

    /**
     * Holds the last token-bearing event and is passed to verifyCode. It is nulled on any error,
     * on resend and on skip.
     */
    VerificationEvent verificationEvent;
    NuxSession session;
    BasicButton sendButton;
    /**
     * Set only when verify is pressed without a readable code, so the watcher clears just the
     * error this card raised.
     */
    boolean codeInvalid = false;
    /**
     * True means the button is in "send again" mode. Both branches of setSendMode flip it, so it
     * always reflects the current mode.
     */
    boolean codeSent;
    /**
     * False only during a resend cooldown, while the button has no click listener.
     */
    private boolean sendEnabled = true;
    /**
     * Non-null while a VerifyMeTask is in flight, which blocks a second task.
     * VerifyMeTask.onFinished resets it.
     */
    String enteredCode = null;

    Button editPhoneButton;

    /**
     * Returned by shouldDimWhileExiting. It is set only when the success animation finishes.
     */
    boolean dimWhileExiting = false;

    ObjectAnimator rotationAnimator;

    @Override
    public int getState() {
        return 15;
    }

    protected void onDimAmountChanged(int amount) {}

    @Override
    protected void onRestoreState(int state) {}

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.nux_verification_upper_card;
    }

    /**
     * A null from readCode means there is no usable code. The card then shrinks the text to hint
     * size and falls back to "send again" mode. Any code switches it to verify mode.
     */
    TextWatcher codeWatcher = new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String code = readCode(codeInput);

            if (code != null) {
                if (codeInvalid) codeInput.setError(null);
                codeInvalid = false;
                codeInput.setTextSize(CODE_SP_SIZE);
                setSendMode(true);
            } else {
                codeInput.setTextSize(HINT_SP_SIZE);
                setSendMode(false);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editPhoneButton = getPrimaryButton();
        sendButton = getSecondaryButton();

        session = NuxSession.getInstance();

        Resources res = App.getContext().getResources();

        editPhoneButton.setText(res.getString(R.string.nux_verification_edit_phone_button));
        editPhoneButton.setOnClickListener(clickListener);

        setupCodeInput(codeInput);
        codeInput.addTextChangedListener(codeWatcher);

        // codeSent starts false, so this call takes the second branch, shows "send again" and sets
        // codeSent to true: the card opens assuming an SMS is already out.
        setSendMode(false);
        editPhoneButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);

        // getFormattedPhone may return null when the session lacks the phone or its prefix.
        String titleStr = getResources().getString(R.string.nux_verification_title, getFormattedPhone());
        titleText.setText(PathHtml.fromHtml(titleStr));

        // Only VerificationEvent is subscribed. onDestroyView unregisters, so no events reach a
        // destroyed view.
        eventBus.register(this, VerificationEvent.class);

        skipText.setVisibility(View.VISIBLE);
        skipText.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Returns null if the phone or prefix is missing. It prefers Validator's international form
     * with every space made non-breaking. Otherwise it splits off the prefix by length, e.g.
     * prefix "+1" and phone "+15551234567" give "+1", a non-breaking space, then "5551234567".
     * This assumes the phone is at least as long as the prefix.
     */
    private String getFormattedPhone() {
        if (session.verifiedPhone == null || session.phoneCountryPrefix == null) return null;
        String number = Validator.formatInternational(session.verifiedPhone);
        if (number == null) {
            number = session.phoneCountryPrefix + NON_BREAKABLE_SPACE
                    + session.verifiedPhone.substring(session.phoneCountryPrefix.length());
        } else {
            number = number.replaceAll(" ", NON_BREAKABLE_SPACE);
        }
        return number;
    }

    // Switches the secondary button between "verify code" and "send again".
    final void setSendMode(boolean canSend) {
        // Each branch fires only on a real mode change, so repeated calls with the same value do
        // nothing.
        if (codeSent && canSend) {
            editPhoneButton.setVisibility(View.GONE);
            getFooterView().setVisibility(View.GONE);
            sendButton.setText(R.string.nux_verification_code_button);
            codeSent = false;
            // Verify must be clickable at once, so any running cooldown is cancelled here. The
            // later posted restore then finds sendEnabled already true and does nothing.
            restoreSendButton();
        } else if (!codeSent && !canSend) {
            editPhoneButton.setVisibility(View.VISIBLE);
            getFooterView().setVisibility(View.VISIBLE);
            sendButton.setText(R.string.nux_verification_send_again_button);
            // The GO action only verifies in verify mode; see editorActionListener.
            codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
            codeSent = true;
        }
    }

    @Override
    protected void onCardResumed() {
        super.onCardResumed();

        hideOverlay();
        // A sticky event picks up a token that was posted before this card resumed. Without one,
        // the previous value is kept.
        VerificationEvent ve = eventBus.getStickyEvent(VerificationEvent.class);
        if (ve != null) {
            verificationEvent = ve;
        }
        // This has no effect unless the card is in "send again" mode.
        startResendCooldown();
    }

    @Override
    public void onPause() {
        super.onPause();
        View view = getView().findFocus();
        if (view != null) view.clearFocus();
    }

    /**
     * In "send again" mode it returns false, so the keyboard's GO key gets default handling
     * instead of resending.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO && !codeSent) {
                onVerifyOrResend();
                return true;
            }
            return false;
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == sendButton) {
                hideKeyboard();
                onVerifyOrResend();
            } else if (v == editPhoneButton) {
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXEditNumberButtonTapped);
                // Edit phone hands the action back to the flow controller instead of changing
                // anything on this card.
                getFlowController().handleAction(NuxSignupVerificationFragment.this, -1);
            } else if (v == skipText) {
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXVerificationSkipped);
                hideKeyboard();
                // Clearing both makes onVerificationComplete take its clear branch, so skipping
                // wipes any session token but still plays the same closing animation.
                verificationEvent = null;
                enteredCode = null;
                onVerificationComplete();
            }
        }
    };

    /**
     * In verify mode it shows the overlay, then either flags the field or starts one VerifyMeTask.
     * A tap while a task is running changes nothing beyond the overlay. In "send again" mode it
     * resends.
     */
    final void onVerifyOrResend() {
        if (!codeSent) {
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXVerifyMeButtonTapped);
            showOverlay();
            String code = readCode(codeInput);
            if (code == null) {
                codeInput.setError(getString(R.string.nux_invalid_code));
                codeInvalid = true;
            } else if (enteredCode == null) {
                enteredCode = code;
                VerifyMeTask task = new VerifyMeTask(this);
                task.execute();
            }
        } else {
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXSendAgainButtonTapped);
            // The old token no longer matches the new SMS, so it is dropped. The cooldown starts
            // before enqueueing so the button locks immediately.
            verificationEvent = null;
            startResendCooldown();
            verificationController.enqueueVerificationJob(session.verifiedPhone);
        }
    }

    /**
     * This runs DELAY_MILLIS after posting, so it checks that the fragment is still attached
     * before touching views.
     */
    private Runnable restoreSendRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                restoreSendButton();
            }
        }
    };

    // Disables the "send again" button for DELAY_MILLIS.
    private void startResendCooldown() {
        // It only acts in "send again" mode. It removes the listener rather than disabling the
        // view, so the text colour alone signals the lock.
        if (codeSent) {
            sendEnabled = false;
            sendButton.setOnClickListener(null);
            sendButton.setTextColor(getResources().getColor(R.color.path_red_light));
            sendButton.postDelayed(restoreSendRunnable, DELAY_MILLIS);
        }
    }

    /**
     * Does nothing unless a cooldown disabled the button, so repeated calls are harmless.
     */
    final void restoreSendButton() {
        if (!sendEnabled) {
            sendEnabled = true;
            sendButton.setOnClickListener(clickListener);
            sendButton.setTextAppearance(getContext(), R.style.nux_button_bold_activated);
        }
    }

    /**
     * With an event, it copies token, expiry and the entered code into the shared NuxSession.
     * Without one, it clears those fields. Both paths end in the same animation and close.
     */
    final void onVerificationComplete() {
        if (verificationEvent != null) {
            session.verifiedPhoneToken = verificationEvent.getToken();
            session.verifiedPhoneTokenExpires = verificationEvent.getExpires();
            session.verifiedPhoneCode = enteredCode;
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXVerificationSuccessful);
        } else {
            clearVerification();
        }
        showSuccessAnimation();
    }

    private void showSuccessAnimation() {
        // These are the progress bar's own params object, resized to wrap_content and shared by
        // both new images.
        ViewGroup.LayoutParams params = getProgressBar().getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getOverlayContainer().getVisibility() != View.VISIBLE) getOverlayContainer().setVisibility(View.VISIBLE);
        getProgressBar().setVisibility(View.GONE);

        final ImageView starburst = new ImageView(getContext());
        starburst.setImageResource(R.drawable.skinny_invites_starburst);
        starburst.setLayoutParams(params);

        ImageView plogo = new ImageView(getContext());
        plogo.setImageResource(R.drawable.image_action_plogo);
        plogo.setLayoutParams(params);

        getOverlayContainer().addView(starburst);
        getOverlayContainer().addView(plogo);
        starburst.setVisibility(View.VISIBLE);
        plogo.setVisibility(View.VISIBLE);

        // Built once: an 8000 ms linear full turn that restarts indefinitely until something ends
        // it.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(starburst, "rotation", 0.0f, 360f);
            rotationAnimator.setDuration(8000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }

        rotationAnimator.start();

        // After 1500 ms the rotation ends and, if still attached, the card closes with dimming
        // enabled.
        plogo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rotationAnimator != null) rotationAnimator.end();
                if (getActivity() != null) {
                    dimWhileExiting = true;
                    onCloseRequested();
                }
            }
        }, 1500);
    }

    @Override
    public void onPopoverTouchClose() {
        // Ending and nulling the animator makes the delayed close runnable skip its own end call.
        if (rotationAnimator != null) {
            rotationAnimator.end();
            rotationAnimator = null;
        }
        super.onPopoverTouchClose();
    }

    /**
     * EventBus delivers this on the main thread. An event carrying an error goes to
     * showVerificationError. Otherwise it becomes the token VerifyMeTask will send. The toasts
     * show only when DEBUG_SMS is on.
     */
    public void onEventMainThread(VerificationEvent event) {
        if (event.getVerificationError() != null) {
            showVerificationError(event.getVerificationError());
            if (DEBUG_SMS) Toast.makeText(getContext(), "Error asking sms: " + event.getVerificationError().name(), Toast.LENGTH_SHORT).show();
        } else {
            if (DEBUG_SMS) Toast.makeText(getContext(), "receive token: " + event.getToken(), Toast.LENGTH_SHORT).show();
            this.verificationEvent = event;
        }
    }

    /**
     * Every error drops the stored event first. The non-rate-limit cases each report a different
     * card action to the flow controller, and only INTERNAL_ERROR passes a message.
     */
    private void showVerificationError(VerificationError error) {
        verificationEvent = null;
        switch (error) {
            case RATE_LIMIT_EXCEEDED:
                // A rate limit keeps the user on this card, hides the overlay and restarts the
                // cooldown. Every other handled error clears the session and leaves the card.
                hideOverlay();
                startResendCooldown();
                break;
            case INVALID_PHONE:
                clearVerification();
                getFlowController().sendCardAction(this, 18, (String) null);
                break;
            case INVALID_TOKEN:
                clearVerification();
                getFlowController().sendCardAction(this, 16, (String) null);
                break;
            case INVALID_CODE:
                clearVerification();
                getFlowController().sendCardAction(this, 17, (String) null);
                break;
            case INTERNAL_ERROR:
                clearVerification();
                getFlowController().sendCardAction(this, 11, getString(R.string.error_connection));
                break;
            // Any other error only loses the stored event, and the card stays as it is.
            default:
                break;
        }
    }

    // Touches on the skip link are not passed on.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hideKeyboard;
        // Compares raw screen coordinates against the skip link's on-screen rectangle.
        hideKeyboard = (!BaseViewUtils.getViewRectangle(skipText, true, false, null, null)
                .contains((int) event.getRawX(), (int) event.getRawY()));
        if (hideKeyboard) return super.onTouchEvent(event);

        return false;
    }

    /**
     * Resets every verification field that onVerificationComplete writes, with zero used as the
     * empty expiry.
     */
    public void clearVerification() {
        session.verifiedPhoneCode = null;
        session.verifiedPhoneToken = null;
        session.verifiedPhoneTokenExpires = 0;
    }

    @Override
    public boolean shouldDimWhileExiting() {
        return dimWhileExiting;
    }

    /**
     * Holds the fragment directly. call runs verifyCode in the background, onError only records
     * the failure, and onFinished acts on the outcome.
     */
    static class VerifyMeTask extends CancelableSafeBackgroundTask<Void> {
        final NuxSignupVerificationFragment fragment;
        Throwable error;

        public VerifyMeTask(NuxSignupVerificationFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public Void call() throws VerificationController$ServerError {
            // If the task was cancelled before running, no server call is made and onFinished sees
            // no error.
            if (!isCancelled) {
                // enteredCode was set on the main thread before this task started.
                fragment.verificationController.verifyCode(fragment.session.verifiedPhone, fragment.verificationEvent, fragment.enteredCode);
            }
            return null;
        }

        @Override
        public void onSuccess(Void result) {}

        @Override
        public void onError(Throwable e) {
            this.error = e;
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            // Error and not cancelled: a ServerError maps to its own VerificationError, anything
            // else to INTERNAL_ERROR. Error after cancel just clears state. Success shows
            // completion only if not cancelled.
            if (error != null) {
                Ln.e(error);

                if (!isCancelled) {
                    if (error instanceof VerificationController$ServerError) {
                        VerificationController$ServerError serverError = (VerificationController$ServerError) error;
                        fragment.showVerificationError(serverError.getVerificationError());
                    } else {
                        fragment.showVerificationError(VerificationError.INTERNAL_ERROR);
                    }
                } else {
                    fragment.verificationEvent = null;
                    fragment.clearVerification();
                }
            } else {
                if (!isCancelled) {
                    fragment.onVerificationComplete();
                }
            }
            // Reset on every outcome so the next verify tap can start a new task.
            fragment.enteredCode = null;
        }
    }

}

/*
 * Runs a login, signup, verification and find-friends flow as a series of integer states, shown as
 * card dialogs, alert dialogs or bubble fragments. States live on a stack in the NuxSession flow
 * state. goToState and showAlertForState push a state, and showState reads the top of the stack,
 * builds the matching fragment and swaps it in using the fragment tags NUX_DIALOG_TAG,
 * NUX_ALERT_TAG and NUX_FRAG_TAG. handleAction and handleAlertAction turn integer action codes
 * into stack edits, and advanceFromCard picks the next state. Subclasses supply titles, resources,
 * preferences, the fragment for state 22 and hooks that run before the shared handling.
 */
package com.path.base.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.LogoutManager;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxBaseActivity;
import com.path.base.activities.nux.NuxScreenActivity;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.activities.support.NuxSession;
import com.path.base.events.nux.CountryCallMappingEvent;
import com.path.base.events.nux.VerificationEvent;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.fragments.nux.NuxAlert;
import com.path.base.fragments.nux.NuxAlertCardFragment;
import com.path.base.fragments.nux.NuxBaseCardFragment;
import com.path.base.fragments.nux.NuxBaseFragment;
import com.path.base.fragments.nux.NuxDimmedAlertCardFragment;
import com.path.base.fragments.nux.NuxFindFriendFragment;
import com.path.base.fragments.nux.NuxFlowElement;
import com.path.base.fragments.nux.NuxLoginResetPasswordFragment;
import com.path.base.fragments.nux.NuxLoginScreenCardFragment;
import com.path.base.fragments.nux.NuxPostLoginVerificationCardFragment;
import com.path.base.fragments.nux.NuxSignupCardFragment;
import com.path.base.fragments.nux.NuxSignupFullNameCardFragment;
import com.path.base.fragments.nux.NuxSignupVerificationFragment;
import com.path.base.fragments.nux.NuxSplashAlreadyLoginFragment;
import com.path.base.fragments.nux.NuxSplashScreenFragment;
import com.path.base.fragments.nux.NuxWelcomeBubbleFragment;
import com.path.base.util.AnalyticsReporter;
import com.path.common.util.Ln;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;
import com.path.base.util.AnalyticsReporter$Event;

/**
 * Abstract and injected as a singleton, so one instance holds the flow logic for every activity in
 * the flow. Its only per-flow state is the NuxSession stack it reads through getNuxSession.
 */
@Singleton
public abstract class NuxFlowController {
    /**
     * clearFragments looks up the country selector by this container id, not by a tag, and removes
     * it on every card, alert or bubble change.
     */
    public static final int countrySelectorId = R.id.nux_signup_country_selector;
    /**
     * Only clearStickyEvents reads this, so it must be injected before finishNuxActivity runs.
     */
    @Inject EventBus eventBus;

    @Inject
    public NuxFlowController() {
    }

    /**
     * Resolves strings through the application context, so alerts can be built without an activity
     * reference.
     */
    protected String getString(int resId) {
        return App.getContext().getString(resId);
    }

    /**
     * Packs the alert state, and an optional message, into the bundle that action 12 reads.
     * handleAction reads PARAM_STATE with a default of -1, so passing -1 ends in
     * handleInvalidState. For example, cancelCard passes 20, which opens the find-friends skip
     * alert. A null phone leaves PARAM_MESSAGE unset, so the alert falls back to its default text.
     */
    public void sendCardAction(NuxFlowElement element, int cancel, String phone) {
        Bundle args = new Bundle();
        args.putInt("PARAM_STATE", cancel);
        if (phone != null) {
            args.putString("PARAM_MESSAGE", phone);
        }

        // 12: open the alert described by the bundle
        handleAction(element, 12, args);
    }

    /**
     * Does nothing when the element's activity is not active. The alert state is pushed onto the
     * stack before opening, so the alert becomes the top state.
     */
    private void showAlertForState(NuxFlowElement element, int state, String message) {
        if (element.isActivityActive()) {
            final Activity activity = element.getNuxActivity();
            // The push happens before openAlert, so the state is already on the stack if openAlert
            // throws. In that case handleInvalidState logs out, which resets the session in
            // non-debug builds.
            getNuxSession().getFlowState().push(state);

            try {
                openAlert(state, activity.getFragmentManager(), message);
            } catch (InvalidStateOperation e) {
                handleInvalidState(element, "no alert to open for this state.", e);
            }
        }
    }

    /**
     * Pushes the state and lets showState read it back from the top of the stack. accessoryView
     * becomes keepPreviousFragment, so passing true leaves any bubble under NUX_FRAG_TAG in place.
     */
    public void goToState(NuxFlowElement element, int state, boolean accessoryView) {
        if (element.isActivityActive()) {
            final NuxBaseActivity activity = element.getNuxActivity();

            getNuxSession().getFlowState().push(state);

            showState(activity, accessoryView);
        }
    }

    /**
     * Maps a screen state to its card or bubble. Alert states such as 2, 3 or 12 are not listed,
     * so they throw, and showState then crashes in debug or logs out. State 22 is built by the
     * subclass.
     */
    private NuxFlowElement createStateFragment(int state) throws InvalidStateOperation {
        NuxFlowElement fragment;

        switch (state) {
            case 1:
                fragment = NuxLoginScreenCardFragment.newInstance();
                break;
            case 4:
                fragment = NuxLoginResetPasswordFragment.createFragment();
                break;
            case 8:
                fragment = NuxSignupCardFragment.newInstance();
                break;
            case 9:
                fragment = createFullNameCard();
                break;
            case 10:
                // The bubble for state 10 takes the shared title. In advanceFromCard, advancing
                // from state 10 moves to state 9.
                fragment = NuxWelcomeBubbleFragment.newInstance(getTitle(), getDefaultTitleResId(), state, 6, R.string.nux_ok_button, false, false, 6);
                break;
            case 15:
                fragment = NuxSignupVerificationFragment.newInstance();
                break;
            case 21:
                // The friends card receives 14 and 13 next to the positive and negative labels. In
                // handleAction, 14 goes back through finishCard and 13 cancels into the skip
                // alert, state 20.
                fragment = NuxFindFriendFragment.newInstance(getTitle(), getDefaultTitleResId(), state, 14, getFindFriendsPositiveResId(), 13, getFindFriendsNegativeResId(), getFindFriendsCancelResId());
                break;
            case 22:
                fragment = createCustomFragment(state);
                break;
            case 25:
                fragment = NuxPostLoginVerificationCardFragment.newInstance();
                break;
            default:
                // showState catches this exception, so a wrong state never reaches the UI.
                throw new InvalidStateOperation(this, "you cannot create a fragment for this state :" + state);
        }

        return fragment;
    }

    /**
     * Overridable hook for state 9. The default passes false to the full-name card.
     */
    protected NuxBaseCardFragment createFullNameCard() {
        return NuxSignupFullNameCardFragment.newInstance(false);
    }

    /**
     * Builds the alert for an alert state. Each alert gets its state, a title, a message and up to
     * two button labels. Each label is followed by an integer that matches a handleAlertAction
     * code. For example, state 3 pairs cancel with -2, which resets the stack and goes back, and
     * try again with 2, which leaves pending state 2. Alerts with a single label pass 0 and 0 in
     * the second pair. Any state not listed throws.
     */
    private BaseDialogFragment createAlertFragment(int state, String message) throws InvalidStateOperation {
        NuxBaseCardFragment fragment;

        switch (state) {
            case 5:
                String errorString = getString(R.string.error_user_session_write);
                fragment = NuxAlertCardFragment.newInstance(state, R.string.error_generic_title, errorString, R.string.nux_ok_button, -2, 0, 0);
                break;
            case 2:
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_login_error_title, getString(R.string.nux_login_error_message), R.string.nux_try_again_button, -1, 0, 0);
                break;
            case 3:
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.ConnectionErrorDisplayed);
                // A caller-supplied message, such as the phone string sent through sendCardAction,
                // replaces the default internet-error text. Only null selects the default.
                String internetErrorMessage = (message == null) ? getString(R.string.nux_login_internet_error_message) : message;
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_login_internet_error_title, internetErrorMessage, R.string.nux_cancel_button, -2, R.string.nux_try_again_button, 2);
                break;
            case 13:
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXAccountExistsDisplayed);
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_welcome_back, getString(R.string.nux_signup_account_exists_try_login), R.string.nux_cancel_button, -1, R.string.nux_login, 5);
                break;
            case 12:
                // The forgot-password label pairs with code 17, which sets the stack to states 1
                // and 4 (login, then reset password).
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_account_exit_wrong_pwd, getString(R.string.nux_signup_account_exists_password_wrong_trigger_alert), R.string.nux_iforgot, 17, R.string.nux_ok_button, -1);
                break;
            case 14:
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_login_internet_error_title, getString(R.string.nux_error_sign_in), R.string.nux_cancel_button, -1, R.string.nux_login, 3);
                break;
            case 6:
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_pwd_resetted_title, getString(R.string.nux_pwd_resetted_message), R.string.nux_login, 3, R.string.nux_open_email, 4);
                break;
            case 7:
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_reset_pwd_failed_title, getString(R.string.nux_reset_pwd_failed_message), R.string.nux_ok_button, -1, 0, 0);
                break;
            case 11:
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.ConnectionErrorDisplayed);
                String errorMessage = (message == null) ? getString(R.string.nux_signup_internet_error_message) : message;
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_login_internet_error_title, errorMessage, R.string.nux_cancel_button, -2, R.string.nux_try_again_button, -1);
                break;
            case 18:
                fragment = NuxAlertCardFragment.newInstance(state, R.string.generic_whoops, getString(R.string.nux_verification_invalid_phone), R.string.nux_cancel_button, -1, 0, 0);
                break;
            case 16:
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_verification_error_code, getString(R.string.nux_verification_token_expired), R.string.nux_cancel_button, -1, 0, 0);
                break;
            case 17:
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXWrongCodeCardDisplayed);
                fragment = NuxAlertCardFragment.newInstance(state, R.string.nux_verification_error_code, getString(R.string.nux_verification_wrong_code), R.string.nux_try_again_button, -1, 0, 0);
                break;
            case 19:
                // States 19 and 20 use the dimmed variant. In state 19, OK maps to 9
                // (advanceAlert) and the do-not-allow label maps to 16 (expireAlert).
                fragment = NuxDimmedAlertCardFragment.newInstance(state, R.string.nux_find_friends_title, getString(R.string.nux_find_friends_prompt_message), R.string.nux_find_friends_do_not_allow_contact, 16, R.string.nux_ok_button, 9);
                break;
            case 20:
                fragment = NuxDimmedAlertCardFragment.newInstance(state, R.string.nux_find_friends_skip, getFindFriendsSkipMessage(), R.string.nux_cancel_button, -1, R.string.nux_find_friends_skip_shy, 11);
                break;
            default:
                throw new InvalidStateOperation(this, "this type of alert is not supported: " + state);
        }

        return fragment;
    }

    /**
     * Passes true to clearFragments, so any bubble stays behind the alert while old dialogs,
     * alerts and the country selector are removed in the same transaction that shows the alert.
     */
    private void openAlert(int state, FragmentManager fragmentManager, String message) throws InvalidStateOperation {
        Ln.d("NUX_DEBUG - open alert:" + state);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        clearFragments(fragmentManager, ft, true);
        createAlertFragment(state, message).show(ft, "NUX_ALERT_TAG");
    }

    /**
     * Adds the bubble under NUX_FRAG_TAG. showState, closeAlert and removeBubble find it by that
     * tag later. The removals queued by clearFragments take effect in the same commit as the add.
     */
    private void showBubble(NuxWelcomeBubbleFragment fragment, FragmentManager fragmentManager, int containerId, boolean keepPreviousView) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        clearFragments(fragmentManager, ft, keepPreviousView);
        ft.add(containerId, fragment, "NUX_FRAG_TAG");
        ft.commit();
    }

    /**
     * Same clearing as openAlert, but the caller decides whether the bubble survives. The card is
     * shown under NUX_DIALOG_TAG.
     */
    private void showDialog(int state, FragmentManager fragmentManager, BaseCardFragment fragment, boolean keepPreviousView) {
        Ln.d("NUX_DEBUG - show dialog:" + state);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        clearFragments(fragmentManager, ft, keepPreviousView);
        fragment.show(ft, "NUX_DIALOG_TAG");
    }

    /**
     * Only queues removals on the caller's transaction. Nothing changes until that transaction is
     * committed or shown. Absent fragments are skipped, so calling this on an empty manager is
     * harmless.
     */
    private void clearFragments(FragmentManager fragmentManager, FragmentTransaction ft, boolean keepPreviousView) {
        Fragment dialog = fragmentManager.findFragmentByTag("NUX_DIALOG_TAG");
        if (dialog != null) {
            ft.remove(dialog);
        }
        Fragment alert = fragmentManager.findFragmentByTag("NUX_ALERT_TAG");
        if (alert != null) {
            ft.remove(alert);
        }

        Fragment countrySelector = fragmentManager.findFragmentById(countrySelectorId);
        if (countrySelector != null) {
            ft.remove(countrySelector);
        }

        if (!keepPreviousView) {
            removeBubble(fragmentManager, ft);
        }
    }

    /**
     * The fade animations must be set before remove so that this removal is animated. Nothing is
     * set when no bubble exists.
     */
    private void removeBubble(FragmentManager fragmentManager, FragmentTransaction ft) {
        Fragment bubble = fragmentManager.findFragmentByTag("NUX_FRAG_TAG");
        if (bubble != null) {
            ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            ft.remove(bubble);
        }
    }

    /**
     * Defaults to replacing any existing bubble.
     */
    public void showState(NuxBaseActivity activity) {
        showState(activity, false);
    }

    /**
     * Shows whatever state is on top of the stack. resolveState falls back to saved preferences
     * and then to the activity's default state. If the current bubble already has that state,
     * nothing is rebuilt.
     */
    public void showState(NuxBaseActivity activity, boolean keepPreviousFragment) {
        final int state = resolveState(activity.getDefaultState());
        FragmentManager fragmentManager = activity.getFragmentManager();

        // Only the fragment under NUX_FRAG_TAG is checked, and that is where showBubble places
        // bubbles. Card dialogs under NUX_DIALOG_TAG are not found here, so a card state is always
        // recreated.
        final NuxFlowElement nuxFlowElement = (NuxFlowElement) activity.getFragmentManager().findFragmentByTag("NUX_FRAG_TAG");
        if (nuxFlowElement != null && nuxFlowElement.getState() == state) {
            // state already displayed, bye!
            return;
        }

        final NuxFlowElement fragment;

        try {
            fragment = createStateFragment(state);
        } catch (InvalidStateOperation e) {
            // Debug builds turn an unmapped state into a crash. Other builds log it, log out and
            // finish the activity.
            if (Environment.isDebug()) {
                throw new UnsupportedOperationException(e);
            }
            Ln.e(e, "NUX_FLOW - %s", e.getMessage());
            logoutAndFinish(activity);
            return;
        }

        // Cards are shown as dialogs and bubbles are added to the activity's container. Any other
        // NuxFlowElement, for example a state-22 fragment of neither type, logs out instead.
        if (fragment instanceof BaseCardFragment) {
            showDialog(state, fragmentManager, (BaseCardFragment) fragment, keepPreviousFragment);
        } else if (fragment instanceof NuxWelcomeBubbleFragment) {
            showBubble((NuxWelcomeBubbleFragment) fragment, fragmentManager, activity.getFragmentContainerId(), keepPreviousFragment);
        } else {
            Ln.e("NUX_FLOW - %s", "This nuxFlowElement has not been fully defined: " + fragment.getClass().getSimpleName());
            logoutAndFinish(activity);
        }
    }

    /**
     * Mode 1 builds the already-logged-in splash. Every other value, including 0, builds the
     * regular splash.
     */
    public Fragment createSplashFragment(int mode) {
        NuxBaseFragment fragment;

        switch (mode) {
            case 1:
                fragment = NuxSplashAlreadyLoginFragment.newInstance(getDefaultTitle(), getTitleResId(), getImageResId(), isSplashAnimated());
                break;
            default:
                fragment = NuxSplashScreenFragment.newInstance(getDefaultTitle(), getTitleResId(), getImageResId(), isSplashAnimated());
                break;
        }

        return fragment;
    }

    /**
     * Forwards result codes from the child flow activity to this activity's caller. Codes 2, 5 and
     * 6 pass through unchanged, and 8 goes through setLoginResult. For RESULT_OK (-1), the request
     * code decides: 1 is the signup launch, 5 is the login launch and 14 maps to 5. Any other
     * result code, such as RESULT_CANCELED (0), clears the session.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            activity.setResult(2, data);
            activity.finish();
        } else if (resultCode == 8) {
            // Example: the login card advances from state 1 and sets result 8. The parent then
            // reaches this branch and returns 7 or 3.
            setLoginResult(activity, data);
            activity.finish();
        } else if (resultCode == 5) {
            activity.setResult(5, data);
            activity.finish();
        } else if (resultCode == 6) {
            activity.setResult(6, data);
            activity.finish();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // result from the signup activity
                    activity.setResult(2, data);
                    activity.finish();
                    break;
                case 5:
                    setLoginResult(activity, data);
                    activity.finish();
                    break;
                case 14:
                    activity.setResult(5, data);
                    activity.finish();
                    break;
                default:
                    break;
            }
        } else {
            NuxSession.clearInstance();
        }
    }

    /**
     * When user verification is still required, the session is kept and 7 is returned, so the
     * verification flow can continue. Otherwise the session is cleared and 3 is returned.
     */
    private void setLoginResult(Activity activity, Intent data) {
        if (App.get(UserSession.class).shouldRunNuxUserVerification()) {
            activity.setResult(7, data);
        } else {
            NuxSession.clearInstance();
            activity.setResult(3, data);
        }
    }

    /**
     * Looks up the singleton on every call. After NuxSession.resetInstance, later calls see the
     * new instance, not the one a caller fetched earlier.
     */
    protected NuxSession getNuxSession() {
        return NuxSession.getInstance();
    }


    /**
     * Runs the button code chosen in createAlertFragment. The pending state is cleared first, so
     * only codes 2, 4 and 5 leave one set. Codes 3, 4, 5 and 17 rebuild the stack around the login
     * state before going back. Code 8 sets the stack to 21 and cancels into the skip alert.
     * Unknown codes go to handleInvalidState.
     */
    public void handleAlertAction(NuxAlert element, int actionCode) {
        if (element.isActivityActive()) {
            getNuxSession().getFlowState().setPendingState(0);

            switch (actionCode) {
                case -2:
                    getNuxSession().getFlowState().reset();
                    element.handleBack();
                    break;
                case -1:
                    element.handleBack();
                    break;
                case 2:
                    getNuxSession().getFlowState().setPendingState(2);
                    element.handleBack();
                    break;
                case 3:
                    getNuxSession().getFlowState().setStack(1);
                    element.handleBack();
                    break;
                case 4:
                    getNuxSession().getFlowState().setStack(1);
                    getNuxSession().getFlowState().setPendingState(4);
                    element.handleBack();
                    break;
                case 5:
                    getNuxSession().getFlowState().setStack(1);
                    getNuxSession().getFlowState().setPendingState(2);
                    element.handleBack();
                    break;
                case 8:
                    getNuxSession().getFlowState().setStack(21);
                    cancelCard(element);
                    break;
                case 9:
                    advanceAlert(element);
                    break;
                case 11:
                    dismissAlert(element);
                    break;
                case 16:
                    expireAlert(element);
                    break;
                case 17:
                    getNuxSession().getFlowState().setStack(1, 4);
                    element.handleBack();
                    break;
                default:
                    handleInvalidState(element, "This alert action has not been implemented.", null);
                    break;
            }
        }
    }

    /**
     * Calls the subclass hook first, then closes the alert the same way as code 11.
     */
    private void expireAlert(NuxAlert element) {
        onAlertExpired();
        dismissAlert(element);
    }

    /**
     * Closes the alert without calling any hook.
     */
    private void dismissAlert(NuxAlert element) {
        closeAlert(element);
    }

    /**
     * The order is the hook, then the subclass's finishAlert, then closing the alert and animating
     * the bubble out.
     */
    protected void advanceAlert(NuxAlert element) {
        onAlertAdvance();
        finishAlert(element);
        closeAlert(element);
    }

    /**
     * The bubble is animated out only while the activity is active. onCloseRequested is called in
     * every case, even when the activity is gone.
     */
    protected void closeAlert(NuxAlert element) {
        if (element.isActivityActive()) {
            final Activity activity = element.getNuxActivity();
            Fragment bubble = activity.getFragmentManager().findFragmentByTag("NUX_FRAG_TAG");
            if (bubble instanceof NuxWelcomeBubbleFragment) {
                ((NuxWelcomeBubbleFragment) bubble).animateOut();
            }
        }

        element.onCloseRequested();
    }

    /**
     * Only action 12 reads the bundle, so this overload suits every other code.
     */
    public void handleAction(NuxFlowElement element, int actionCode) {
        handleAction(element, actionCode, (Bundle) null);
    }

    /**
     * Does nothing unless the element's activity is active. Code 1 pops the stack and either
     * finishes the activity when no state is left or shows the new top. Code 15 pops and dismisses
     * but shows nothing. Codes 6 and 7 advance, -1 and 14 go back, 12 opens an alert from the
     * bundle, and 13 cancels.
     */
    public void handleAction(NuxFlowElement element, int actionCode, Bundle data) {
        if (element.isActivityActive()) {
            final NuxBaseActivity activity = element.getNuxActivity();

            switch (actionCode) {
                case 1:
                    NuxSession nuxSession = getNuxSession();
                    nuxSession.getFlowState().pop(true);
                    dismissElement(element, activity);
                    // isStateUnset relies on peekState returning -1 when the stack holds no state.
                    if (isStateUnset(activity)) {
                        finishNuxActivity(activity);
                    } else {
                        showState(activity);
                    }
                    break;
                case 6:
                case 7:
                    advanceFromCard(element);
                    break;
                case -1:
                    element.handleBack();
                    break;
                case 12:
                    if (data != null) {
                        // The default of -1 treats a missing key like an explicit -1, and both go
                        // to handleInvalidState.
                        final int state = data.getInt("PARAM_STATE", -1);
                        if (state != -1) {
                            showAlertForState(element, state, data.getString("PARAM_MESSAGE"));
                        } else {
                            handleInvalidState(element, "This card action missing state parameter.", null);
                        }
                    } else {
                        handleInvalidState(element, "This card action missing some parameters.", null);
                    }
                    break;
                case 13:
                    cancelCard(element);
                    break;
                case 14:
                    goBack(element);
                    break;
                case 15:
                    nuxSession = getNuxSession();
                    nuxSession.getFlowState().pop(true);
                    dismissElement(element, activity);
                    break;
                default:
                    handleInvalidState(element, "This card action as not been implemented :", null);
                    break;
            }
        }
    }


    /**
     * Calls the subclass hook, then lets the subclass close the card.
     */
    private void goBack(NuxFlowElement element) {
        onCardBack();
        finishCard(element);
    }

    /**
     * Calls the subclass hook, then opens alert state 20. In that alert, cancel maps to -1 (back)
     * and the skip label maps to 11 (dismiss).
     */
    private void cancelCard(NuxFlowElement element) {
        onCardCancel();
        sendCardAction(element, 20, (String) null);
    }

    /**
     * Cards dismiss themselves. A bubble is removed with the fade in its own committed
     * transaction. Any other element type is left alone.
     */
    private void dismissElement(NuxFlowElement element, Activity activity) {
        if (element instanceof BaseCardFragment) {
            ((BaseCardFragment) element).dismiss();
        } else if (element instanceof NuxBaseFragment) {
            // remove the bubble
            final FragmentManager fragmentManager = activity.getFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            removeBubble(fragmentManager, ft);
            ft.commit();
        }
    }

    /**
     * Chooses the next state from the current one. For signup, 8 goes to 15 (or 10 when
     * isSignupEnabled is false), then 15 goes to 10, 10 goes to 9, and 9 ends with result 2. The
     * end states set a result and reset the stack before action 1, so action 1 checks the cleared
     * stack. Unmapped states go to handleInvalidState.
     */
    private void advanceFromCard(NuxFlowElement element) {
        if (element.isActivityActive()) {
            switch (element.getState()) {
                case 1:
                    // Result 8 tells the parent's handleActivityResult to run setLoginResult.
                    element.getNuxActivity().setResult(8);
                    getNuxSession().getFlowState().reset();
                    handleAction(element, 1, (Bundle) null);
                    break;
                case 8:
                    if (isSignupEnabled()) {
                        goToState(element, 15, false);
                    } else {
                        goToState(element, 10, false);
                    }
                    break;
                case 9:
                    element.getNuxActivity().setResult(2);
                    getNuxSession().getFlowState().reset();
                    handleAction(element, 1, (Bundle) null);
                    break;
                case 15:
                    goToState(element, 10, false);
                    break;
                case 10:
                    goToState(element, 9, false);
                    break;
                case 19:
                case 20:
                case 22:
                case 25:
                    element.getNuxActivity().setResult(Activity.RESULT_OK);
                    getNuxSession().getFlowState().reset();
                    handleAction(element, 1, (Bundle) null);
                    break;
                default:
                    handleInvalidState(element, "no next card for state", null);
                    break;
            }
        }
    }

    /**
     * Overriding this to return false makes signup skip verification state 15 and go straight from
     * state 8 to state 10.
     */
    public boolean isSignupEnabled() {
        return true;
    }

    protected abstract String getTitle();

    /**
     * Called from createStateFragment only for state 22. It may throw InvalidStateOperation, which
     * showState handles.
     */
    protected abstract NuxFlowElement createCustomFragment(int state) throws InvalidStateOperation;

    /**
     * Used by resolveState to reload a saved session and by resetSession to clear it.
     */
    protected abstract SharedPreferences getPreferences();

    public abstract void onFlowReset();

    protected abstract int getTitleResId();

    protected abstract int getImageResId();

    /**
     * Supplies the message for alert state 20. The find-friends label ids below are passed to the
     * state-21 card.
     */
    protected abstract String getFindFriendsSkipMessage();

    protected abstract int getFindFriendsNegativeResId();

    protected abstract int getFindFriendsCancelResId();

    protected abstract int getFindFriendsPositiveResId();

    public abstract void onCardCancel();

    public abstract void onCardBack();

    public abstract void onAlertAdvance();

    public abstract void onAlertExpired();

    /**
     * Runs after onCardBack when the card's go-back action (14) fires.
     */
    protected abstract void finishCard(NuxFlowElement card);

    protected abstract void finishAlert(NuxAlert alert);

    /**
     * Each sticky event is removed only if one is present, so a later flow does not receive a
     * country mapping or verification event left over from this one.
     */
    protected void clearStickyEvents() {
        if (eventBus.getStickyEvent(CountryCallMappingEvent.class) != null) {
            eventBus.removeStickyEvent(CountryCallMappingEvent.class);
        }

        if (eventBus.getStickyEvent(VerificationEvent.class) != null) {
            eventBus.removeStickyEvent(VerificationEvent.class);
        }
    }

    /**
     * overridePendingTransition(0, 0) right after finish suppresses the exit animation.
     */
    private void finishNuxActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);

        clearStickyEvents();
    }

    /**
     * Debug builds throw and report the element's state. Other builds log the error, attaching the
     * exception when one is given, then log out and finish the element's activity.
     */
    protected void handleInvalidState(NuxFlowElement element, String errorMessage, InvalidStateOperation e) {
        if (Environment.isDebug()) {
            throw new UnsupportedOperationException("NUX_FLOW - State" + element.getState() + ": " + errorMessage);
        }

        if (e != null) {
            Ln.e(e, "NUX_FLOW - invalid state: %s: %s ", String.valueOf(element.getState()), errorMessage);
        } else {
            Ln.e("NUX_FLOW - invalid state: %s: %s ", String.valueOf(element.getState()), errorMessage);
        }
        logoutAndFinish(element);
    }


    private boolean isStateUnset(NuxBaseActivity activity) {
        return getNuxSession().getFlowState().peekState() == -1;
    }


    public void initNuxSession() {
        final SharedPreferences preferences = getPreferences();
        final NuxSession nuxSession = getNuxSession();
    }

    /**
     * Returns the stack top. If the stack is empty, it reloads the session from preferences and
     * checks again. If that also fails, it resets the session seeded with the given default.
     * Example: with an empty stack, nothing saved and a default of 8, the preferences are cleared,
     * the stack becomes [8] and 8 is returned.
     */
    private int resolveState(int state) {
        int resolvedState = getNuxSession().getFlowState().peekState();
        final NuxSession nuxSession = getNuxSession();
        if (resolvedState == -1) {
            nuxSession.loadFromPreferences(getPreferences());
            resolvedState = getNuxSession().getFlowState().peekState();
            if (resolvedState == -1) {
                resolvedState = resetSession(state);
            }
        }

        return resolvedState;
    }

    /**
     * Starts logout, resets the session to state 0, marks the element to stay in the background,
     * then finishes its activity.
     */
    public void logoutAndFinish(NuxFlowElement nuxFlowElement) {
        App.get(LogoutManager.class).logoutWithTimeout();
        resetSession(0);
        nuxFlowElement.setKeepInBackground(true);
        nuxFlowElement.getNuxActivity().finish();
    }

    /**
     * Same as the element version, for callers with only an activity, such as showState when no
     * fragment could be built.
     */
    public void logoutAndFinish(NuxBaseActivity activity) {
        App.get(LogoutManager.class).logoutWithTimeout();
        resetSession(0);
        activity.finish();
    }

    /**
     * Clears the saved preferences, replaces the singleton, then pushes the state on the new
     * instance. getNuxSession is called again because the local nuxSession still refers to the
     * replaced instance. The warning is logged on every call, including a first launch reached
     * through resolveState.
     */
    private int resetSession(int state) {
        final NuxSession nuxSession = getNuxSession();
        Ln.w("NUX_DEBUG - something might have gotten wrong, resetting nuxSession");
        nuxSession.clearPreferences(getPreferences());
        NuxSession.resetInstance();
        getNuxSession().getFlowState().push(state);
        return state;
    }

    /**
     * Uses consumeState, unlike the peekState calls elsewhere in this class.
     */
    public int getCurrentState() {
        return getNuxSession().getFlowState().consumeState();
    }

    /**
     * Starts with a stack holding only state 1. Request code 5 makes a RESULT_OK come back through
     * setLoginResult in handleActivityResult.
     */
    public void startLogin(Activity activity) {
        getNuxSession().getFlowState().reset();
        getNuxSession().getFlowState().push(1);

        activity.startActivityForResult(NuxScreenActivity.intentForResult(activity, 1), 5);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Pushes 0 without resetting, so earlier states stay below it. Mode 0 is passed to the splash
     * intent.
     */
    public void startSplashScreen(Activity activity, int requestCode) {
        activity.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.color.path_red));

        getNuxSession().getFlowState().push(0);
        activity.startActivityForResult(NuxSplashScreen.intentFor(activity, 0), requestCode);
    }

    /**
     * Request code 1 makes a RESULT_OK come back as result 2 from handleActivityResult.
     */
    public void startSignupFlow(Activity activity) {
        getNuxSession().getFlowState().reset();
        getNuxSession().getFlowState().push(8);

        activity.startActivityForResult(NuxScreenActivity.intentForResult(activity, 8), 1);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as startSplashScreen but passes mode 1, which matches the already-logged-in branch of
     * createSplashFragment.
     */
    private void startLoggedInSplash(Activity activity, int requestCode) {
        activity.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.color.path_red));

        getNuxSession().getFlowState().push(0);
        activity.startActivityForResult(NuxSplashScreen.intentFor(activity, 1), requestCode);
    }

    /**
     * Starts with a stack holding only state 25. advanceFromCard ends state 25 with RESULT_OK.
     */
    private void startVerificationFlow(Activity activity, int requestCode) {
        getNuxSession().getFlowState().reset();
        getNuxSession().getFlowState().push(25);

        activity.startActivityForResult(NuxScreenActivity.intentForResult(activity, 25), requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Pushes 21 on top of the current stack without resetting it.
     */
    private void startFriendsFlow(Activity activity, int requestCode) {
        getNuxSession().getFlowState().push(21);

        activity.startActivityForResult(NuxScreenActivity.intentForResult(activity, 21), requestCode);
    }

    /**
     * NO_OP starts nothing, and neither does any value not handled here.
     */
    public void startPostNuxFlow(Activity activity, int requestCode, PostNuxType postNuxType) {
        switch (postNuxType) {
            case FRIENDS:
                startFriendsFlow(activity, requestCode);
                break;
            case VERIFICATION:
                startVerificationFlow(activity, requestCode);
                break;
            case SPLASH:
                startLoggedInSplash(activity, requestCode);
                break;
            default:
                break;
        }
    }

    protected String getDefaultTitle() {
        return getTitle();
    }

    protected int getDefaultTitleResId() {
        return getTitleResId();
    }

    protected boolean isSplashAnimated() {
        return true;
    }

    /**
     * Selects which flow startPostNuxFlow launches after login.
     */
    public static enum PostNuxType {
        FRIENDS, VERIFICATION, NO_OP, SPLASH
    }

    /**
     * Thrown when the flow has no card or alert for a state or action.
     */
    public static class InvalidStateOperation extends Exception {
        /**
         * Prefixes the message with the concrete controller's simple class name, so logs show
         * which subclass failed.
         */
        public InvalidStateOperation(NuxFlowController controller, String message) {
            super(controller.getClass().getSimpleName() + ": " + message);
        }
    }
}

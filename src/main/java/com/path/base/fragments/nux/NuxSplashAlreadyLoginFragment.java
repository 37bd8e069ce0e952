/*
 * Shows a splash card to a user who is already signed in, offering to continue as that user or to
 * sign out. newInstance packs the app name, logo, message and footer flag into the arguments,
 * which onViewCreated applies. Either button first clears the NuxSession. Continue resets the
 * logged-in user, then either starts the post-signup verification flow or finishes. "Not you"
 * resets logout state and finishes with a different result. Finishing goes through
 * onActivityResult, which forwards every result to the flow controller.
 */
package com.path.base.fragments.nux;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.LogoutManager;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.activities.support.NuxSession;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.NuxFlowController;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseViewUtils;
import com.path.di.library.annotations.InjectView;
import com.path.base.util.AnalyticsReporter$Event;

public class NuxSplashAlreadyLoginFragment extends NuxBaseFragment {

    /**
     * logoId must be a drawable id and appSlogan2Id a string id. A null appSlogan1 hides the name
     * row.
     */
    public static NuxSplashAlreadyLoginFragment newInstance(String appSlogan1, int logoId, int appSlogan2Id, boolean displayFooter) {
        NuxSplashAlreadyLoginFragment fragment = new NuxSplashAlreadyLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("APP_NAME_KEY", appSlogan1);
        bundle.putInt("LOGO_ID_KEY", logoId);
        bundle.putInt(APP_MESSAGE, appSlogan2Id);
        bundle.putBoolean(DISPLAY_FOOTER, displayFooter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("UnusedDeclaration")
    public static final boolean DEBUG_SIM_DT = false;
    public static final String APP_MESSAGE = "APP_MESSAGE";
    public static final String DISPLAY_FOOTER = "DISPLAY_FOOTER";

    @InjectView("nux_splash_signup")
    TextView continueButton;

    @InjectView("nux_splash_login")
    TextView notYouButton;

    @InjectView("splash_app_name")
    TextView appNameText;

    @InjectView("nux_splash_icon")
    ImageView logoImage;

    @InjectView("splash_message")
    TextView messageText;

    @InjectView("nux_info_terms_of_service_link")
    TextView subtitleText;

    @InjectView("nux_splash_signin_msg")
    TextView detailText;

    @InjectView("nux_splash_path_footer_logo")
    ImageView footerImage;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getState() {
        return 24;
    }

    protected void logOut() {
        App.getService(LogoutManager.class).resetLogoutStates();
        finishStep(6);
    }

    protected void onContinueClicked() {
        App.getService(UserSession.class).resetLoggedInUser();
        String phone = App.getService(BaseSettingsController.class).getSettings(false).getUserPhone();
        // Verification runs only when the session asks for it and settings hold no phone number.
        // Otherwise the card finishes with result 5.
        if (App.getService(UserSession.class).shouldRunNuxUserVerification() && phone == null) {
            getFlowController().startPostNuxFlow(getActivity(), 14, NuxFlowController.PostNuxType.VERIFICATION);
        } else {
            finishStep(5);
        }
    }

    /**
     * Routes a result through onActivityResult with request code 13, so this card's finish is
     * handled like a real activity result.
     */
    private void finishStep(int targetState) {
        onActivityResult(13, targetState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nux_splash_screen_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subtitleText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);

        Bundle args = getArguments();
        if (args != null) {
            String appName = args.getString("APP_NAME_KEY");
            int logoId = args.getInt("LOGO_ID_KEY");
            int appMessageId = args.getInt(APP_MESSAGE);
            // A null name hides the header. The message then gets 15 dp of top padding to fill the
            // gap.
            if (appName != null) {
                appNameText.setText(appName);
            } else {
                appNameText.setVisibility(View.GONE);
                int newTopPadding = BaseViewUtils.dipToPx(getActivity(), 15);
                messageText.setPadding(0, newTopPadding, 0, 0);
            }

            // The drawable lookup needs a real id, and getInt returns 0 when the key is absent.
            logoImage.setImageDrawable(App.getAppContext().getResources().getDrawable(logoId));

            messageText.setText(appMessageId);

            // The footer is shown by default when the key is missing.
            boolean displayFooter = args.getBoolean(DISPLAY_FOOTER, true);
            if (!displayFooter) {
                footerImage.setVisibility(View.GONE);
            }
        }

        continueButton.setOnClickListener(clickListener);
        notYouButton.setOnClickListener(clickListener);

        UserSession session = App.getService(UserSession.class);
        // Both labels are built from the signed-in user's first name.
        continueButton.setText(getString(R.string.nux_continue_as_button, session.getFirstName()));
        notYouButton.setText(getString(R.string.nux_iam_not_button, session.getFirstName()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int activityCode, int resultCode, Intent data) {
        super.onActivityResult(activityCode, resultCode, data);
        // Every result, including those made by finishStep, reaches the flow controller with the
        // current activity.
        getFlowController().handleActivityResult(getActivity(), activityCode, resultCode, data);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The session is cleared on any click before the buttons are told apart.
            NuxSession.clearInstance();
            if (v == continueButton) {
                getAnalyticsReporter().track(AnalyticsReporter$Event.NUXSignUpOrLoginButton, "action", "log_in");
                onContinueClicked();
            } else if (v == notYouButton) {
                logOut();
            }
        }
    };

}

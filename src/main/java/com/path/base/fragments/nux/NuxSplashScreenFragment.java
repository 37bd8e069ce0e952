/*
 * Shows the onboarding splash screen, with the logo, app name, message, optional footer and log-in
 * and sign-up buttons. newInstance packs the display values into the fragment arguments, and
 * onViewCreated reads them back to fill the injected views and wire both buttons to one shared
 * click listener. That listener clears NuxSession, records an analytics event and hands off to the
 * flow controller. onResume builds the tappable legal-links text, whose taps return through
 * onLinkedTextClicked. It also registers with the supported-features prefetcher and starts a
 * prefetch, and onDestroyView unregisters that listener.
 */
package com.path.base.fragments.nux;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.R;
import com.path.base.activities.AboutPathActivity;
import com.path.base.activities.support.NuxSession;
import com.path.base.tasks.GetSupportedFeaturesPrefetcher;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.StyledLinkStringUtil;
import com.path.base.util.network.WebServicePrefetcher;
import com.path.common.util.IntentBuilder;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.Features;

import java.lang.ref.WeakReference;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.StyledLinkStringUtil$LinkedTextClickListener;

public class NuxSplashScreenFragment extends NuxBaseFragment implements StyledLinkStringUtil$LinkedTextClickListener {
    public static final String APP_MESSAGE = "APP_MESSAGE";
    public static final String DISPLAY_PATH_FOOTER = "DISPLAY_FOOTER";

    /**
     * Link identifiers compared in onLinkedTextClicked, then sent unchanged as the
     * LINK_CONTENT_EXTRA_NAME value so the opened activity knows which document to show.
     */
    public static final String TOS = "TOS";
    public static final String PRIVACY_POLICY = "PP";

    public static final String LINK_CONTENT_EXTRA_NAME = "content_link";

    @InjectView("nux_splash_icon")
    ImageView logoView;
    @InjectView("splash_app_name")
    TextView appNameView;
    @InjectView("splash_message")
    TextView messageView;
    @InjectView("nux_splash_path_footer_logo")
    ImageView footerView;
    @InjectView("nux_splash_login")
    View logInButton;
    @InjectView("nux_splash_signup")
    View signUpButton;
    @InjectView("nux_info_terms_of_service_link")
    TextView privacyPolicyView;


    /**
     * Held in a final field so removeListener in onDestroyView receives the very object that
     * onResume added.
     */
    private final WebServicePrefetcher.PrefetchListener<Features> prefetchListener = new WebServicePrefetcher.PrefetchListener<Features>() {
        @Override
        public void onPrefetched(WebServicePrefetcher<Features> prefetcher, Features value) {
        }
    };

    /**
     * The "APP_NAME_KEY" and "LOGO_ID_KEY" literals here must match the ones onViewCreated reads,
     * because no shared constant ties them together.
     */
    public static NuxSplashScreenFragment newInstance(String appName, int logoId, int appMessageId, boolean displayPathFooter) {
        NuxSplashScreenFragment fragment = new NuxSplashScreenFragment();
        Bundle args = new Bundle();
        args.putString("APP_NAME_KEY", appName);
        args.putInt("LOGO_ID_KEY", logoId);
        args.putInt(APP_MESSAGE, appMessageId);
        args.putBoolean(DISPLAY_PATH_FOOTER, displayPathFooter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getState() {
        // Reports a fixed state of 0, unlike the welcome bubble fragment, which takes its state
        // from the arguments.
        return 0;
    }

    public NuxSplashScreenFragment() {
    }

    protected void openLogIn() {
        getFlowController().startLogin(getActivity());
    }

    protected void openSignUp() {
        getFlowController().startSignupFlow(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nux_splash_screen_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setting strings and sizes
        Bundle args = getArguments();
        // With no arguments the view setup below is skipped entirely, but the buttons are still
        // wired after this block.
        if (args != null) {
            String appNameValue = args.getString("APP_NAME_KEY");
            int logoIdValue = args.getInt("LOGO_ID_KEY");
            int appMessageId = args.getInt(APP_MESSAGE);

            // A null name hides the name view and gives the message a 15 dp top padding, converted
            // to pixels for the current screen by dipToPx.
            if (appNameValue != null) {
                appNameView.setText(appNameValue);
            } else {
                appNameView.setVisibility(View.GONE);
                int paddingTop = BaseViewUtils.dipToPx(getActivity(), 15);
                messageView.setPadding(0, paddingTop, 0, 0);
            }
            // The logo id comes from getInt, which yields 0 when the key is absent, and resolving
            // resource id 0 throws Resources.NotFoundException, so callers must pass a real
            // drawable.
            logoView.setImageDrawable(App.getInstance().getResources().getDrawable(logoIdValue));

            // setText(int) treats the value as a string resource id, not as a number to print.
            messageView.setText(appMessageId);

            // The default of true means the footer stays visible unless the caller passed false
            // explicitly.
            if (!args.getBoolean(DISPLAY_PATH_FOOTER, true)) {
                footerView.setVisibility(View.GONE);
            }

            if (Environment.isDebug()) {
                logoView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The long-press is attached only in debug builds; the URI scheme of the
                        // VIEW intent is picked by Environment.isKirby.
                        if (Environment.isKirby()) {
                            intent.setData(Uri.parse("path://debug"));
                        } else {
                            intent.setData(Uri.parse("talk://debug"));
                        }
                        startActivity(intent);
                        return false;
                    }
                });
            }
        }

        // registering buttons
        signUpButton.setOnClickListener(clickListener);
        // Both buttons share one listener, which tells them apart by comparing the clicked view
        // with the injected fields.
        logInButton.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, with the app name formatted into the template. The listener is
        // wrapped in a WeakReference, which on its own does not keep this fragment reachable.
        SpannableStringBuilder text = StyledLinkStringUtil.buildLinkedText(getString(R.string.nux_privacy_policy_text, getString(R.string.app_name)), null, new WeakReference<StyledLinkStringUtil$LinkedTextClickListener>(this));

        privacyPolicyView.setText(text);
        // ColorStateList picks the first state set that matches, and the empty set matches
        // everything, so the pressed entry must come first. A pressed link gets path_red_light_30;
        // any other link is white.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] {}
        };

        int[] colors = new int[] {
                getResources().getColor(R.color.path_red_light_30),
                getResources().getColor(R.color.white)
        };
        ColorStateList myList = new ColorStateList(states, colors);
        privacyPolicyView.setLinkTextColor(myList);
        // Without LinkMovementMethod the clickable spans never receive taps, so
        // onLinkedTextClicked would not be called.
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener is added before prefetch() is called, so it is in place when the request
        // starts.
        GetSupportedFeaturesPrefetcher.getInstance().addListener(prefetchListener);
        GetSupportedFeaturesPrefetcher.getInstance().prefetch();
    }

    @Override
    public void onDestroyView() {
        GetSupportedFeaturesPrefetcher.getInstance().removeListener(prefetchListener);

        super.onDestroyView();
    }


    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The session is cleared before either flow starts, so sign-up and log-in both begin
            // without data left from an earlier session.
            NuxSession.clearInstance();
            if (v == signUpButton) {
                getAnalyticsReporter().track(AnalyticsReporter$Event.NUXSignUpOrLoginButton, "action", "sign_up");
                openSignUp();
            } else if (v == logInButton) {
                getAnalyticsReporter().track(AnalyticsReporter$Event.NUXSignUpOrLoginButton, "action", "log_in");
                openLogIn();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the flow controller can process activities it started through
        // getActivity(), after super has run its own handling.
        getFlowController().handleActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onLinkedTextClicked(String stringID, View clickedView) {
        // Any id other than TOS or PP is ignored; both branches open the same activity and differ
        // only in the extra.
        if (stringID.equals(TOS)) {
            startActivity(new IntentBuilder(getBaseActivity(), AboutPathActivity.class).build().putExtra(LINK_CONTENT_EXTRA_NAME, TOS));
        } else if (stringID.equals(PRIVACY_POLICY)) {
            startActivity(new IntentBuilder(getBaseActivity(), AboutPathActivity.class).build().putExtra(LINK_CONTENT_EXTRA_NAME, PRIVACY_POLICY));
        }
    }
}

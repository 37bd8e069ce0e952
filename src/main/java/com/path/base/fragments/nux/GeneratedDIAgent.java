/*
 * Wires the nux sign-up and login fragments: for each numeric id it knows the fragment class,
 * which named views to look up and which provided objects to set. init has to run before anything
 * else, since both injectViews and the inject overloads read injectorProvider and only init sets
 * it. injectById and injectViews each cast the target to the id's class and fill that class's own
 * members. Many cases then pass the same object on to a parent-type overload on one of the
 * collaborating agents, so one call can fill several class levels in turn. getById never provides
 * anything.
 */
package com.path.base.fragments.nux;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.views.widget.BasicButton;
import com.path.base.views.widget.ShowItemsAutoCompleteTextView;
import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

/**
 * Injects the views and fields of the nux fragments by numeric id. Parent-type injection is handed
 * to other agents reached through injectorProvider.
 */
public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    /**
     * Both arrays hold the same ids. 283 and 151 have no case in injectViews, so view injection
     * for them does nothing.
     */
    private static final int[] injectIds = {247, 107, 160, 255, 153, 282, 283, 79, 229, 22, 122, 244, 224, 151, };
    /**
     * Returned by getViewInjectIds, while injectIds goes out through getInjectIds. The two are
     * separate arrays, so editing one id list does not carry over to the other.
     */
    private static final int[] injectIdsForInjector = {247, 107, 160, 255, 153, 282, 283, 79, 229, 22, 122, 244, 224, 151, };
    /**
     * Package-private and set only by init. It holds the other agents that supply values and take
     * over parent-type injection: generatedAgent, nuxBaseFragmentsAgent, baseFragmentsAgent,
     * baseSettingsFragmentsAgent, baseAgent, baseUtilAgent and abTestingAgent.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;

    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        // injectorProvider is set only for a GeneratedIdBasedInjectorProvider. Otherwise it stays
        // null and every call that goes through it throws NullPointerException.
        if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        // Returns itself so the call can be chained.
        return this;
    }

    /**
     * Returns the field array itself, and each of the 14 ids it lists has a case in injectById.
     */
    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getViewInjectIds() {
        return injectIdsForInjector;
    }

    /**
     * Casts object to the fragment class tied to injectId and fills each of its view fields by
     * name through provider.findView, passing the wanted view class, -1 and null on every lookup.
     * An object of another class throws ClassCastException at the cast, before any field is set.
     * An id without a case returns with the object untouched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void injectViews(InjectViewProvider provider, int injectId, Object object) {
        switch (injectId) {
            case 22:
                NuxSplashScreenFragment splashScreenFragment = (NuxSplashScreenFragment) object;
                // Cases 22 and 107 bind the same view names to differently named fields.
                splashScreenFragment.messageView = provider.findView(TextView.class, -1, "splash_message", null);
                splashScreenFragment.logoView = provider.findView(ImageView.class, -1, "nux_splash_icon", null);
                splashScreenFragment.signUpButton = provider.findView(View.class, -1, "nux_splash_signup", null);
                splashScreenFragment.footerView = provider.findView(ImageView.class, -1, "nux_splash_path_footer_logo", null);
                splashScreenFragment.logInButton = provider.findView(View.class, -1, "nux_splash_login", null);
                splashScreenFragment.appNameView = provider.findView(TextView.class, -1, "splash_app_name", null);
                splashScreenFragment.privacyPolicyView = provider.findView(TextView.class, -1, "nux_info_terms_of_service_link", null);
                break;

            case 79:
                NuxSignupFullNameCardFragment signupFullNameCardFragment = (NuxSignupFullNameCardFragment) object;
                signupFullNameCardFragment.photoView = provider.findView(ImageView.class, -1, "nux_signup_fullname_photo", null);
                signupFullNameCardFragment.femaleCheckBox = provider.findView(CheckedTextView.class, -1, "nux_signup_fullname_female", null);
                signupFullNameCardFragment.maleCheckBox = provider.findView(CheckedTextView.class, -1, "nux_signup_fullname_male", null);
                signupFullNameCardFragment.fullNameEdit = provider.findView(EditText.class, -1, "nux_signup_fullname", null);
                signupFullNameCardFragment.genderContainer = provider.findView(View.class, -1, "nux_signup_fullname_gender", null);
                break;

            case 107:
                NuxSplashAlreadyLoginFragment nuxSplashAlreadyLoginFragment = (NuxSplashAlreadyLoginFragment) object;
                nuxSplashAlreadyLoginFragment.messageText = provider.findView(TextView.class, -1, "splash_message", null);
                nuxSplashAlreadyLoginFragment.logoImage = provider.findView(ImageView.class, -1, "nux_splash_icon", null);
                // Asked for as a TextView here, while case 22 asks for the same view name as a
                // plain View.
                nuxSplashAlreadyLoginFragment.continueButton = provider.findView(TextView.class, -1, "nux_splash_signup", null);
                nuxSplashAlreadyLoginFragment.footerImage = provider.findView(ImageView.class, -1, "nux_splash_path_footer_logo", null);
                nuxSplashAlreadyLoginFragment.detailText = provider.findView(TextView.class, -1, "nux_splash_signin_msg", null);
                nuxSplashAlreadyLoginFragment.subtitleText = provider.findView(TextView.class, -1, "nux_info_terms_of_service_link", null);
                nuxSplashAlreadyLoginFragment.notYouButton = provider.findView(TextView.class, -1, "nux_splash_login", null);
                nuxSplashAlreadyLoginFragment.appNameText = provider.findView(TextView.class, -1, "splash_app_name", null);
                break;

            case 122:
                NuxPostLoginVerificationCardFragment postLoginVerificationCardFragment = (NuxPostLoginVerificationCardFragment) object;
                postLoginVerificationCardFragment.skipButton = provider.findView(TextView.class, -1, "nux_skip_top_right", null);
                // After its own field, the parent's views are bound by baseSettingsFragmentsAgent
                // under that agent's id.
                injectorProvider.baseSettingsFragmentsAgent.injectViews(provider, 53, postLoginVerificationCardFragment);
                break;

            case 153:
                NuxWelcomeBubbleFragment welcomeBubbleFragment = (NuxWelcomeBubbleFragment) object;
                welcomeBubbleFragment.bubbleView = provider.findView(View.class, -1, "nux_welcome_to_bubble", null);
                welcomeBubbleFragment.logoView = provider.findView(ImageView.class, -1, "nux_welcome_to_logo", null);
                welcomeBubbleFragment.titleView = provider.findView(TextView.class, -1, "nux_welcome_to_title", null);
                welcomeBubbleFragment.skipButton = provider.findView(TextView.class, -1, "nux_welcome_skip_bottom_center", null);
                welcomeBubbleFragment.actionButton = provider.findView(BasicButton.class, -1, "nux_welcome_ok_button", null);
                break;

            case 160:
                NuxFindFriendFragment findFriendFragment = (NuxFindFriendFragment) object;
                findFriendFragment.messageView = provider.findView(TextView.class, -1, "nux_welcome_to_message", null);
                // After its own field, the remaining views are bound by nuxBaseFragmentsAgent
                // under id 153.
                injectorProvider.nuxBaseFragmentsAgent.injectViews(provider, 153, findFriendFragment);
                break;

            case 224:
                NuxSignupVerificationFragment signupVerificationFragment = (NuxSignupVerificationFragment) object;
                signupVerificationFragment.titleText = provider.findView(TextView.class, -1, "nux_verification_title", null);
                signupVerificationFragment.codeInput = provider.findView(EditText.class, -1, "nux_verification_code", null);
                // The same skip view name is bound in case 122, to a field called skipButton.
                signupVerificationFragment.skipText = provider.findView(TextView.class, -1, "nux_skip_top_right", null);
                break;

            case 229:
                NuxSignupCardFragment signupCardFragment = (NuxSignupCardFragment) object;
                signupCardFragment.messageView = provider.findView(TextView.class, -1, "nux_card_message", null);
                signupCardFragment.phoneInput = provider.findView(EditText.class, -1, "nux_signup_phone_number", null);
                signupCardFragment.emailInput = provider.findView(ShowItemsAutoCompleteTextView.class, -1, "nux_signup_email", null);
                signupCardFragment.countryCodeView = provider.findView(TextView.class, -1, "nux_signup_country_selector", null);
                signupCardFragment.phoneContainer = provider.findView(ViewGroup.class, -1, "nux_signup_phone_container", null);
                signupCardFragment.passwordInput = provider.findView(EditText.class, -1, "nux_signup_password", null);
                break;

            case 244:
                NuxAlertCardFragment alertCardFragment = (NuxAlertCardFragment) object;
                alertCardFragment.messageView = provider.findView(TextView.class, -1, "nux_alert_message", null);
                alertCardFragment.titleView = provider.findView(TextView.class, -1, "nux_alert_title", null);
                break;

            case 247:
                NuxLoginResetPasswordFragment nuxLoginResetPasswordFragment = (NuxLoginResetPasswordFragment) object;
                nuxLoginResetPasswordFragment.messageView = provider.findView(TextView.class, -1, "nux_rst_pwd_message", null);
                nuxLoginResetPasswordFragment.titleView = provider.findView(TextView.class, -1, "nux_rst_pwd_title", null);
                nuxLoginResetPasswordFragment.emailField = provider.findView(EditText.class, -1, "nux_rst_pwd_email", null);
                break;

            case 255:
                NuxLoginScreenCardFragment loginScreenCardFragment = (NuxLoginScreenCardFragment) object;
                loginScreenCardFragment.passwordField = provider.findView(EditText.class, -1, "nux_login_password", null);
                loginScreenCardFragment.emailField = provider.findView(ShowItemsAutoCompleteTextView.class, -1, "nux_login_username", null);
                break;

            case 282:
                // Binds the same two view names to the same field names as case 244, but in a
                // different fragment class.
                NuxDimmedAlertCardFragment dimmedAlertCardFragment = (NuxDimmedAlertCardFragment) object;
                dimmedAlertCardFragment.messageView = provider.findView(TextView.class, -1, "nux_alert_message", null);
                dimmedAlertCardFragment.titleView = provider.findView(TextView.class, -1, "nux_alert_title", null);
                break;
        }
    }

    /**
     * Each overload sets the fields of its own class and then hands the same object to a
     * parent-type injector.
     */
    public void inject(NuxLoginResetPasswordFragment object) {
        // Sets nothing of its own and passes the object unchanged to generatedAgent.inject. The
        // NuxSignupCardFragment and NuxAlertCardFragment overloads do the same.
        injectorProvider.generatedAgent.inject(object);
    }

    public void inject(NuxSplashAlreadyLoginFragment object) {
        // The cast makes the compiler pick the NuxBaseFragment overload on nuxBaseFragmentsAgent.
        injectorProvider.nuxBaseFragmentsAgent.inject((NuxBaseFragment) object);
    }

    /**
     * The field set here comes from baseAgent. The other overloads take their fields from
     * generatedAgent, baseUtilAgent or abTestingAgent.
     */
    public void inject(NuxFindFriendFragment object) {
        // Its own field is set before the NuxWelcomeBubbleFragment chain runs.
        object.userSession = injectorProvider.baseAgent.provideUserSession();
        injectorProvider.nuxBaseFragmentsAgent.inject((NuxWelcomeBubbleFragment) object);
    }

    public void inject(NuxLoginScreenCardFragment object) {
        // credentials comes from generatedAgent.provideUserController, and generatedAgent then
        // also takes the whole object.
        object.credentials = injectorProvider.generatedAgent.provideUserController();
        injectorProvider.generatedAgent.inject(object);
    }

    public void inject(NuxWelcomeBubbleFragment object) {
        // Like the NuxSplashAlreadyLoginFragment and NuxSplashScreenFragment overloads, this sets
        // no field and only hands the object on as a NuxBaseFragment.
        injectorProvider.nuxBaseFragmentsAgent.inject((NuxBaseFragment) object);
    }

    public void inject(NuxBaseCardFragment object) {
        // Sets the same two fields from the same providers as the NuxBaseFragment overload. The
        // two differ only in where the object goes next.
        object.flowController = injectorProvider.generatedAgent.provideFlowController();
        object.preferences = injectorProvider.baseUtilAgent.providePreferences();
        // injectBase is called here, not inject, once this class's two fields are set.
        injectorProvider.generatedAgent.injectBase(object);
    }

    public void inject(NuxDimmedAlertCardFragment object) {
        // The cast to NuxBaseCardFragment sends this to nuxBaseFragmentsAgent. The
        // NuxAlertCardFragment overload sends its object to generatedAgent instead.
        injectorProvider.nuxBaseFragmentsAgent.inject((NuxBaseCardFragment) object);
    }

    public void inject(NuxSplashScreenFragment object) {
        injectorProvider.nuxBaseFragmentsAgent.inject((NuxBaseFragment) object);
    }

    public void inject(NuxSignupCardFragment object) {
        injectorProvider.generatedAgent.inject(object);
    }

    public void inject(NuxSignupFullNameCardFragment object) {
        object.imageLoader = injectorProvider.generatedAgent.provideUserController();
        object.jobManager = injectorProvider.generatedAgent.provideJobManager();
        object.cameraController = injectorProvider.generatedAgent.provideCameraController();
        object.imageUtils = injectorProvider.generatedAgent.provideImageUtils();
        object.httpDiskCache = injectorProvider.generatedAgent.provideHttpDiskCache();
        // Five values come from generatedAgent and only abTestController from abTestingAgent. All
        // six are set before the hand-off.
        object.abTestController = injectorProvider.abTestingAgent.provideAbTestController();
        injectorProvider.generatedAgent.inject(object);
    }

    public void inject(NuxAlertCardFragment object) {
        injectorProvider.generatedAgent.inject(object);
    }

    public void inject(NuxPostLoginVerificationCardFragment object) {
        // flowController is set before the hand-off. baseSettingsFragmentsAgent then takes the
        // object; it is the same agent that binds this fragment's parent views in case 122 of
        // injectViews.
        object.flowController = injectorProvider.generatedAgent.provideFlowController();
        injectorProvider.baseSettingsFragmentsAgent.inject(object);
    }

    public void inject(NuxSignupVerificationFragment object) {
        // Both fields come from generatedAgent, which also receives the object afterwards.
        object.verificationController = injectorProvider.generatedAgent.provideVerificationController();
        object.eventBus = injectorProvider.generatedAgent.provideEventBus();
        injectorProvider.generatedAgent.inject(object);
    }

    public void inject(NuxBaseFragment object) {
        // Id 151 in injectById lands here directly.
        object.flowController = injectorProvider.generatedAgent.provideFlowController();
        object.preferences = injectorProvider.baseUtilAgent.providePreferences();
        // Ends the nux chain by passing the object to baseFragmentsAgent.
        injectorProvider.baseFragmentsAgent.inject(object);
    }

    /**
     * Uses the same id-to-class pairs as injectViews, and a target of another class throws
     * ClassCastException at the cast. Each cast's static type picks the overload, so every case
     * reaches the inject method declared for exactly that class.
     */
    @Override
    public void injectById(int injectId, Object target) {
        // Unknown ids are ignored. 283 and 151 are handled here, though injectViews has no case
        // for them.
        switch (injectId) {
            case 22:
                inject((NuxSplashScreenFragment) target);
                break;

            // Id 283 runs the NuxBaseCardFragment overload. That is the same class the
            // NuxDimmedAlertCardFragment overload casts its object to.
            case 283:
                inject((NuxBaseCardFragment) target);
                break;

            case 79:
                inject((NuxSignupFullNameCardFragment) target);
                break;

            case 107:
                inject((NuxSplashAlreadyLoginFragment) target);
                break;

            case 122:
                inject((NuxPostLoginVerificationCardFragment) target);
                break;

            // Id 151 runs the NuxBaseFragment overload, which sets flowController and preferences
            // and then hands off to baseFragmentsAgent.
            case 151:
                inject((NuxBaseFragment) target);
                break;

            case 153:
                inject((NuxWelcomeBubbleFragment) target);
                break;

            case 160:
                inject((NuxFindFriendFragment) target);
                break;

            case 224:
                inject((NuxSignupVerificationFragment) target);
                break;

            case 229:
                inject((NuxSignupCardFragment) target);
                break;

            case 244:
                inject((NuxAlertCardFragment) target);
                break;

            case 247:
                inject((NuxLoginResetPasswordFragment) target);
                break;

            case 255:
                inject((NuxLoginScreenCardFragment) target);
                break;

            case 282:
                inject((NuxDimmedAlertCardFragment) target);
                break;
        }
    }

    @Override
    public <T> T getById(int injectId) {
        // This agent provides no objects by id, so every call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}

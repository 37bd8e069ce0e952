/*
 * Routes each launch of the app: a logged-in user is sent to a share picker, a deep link or the
 * conversation list, and a logged-out user gets a settings screen, a debug link or the default
 * screen. showLoginScreen does this routing and decides whether the activity finishes right away
 * or stays open for a later callback. onActivityResult and handleNuxResult move through the
 * onboarding steps by request code and result code. StartFriendsTask checks in the background
 * whether the friends step is needed, then calls back into the activity to start it or go home.
 * All paths share the inherited userSession flags for nux required, onboarding pending and
 * post-nux pending.
 */
package com.path.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.path.PaperboyWebServiceClient;
import com.path.R;
import com.path.base.App;
import com.path.base.PushNotificationRegistrationHelper;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BaseEntryPointActivity$StartPostNuxTask;
import com.path.base.activities.BaseEntryPointActivity$UriType;
import com.path.base.controllers.NuxFlowController;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.application.SendNetworkToServerJob;
import com.path.base.tasks.GetSupportedFeaturesPrefetcher;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.Ln;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.fragments.ConversationListFragment;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.providers.ConversationUri;
import com.path.internaluri.providers.DebugUri;
import com.path.internaluri.providers.HomeUri;
import com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri;
import com.path.internaluri.providers.messages.PaperboyMessageableUri;
import com.path.jobs.contacts.FetchContactHelper;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.response2.SettingsResponse;

import javax.inject.Inject;

/**
 * Entry point for paperboy.
 * Will route to conversation list (if we are logged in), or to appropriate login or signup
 * activities if we are not logged in.
 */
public class PaperboyEntryPointActivity extends BaseEntryPointActivity {
    /**
     * When true, showLoginScreen marks post-nux as pending on every pass, before any routing.
     */
    public static final boolean debugShowSplash = false;
    // request code used when forwarding a share intent to ShareToPeopleListActivity
    private static final int REQUEST_CODE_SHARE = 1248792;
    /**
     * showLoginScreen queues a SendNetworkToServerJob here on every call, whether or not the user
     * is logged in.
     */
    @Inject JobManager jobManager;
    /**
     * Refreshes the unread count after a logged-in launch that is not a share.
     */
    @Inject MessageController messageController;
    /**
     * Registers for push only on the logged-in path.
     */
    @Inject PushNotificationRegistrationHelper pushRegistrationHelper;

    @Override
    protected void showLoginScreen() {
        // Starts true and is reassigned only on the logged-in branch that handles a link or opens
        // home. Every other branch that does not return early keeps the activity open so a later
        // result or callback can reach it.
        boolean keepActivityOpen = true;
        Intent intent = getIntent();
        // A launch restored from recents carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, so this is
        // false. The old intent's deep link is then ignored and home is opened instead.
        boolean isNewStartRequest = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0;

        jobManager.addJob(new SendNetworkToServerJob());
        if (debugForceNux) {
            userSession.setOnboardingPending(true);
            userSession.setNuxRequired(true);
        }

        if (debugShowSplash) {
            userSession.setPostNuxPending(true);
        }

        if (userSession.isLoggedIn()) {
            pushRegistrationHelper.registerIfPlayServicesAvailable();

            // This only sets the flag. The branches below check verification first, then
            // post-sign-up nux, and only then the normal launch.
            if (userSession.shouldRunNux()) {
                userSession.setNuxRequired(true);
            }
            if (userSession.shouldRunNuxUserVerification()) {
                (new BaseEntryPointActivity$StartPostNuxTask(this, NuxFlowController.PostNuxType.SPLASH)).execute();
            } else if (userSession.isPerformingPostSignUpNux()) {
                // The startup trace ends here rather than later because StartFriendsTask finishes
                // asynchronously.
                getHelper().clearBackStack();
                startFriendsNux();
                PerfAnalyzer.finishStartupTrace();
            } else {
                GetSupportedFeaturesPrefetcher.getInstance().prefetch();
                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    String mimeType = intent.getType();
                    // An image share needs a stream extra, which is turned back into a Uri through
                    // its string form. For example, "image/jpeg" with a stream goes to the photo
                    // picker. "image/png" without a stream fails the "text/plain" test below, so
                    // the user sees the unsupported toast.
                    if (mimeType.startsWith("image") && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                        startActivityForResult(ShareToPeopleListActivity.intentForPhoto(this,
                                Uri.parse(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString())),
                                REQUEST_CODE_SHARE);
                    } else if ("text/plain".equals(mimeType)) {
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        startActivityForResult(ShareToPeopleListActivity.intentForText(this, text),
                                REQUEST_CODE_SHARE);
                    } else {
                        getHelper().showToast(getString(R.string.share_to_path_from_path_unsupported));
                        finish();
                    }
                    // The early return skips the finish() at the end of showLoginScreen, so the
                    // activity stays alive to receive the REQUEST_CODE_SHARE result, which then
                    // finishes it.
                    PerfAnalyzer.finishStartupTrace();
                    return;
                }

                // A null result means the intent data is not an internal link, and home is opened
                // instead.
                InternalUriProvider uri = InternalUri.parse(intent.getData());
                boolean openedMessageable = false;
                if (uri == null || !isNewStartRequest) {
                    getHelper().clearBackStack();
                    startActivity(BaseActivity.intentFor(this, MainActivity.class, ConversationListFragment.class, new HomeUri(), null));
                    PerfAnalyzer.finishStartupTrace();
                } else if (uri != null) {
                    // A conversation link only adds an analytics event here; it is opened through
                    // the same general call below.
                    final ConversationUri conversationUri = InternalUri.safeConvert(uri, ConversationUri.class);
                    if (conversationUri != null) {
                        AnalyticsReporter.getInstance().trackEvent(AnalyticsReporter$Event.MessageNotificationTapped);
                    }

                    boolean openSuccessful = true;

                    // A place messageable is refused when the places feature is off. Nothing
                    // opens, and because openedMessageable stays false the activity finishes.
                    PaperboyMessageableUri messageableUri = InternalUri.safeConvert(uri, PaperboyMessageableUri.class);
                    if (messageableUri != null) {
                        // Prevent users who don't have places access from accessing it via deeplinks.
                        if (messageableUri.getType() == Messageable$Type.PLACE && isPlacesFeatureEnabled() == false) {
                            openSuccessful = false;
                        }
                    }

                    if (openSuccessful) {
                        getHelper().openInternalUri(uri, true);
                        // Only a messageable link keeps the activity open. Any other opened link,
                        // and home, lead to finish() at the end.
                        openedMessageable = messageableUri != null;
                    }
                    PerfAnalyzer.finishStartupTrace();
                }
                // Runs after both the home path and the link path.
                messageController.refreshUnreadCount();
                // stay open only when a messageable uri was handled
                keepActivityOpen = openedMessageable;
            }
        } else {
            // need to sign in first, will handle coming back to this activity via callbacks.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                // A share before sign-in shows a toast and finishes without starting the login
                // flow.
                getHelper().showToast(getString(R.string.share_to_path_from_path_signin));
                finish();
                return;
            }

            Bundle extras = intent.getExtras();
            // Local launches compare the "uri_type" extra with the LOCAL constant's string. Only
            // the SETTINGS screen type opens anything, and the activity stays open either way.
            if (extras != null && BaseEntryPointActivity$UriType.LOCAL.toString().equals(extras.getString("uri_type"))) {
                PerfAnalyzer.finishStartupTrace();
                LaunchPaperboyAppScreenUri screenUri = InternalUri.safeParse(intent.getData(), LaunchPaperboyAppScreenUri.class);

                if (screenUri != null) {
                    switch (screenUri.getAppScreenType()) {
                        case SETTINGS:
                            getHelper().openInternalUri(screenUri, false);
                            break;
                    }
                }
            } else {
                // Outside local launches, a debug link opens directly; any other data falls back
                // to the default screen.
                DebugUri debugUri = InternalUri.safeParse(intent.getData(), DebugUri.class);
                if (debugUri != null) {
                    getHelper().openInternalUri(debugUri, false);
                } else {
                    openDefaultScreen(false);
                }
            }
        }
        
        if (!keepActivityOpen) {
            finish();
        }
    }

    /**
     * Decides whether the user needs the friends step. call() computes the answer, onSuccess
     * records it in needsFriendsNux, and onPostExecute either starts the FRIENDS post-nux task or
     * goes home. If the activity is gone, it does nothing.
     */
    public static class StartFriendsTask extends SafeBackgroundTask<Boolean> {
        /**
         * Set only when call() returns false. An error leaves it false, so the task then goes
         * home.
         */
        boolean needsFriendsNux = false;

        UserSession userSession;

        public StartFriendsTask(PaperboyEntryPointActivity activity, UserSession userSession) {
            super(activity);
            this.userSession = userSession;
        }

        @Override
        protected void onSuccess(Boolean isMultiClusterCandidate) {
            onFriendsCollected(isMultiClusterCandidate);
        }

        protected void onFriendsCollected(Boolean hasFriends) {
            if (!hasFriends) {
                needsFriendsNux = true;
            }
        }

        @Override
        protected void onError(Throwable ex) {
            Ln.e(ex, "Could not collect Friend count for nux");

        }

        @Override
        public Boolean call() {
            // With debugForceNux set, this always reports no friends, which forces the friends
            // step.
            if (PaperboyEntryPointActivity.debugForceNux) {
                return false;
            }
            // Any non-null opt-in answer counts as having friends and skips the contact fetch.
            if (userSession.getOptedInToSendContacts() != null) {
                return true;
            }
            PaperboyWebServiceClient serviceClient = App.getService(PaperboyWebServiceClient.class);
            // Fetches contacts through the web service client; one or more contacts counts as
            // having friends.
            return App.getService(FetchContactHelper.class).fetchContacts(serviceClient).size() > 0;
        }

        @Override
        protected void onPostExecute() {
            super.onPostExecute();
            Activity activity = getActivity();
            if (activity == null) return;

            if (needsFriendsNux) {
                new BaseEntryPointActivity$StartPostNuxTask((PaperboyEntryPointActivity) activity, NuxFlowController.PostNuxType.FRIENDS).execute();
            } else {
                ((PaperboyEntryPointActivity) activity).startHomeWithoutNux();
            }
        }
    }

    /**
     * Static, so it reads the session singleton instead of the injected field. It clears the nux
     * and onboarding flags, opens home and finishes the given activity.
     */
    private static void restartToHome(Activity activity) {
        UserSession userSession = UserSession.getInstance();
        userSession.setNuxRequired(false);
        userSession.setOnboardingPending(false);
        activity.startActivity(BaseActivity.intentFor(activity, MainActivity.class, ConversationListFragment.class, new HomeUri(), null));
        activity.finish();
    }

    private boolean isPlacesFeatureEnabled() {
        SettingsController settingsController = App.getService(SettingsController.class);
        SettingsResponse.Settings settings = (SettingsResponse.Settings) settingsController.getSettings(false);
        // Returns false while the settings are still defaults. Otherwise it needs a phone number
        // and an explicit TRUE places flag; a null flag counts as false.
        return settings.isDefaultSettings() ? false : (settings.getUserPhone() != null && Boolean.TRUE.equals(settings.getAppSettings().getMessagingPlacesFeatureAvailable()));
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Set before the super call so that the base class sees the result as delivered.
        resultDelivered = true;
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 5 and 11 to 13 go to handleNuxResult. Code 6 restarts to home on OK and finishes
        // otherwise. Code 14 acts only on OK. A share result just finishes.
        switch (requestCode) {
            case 5:
            case 11:
            case 12:
            case 13:
                handleNuxResult(requestCode, resultCode);
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    restartToHome(this);
                } else {
                    finish();
                }
                break;
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    finishNuxAndStartFriends();
                }
                break;
            case REQUEST_CODE_SHARE:
                finish();
                break;
        }
    }

    @Override
    protected void handleNuxResult(int requestCode, int resultCode) {
        // The result code picks the next onboarding step. For example, 3 clears the flags and
        // opens home. RESULT_CANCELED (0), like any other unlisted code, finishes the activity.
        switch (resultCode) {
            case Activity.RESULT_OK:
                showNuxFlow();
                break;
            case 2:
                startFriendsNux();
                break;
            case 3:
                startHomeWithoutNux();
                break;
            case 7:
                (new BaseEntryPointActivity$StartPostNuxTask(this, NuxFlowController.PostNuxType.VERIFICATION)).execute();
                break;
            case 9:
                (new BaseEntryPointActivity$StartPostNuxTask(this, NuxFlowController.PostNuxType.SPLASH)).execute();
                break;
            case 5:
                finishNuxAndStartFriends();
                break;
            case 6:
                openDefaultScreen(false);
                break;
            default:
                finish();
                break;
        }
    }

    private void finishNuxAndStartFriends() {
        // Reached on request 14 with RESULT_OK and on result code 5.
        userSession.setPostNuxPending(false);
        startFriendsNux();
    }

    @Override
    protected void onNuxCompleted() {
        startFriendsNux();
    }

    private void startFriendsNux() {
        userSession.setPostNuxPending(false);
        // Marks nux as required before the async check. If the task then goes home,
        // startHomeWithoutNux clears the flag again.
        getHelper().userSession.setNuxRequired(true);
        final StartFriendsTask task = new StartFriendsTask(this, userSession);
        task.execute();
    }

    /**
     * Package-private so that StartFriendsTask can call it. It clears all three session flags,
     * then starts home and finishes.
     */
    final void startHomeWithoutNux() {
        userSession.setPostNuxPending(false);
        userSession.setNuxRequired(false);
        userSession.setOnboardingPending(false);
        startActivity(BaseActivity.intentFor(this, MainActivity.class, ConversationListFragment.class, new HomeUri(), null));
        finish();
    }

    /**
     * When true, showLoginScreen sets the onboarding and nux flags, and StartFriendsTask always
     * reports no friends.
     */
    static final boolean debugForceNux = false;
}

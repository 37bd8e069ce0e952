/*
 * Builds one registry object that, as it is constructed, creates a GeneratedDIAgent for each of
 * fifty-two packages and passes them to the registerAgents method inherited from
 * IdBasedInjectorMap, along with a long list of class literals. The steps run in a fixed order:
 * the superclass constructor returns, the field initializers create every agent, and only then
 * does the constructor body make the one registerAgents call with the class array, the agent array
 * and the literal 115. The agents live in public final fields, so the objects handed to
 * registerAgents are the same ones other code can reach through this provider. What registration
 * does with these arguments is settled by IdBasedInjectorMap rather than here.
 */
package com.path.di.generated;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.leanplum.LeanplumApplication;
import com.path.PaperboyWebServiceClient;
import com.path.abtesting.AbTestController;
import com.path.activities.FriendPopover;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.activities.ShareToPeopleListActivity;
import com.path.activities.test.DebugActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.Environment;
import com.path.base.LogoutManager;
import com.path.base.PushNotificationRegistrationHelper;
import com.path.base.UserSession;
import com.path.base.activities.AboutPathActivity;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BasePhotoDialogFragment;
import com.path.base.activities.CropImageActivity;
import com.path.base.activities.MainFragment;
import com.path.base.activities.PasswordChangerPopover;
import com.path.base.activities.PeoplePickerBaseActivity;
import com.path.base.activities.ScaleAnimDialogFragment;
import com.path.base.activities.StickerKeyboardDialogFragment;
import com.path.base.activities.StickerKeyboardFragment;
import com.path.base.activities.VideoActivity;
import com.path.base.activities.VideoCameraActivity;
import com.path.base.activities.announcements.BaseAnnouncementsPopover;
import com.path.base.activities.announcements.BasicAnnouncementPopover;
import com.path.base.activities.composers.BaseSearchAndComposeFragment;
import com.path.base.activities.composers.ComposeBookFragment;
import com.path.base.activities.composers.ComposeHelper;
import com.path.base.activities.composers.ComposeMediaActivity;
import com.path.base.activities.composers.ComposeMovieFragment;
import com.path.base.activities.composers.ComposeMusicFragment;
import com.path.base.activities.composers.ComposeTvFragment;
import com.path.base.activities.nux.NuxBaseActivity;
import com.path.base.activities.oauth.BaseOauthActivity;
import com.path.base.activities.store.PremiumFragment;
import com.path.base.activities.store.ProductActivity;
import com.path.base.activities.store.ProductAdapter;
import com.path.base.activities.store.ProductListFragment;
import com.path.base.activities.store.PurchasesFragment;
import com.path.base.activities.store.StickerReorderAdapter;
import com.path.base.activities.store.StickerReorderFragment;
import com.path.base.activities.store.StoreActivity;
import com.path.base.activities.store.StorePremiumFragment;
import com.path.base.adapters.BasePeoplePickerAdapter;
import com.path.base.adapters.ContactSearchAdapter;
import com.path.base.adapters.PlaceAdapter;
import com.path.base.authentication.AuthenticatorHelper;
import com.path.base.authentication.BaseAccountAuthenticator;
import com.path.base.authentication.UserSessionHelper;
import com.path.base.controllers.ActorController;
import com.path.base.controllers.AnnouncementController;
import com.path.base.controllers.ArtistController;
import com.path.base.controllers.AuthorController;
import com.path.base.controllers.BaseContactAccessController;
import com.path.base.controllers.BasePlaceController;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.BaseUserController;
import com.path.base.controllers.BookController;
import com.path.base.controllers.CityController;
import com.path.base.controllers.CoverController;
import com.path.base.controllers.CrossAppController;
import com.path.base.controllers.InviteController;
import com.path.base.controllers.MovieController;
import com.path.base.controllers.MusicController;
import com.path.base.controllers.NuxFlowController;
import com.path.base.controllers.PhoneCountryCodeController;
import com.path.base.controllers.PlaceController;
import com.path.base.controllers.StickerController;
import com.path.base.controllers.StoreController;
import com.path.base.controllers.TvController;
import com.path.base.controllers.VerificationController;
import com.path.base.dialogs.PasswordConfirmationDialog;
import com.path.base.fragments.ActionBarFragment;
import com.path.base.fragments.BaseAlphabeticalUsersListFragment;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.fragments.BaseFragment;
import com.path.base.fragments.BasePlaceSearchMapFragment;
import com.path.base.fragments.BasePopoverFragment;
import com.path.base.fragments.BaseTutorialCardFragment;
import com.path.base.fragments.BaseUsersListFragment;
import com.path.base.fragments.ChoosePlaceMapFragment;
import com.path.base.fragments.FakeDialogFragment;
import com.path.base.fragments.MediaCardFragment;
import com.path.base.fragments.PhoneCountryChooserFragment;
import com.path.base.fragments.PlaceFragment;
import com.path.base.fragments.SimpleColoredCardFragment;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.fragments.nux.NuxAlertCardFragment;
import com.path.base.fragments.nux.NuxBaseCardFragment;
import com.path.base.fragments.nux.NuxBaseFragment;
import com.path.base.fragments.nux.NuxDimmedAlertCardFragment;
import com.path.base.fragments.nux.NuxDimmingOnActivityBgCard;
import com.path.base.fragments.nux.NuxFindFriendFragment;
import com.path.base.fragments.nux.NuxLoginResetPasswordFragment;
import com.path.base.fragments.nux.NuxLoginScreenCardFragment;
import com.path.base.fragments.nux.NuxPostLoginVerificationCardFragment;
import com.path.base.fragments.nux.NuxSignupCardFragment;
import com.path.base.fragments.nux.NuxSignupFullNameCardFragment;
import com.path.base.fragments.nux.NuxSignupVerificationFragment;
import com.path.base.fragments.nux.NuxSplashAlreadyLoginFragment;
import com.path.base.fragments.nux.NuxSplashScreenFragment;
import com.path.base.fragments.nux.NuxWelcomeBubbleFragment;
import com.path.base.fragments.settings.BaseSettingsFragment;
import com.path.base.fragments.settings.VerificationFragment;
import com.path.base.jobs.BaseJobManagerImpl;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.PathBaseJob;
import com.path.base.jobs.announcements.ClearAnnouncementsJob;
import com.path.base.jobs.announcements.FetchAnnouncementAssetsJob;
import com.path.base.jobs.announcements.FetchAnnouncementsJob;
import com.path.base.jobs.announcements.MarkAnnouncementReadJob;
import com.path.base.jobs.application.RegisterToGcmJob;
import com.path.base.jobs.application.SendNetworkToServerJob;
import com.path.base.jobs.book.FetchBookDetailsJob;
import com.path.base.jobs.contacts.SendContactsIfNecessaryJob;
import com.path.base.jobs.messageable.FetchMessageableJob;
import com.path.base.jobs.messageable.FetchMessageablesJob;
import com.path.base.jobs.movie.FetchMovieDetailsJob;
import com.path.base.jobs.music.FetchMusicJob;
import com.path.base.jobs.nux.VerificationJob;
import com.path.base.jobs.place.FetchPlaceJob;
import com.path.base.jobs.place.FetchPlacesJob;
import com.path.base.jobs.store.DownloadStickerPackJob;
import com.path.base.jobs.store.DownloadStickersJob;
import com.path.base.jobs.store.ProductsPurchaseJob;
import com.path.base.jobs.store.RestorePurchasesJob;
import com.path.base.jobs.store.UpdateProductsJob;
import com.path.base.jobs.store.ViewedProductJob;
import com.path.base.jobs.tv.FetchTvShowDetailsJob;
import com.path.base.jobs.user.FetchUserCoverJob;
import com.path.base.jobs.user.FetchUserJob;
import com.path.base.jobs.user.UploadCoverJob;
import com.path.base.jobs.user.UploadProfilePhotoJob;
import com.path.base.jobs.video.VideoPostProcessJob;
import com.path.base.playservices.GoogleApiClientWrapper;
import com.path.base.pools.HttpImageListenerPool;
import com.path.base.pools.HttpNativeImageListenerPool;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.tasks.NoNetworkTaskExecutor;
import com.path.base.tasks.UITaskExecutor;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AppMarketReviewPromptUtil;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseAppMarketReviewPromptUtil;
import com.path.base.util.BaseGoogleMapHelper;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BasePathLinkify;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.CameraController;
import com.path.base.util.ConfigurationChangeInjector;
import com.path.base.util.ContactsAccessor;
import com.path.base.util.InviteUtil;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.MyMediaPlayer;
import com.path.base.util.NavigationHelper;
import com.path.base.util.OutOfMemoryHandler;
import com.path.base.util.PaymentUtil;
import com.path.base.util.ProtectedResourceUtil;
import com.path.base.util.TelephonyUtils;
import com.path.base.util.VideoUtils;
import com.path.base.util.camera.CameraPreviewView;
import com.path.base.util.camera.gl.CameraPreviewGLThread;
import com.path.base.util.db.DbHelper;
import com.path.base.util.network.CachedDownloadUtil;
import com.path.base.util.network.DownloadUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.util.network.NetworkStatsUtil;
import com.path.base.util.sticker.CacheableStickerUrlsUtil;
import com.path.base.views.camera.CameraStickersOverlayView;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.base.views.listeners.BaseProfilePhotoClickUtil;
import com.path.base.views.widget.PhoneCountrySelectorFragment;
import com.path.common.util.bugs.BugReportingUtil;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.KirbyController;
import com.path.controllers.NewTabController;
import com.path.controllers.PaperboyContactAccessController;
import com.path.controllers.PaperboyNuxFlowController;
import com.path.controllers.PaperboyNuxTutorialCardController;
import com.path.controllers.PaperboyStoreController;
import com.path.controllers.PaperboyUserController;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.util.IdBasedInjectorMap;
import com.path.fragments.AddContactCard;
import com.path.fragments.ChatConversationFragment;
import com.path.fragments.ConversationListFragment;
import com.path.fragments.InviteContactCard;
import com.path.fragments.PeopleListFragment;
import com.path.fragments.SelectPeopleFragment;
import com.path.fragments.StatusListFragment;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment;
import com.path.fragments.settings.SettingsFragment;
import com.path.fragments.status.AmbientCardFragment;
import com.path.fragments.status.LocationInfoCard;
import com.path.fragments.status.MusicInfoCard;
import com.path.gcm.GcmIntentService;
import com.path.gcm.GcmNotifier;
import com.path.gcm.GcmPathServerRegistrationController;
import com.path.gcm.GcmPrefs;
import com.path.gcm.PaperboyGcmNotifier;
import com.path.gcm.PaperboyGcmPrefs;
import com.path.internaluri.providers.ConversationByNodeIdUri;
import com.path.internaluri.providers.MediaUri;
import com.path.internaluri.providers.PaperboyConversationByNodeIdUri;
import com.path.internaluri.providers.PaperboyMediaUri;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri;
import com.path.internaluri.providers.messages.MessageableUri;
import com.path.internaluri.providers.messages.PaperboyMessageableUri;
import com.path.internaluri.providers.users.PaperboyUserUri;
import com.path.internaluri.providers.users.UserUri;
import com.path.jobs.FetchUsersByJabberIdJob;
import com.path.jobs.PaperboyJobManagerImpl;
import com.path.jobs.ambient.CacheTopPriorityAmbientPresenceJob;
import com.path.jobs.contacts.FetchContactHelper;
import com.path.jobs.contacts.FetchContactsJob;
import com.path.jobs.contacts.FindAndAddContactsJob;
import com.path.jobs.contacts.HideContactsJob;
import com.path.jobs.messaging.AddContactJob;
import com.path.jobs.messaging.BaseChatJob;
import com.path.jobs.messaging.ChatJob;
import com.path.jobs.messaging.CleanLocalPhotoFileJob;
import com.path.jobs.messaging.ClearConversationsJob;
import com.path.jobs.messaging.CreateConversationOnServerJob;
import com.path.jobs.messaging.FetchConversationHistoryJob;
import com.path.jobs.messaging.FetchConversationJob;
import com.path.jobs.messaging.HandleConversationSettingsChangesJob;
import com.path.jobs.messaging.HandleIncomingMessageJob;
import com.path.jobs.messaging.PostMediaMessagePayloadJob;
import com.path.jobs.messaging.SendMessageJob;
import com.path.jobs.messaging.SendNodeEntryPingJob;
import com.path.jobs.messaging.SendPendingMessageUpdatesJob;
import com.path.jobs.messaging.SendPendingMessagesJob;
import com.path.jobs.messaging.UpdateAmbientPresenceJob;
import com.path.messagebase.payloads.StickerPayload;
import com.path.mocks.BaseMock;
import com.path.mocks.PaperboyMock;
import com.path.model.ActorModel;
import com.path.model.AmbientPresenceModel;
import com.path.model.ArtistModel;
import com.path.model.AuthorModel;
import com.path.model.BaseDbHelper;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseModel;
import com.path.model.BaseUserModel;
import com.path.model.BookModel;
import com.path.model.CityModel;
import com.path.model.ConversationModel;
import com.path.model.CoverModel;
import com.path.model.FoursquarePlaceModel;
import com.path.model.ItunesMusicModel;
import com.path.model.MessageModel;
import com.path.model.MessageUpdateModel;
import com.path.model.MovieModel;
import com.path.model.ObjectCacheModel;
import com.path.model.PaperboyDbHelper;
import com.path.model.PaperboyMessageableModel;
import com.path.model.PaperboyUserModel;
import com.path.model.ProductModel;
import com.path.model.PurchaseModel;
import com.path.model.SharedLoadQueue;
import com.path.model.StickerModel;
import com.path.model.StickerPackModel;
import com.path.model.TvModel;
import com.path.paperboy.PaperboyLogoutManager;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.response2.BaseSettingsResponse;
import com.path.server.path.response2.SettingsResponse;
import com.path.services.AmbientPresenceIntentService;
import com.path.util.AmbientPresenceUtil;
import com.path.util.PaperboyActivityHelper;
import com.path.util.PaperboyAppMarketReviewPromptUtil;
import com.path.util.PaperboyGoogleMapHelper;
import com.path.util.PaperboyRichNotificationUtil;
import com.path.util.cpp.NativeUtil;
import com.path.views.helpers.PaperboyActionBarHelper;
import com.path.views.listeners.PaperboyProfilePhotoClickUtil;
import com.path.views.messaging.LazyChatMessageAdapter;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Adds no methods to IdBasedInjectorMap. All of its effect is the state set up by the field
 * initializers and the single registerAgents call in the constructor, so creating an instance is
 * enough to trigger registration.
 */
public class GeneratedIdBasedInjectorProvider extends IdBasedInjectorMap {
    /**
     * The agent from this class's own package, so the simple name GeneratedDIAgent resolves here
     * without qualification. Every other field names the GeneratedDIAgent of another package by
     * its full name, because a Java file can import only one class under a given simple name. It
     * is declared first but is the 36th entry of the agent array built in the constructor;
     * declaration order and array order are independent.
     */
    public final GeneratedDIAgent generatedAgent = new GeneratedDIAgent();
	/**
	 * Initializers like this one run after super() returns and before the constructor body, so
	 * every agent is already created when registerAgents receives the array. If agent creation
	 * moved into the constructor after that call, registerAgents would be handed null entries.
	 * Each field must hold a type assignable to IdBasedDIAgent, or the array initializer in the
	 * constructor would not compile.
	 */
	public final com.path.base.GeneratedDIAgent baseAgent = new com.path.base.GeneratedDIAgent();
	/**
	 * The agents for com.path.base.activities and its subpackages composers, announcements, store,
	 * nux and oauth follow. Each subpackage gets its own agent instance, because each has its own
	 * class named GeneratedDIAgent, and a parent package's agent is a separate object from its
	 * subpackages' agents.
	 */
	public final com.path.base.activities.GeneratedDIAgent baseActivitiesAgent = new com.path.base.activities.GeneratedDIAgent();
	public final com.path.base.activities.composers.GeneratedDIAgent composersActivitiesAgent = new com.path.base.activities.composers.GeneratedDIAgent();
	public final com.path.base.activities.announcements.GeneratedDIAgent announcementsActivitiesAgent = new com.path.base.activities.announcements.GeneratedDIAgent();
	/**
	 * storeActivitiesAgent (30th in the array) and storeJobsAgent below (2nd) come from two
	 * packages that are both named store, one under activities and one under jobs. Only the fully
	 * qualified type tells them apart, so it has to be checked when copying a line.
	 */
	public final com.path.base.activities.store.GeneratedDIAgent storeActivitiesAgent = new com.path.base.activities.store.GeneratedDIAgent();
	/**
	 * Four fields come from packages named nux: base activities here, base fragments, base jobs,
	 * and the app-level fragments package further down. All four are listed separately in the
	 * agent array, so adding or removing one does not affect the others.
	 */
	public final com.path.base.activities.nux.GeneratedDIAgent nuxActivitiesAgent = new com.path.base.activities.nux.GeneratedDIAgent();
	public final com.path.base.activities.oauth.GeneratedDIAgent oauthActivitiesAgent = new com.path.base.activities.oauth.GeneratedDIAgent();
	/**
	 * The adapters agent is the 51st entry of the agent array, second to last, even though it is
	 * declared among the first dozen fields.
	 */
	public final com.path.base.adapters.GeneratedDIAgent adaptersAgent = new com.path.base.adapters.GeneratedDIAgent();
	/**
	 * Agent for com.path.base.controllers. It is a different object from controllersAgent, which
	 * comes from com.path.controllers further down; the two appear 13th and 10th in the agent
	 * array.
	 */
	public final com.path.base.controllers.GeneratedDIAgent baseControllersAgent = new com.path.base.controllers.GeneratedDIAgent();
	public final com.path.base.dialogs.GeneratedDIAgent dialogsAgent = new com.path.base.dialogs.GeneratedDIAgent();
	/**
	 * Agent for com.path.base.fragments. The nux and settings subpackages under it have their own
	 * agents, and the app-level com.path.fragments package has a separate fragmentsAgent.
	 */
	public final com.path.base.fragments.GeneratedDIAgent baseFragmentsAgent = new com.path.base.fragments.GeneratedDIAgent();
	public final com.path.base.fragments.nux.GeneratedDIAgent nuxBaseFragmentsAgent = new com.path.base.fragments.nux.GeneratedDIAgent();
	public final com.path.base.fragments.settings.GeneratedDIAgent baseSettingsFragmentsAgent = new com.path.base.fragments.settings.GeneratedDIAgent();
	/**
	 * The agents for com.path.base.jobs and its many subpackages start here, one per subpackage
	 * (contacts, store, nux, announcements, application, book, movie, tv, user, music, place,
	 * video, messageable). The parent package agent baseJobsAgent is the 44th entry of the agent
	 * array.
	 */
	public final com.path.base.jobs.GeneratedDIAgent baseJobsAgent = new com.path.base.jobs.GeneratedDIAgent();
	/**
	 * Agent for com.path.base.jobs.contacts. It is separate from contactsJobsAgent, which comes
	 * from com.path.jobs.contacts; the two appear 29th and 35th in the agent array.
	 */
	public final com.path.base.jobs.contacts.GeneratedDIAgent baseContactsJobsAgent = new com.path.base.jobs.contacts.GeneratedDIAgent();
	public final com.path.base.jobs.store.GeneratedDIAgent storeJobsAgent = new com.path.base.jobs.store.GeneratedDIAgent();
	public final com.path.base.jobs.nux.GeneratedDIAgent nuxJobsAgent = new com.path.base.jobs.nux.GeneratedDIAgent();
	public final com.path.base.jobs.announcements.GeneratedDIAgent announcementsJobsAgent = new com.path.base.jobs.announcements.GeneratedDIAgent();
	public final com.path.base.jobs.application.GeneratedDIAgent applicationJobsAgent = new com.path.base.jobs.application.GeneratedDIAgent();
	public final com.path.base.jobs.book.GeneratedDIAgent bookJobsAgent = new com.path.base.jobs.book.GeneratedDIAgent();
	public final com.path.base.jobs.movie.GeneratedDIAgent movieJobsAgent = new com.path.base.jobs.movie.GeneratedDIAgent();
	public final com.path.base.jobs.tv.GeneratedDIAgent tvJobsAgent = new com.path.base.jobs.tv.GeneratedDIAgent();
	public final com.path.base.jobs.user.GeneratedDIAgent userJobsAgent = new com.path.base.jobs.user.GeneratedDIAgent();
	public final com.path.base.jobs.music.GeneratedDIAgent musicJobsAgent = new com.path.base.jobs.music.GeneratedDIAgent();
	public final com.path.base.jobs.place.GeneratedDIAgent placeJobsAgent = new com.path.base.jobs.place.GeneratedDIAgent();
	public final com.path.base.jobs.video.GeneratedDIAgent videoJobsAgent = new com.path.base.jobs.video.GeneratedDIAgent();
	public final com.path.base.jobs.messageable.GeneratedDIAgent messageableJobsAgent = new com.path.base.jobs.messageable.GeneratedDIAgent();
	/**
	 * The util agents follow, for com.path.base.util and its network, camera and camera.gl
	 * subpackages, plus the views.camera and views.widget packages. Each has its own instance.
	 */
	public final com.path.base.util.GeneratedDIAgent baseUtilAgent = new com.path.base.util.GeneratedDIAgent();
	public final com.path.base.util.network.GeneratedDIAgent networkUtilAgent = new com.path.base.util.network.GeneratedDIAgent();
	/**
	 * The camera subpackage agent and the nested camera.gl agent on the next line are distinct
	 * objects. cameraGlAgent is the first entry of the agent array and cameraUtilAgent the fourth.
	 */
	public final com.path.base.util.camera.GeneratedDIAgent cameraUtilAgent = new com.path.base.util.camera.GeneratedDIAgent();
	public final com.path.base.util.camera.gl.GeneratedDIAgent cameraGlAgent = new com.path.base.util.camera.gl.GeneratedDIAgent();
	public final com.path.base.views.camera.GeneratedDIAgent cameraViewsAgent = new com.path.base.views.camera.GeneratedDIAgent();
	public final com.path.base.views.widget.GeneratedDIAgent widgetViewsAgent = new com.path.base.views.widget.GeneratedDIAgent();
	/**
	 * The remaining fields come from app-level packages outside com.path.base: controllers,
	 * abtesting, paperboy, jobs, views, services, fragments, gcm, model and activities. They are
	 * mixed into the same single agent array as the base packages, with no separate call for them.
	 */
	public final com.path.controllers.message.GeneratedDIAgent messageControllersAgent = new com.path.controllers.message.GeneratedDIAgent();
	public final com.path.controllers.GeneratedDIAgent controllersAgent = new com.path.controllers.GeneratedDIAgent();
	public final com.path.abtesting.GeneratedDIAgent abTestingAgent = new com.path.abtesting.GeneratedDIAgent();
	public final com.path.paperboy.GeneratedDIAgent paperboyAgent = new com.path.paperboy.GeneratedDIAgent();
	/**
	 * Agent for com.path.jobs.messaging. The many messaging job classes in the constructor's class
	 * array, such as SendMessageJob and ChatJob, are imported from this package.
	 */
	public final com.path.jobs.messaging.GeneratedDIAgent messagingJobsAgent = new com.path.jobs.messaging.GeneratedDIAgent();
	public final com.path.jobs.ambient.GeneratedDIAgent ambientJobsAgent = new com.path.jobs.ambient.GeneratedDIAgent();
	public final com.path.jobs.contacts.GeneratedDIAgent contactsJobsAgent = new com.path.jobs.contacts.GeneratedDIAgent();
	/**
	 * Agent for the top-level com.path.jobs package. It is distinct from baseJobsAgent
	 * (com.path.base.jobs) and from the subpackage agents for messaging, ambient and contacts just
	 * above it.
	 */
	public final com.path.jobs.GeneratedDIAgent jobsAgent = new com.path.jobs.GeneratedDIAgent();
	public final com.path.views.messaging.GeneratedDIAgent messagingViewsAgent = new com.path.views.messaging.GeneratedDIAgent();
	public final com.path.services.GeneratedDIAgent servicesAgent = new com.path.services.GeneratedDIAgent();
	public final com.path.fragments.GeneratedDIAgent fragmentsAgent = new com.path.fragments.GeneratedDIAgent();
	public final com.path.fragments.nux.GeneratedDIAgent nuxFragmentsAgent = new com.path.fragments.nux.GeneratedDIAgent();
	public final com.path.fragments.settings.GeneratedDIAgent settingsFragmentsAgent = new com.path.fragments.settings.GeneratedDIAgent();
	public final com.path.fragments.status.GeneratedDIAgent statusFragmentsAgent = new com.path.fragments.status.GeneratedDIAgent();
	public final com.path.gcm.GeneratedDIAgent gcmAgent = new com.path.gcm.GeneratedDIAgent();
	/**
	 * Agent for com.path.model. The class array lists many of that package's model classes, from
	 * BaseModel to StickerPackModel.
	 */
	public final com.path.model.GeneratedDIAgent modelAgent = new com.path.model.GeneratedDIAgent();
	public final com.path.activities.GeneratedDIAgent activitiesAgent = new com.path.activities.GeneratedDIAgent();
	/**
	 * Agent for com.path.activities.test, the last of the fifty-two fields. This code creates and
	 * registers it on the same footing as every other agent; nothing here skips it.
	 */
	public final com.path.activities.test.GeneratedDIAgent testActivitiesAgent = new com.path.activities.test.GeneratedDIAgent();

    /**
     * Takes no arguments. Construction always passes the same fixed arrays, so each instance makes
     * an identical registerAgents call.
     */
    public GeneratedIdBasedInjectorProvider() {
        // The explicit super() runs IdBasedInjectorMap's no-argument constructor first. The field
        // initializers that create the agents run only after it returns, so that constructor
        // cannot see the agents.
        super();
        // Passes a Class array of application, Android platform, java.util.concurrent and EventBus
        // types, including interfaces such as Executor and nested classes such as
        // BaseJobManagerImpl.PathDependencyInjector. It also passes an IdBasedDIAgent array in
        // which each of the fifty-two fields appears exactly once, and the literal 115 unchanged.
        // The class array is much longer than the agent array, so the two cannot line up one to
        // one by index. A new agent field has no effect on this call unless it is also added to
        // the second array. Each class literal resolves through the imports, so ClipboardManager
        // here means android.text.ClipboardManager.
        this.registerAgents(
		new Class[] {
			StoreController.class,
			MarkAnnouncementReadJob.class,
			BaseCardFragment.class,
			AnalyticsReporter.class,
			BaseUserModel.class,
			BaseSettingsResponse.BaseSettings.class,
			BaseWebServiceClient.class,
			NuxBaseActivity.class,
			FetchAnnouncementsJob.class,
			StickerReorderAdapter.class,
			UpdateAmbientPresenceJob.class,
			AddContactJob.class,
			OutOfMemoryHandler.class,
			ClearAnnouncementsJob.class,
			UserUri.class,
			TvController.class,
			StoreActivity.class,
			NavigationHelper.class,
			BaseDialogFragment.class,
			AnnouncementController.class,
			MusicInfoCard.class,
			ClipboardManager.class,
			NuxSplashScreenFragment.class,
			BaseOauthActivity.class,
			FindAndAddContactsJob.class,
			ItunesMusicModel.class,
			UploadProfilePhotoJob.class,
			BaseSettingsFragment.class,
			AmbientPresenceUtil.class,
			StickerKeyboardDialogFragment.class,
			HttpImageListenerPool.class,
			AboutPathActivity.class,
			BasePlaceSearchMapFragment.class,
			ProductModel.class,
			BasePathLinkify.class,
			PlaceController.class,
			ClearConversationsJob.class,
			DbHelper.class,
			ArtistController.class,
			PostMediaMessagePayloadJob.class,
			ExecutorService.class,
			FakeDialogFragment.class,
			LeanplumApplication.class,
			AmbientPresenceModel.class,
			FetchUserJob.class,
			MovieModel.class,
			FriendPopover.class,
			PaperboyJobManagerImpl.class,
			PeopleListFragment.class,
			MessageController.CheckConnectionJob.class,
			CoverModel.class,
			PaperboyUserController.class,
			DownloadUtil.class,
			VerificationFragment.class,
			BaseEntryPointActivity.class,
			PaperboyMediaUri.class,
			ComposeMovieFragment.class,
			BugReportingUtil.class,
			ActivityManager.class,
			UserSessionHelper.class,
			SettingsResponse.class,
			InviteContactCard.class,
			CameraPreviewView.class,
			ActionBarFragment.class,
			GcmPathServerRegistrationController.class,
			NuxFlowController.class,
			FetchTvShowDetailsJob.class,
			Application.class,
			BaseJobManagerImpl.PathDependencyInjector.class,
			Environment.class,
			Vibrator.class,
			BaseContactAccessController.class,
			ProtectedResourceUtil.class,
			CleanLocalPhotoFileJob.class,
			PaperboyGoogleMapHelper.class,
			MessageModel.class,
			BaseJobManagerImpl.class,
			Executor.class,
			ComposeHelper.class,
			NuxSignupFullNameCardFragment.class,
			BasicAnnouncementPopover.class,
			ComposeMusicFragment.class,
			ContactSearchAdapter.class,
			VerificationJob.class,
			PathBaseJob.class,
			PaperboyMessageableModel.class,
			StorePremiumFragment.class,
			ActorModel.class,
			ConfigurationChangeInjector.class,
			ChatJob.class,
			ActorController.class,
			NativeUtil.class,
			TvModel.class,
			InviteController.class,
			PaperboyMock.class,
			SettingsFragment.class,
			ChatConversationFragment.class,
			PaperboyStoreController.class,
			BasePlaceController.class,
			PaperboyAppMarketReviewPromptUtil.class,
			NotificationManager.class,
			CameraPreviewGLThread.class,
			HttpNativeImageListenerPool.class,
			AuthorController.class,
			CachedDownloadUtil.class,
			HideContactsJob.class,
			VideoActivity.class,
			NuxSplashAlreadyLoginFragment.class,
			BaseGoogleMapHelper.class,
			JobManager.class,
			SendNodeEntryPingJob.class,
			DebugActivity.class,
			BaseDbHelper.class,
			PhoneCountrySelectorFragment.class,
			BaseAnnouncementsPopover.class,
			UserSession.class,
			AmbientCardFragment.class,
			PaperboyActivityHelper.class,
			ComposeTvFragment.class,
			ObjectCacheModel.class,
			CityModel.class,
			MainFragment.class,
			NuxPostLoginVerificationCardFragment.class,
			MediaCardFragment.class,
			CacheTopPriorityAmbientPresenceJob.class,
			SharedLoadQueue.class,
			NetworkStatsUtil.class,
			SimpleColoredCardFragment.class,
			BaseUserController.class,
			NoNetworkTaskExecutor.class,
			DownloadStickersJob.class,
			FetchConversationHistoryJob.class,
			UITaskExecutor.class,
			BaseProfilePhotoClickUtil.class,
			SendPendingMessageUpdatesJob.class,
			CropImageActivity.class,
			BaseAppMarketReviewPromptUtil.class,
			BitmapMemoryCache.class,
			BaseModel.class,
			AmbientPresenceIntentService.class,
			MainActivity.class,
			FetchMessageablesJob.class,
			ArtistModel.class,
			BaseSearchAndComposeFragment.class,
			PaperboyWebServiceClient.class,
			FetchMessageableJob.class,
			PaperboyLogoutManager.class,
			PaperboyNuxTutorialCardFragment.class,
			BaseActivityHelper.class,
			AmbientPresenceController.class,
			ConversationListFragment.class,
			NuxBaseFragment.class,
			BasePhotoDialogFragment.class,
			NuxWelcomeBubbleFragment.class,
			ComposeBookFragment.class,
			SendMessageJob.class,
			HttpDiskCache.class,
			PaperboyGcmNotifier.class,
			PaperboyUserUri.class,
			LazyChatMessageAdapter.class,
			NuxFindFriendFragment.class,
			EventBus.class,
			PaperboyGcmPrefs.class,
			CameraStickersOverlayView.class,
			BasePopoverFragment.class,
			FetchUsersByJabberIdJob.class,
			SendPendingMessagesJob.class,
			ProductListFragment.class,
			StickerPackModel.class,
			SendContactsIfNecessaryJob.class,
			PhoneCountryCodeController.class,
			GcmNotifier.class,
			BaseTutorialCardFragment.class,
			MessageController.class,
			FetchContactHelper.class,
			ManagedTempFileUtil.class,
			PasswordChangerPopover.class,
			TelephonyUtils.class,
			SelectPeopleFragment.class,
			AbTestController.class,
			BaseActionBarHelper.class,
			VerificationController.class,
			ScaleAnimDialogFragment.class,
			BaseJobManagerImpl.PathNetworkUtil.class,
			DownloadStickerPackJob.class,
			MessageableUri.class,
			StickerKeyboardFragment.class,
			PremiumFragment.class,
			HandleIncomingMessageJob.class,
			FetchAnnouncementAssetsJob.class,
			PaperboyNuxFlowController.class,
			FetchBookDetailsJob.class,
			ProductActivity.class,
			NotificationManagerCompat.class,
			ReusableStringBuilderPool.class,
			StickerReorderFragment.class,
			StickerPayload.class,
			ChoosePlaceMapFragment.class,
			PaymentUtil.class,
			ProductListFragment.PromotionsPagerAdapter.class,
			PlaceAdapter.class,
			LaunchAppScreenUri.class,
			BaseFragment.class,
			CoverController.class,
			BookController.class,
			CacheableStickerUrlsUtil.class,
			BasePeoplePickerAdapter.class,
			CameraController.class,
			PaperboyConversationByNodeIdUri.class,
			PaperboyEntryPointActivity.class,
			App.class,
			WindowManager.class,
			VideoPostProcessJob.class,
			AccountManager.class,
			AppMarketReviewPromptUtil.class,
			FetchMovieDetailsJob.class,
			StickerController.class,
			HttpCachedImageLoader.class,
			PushNotificationRegistrationHelper.class,
			BaseAlphabeticalUsersListFragment.class,
			AlarmManager.class,
			MusicController.class,
			AuthorModel.class,
			FetchMusicJob.class,
			NuxSignupVerificationFragment.class,
			PaperboyNuxTutorialCardController.class,
			CityController.class,
			UpdateProductsJob.class,
			VideoCameraActivity.class,
			NuxSignupCardFragment.class,
			ShareToPeopleListActivity.class,
			StatusListFragment.class,
			ViewedProductJob.class,
			PlaceFragment.class,
			InviteUtil.SendInvitesTask.class,
			SendNetworkToServerJob.class,
			BookModel.class,
			CreateConversationOnServerJob.class,
			GoogleApiClientWrapper.GoogleApiClientProvider.class,
			BaseChatJob.class,
			LaunchPaperboyAppScreenUri.class,
			SettingsController.class,
			BaseSettingsController.class,
			FetchUserCoverJob.class,
			NuxAlertCardFragment.class,
			HandleConversationSettingsChangesJob.class,
			UploadCoverJob.class,
			NuxLoginResetPasswordFragment.class,
			PaperboyContactAccessController.class,
			PaperboyUserModel.class,
			PaymentControllerV3.class,
			StickerModel.class,
			LogoutManager.class,
			SettingsResponse.Settings.class,
			FoursquarePlaceModel.class,
			NuxLoginScreenCardFragment.class,
			FetchPlacesJob.class,
			AuthenticatorHelper.class,
			FetchContactsJob.class,
			BaseImageUtils.class,
			GcmIntentService.class,
			VideoUtils.class,
			BaseMock.class,
			MovieController.class,
			RegisterToGcmJob.class,
			NuxDimmingOnActivityBgCard.class,
			BaseMessageableModel.class,
			PeoplePickerBaseActivity.class,
			PaperboyDbHelper.class,
			BaseRichNotificationUtil.class,
			PaperboyMessageableUri.class,
			ContactsAccessor.class,
			LocationInfoCard.class,
			PaperboyRichNotificationUtil.class,
			NewTabController.class,
			FetchConversationJob.class,
			BaseAccountAuthenticator.class,
			ProductAdapter.class,
			ConversationModel.class,
			PasswordConfirmationDialog.class,
			RestorePurchasesJob.class,
			PurchaseModel.class,
			NuxDimmedAlertCardFragment.class,
			NuxBaseCardFragment.class,
			KirbyController.class,
			FetchPlaceJob.class,
			CrossAppController.class,
			MediaUri.class,
			PaperboyProfilePhotoClickUtil.class,
			InputMethodManager.class,
			AudioManager.class,
			ComposeMediaActivity.class,
			PurchasesFragment.class,
			MessageUpdateModel.class,
			ConversationByNodeIdUri.class,
			PhoneCountryChooserFragment.class,
			TelephonyManager.class,
			BaseUsersListFragment.class,
			MyMediaPlayer.class,
			LocationManager.class,
			AddContactCard.class,
			ConnectivityManager.class,
			PaperboyActionBarHelper.class,
			ProductsPurchaseJob.class,
			GcmPrefs.class
		}, 
		new IdBasedDIAgent[] {
			cameraGlAgent,
			storeJobsAgent,
			paperboyAgent,
			cameraUtilAgent,
			composersActivitiesAgent,
			messagingViewsAgent,
			statusFragmentsAgent,
			nuxJobsAgent,
			placeJobsAgent,
			controllersAgent,
			nuxFragmentsAgent,
			announcementsActivitiesAgent,
			baseControllersAgent,
			dialogsAgent,
			messageableJobsAgent,
			videoJobsAgent,
			oauthActivitiesAgent,
			testActivitiesAgent,
			tvJobsAgent,
			baseUtilAgent,
			baseSettingsFragmentsAgent,
			bookJobsAgent,
			ambientJobsAgent,
			servicesAgent,
			widgetViewsAgent,
			gcmAgent,
			modelAgent,
			cameraViewsAgent,
			baseContactsJobsAgent,
			storeActivitiesAgent,
			jobsAgent,
			settingsFragmentsAgent,
			baseAgent,
			activitiesAgent,
			contactsJobsAgent,
			generatedAgent,
			abTestingAgent,
			messagingJobsAgent,
			musicJobsAgent,
			announcementsJobsAgent,
			fragmentsAgent,
			applicationJobsAgent,
			movieJobsAgent,
			baseJobsAgent,
			messageControllersAgent,
			nuxActivitiesAgent,
			networkUtilAgent,
			nuxBaseFragmentsAgent,
			baseFragmentsAgent,
			baseActivitiesAgent,
			adaptersAgent,
			userJobsAgent
		}, 115);
    }
}

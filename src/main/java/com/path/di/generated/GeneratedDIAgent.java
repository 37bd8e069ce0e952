/*
 * Maps numeric ids to object factories and member-injection routines for a dependency-injection
 * master. init runs first: it stores the provider map and creates the two custom agents. After
 * that, provide(id) switches to a getter and inject(id, instance) switches to a typed overload
 * that forwards to one of the provider's sub-agents. Most getters build a per-agent singleton
 * once, guarded by a one-shot CountDownLatch paired with an AtomicLong owner id; the rest either
 * return a new object on each call or pass a custom agent's result straight through. Singletons
 * get their dependencies through sibling getters, so asking for one object can build a chain of
 * others on the calling thread.
 */
package com.path.di.generated;

import com.path.PaperboyPathCustomDIAgent;
import com.path.PathCustomDIAgent;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Provides dependencies by numeric id and injects members into created instances.
 * Singletons are built lazily: the first thread to claim a latch builds the instance,
 * other threads wait for it, and a re-entrant call from the building thread gets the
 * current (possibly still null) value.
 */
public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

  /**
   * Ids this agent reports through injectableIds(). Within this class the array is only returned,
   * never searched; the actual lookups happen in the switch statements of provide and inject. An
   * id listed here that has no case in provide, such as 2, makes provide throw, while inject(2, x)
   * still works.
   */
  private static final int[] injectableIds = {
      69, 70, 71, 0, 156, 157, 158, 75, 74, 161, 2, 162, 4, 77, 5,
      164, 6, 78, 12, 236, 238, 240, 14, 15, 85, 170, 242, 171, 241, 87,
      89, 88, 91, 90, 173, 17, 92, 175, 94, 248, 177, 249, 250, 19, 252,
      251, 97, 180, 182, 181, 253, 254, 257, 21, 98, 259, 262, 261, 183, 99,
      263, 185, 100, 265, 102, 266, 269, 268, 28, 270, 103, 104, 30, 190, 193,
      271, 194, 196, 108, 273, 109, 33, 34, 35, 37, 38, 112, 274, 40, 201,
      41, 203, 276, 42, 204, 117, 43, 205, 45, 47, 119, 120, 121, 284, 207,
      126, 128, 208, 129, 210, 286, 55, 287, 132, 289, 288, 133, 57, 290, 211,
      58, 137, 213, 293, 214, 294, 59, 60, 216, 296, 217, 142, 63, 144, 218,
      64, 65, 298, 299, 220, 148, 221, 222, 67, 225, 301, 226, 302, 304, 68
  };
  /**
   * Ids returned by viewInjectableIds(). Nothing else in this class reads the array, and its
   * contents differ from injectableIds: for example, 0 and 69 appear only in the other list.
   */
  private static final int[] viewInjectableIds = {
      71 ,156 ,157 ,158 ,75 ,74 ,2 ,162 ,4 ,5,
      164 ,6 ,12 ,236 ,240 ,14 ,15 ,85 ,170 ,241,
      87 ,89 ,88 ,91 ,90 ,173 ,17 ,92 ,175 ,94,
      248 ,177 ,249 ,250 ,19 ,252 ,251 ,97 ,180 ,182,
      181 ,253 ,254 ,257 ,98 ,259 ,261 ,183 ,99 ,263,
      185 ,265 ,102 ,266 ,268 ,28 ,270 ,103 ,104 ,30,
      190 ,271 ,194 ,273 ,33 ,34 ,35 ,38 ,112 ,274,
      201 ,41 ,203 ,42 ,204 ,117 ,43 ,45 ,47 ,119,
      120 ,121 ,284 ,207 ,126 ,128 ,208 ,129 ,286 ,55,
      287 ,288 ,133 ,137 ,293 ,294 ,59 ,60 ,216 ,217,
      142 ,63 ,144 ,218 ,64 ,298 ,221 ,222 ,225 ,226,
      302 ,304 ,68
  };

    /**
     * Each cached field below holds one lazily built singleton. It is null until the owning thread
     * of its getter assigns it, and it is assigned at most once. The field is not volatile; other
     * threads may read it after returning from the latch's await, which the latch orders after the
     * write.
     */
    private com.path.model.MessageModel cachedMessageModel;
  
    /**
     * Built by googleMapHelper() from windowManager() and served for id 74. It is a separate field
     * from cachedBaseGoogleMapHelper, which keeps whatever paperboyCustomAgent.googleMapHelper()
     * returns for id 108. The two ids can therefore hand out different helper objects.
     */
    private com.path.util.PaperboyGoogleMapHelper cachedGoogleMapHelper;
  
    /**
     * Filled by gcmPrefs() for id 162. A request for id 304 goes to generatedAgent.gcmPrefs()
     * instead and neither reads nor writes this field.
     */
    private com.path.gcm.PaperboyGcmPrefs cachedGcmPrefs;
  
    private com.path.base.util.OutOfMemoryHandler cachedOutOfMemoryHandler;
  
    private com.path.model.BookModel cachedBookModel;
  
    private com.path.base.controllers.TvController cachedTvController;
  
    /**
     * Holds the model built by messageableModel(). Unlike most model getters here, that getter
     * does not run a member-injection step after construction.
     */
    private com.path.model.PaperboyMessageableModel cachedMessageableModel;
  
    /**
     * Used by storeController and imageUtils, which both pass it to their constructors. Whichever
     * of those runs first on a cold agent builds this cache as a side effect.
     */
    private com.path.base.util.network.HttpDiskCache cachedHttpDiskCache;
  
    /**
     * The concrete notifier built by gcmNotifier() for id 157. It is unrelated to
     * cachedGcmNotifier, which caches the interface-typed object that paperboyCustomAgent returns
     * for id 171.
     */
    private com.path.gcm.PaperboyGcmNotifier cachedPaperboyGcmNotifier;
  
    private com.path.base.util.ManagedTempFileUtil cachedManagedTempFileUtil;
  
    /**
     * Built with no arguments by paperboyMock() for id 94. Id 262 goes through baseMock(), which
     * asks paperboyCustomAgent on every call and never touches this field.
     */
    private com.path.mocks.PaperboyMock cachedPaperboyMock;
  
    private com.path.controllers.PaperboyContactAccessController cachedContactAccessController;
  
    /**
     * The most shared model in this class. messageableModel, paymentController, storeController,
     * foursquarePlaceModel and coverController all take it as a constructor argument, so building
     * any of them fills this field first.
     */
    private com.path.model.PaperboyUserModel cachedPaperboyUserModel;
  
    private com.path.paymentv3.PaymentControllerV3 cachedPaymentController;
  
    private com.path.base.controllers.AnnouncementController cachedAnnouncementController;
  
    private com.path.model.StickerModel cachedStickerModel;
  
    /**
     * Built and member-injected by storeController() for id 97. coverController and
     * stickerController take it as a constructor argument, so building either of them also builds
     * this controller and the httpDiskCache it needs.
     */
    private com.path.controllers.PaperboyStoreController cachedStoreController;
  
    private com.path.base.controllers.PhoneCountryCodeController cachedPhoneCountryCodeController;
  
    private com.path.gcm.GcmNotifier cachedGcmNotifier;
  
    /**
     * Built by settingsController() for id 241. Its post-construction step is injectMembers rather
     * than inject. messageController and nuxTutorialCardController both depend on it.
     */
    private com.path.controllers.SettingsController cachedSettingsController;
  
    private com.path.model.ActorModel cachedActorModel;
  
    private com.path.base.util.ConfigurationChangeInjector cachedConfigurationChangeInjector;
  
    private com.path.util.cpp.NativeUtil cachedNativeUtil;
  
    private com.path.base.controllers.ActorController cachedActorController;
  
    /**
     * The largest construction in the class. Building it on a cold agent can also build
     * messageModel, messageUpdateModel, messageableModel, stickerController and
     * settingsController, together with their own dependencies, all on the calling thread.
     */
    private com.path.controllers.message.MessageController cachedMessageController;
  
    private com.path.model.TvModel cachedTvModel;
  
    private com.path.base.util.BaseRichNotificationUtil cachedBaseRichNotificationUtil;
  
    /**
     * One of three database helper caches. This one is built with no arguments for id 268, and
     * cachedBaseDbHelper is built the same way for id 112. cachedDbHelper keeps
     * paperboyCustomAgent.dbHelper() for id 37. Only cachedDbHelper is passed to the model
     * constructors.
     */
    private com.path.model.PaperboyDbHelper cachedPaperboyDbHelper;
  
    private com.path.util.AmbientPresenceUtil cachedAmbientPresenceUtil;
  
    private com.path.base.controllers.AuthorController cachedAuthorController;
  
    private com.path.base.util.network.CachedDownloadUtil cachedCachedDownloadUtil;
  
    private com.path.base.pools.HttpImageListenerPool cachedHttpImageListenerPool;
  
    private com.path.controllers.PaperboyNuxFlowController cachedNuxFlowController;
  
    private com.path.base.util.ContactsAccessor cachedContactsAccessor;
  
    private com.path.base.controllers.VerificationController cachedVerificationController;
  
    private com.path.model.FoursquarePlaceModel cachedFoursquarePlaceModel;
  
    private com.path.base.authentication.AuthenticatorHelper cachedAuthenticatorHelper;
  
    private com.path.base.util.BaseImageUtils cachedBaseImageUtils;
  
    private com.path.base.util.VideoUtils cachedVideoUtils;
  
    private com.path.util.PaperboyAppMarketReviewPromptUtil cachedAppMarketReviewPromptUtil;
  
    private com.path.base.controllers.MovieController cachedMovieController;
  
    private com.path.base.pools.HttpNativeImageListenerPool cachedHttpNativeImageListenerPool;
  
    private com.path.controllers.NewTabController cachedNewTabController;
  
    private com.path.base.controllers.CoverController cachedCoverController;
  
    private com.path.base.authentication.BaseAccountAuthenticator cachedBaseAccountAuthenticator;
  
    private com.path.base.controllers.BookController cachedBookController;
  
    private com.path.model.AmbientPresenceModel cachedAmbientPresenceModel;
  
    private com.path.base.util.sticker.CacheableStickerUrlsUtil cachedCacheableStickerUrlsUtil;
  
    private com.path.model.MovieModel cachedMovieModel;
  
    /**
     * Built by jobManagerImpl() for id 47. Getters that need a job manager call jobManager()
     * instead, which asks paperboyCustomAgent and never reads this field.
     */
    private com.path.jobs.PaperboyJobManagerImpl cachedPaperboyJobManagerImpl;
  
    private com.path.model.ObjectCacheModel cachedObjectCacheModel;
  
    private com.path.base.pools.ReusableStringBuilderPool cachedReusableStringBuilderPool;
  
    private com.path.base.util.BaseGoogleMapHelper cachedBaseGoogleMapHelper;
  
    /**
     * Built here with no arguments for id 273. cachedBaseRichNotificationUtil instead keeps the
     * paperboyCustomAgent result served for id 269.
     */
    private com.path.util.PaperboyRichNotificationUtil cachedPaperboyRichNotificationUtil;
  
    private com.path.model.ProductModel cachedProductModel;
  
    private com.path.base.util.BasePathLinkify cachedBasePathLinkify;
  
    private com.path.base.controllers.PlaceController cachedPlaceController;
  
    private com.path.base.util.db.DbHelper cachedDbHelper;
  
    private com.path.base.controllers.ArtistController cachedArtistController;
  
    private com.path.model.BaseDbHelper cachedBaseDbHelper;
  
    private com.path.base.util.BitmapMemoryCache cachedBitmapMemoryCache;
  
    private com.path.model.MessageUpdateModel cachedMessageUpdateModel;
  
    private com.path.base.authentication.UserSessionHelper cachedUserSessionHelper;
  
    private com.path.base.controllers.StickerController cachedStickerController;
  
    private com.path.base.util.network.HttpCachedImageLoader cachedHttpCachedImageLoader;
  
    private com.path.model.ArtistModel cachedArtistModel;
  
    /**
     * Built from the base agent's context alone. httpDiskCache, tvController, settingsController,
     * contactAccessController and several other getters pass it to their constructors, so the
     * first of them to run builds it as a side effect.
     */
    private com.path.PaperboyWebServiceClient cachedPaperboyWebServiceClient;
  
    private com.path.base.PushNotificationRegistrationHelper cachedPushNotificationRegistrationHelper;
  
    private com.path.gcm.GcmPathServerRegistrationController cachedGcmPathServerRegistrationController;
  
    private com.path.model.CityModel cachedCityModel;
  
    private com.path.controllers.KirbyController cachedKirbyController;
  
    private com.path.base.util.CameraController cachedCameraController;
  
    private com.path.base.util.network.NetworkStatsUtil cachedNetworkStatsUtil;
  
    private com.path.base.controllers.BaseUserController cachedBaseUserController;
  
    private com.path.base.tasks.UITaskExecutor cachedUITaskExecutor;
  
    private com.path.views.listeners.PaperboyProfilePhotoClickUtil cachedPaperboyProfilePhotoClickUtil;
  
    private com.path.base.util.MyMediaPlayer cachedMyMediaPlayer;
  
    private com.path.base.controllers.MusicController cachedMusicController;
  
    private com.path.model.AuthorModel cachedAuthorModel;
  
    private com.path.controllers.PaperboyNuxTutorialCardController cachedPaperboyNuxTutorialCardController;
  
    private com.path.base.controllers.CityController cachedCityController;
  
  
  /**
   * Created in init and asked for jobManager, dbHelper, composeHelper, googleApiClientProvider and
   * similar objects. A later init call replaces it with a new agent.
   */
  private PaperboyPathCustomDIAgent paperboyCustomAgent;
  /**
   * Supplies platform services such as the vibrator, window, audio, telephony and alarm managers,
   * as well as the event bus, executors and the application. The getters that use it return its
   * result unchanged and cache nothing here, except baseAccountAuthenticator and uiTaskExecutor.
   */
  private PathCustomDIAgent pathCustomAgent;
  /**
   * The master passed to init. The same object is handed to both custom agents' constructors.
   */
  private DIMaster diMaster;

  /**
   * Set only in init, and only when the map passed there has this generated provider type. Its
   * sub-agents receive the forwarded inject calls and supply the context and helper objects. If it
   * was never set, the first getter or inject call that dereferences it throws
   * NullPointerException.
   */
  GeneratedIdBasedInjectorProvider injectorProvider;

  /**
   * Must run before provide or inject, because both read injectorProvider and the custom agents.
   * Returns this so the call can be chained. A second call builds new custom agents but leaves
   * every cached singleton, latch and owner untouched. Objects built earlier therefore keep the
   * dependencies they got the first time.
   */
  @Override
  public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
    this.diMaster = diMaster;
    // Checking the type first means a map of another type is accepted here without error and fails
    // only when injectorProvider is first used. With the matching type, the cast cannot fail.
    if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
      injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
    }

    // Both custom agents are constructed on every init call and bound to the same master; none is
    // reused from an earlier call.
    paperboyCustomAgent = new PaperboyPathCustomDIAgent(diMaster);
    pathCustomAgent = new PathCustomDIAgent(diMaster);

    return this;
  }

  /**
   * Returns the static array itself, not a copy. Every caller and every instance of this class see
   * the same object, so a write by one caller would change what all later calls return.
   */
  @Override
  public int[] injectableIds() {
    return injectableIds;
  }

  /**
   * Returns the shared static array in the same way as injectableIds(), with the same consequence
   * for any caller that writes to it.
   */
  @Override
  public int[] viewInjectableIds() {
    return viewInjectableIds;
  }

  @Override
  public void injectViews(InjectViewProvider injectViewProvider, int id, Object object) {

  }

  /**
   * The typed overloads below each forward one concrete type to a provider sub-agent. Models go to
   * modelAgent, most controllers to baseControllersAgent, most fragments to baseFragmentsAgent,
   * and jobs and utilities to their own agents. Java chooses among them by the static type at the
   * call site, which is why inject(int, Object) casts before calling.
   */
  public void inject(com.path.model.BookModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.TvModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.CityModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.ObjectCacheModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.MessageModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.AuthorModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.FoursquarePlaceModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  /**
   * The upcast makes the compiler choose generatedAgent's overload for BaseUserModel, whatever
   * overloads exist for the subtype. Id 249 reaches this method.
   */
  public void inject(com.path.model.PaperboyUserModel instance) {
    injectorProvider.generatedAgent.inject((com.path.model.BaseUserModel) instance);  }
  public void inject(com.path.model.BaseUserModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.AmbientPresenceModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  /**
   * Job manager instances go to baseJobsAgent. Id 47 reaches this method through inject(int,
   * Object).
   */
  public void inject(com.path.jobs.PaperboyJobManagerImpl instance) {
    injectorProvider.baseJobsAgent.inject(instance);  }
  public void inject(com.path.util.PaperboyAppMarketReviewPromptUtil instance) {
    injectorProvider.baseUtilAgent.inject(instance);  }
  /**
   * Id 117 reaches this for member injection. provide(117), by contrast, builds a new helper
   * through newActivityHelper().
   */
  public void inject(com.path.util.PaperboyActivityHelper instance) {
    injectorProvider.baseUtilAgent.inject(instance);  }
  public void inject(com.path.model.MovieModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.MessageUpdateModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.ArtistModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.model.ProductModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  /**
   * Named injectMembers, but it forwards in the same way as the inject overloads, here to
   * messagingJobsAgent. Id 89 reaches it.
   */
  public void injectMembers(com.path.jobs.messaging.ChatJob instance) {
    injectorProvider.messagingJobsAgent.inject(instance);  }
  public void inject(com.path.model.ActorModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.controllers.PaperboyStoreController instance) {
    injectorProvider.baseControllersAgent.inject(instance);  }
  public void inject(com.path.model.StickerModel instance) {
    injectorProvider.modelAgent.inject(instance);  }
  public void inject(com.path.base.fragments.FakeDialogFragment instance) {
    injectorProvider.baseFragmentsAgent.inject(instance);  }
  public void inject(com.path.base.fragments.ActionBarFragment instance) {
    injectorProvider.baseFragmentsAgent.inject(instance);  }
  /**
   * This nux card type goes to nuxBaseFragmentsAgent rather than baseFragmentsAgent. Id 265
   * reaches it.
   */
  public void inject(com.path.base.fragments.nux.NuxDimmingOnActivityBgCard instance) {
    injectorProvider.nuxBaseFragmentsAgent.inject(instance);  }
  public void inject(com.path.base.fragments.BasePopoverFragment instance) {
    injectorProvider.baseFragmentsAgent.inject(instance);  }
  /**
   * Forwards with the static type ScaleAnimDialogFragment, so generatedAgent resolves its overload
   * for that type. Id 182 reaches it.
   */
  public void injectDialogFragment(com.path.base.activities.ScaleAnimDialogFragment instance) {
    injectorProvider.generatedAgent.inject(instance);  }
  public void inject(com.path.controllers.PaperboyNuxFlowController instance) {
    injectorProvider.baseControllersAgent.inject(instance);  }
  /**
   * The cast to ActionBarFragment selects generatedAgent's overload for the supertype, so a
   * MainFragment gets the same injection call an ActionBarFragment would. Id 121 reaches it.
   */
  public void inject(com.path.base.activities.MainFragment instance) {
    injectorProvider.generatedAgent.inject((com.path.base.fragments.ActionBarFragment) instance);  }
  /**
   * Calls the dedicated injectSettingsController method on baseControllersAgent instead of an
   * inject overload. Id 241 reaches it.
   */
  public void injectMembers(com.path.controllers.SettingsController instance) {
    injectorProvider.baseControllersAgent.injectSettingsController(instance);  }
  /**
   * A card fragment is forwarded to generatedAgent, not to either fragments agent. Id 2 reaches
   * it; provide has no case for id 2.
   */
  public void injectMembers(com.path.base.fragments.nux.BaseCardFragment instance) {
    injectorProvider.generatedAgent.inject(instance);  }

  /**
   * Dispatches a member-injection request by id. Each case casts the object to the type bound to
   * that id and calls the matching overload. If the object has the wrong type, the cast throws
   * ClassCastException. An id with no case falls out of the switch and nothing happens, with no
   * error. For example, inject(236, book) casts to BookModel and ends in modelAgent.inject(book).
   * The same id names the same type in provide, where 236 yields bookModel().
   */
  @Override
  public void inject(int id, Object instance) {
    switch(id) {
      
      case 2 : 
        this.injectMembers((com.path.base.fragments.nux.BaseCardFragment) instance);
        break;
      
      // Unlike its neighbours, this case bypasses the local overload and calls generatedAgent
      // directly with the PaperboyUserModel static type. Id 249 instead goes through
      // inject(PaperboyUserModel) and its upcast to BaseUserModel.
      case 4 : 
        injectorProvider.generatedAgent.inject((com.path.model.PaperboyUserModel) instance);
        break;
      
      case 33 : 
        this.inject((com.path.model.ProductModel) instance);
        break;
      
      case 41 : 
        this.inject((com.path.base.fragments.FakeDialogFragment) instance);
        break;
      
      case 43 : 
        this.inject((com.path.model.AmbientPresenceModel) instance);
        break;
      
      case 45 : 
        this.inject((com.path.model.MovieModel) instance);
        break;
      
      case 47 : 
        this.inject((com.path.jobs.PaperboyJobManagerImpl) instance);
        break;
      
      case 63 : 
        this.inject((com.path.base.fragments.ActionBarFragment) instance);
        break;
      
      case 75 : 
        this.inject((com.path.model.MessageModel) instance);
        break;
      
      case 87 : 
        this.inject((com.path.model.ActorModel) instance);
        break;
      
      case 89 : 
        this.injectMembers((com.path.jobs.messaging.ChatJob) instance);
        break;
      
      case 92 : 
        this.inject((com.path.model.TvModel) instance);
        break;
      
      case 97 : 
        this.inject((com.path.controllers.PaperboyStoreController) instance);
        break;
      
      case 99 : 
        this.inject((com.path.util.PaperboyAppMarketReviewPromptUtil) instance);
        break;
      
      case 117 : 
        this.inject((com.path.util.PaperboyActivityHelper) instance);
        break;
      
      case 119 : 
        this.inject((com.path.model.ObjectCacheModel) instance);
        break;
      
      case 120 : 
        this.inject((com.path.model.CityModel) instance);
        break;
      
      case 121 : 
        this.inject((com.path.base.activities.MainFragment) instance);
        break;
      
      case 142 : 
        this.inject((com.path.model.ArtistModel) instance);
        break;
      
      case 164 : 
        this.inject((com.path.base.fragments.BasePopoverFragment) instance);
        break;
      
      case 182 : 
        this.injectDialogFragment((com.path.base.activities.ScaleAnimDialogFragment) instance);
        break;
      
      case 190 : 
        this.inject((com.path.controllers.PaperboyNuxFlowController) instance);
        break;
      
      case 222 : 
        this.inject((com.path.model.AuthorModel) instance);
        break;
      
      case 236 : 
        this.inject((com.path.model.BookModel) instance);
        break;
      
      case 241 : 
        this.injectMembers((com.path.controllers.SettingsController) instance);
        break;
      
      // Reaches the local overload, which upcasts before forwarding; compare case 4 above, which
      // forwards the same type without the upcast.
      case 249 : 
        this.inject((com.path.model.PaperboyUserModel) instance);
        break;
      
      case 251 : 
        this.inject((com.path.model.StickerModel) instance);
        break;
      
      case 254 : 
        this.inject((com.path.model.FoursquarePlaceModel) instance);
        break;
      
      case 265 : 
        this.inject((com.path.base.fragments.nux.NuxDimmingOnActivityBgCard) instance);
        break;
      
      case 293 : 
        this.inject((com.path.model.MessageUpdateModel) instance);
        break;
      
    }
  }

  /**
   * Looks up a dependency by id and returns it as whatever type the caller assigns it to. Several
   * kinds of object appear under two ids, one served by a getter in this class and one by the
   * provider's generatedAgent. Examples are 97 and 0 for the store controller, 249 and 4 for the
   * user model, and 241 and 242 for the settings controller.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T provide(int id) {
    // Starts as null. Every case assigns it and the default branch throws, so provide returns null
    // only when the chosen getter itself returned null.
    Object toReturn = null;
    switch(id) {
      
      // Id 0 asks generatedAgent for a store controller; this class's own cached storeController()
      // serves id 97.
      case 0 : 
        toReturn = injectorProvider.generatedAgent.storeController();
        break;
      
      case 4 : 
        toReturn = injectorProvider.generatedAgent.paperboyUserModel();
        break;
      
      case 5 : 
        toReturn = injectorProvider.generatedAgent.settings();
        break;
      
      case 6 : 
        toReturn = injectorProvider.generatedAgent.webServiceClient();
        break;
      
      case 12 : 
        toReturn = this.outOfMemoryHandler();
        break;
      
      // Id 14 asks generatedAgent for the user URI. Id 158 calls the local userUri(), which builds
      // a new object on every call.
      case 14 : 
        toReturn = injectorProvider.generatedAgent.userUri();
        break;
      
      case 15 : 
        toReturn = this.tvController();
        break;
      
      case 17 : 
        toReturn = this.navigationHelper();
        break;
      
      case 19 : 
        toReturn = this.announcementController();
        break;
      
      case 21 : 
        toReturn = this.clipboardManager();
        break;
      
      case 28 : 
        toReturn = this.ambientPresenceUtil();
        break;
      
      case 30 : 
        toReturn = this.httpImageListenerPool();
        break;
      
      case 33 : 
        toReturn = this.productModel();
        break;
      
      case 34 : 
        toReturn = this.basePathLinkify();
        break;
      
      case 35 : 
        toReturn = this.placeController();
        break;
      
      case 37 : 
        toReturn = this.dbHelper();
        break;
      
      case 38 : 
        toReturn = this.artistController();
        break;
      
      case 40 : 
        toReturn = this.executorService();
        break;
      
      case 43 : 
        toReturn = this.ambientPresenceModel();
        break;
      
      case 45 : 
        toReturn = this.movieModel();
        break;
      
      case 47 : 
        toReturn = this.jobManagerImpl();
        break;
      
      case 55 : 
        toReturn = this.mediaUri();
        break;
      
      case 57 : 
        toReturn = this.bugReportingUtil();
        break;
      
      case 58 : 
        toReturn = this.activityManager();
        break;
      
      case 59 : 
        toReturn = this.userSessionHelper();
        break;
      
      case 60 : 
        toReturn = this.settingsResponse();
        break;
      
      case 64 : 
        toReturn = this.gcmPathServerRegistrationController();
        break;
      
      // Id 65 goes to generatedAgent; the local singleton nuxFlowController() serves id 190.
      case 65 : 
        toReturn = injectorProvider.generatedAgent.nuxFlowController();
        break;
      
      case 67 : 
        toReturn = this.application();
        break;
      
      case 68 : 
        toReturn = this.dependencyInjector();
        break;
      
      case 69 : 
        toReturn = this.environment();
        break;
      
      case 70 : 
        toReturn = this.vibrator();
        break;
      
      case 71 : 
        toReturn = injectorProvider.generatedAgent.contactAccessController();
        break;
      
      case 74 : 
        toReturn = this.googleMapHelper();
        break;
      
      case 75 : 
        toReturn = this.messageModel();
        break;
      
      case 77 : 
        toReturn = this.executor();
        break;
      
      case 78 : 
        toReturn = this.composeHelper();
        break;
      
      case 85 : 
        toReturn = this.messageableModel();
        break;
      
      case 87 : 
        toReturn = this.actorModel();
        break;
      
      case 88 : 
        toReturn = this.configurationChangeInjector();
        break;
      
      case 90 : 
        toReturn = this.actorController();
        break;
      
      case 91 : 
        toReturn = this.nativeUtil();
        break;
      
      case 92 : 
        toReturn = this.tvModel();
        break;
      
      case 94 : 
        toReturn = this.paperboyMock();
        break;
      
      case 97 : 
        toReturn = this.storeController();
        break;
      
      case 99 : 
        toReturn = this.appMarketReviewPromptUtil();
        break;
      
      case 100 : 
        toReturn = this.notificationManager();
        break;
      
      case 102 : 
        toReturn = this.httpNativeImageListenerPool();
        break;
      
      case 103 : 
        toReturn = this.authorController();
        break;
      
      case 104 : 
        toReturn = this.cachedDownloadUtil();
        break;
      
      case 108 : 
        toReturn = this.googleMapBaseHelper();
        break;
      
      case 109 : 
        toReturn = this.jobManager();
        break;
      
      case 112 : 
        toReturn = this.baseDbHelper();
        break;
      
      case 117 : 
        toReturn = this.newActivityHelper();
        break;
      
      case 119 : 
        toReturn = this.objectCacheModel();
        break;
      
      case 120 : 
        toReturn = this.cityModel();
        break;
      
      case 126 : 
        toReturn = this.networkStatsUtil();
        break;
      
      case 128 : 
        toReturn = this.baseUserController();
        break;
      
      case 132 : 
        toReturn = this.uiTaskExecutor();
        break;
      
      case 133 : 
        toReturn = injectorProvider.generatedAgent.profilePhotoClickUtil();
        break;
      
      case 137 : 
        toReturn = this.bitmapMemoryCache();
        break;
      
      case 142 : 
        toReturn = this.artistModel();
        break;
      
      case 144 : 
        toReturn = this.webServiceClient();
        break;
      
      // Id 148 goes to generatedAgent, whereas id 117 calls the local newActivityHelper().
      case 148 : 
        toReturn = injectorProvider.generatedAgent.newActivityHelper();
        break;
      
      case 156 : 
        toReturn = this.httpDiskCache();
        break;
      
      case 157 : 
        toReturn = this.gcmNotifier();
        break;
      
      case 158 : 
        toReturn = this.userUri();
        break;
      
      case 161 : 
        toReturn = this.eventBus();
        break;
      
      case 162 : 
        toReturn = this.gcmPrefs();
        break;
      
      case 170 : 
        toReturn = this.phoneCountryCodeController();
        break;
      
      case 171 : 
        toReturn = this.gcmNotifierInterface();
        break;
      
      case 173 : 
        toReturn = this.messageController();
        break;
      
      case 175 : 
        toReturn = this.managedTempFileUtil();
        break;
      
      case 180 : 
        toReturn = injectorProvider.generatedAgent.actionBarHelper();
        break;
      
      case 181 : 
        toReturn = this.verificationController();
        break;
      
      case 183 : 
        toReturn = this.networkUtil();
        break;
      
      case 185 : 
        toReturn = injectorProvider.generatedAgent.messageableUri();
        break;
      
      case 190 : 
        toReturn = this.nuxFlowController();
        break;
      
      case 193 : 
        toReturn = this.notificationManagerCompat();
        break;
      
      case 194 : 
        toReturn = this.stringBuilderPool();
        break;
      
      case 196 : 
        toReturn = this.stickerPayload();
        break;
      
      case 201 : 
        toReturn = injectorProvider.generatedAgent.launchAppScreenUri();
        break;
      
      case 203 : 
        toReturn = this.coverController();
        break;
      
      case 204 : 
        toReturn = this.bookController();
        break;
      
      case 205 : 
        toReturn = this.stickerUrlsUtil();
        break;
      
      case 207 : 
        toReturn = this.cameraController();
        break;
      
      case 208 : 
        toReturn = this.conversationUri();
        break;
      
      case 210 : 
        toReturn = this.app();
        break;
      
      case 211 : 
        toReturn = this.windowManager();
        break;
      
      case 213 : 
        toReturn = this.accountManager();
        break;
      
      case 214 : 
        toReturn = this.appMarketReviewPrompt();
        break;
      
      case 216 : 
        toReturn = this.stickerController();
        break;
      
      case 217 : 
        toReturn = this.httpCachedImageLoader();
        break;
      
      case 218 : 
        toReturn = this.pushNotificationRegistrationHelper();
        break;
      
      case 220 : 
        toReturn = this.alarmManager();
        break;
      
      case 221 : 
        toReturn = this.musicController();
        break;
      
      case 222 : 
        toReturn = this.authorModel();
        break;
      
      case 225 : 
        toReturn = this.nuxTutorialCardController();
        break;
      
      case 226 : 
        toReturn = this.cityController();
        break;
      
      case 236 : 
        toReturn = this.bookModel();
        break;
      
      case 238 : 
        toReturn = this.googleApiClientProvider();
        break;
      
      case 240 : 
        toReturn = this.launchAppScreenUri();
        break;
      
      case 241 : 
        toReturn = this.settingsController();
        break;
      
      case 242 : 
        toReturn = injectorProvider.generatedAgent.settingsController();
        break;
      
      case 248 : 
        toReturn = this.contactAccessController();
        break;
      
      case 249 : 
        toReturn = this.paperboyUserModel();
        break;
      
      case 250 : 
        toReturn = this.paymentController();
        break;
      
      case 251 : 
        toReturn = this.stickerModel();
        break;
      
      // The only case served by the provider's paperboyAgent; every other case uses this class or
      // generatedAgent.
      case 252 : 
        toReturn = injectorProvider.paperboyAgent.paperboyIdentity();
        break;
      
      case 253 : 
        toReturn = this.settings();
        break;
      
      case 254 : 
        toReturn = this.foursquarePlaceModel();
        break;
      
      case 257 : 
        toReturn = this.authenticatorHelper();
        break;
      
      case 259 : 
        toReturn = this.imageUtils();
        break;
      
      case 261 : 
        toReturn = this.videoUtils();
        break;
      
      case 262 : 
        toReturn = this.baseMock();
        break;
      
      case 263 : 
        toReturn = this.movieController();
        break;
      
      case 266 : 
        toReturn = injectorProvider.generatedAgent.messageableModel();
        break;
      
      case 268 : 
        toReturn = this.paperboyDbHelper();
        break;
      
      case 269 : 
        toReturn = this.richNotificationUtil();
        break;
      
      case 270 : 
        toReturn = this.messageableUri();
        break;
      
      case 271 : 
        toReturn = this.contactsAccessor();
        break;
      
      case 273 : 
        toReturn = this.paperboyRichNotificationUtil();
        break;
      
      case 274 : 
        toReturn = this.newTabController();
        break;
      
      case 276 : 
        toReturn = this.baseAccountAuthenticator();
        break;
      
      case 284 : 
        toReturn = this.kirbyController();
        break;
      
      case 286 : 
        toReturn = injectorProvider.generatedAgent.kirbyController();
        break;
      
      case 287 : 
        toReturn = injectorProvider.generatedAgent.mediaUri();
        break;
      
      case 288 : 
        toReturn = this.profilePhotoClickUtil();
        break;
      
      case 289 : 
        toReturn = this.inputMethodManager();
        break;
      
      case 290 : 
        toReturn = this.audioManager();
        break;
      
      case 293 : 
        toReturn = this.messageUpdateModel();
        break;
      
      case 294 : 
        toReturn = injectorProvider.generatedAgent.conversationUri();
        break;
      
      case 296 : 
        toReturn = this.telephonyManager();
        break;
      
      case 298 : 
        toReturn = this.myMediaPlayer();
        break;
      
      case 299 : 
        toReturn = this.locationManager();
        break;
      
      case 301 : 
        toReturn = this.connectivityManager();
        break;
      
      case 302 : 
        toReturn = this.actionBarHelper();
        break;
      
      case 304 : 
        toReturn = injectorProvider.generatedAgent.gcmPrefs();
        break;
      
      // Any id without a case ends here with an unchecked exception instead of returning null.
      // This includes ids that only inject(int, Object) handles, such as 2 and 41.
      default: throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
    // Because T is erased, this cast does no runtime check inside the method. A caller that
    // assigns the result to the wrong type gets ClassCastException at its own assignment instead.
    return (T) toReturn;
  }

  
  /**
   * A pass-through getter for id 69 that returns whatever pathCustomAgent.environment() gives. Any
   * reuse of that object is up to the agent, because nothing is cached here.
   */
  public com.path.base.Environment environment() {
    return (com.path.base.Environment) pathCustomAgent.environment();
  }
  
  /**
   * A pass-through getter for id 70 that calls pathCustomAgent on every request.
   */
  public android.os.Vibrator vibrator() {
    return (android.os.Vibrator) pathCustomAgent.vibrator();
  }
  
  /**
   * Builds the disk cache from the web service client, the string builder pool and the bitmap
   * memory cache, each obtained through its own singleton getter. Arguments are evaluated left to
   * right, so on a cold agent webServiceClient is built first, then stringBuilderPool, then
   * bitmapMemoryCache, all before this latch opens. Id 156 reaches this getter.
   */
  public com.path.base.util.network.HttpDiskCache httpDiskCache() {
    // Fast path: once the latch has reached zero, the owner checks are skipped and the cached
    // field is returned directly. Every singleton getter below begins with the same test.
    if(httpDiskCacheLatch.getCount() != 0) {
      // Thread ids are positive, so the owner's starting value of -1 can never equal a real thread
      // id.
      long myId = Thread.currentThread().getId();
      // Only one thread can win this compare-and-set from -1, and no shown code resets the owner.
      // The build below therefore runs at most once for the life of this agent.
      if(httpDiskCacheOwner.compareAndSet(-1, myId)) {
        try {
          cachedHttpDiskCache = new com.path.base.util.network.HttpDiskCache(
            webServiceClient(),
            stringBuilderPool(),
            bitmapMemoryCache()
                        );
        
        // The field write must come before countDown. CountDownLatch guarantees that actions
        // before countDown() happen-before a successful return from await(). That is what lets
        // waiting threads read the non-volatile field assigned above. Counting down any earlier
        // would let them return a null or partly published value. If the build throws, the latch
        // still opens in the finally block, the exception reaches this caller, and waiters get null.
        } finally {
          httpDiskCacheLatch.countDown();
        }
      } else if(httpDiskCacheOwner.get() != myId) {
        // A thread that lost the race blocks here until the owner opens the latch. The owning
        // thread skips both branches, because waiting on its own latch would never return.
        try {
          httpDiskCacheLatch.await();
        } catch (InterruptedException e) {
          // Interruption while waiting becomes an unchecked exception, and this caller never
          // reaches the return of the cached field.
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.network.HttpDiskCache) cachedHttpDiskCache;
  }
  
  /**
   * Builds the concrete notifier from notificationManagerCompat(), a pass-through, and
   * messageController(). On a cold agent, the first call here can construct the whole
   * message-controller graph before this latch opens. Id 157 reaches it.
   */
  public com.path.gcm.PaperboyGcmNotifier gcmNotifier() {
    if(gcmNotifierLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(gcmNotifierOwner.compareAndSet(-1, myId)) {
        cachedPaperboyGcmNotifier = new com.path.gcm.PaperboyGcmNotifier(
          notificationManagerCompat(),
          messageController()
                      );
        
        gcmNotifierLatch.countDown();
      } else if(gcmNotifierOwner.get() != myId) {
        try {
          gcmNotifierLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.gcm.PaperboyGcmNotifier) cachedPaperboyGcmNotifier;
  }
  
  /**
   * Not a singleton: every call, and so every provide(158), returns a new PaperboyUserUri.
   */
  public com.path.internaluri.providers.users.PaperboyUserUri userUri() {
    return (com.path.internaluri.providers.users.PaperboyUserUri) new com.path.internaluri.providers.users.PaperboyUserUri();
  }
  
  /**
   * Constructed from jobManager, eventBus and dbHelper. bookModel, tvModel, actorModel,
   * stickerModel and the other simple model getters take the same three arguments. Id 75 reaches
   * it.
   */
  public com.path.model.MessageModel messageModel() {
    if(messageModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(messageModelOwner.compareAndSet(-1, myId)) {
        cachedMessageModel = new com.path.model.MessageModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        // Member injection runs before countDown, so a thread waiting on the latch never receives
        // a model whose injected members are still unset. The other model getters that inject
        // follow the same order.
        injectorProvider.generatedAgent.inject(cachedMessageModel);
        messageModelLatch.countDown();
      } else if(messageModelOwner.get() != myId) {
        try {
          messageModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.MessageModel) cachedMessageModel;
  }
  
  /**
   * Builds the map helper from the window manager obtained through pathCustomAgent; the result is
   * cached for id 74.
   */
  public com.path.util.PaperboyGoogleMapHelper googleMapHelper() {
    if(googleMapHelperLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(googleMapHelperOwner.compareAndSet(-1, myId)) {
        cachedGoogleMapHelper = new com.path.util.PaperboyGoogleMapHelper(
          windowManager()
                      );
        
        googleMapHelperLatch.countDown();
      } else if(googleMapHelperOwner.get() != myId) {
        try {
          googleMapHelperLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.util.PaperboyGoogleMapHelper) cachedGoogleMapHelper;
  }
  
  /**
   * Calls pathCustomAgent on every request; id 161 reaches it. Nearly every singleton constructor
   * here takes this result, so they share one bus only if that agent returns the same object each
   * time.
   */
  public de.greenrobot.event.EventBus eventBus() {
    return (de.greenrobot.event.EventBus) pathCustomAgent.eventBus();
  }
  
  /**
   * No-argument construction, cached for id 162.
   */
  public com.path.gcm.PaperboyGcmPrefs gcmPrefs() {
    if(gcmPrefsLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(gcmPrefsOwner.compareAndSet(-1, myId)) {
        cachedGcmPrefs = new com.path.gcm.PaperboyGcmPrefs(
          
                      );
        
        gcmPrefsLatch.countDown();
      } else if(gcmPrefsOwner.get() != myId) {
        try {
          gcmPrefsLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.gcm.PaperboyGcmPrefs) cachedGcmPrefs;
  }
  
  /**
   * A pass-through for id 77. imageUtils and myMediaPlayer each take its result once, when they
   * are first built.
   */
  public java.util.concurrent.Executor executor() {
    return (java.util.concurrent.Executor) pathCustomAgent.executor();
  }
  
  /**
   * A pass-through to paperboyCustomAgent for id 78; nothing is cached.
   */
  public com.path.base.activities.composers.ComposeHelper composeHelper() {
    return (com.path.base.activities.composers.ComposeHelper) paperboyCustomAgent.composeHelper();
  }
  
  /**
   * No-argument construction, cached for id 12.
   */
  public com.path.base.util.OutOfMemoryHandler outOfMemoryHandler() {
    if(outOfMemoryHandlerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(outOfMemoryHandlerOwner.compareAndSet(-1, myId)) {
        cachedOutOfMemoryHandler = new com.path.base.util.OutOfMemoryHandler(
          
                      );
        
        outOfMemoryHandlerLatch.countDown();
      } else if(outOfMemoryHandlerOwner.get() != myId) {
        try {
          outOfMemoryHandlerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.OutOfMemoryHandler) cachedOutOfMemoryHandler;
  }
  
  /**
   * A cached model for id 236, built from the job manager, event bus and database helper, then
   * member-injected before the latch opens. bookController takes it as a constructor argument.
   */
  public com.path.model.BookModel bookModel() {
    if(bookModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(bookModelOwner.compareAndSet(-1, myId)) {
        cachedBookModel = new com.path.model.BookModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedBookModel);
        bookModelLatch.countDown();
      } else if(bookModelOwner.get() != myId) {
        try {
          bookModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.BookModel) cachedBookModel;
  }
  
  /**
   * A pass-through to paperboyCustomAgent for id 238.
   */
  public com.path.base.playservices.GoogleApiClientWrapper.GoogleApiClientProvider googleApiClientProvider() {
    return (com.path.base.playservices.GoogleApiClientWrapper.GoogleApiClientProvider) paperboyCustomAgent.googleApiClientProvider();
  }
  
  /**
   * A new object on every call, for id 240. Id 201 asks generatedAgent instead.
   */
  public com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri launchAppScreenUri() {
    return (com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri) new com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri();
  }
  
  /**
   * Needs tvModel(), so a cold first call also builds and member-injects the TV model before this
   * controller exists. Id 15 reaches it.
   */
  public com.path.base.controllers.TvController tvController() {
    if(tvControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(tvControllerOwner.compareAndSet(-1, myId)) {
        cachedTvController = new com.path.base.controllers.TvController(
          webServiceClient(),
          tvModel()
                      );
        
        tvControllerLatch.countDown();
      } else if(tvControllerOwner.get() != myId) {
        try {
          tvControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.TvController) cachedTvController;
  }
  
  /**
   * Builds paperboyUserModel first and then foursquarePlaceModel. foursquarePlaceModel calls
   * paperboyUserModel() again, and that call returns the cached instance because the user model's
   * latch is already open. Id 85 reaches this getter; id 266 asks generatedAgent instead.
   */
  public com.path.model.PaperboyMessageableModel messageableModel() {
    if(messageableModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(messageableModelOwner.compareAndSet(-1, myId)) {
        cachedMessageableModel = new com.path.model.PaperboyMessageableModel(
          paperboyUserModel(),
          foursquarePlaceModel(),
          webServiceClient(),
          dbHelper(),
          eventBus()
                      );
        
        // There is no member-injection call between construction and countDown here, unlike most
        // model getters.
        messageableModelLatch.countDown();
      } else if(messageableModelOwner.get() != myId) {
        try {
          messageableModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.PaperboyMessageableModel) cachedMessageableModel;
  }
  
  /**
   * Takes only the job manager from paperboyCustomAgent, so building it triggers no other
   * singleton here. Id 170 reaches it.
   */
  public com.path.base.controllers.PhoneCountryCodeController phoneCountryCodeController() {
    if(phoneCountryCodeLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(phoneCountryCodeOwner.compareAndSet(-1, myId)) {
        cachedPhoneCountryCodeController = new com.path.base.controllers.PhoneCountryCodeController(
          jobManager()
                      );
        
        phoneCountryCodeLatch.countDown();
      } else if(phoneCountryCodeOwner.get() != myId) {
        try {
          phoneCountryCodeLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.PhoneCountryCodeController) cachedPhoneCountryCodeController;
  }
  
  /**
   * Caches the first result of paperboyCustomAgent.gcmNotifier(), so that agent method is called
   * at most once through this getter. Id 171 reaches it.
   */
  public com.path.gcm.GcmNotifier gcmNotifierInterface() {
    if(gcmNotifierInterfaceLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(gcmNotifierInterfaceOwner.compareAndSet(-1, myId)) {
        cachedGcmNotifier = (com.path.gcm.GcmNotifier) paperboyCustomAgent.gcmNotifier();
        gcmNotifierInterfaceLatch.countDown();
      } else if(gcmNotifierInterfaceOwner.get() != myId) {
        try {
          gcmNotifierInterfaceLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.gcm.GcmNotifier) cachedGcmNotifier;
  }
  
  /**
   * Builds the web service client and object cache model if needed and takes the context from the
   * base agent. Its post-construction step is injectMembers instead of inject. Id 241 reaches it;
   * id 242 asks generatedAgent.
   */
  public com.path.controllers.SettingsController settingsController() {
    if(settingsControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(settingsControllerOwner.compareAndSet(-1, myId)) {
        cachedSettingsController = new com.path.controllers.SettingsController(
          webServiceClient(),
          jobManager(),
          objectCacheModel(),
          injectorProvider.baseAgent.context(),
          eventBus()
                      );
        injectorProvider.generatedAgent.injectMembers(cachedSettingsController);
        // The latch opens only after injectMembers returns, so waiting threads receive a fully
        // injected settings controller.
        settingsControllerLatch.countDown();
      } else if(settingsControllerOwner.get() != myId) {
        try {
          settingsControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.SettingsController) cachedSettingsController;
  }
  
  /**
   * A cached model for id 87 with the usual three model arguments. actorController depends on it.
   */
  public com.path.model.ActorModel actorModel() {
    if(actorModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(actorModelOwner.compareAndSet(-1, myId)) {
        cachedActorModel = new com.path.model.ActorModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedActorModel);
        actorModelLatch.countDown();
      } else if(actorModelOwner.get() != myId) {
        try {
          actorModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.ActorModel) cachedActorModel;
  }
  
  /**
   * No-argument construction, cached for id 88.
   */
  public com.path.base.util.ConfigurationChangeInjector configurationChangeInjector() {
    if(configurationChangeLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(configurationChangeOwner.compareAndSet(-1, myId)) {
        cachedConfigurationChangeInjector = new com.path.base.util.ConfigurationChangeInjector(
          
                      );
        
        configurationChangeLatch.countDown();
      } else if(configurationChangeOwner.get() != myId) {
        try {
          configurationChangeLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.ConfigurationChangeInjector) cachedConfigurationChangeInjector;
  }
  
  /**
   * No-argument construction, cached for id 91.
   */
  public com.path.util.cpp.NativeUtil nativeUtil() {
    if(nativeUtilLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(nativeUtilOwner.compareAndSet(-1, myId)) {
        cachedNativeUtil = new com.path.util.cpp.NativeUtil(
          
                      );
        
        nativeUtilLatch.countDown();
      } else if(nativeUtilOwner.get() != myId) {
        try {
          nativeUtilLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.util.cpp.NativeUtil) cachedNativeUtil;
  }
  
  /**
   * Needs both webServiceClient() and actorModel(), so a cold call may build both before this
   * controller exists. Id 90 reaches it.
   */
  public com.path.base.controllers.ActorController actorController() {
    if(actorControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(actorControllerOwner.compareAndSet(-1, myId)) {
        cachedActorController = new com.path.base.controllers.ActorController(
          webServiceClient(),
          actorModel()
                      );
        
        actorControllerLatch.countDown();
      } else if(actorControllerOwner.get() != myId) {
        try {
          actorControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.ActorController) cachedActorController;
  }
  
  /**
   * Arguments are evaluated left to right. A cold call builds messageModel, messageUpdateModel,
   * messageableModel (with the user and place models), stickerController (with storeController,
   * objectCacheModel, httpDiskCache and productModel) and then settingsController, all before this
   * constructor runs. The context, message id generator, sync helper and sequencer come from
   * provider sub-agents rather than from getters here. Id 173 reaches it.
   */
  public com.path.controllers.message.MessageController messageController() {
    if(messageControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(messageControllerOwner.compareAndSet(-1, myId)) {
        cachedMessageController = new com.path.controllers.message.MessageController(
          eventBus(),
          jobManager(),
          injectorProvider.controllersAgent.messageIdGenerator(),
          injectorProvider.baseAgent.context(),
          messageModel(),
          messageUpdateModel(),
          messageableModel(),
          stickerController(),
          injectorProvider.modelAgent.messageSyncHelper(),
          injectorProvider.controllersAgent.messageSequencer(),
          settingsController(),
          dbHelper()
                      );
        
        // No member-injection call precedes countDown here. The controller is complete once its
        // constructor returns.
        messageControllerLatch.countDown();
      } else if(messageControllerOwner.get() != myId) {
        try {
          messageControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.message.MessageController) cachedMessageController;
  }
  
  /**
   * A new helper on every call, for id 17.
   */
  public com.path.base.util.NavigationHelper navigationHelper() {
    return (com.path.base.util.NavigationHelper) new com.path.base.util.NavigationHelper();
  }
  
  /**
   * A cached model for id 92 with the usual three model arguments. tvController depends on it.
   */
  public com.path.model.TvModel tvModel() {
    if(tvModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(tvModelOwner.compareAndSet(-1, myId)) {
        cachedTvModel = new com.path.model.TvModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedTvModel);
        tvModelLatch.countDown();
      } else if(tvModelOwner.get() != myId) {
        try {
          tvModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.TvModel) cachedTvModel;
  }
  
  /**
   * application() and jobManager() are pass-throughs, so on a cold agent only this object is built
   * and cached. Id 175 reaches it.
   */
  public com.path.base.util.ManagedTempFileUtil managedTempFileUtil() {
    if(managedTempFileLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(managedTempFileOwner.compareAndSet(-1, myId)) {
        cachedManagedTempFileUtil = new com.path.base.util.ManagedTempFileUtil(
          application(),
          jobManager()
                      );
        
        managedTempFileLatch.countDown();
      } else if(managedTempFileOwner.get() != myId) {
        try {
          managedTempFileLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.ManagedTempFileUtil) cachedManagedTempFileUtil;
  }
  
  /**
   * No-argument construction, cached for id 94.
   */
  public com.path.mocks.PaperboyMock paperboyMock() {
    if(paperboyMockLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(paperboyMockOwner.compareAndSet(-1, myId)) {
        cachedPaperboyMock = new com.path.mocks.PaperboyMock(
          
                      );
        
        paperboyMockLatch.countDown();
      } else if(paperboyMockOwner.get() != myId) {
        try {
          paperboyMockLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.mocks.PaperboyMock) cachedPaperboyMock;
  }
  
  /**
   * Besides the context and event bus, it builds webServiceClient and contactsAccessor if they do
   * not exist yet. Id 248 reaches it; id 71 asks generatedAgent.
   */
  public com.path.controllers.PaperboyContactAccessController contactAccessController() {
    if(contactAccessLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(contactAccessOwner.compareAndSet(-1, myId)) {
        cachedContactAccessController = new com.path.controllers.PaperboyContactAccessController(
          injectorProvider.baseAgent.context(),
          eventBus(),
          webServiceClient(),
          contactsAccessor()
                      );
        
        contactAccessLatch.countDown();
      } else if(contactAccessOwner.get() != myId) {
        try {
          contactAccessLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.PaperboyContactAccessController) cachedContactAccessController;
  }
  
  /**
   * Takes the context and web service client in addition to the usual three model arguments. It is
   * member-injected through generatedAgent with the PaperboyUserModel static type before the latch
   * opens. Id 249 reaches it; id 4 asks generatedAgent.
   */
  public com.path.model.PaperboyUserModel paperboyUserModel() {
    if(paperboyUserModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(paperboyUserModelOwner.compareAndSet(-1, myId)) {
        cachedPaperboyUserModel = new com.path.model.PaperboyUserModel(
          jobManager(),
          eventBus(),
          dbHelper(),
          injectorProvider.baseAgent.context(),
          webServiceClient()
                      );
        injectorProvider.generatedAgent.inject(cachedPaperboyUserModel);
        paperboyUserModelLatch.countDown();
      } else if(paperboyUserModelOwner.get() != myId) {
        try {
          paperboyUserModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.PaperboyUserModel) cachedPaperboyUserModel;
  }
  
  /**
   * Secure storage comes from modelAgent, while the user model and object cache model come from
   * getters here, so a cold call can build both models. There is no member-injection step. Id 250
   * reaches it.
   */
  public com.path.paymentv3.PaymentControllerV3 paymentController() {
    if(paymentControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(paymentControllerOwner.compareAndSet(-1, myId)) {
        cachedPaymentController = new com.path.paymentv3.PaymentControllerV3(
          eventBus(),
          jobManager(),
          injectorProvider.baseAgent.context(),
          injectorProvider.modelAgent.secureStorage(),
          paperboyUserModel(),
          objectCacheModel()
                      );
        
        paymentControllerLatch.countDown();
      } else if(paymentControllerOwner.get() != myId) {
        try {
          paymentControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.paymentv3.PaymentControllerV3) cachedPaymentController;
  }
  
  /**
   * Needs objectCacheModel() and the base agent's context; cached for id 19.
   */
  public com.path.base.controllers.AnnouncementController announcementController() {
    if(announcementControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(announcementControllerOwner.compareAndSet(-1, myId)) {
        cachedAnnouncementController = new com.path.base.controllers.AnnouncementController(
          jobManager(),
          objectCacheModel(),
          eventBus(),
          injectorProvider.baseAgent.context()
                      );
        
        announcementControllerLatch.countDown();
      } else if(announcementControllerOwner.get() != myId) {
        try {
          announcementControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.AnnouncementController) cachedAnnouncementController;
  }
  
  /**
   * A cached model for id 251 with the usual three model arguments and member injection.
   */
  public com.path.model.StickerModel stickerModel() {
    if(stickerModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(stickerModelOwner.compareAndSet(-1, myId)) {
        cachedStickerModel = new com.path.model.StickerModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedStickerModel);
        stickerModelLatch.countDown();
      } else if(stickerModelOwner.get() != myId) {
        try {
          stickerModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.StickerModel) cachedStickerModel;
  }
  
  /**
   * On a cold agent, builds objectCacheModel, httpDiskCache (with its three dependencies),
   * productModel and paperboyUserModel, in that order. It then member-injects the controller
   * before opening the latch. Id 97 reaches it.
   */
  public com.path.controllers.PaperboyStoreController storeController() {
    if(storeControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(storeControllerOwner.compareAndSet(-1, myId)) {
        cachedStoreController = new com.path.controllers.PaperboyStoreController(
          jobManager(),
          eventBus(),
          objectCacheModel(),
          httpDiskCache(),
          productModel(),
          paperboyUserModel()
                      );
        injectorProvider.generatedAgent.inject(cachedStoreController);
        storeControllerLatch.countDown();
      } else if(storeControllerOwner.get() != myId) {
        try {
          storeControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.PaperboyStoreController) cachedStoreController;
  }
  
  /**
   * Takes only the job manager and event bus; cached for id 181.
   */
  public com.path.base.controllers.VerificationController verificationController() {
    if(verificationControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(verificationControllerOwner.compareAndSet(-1, myId)) {
        cachedVerificationController = new com.path.base.controllers.VerificationController(
          jobManager(),
          eventBus()
                      );
        
        verificationControllerLatch.countDown();
      } else if(verificationControllerOwner.get() != myId) {
        try {
          verificationControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.VerificationController) cachedVerificationController;
  }
  
  /**
   * A new Settings object on every call. Id 253 reaches it here; id 5 asks generatedAgent.
   */
  public com.path.server.path.response2.SettingsResponse.Settings settings() {
    return (com.path.server.path.response2.SettingsResponse.Settings) new com.path.server.path.response2.SettingsResponse.Settings();
  }
  
  /**
   * Calls paperboyUserModel() as its fourth argument, so it can build the user model too. It is
   * member-injected before the latch opens. Id 254 reaches it.
   */
  public com.path.model.FoursquarePlaceModel foursquarePlaceModel() {
    if(foursquarePlaceModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(foursquarePlaceModelOwner.compareAndSet(-1, myId)) {
        cachedFoursquarePlaceModel = new com.path.model.FoursquarePlaceModel(
          jobManager(),
          eventBus(),
          dbHelper(),
          paperboyUserModel()
                      );
        injectorProvider.generatedAgent.inject(cachedFoursquarePlaceModel);
        foursquarePlaceModelLatch.countDown();
      } else if(foursquarePlaceModelOwner.get() != myId) {
        try {
          foursquarePlaceModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.FoursquarePlaceModel) cachedFoursquarePlaceModel;
  }
  
  /**
   * No-argument construction, cached for id 257. userSessionHelper passes it to its constructor.
   */
  public com.path.base.authentication.AuthenticatorHelper authenticatorHelper() {
    if(authenticatorHelperLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(authenticatorHelperOwner.compareAndSet(-1, myId)) {
        cachedAuthenticatorHelper = new com.path.base.authentication.AuthenticatorHelper(
          
                      );
        
        authenticatorHelperLatch.countDown();
      } else if(authenticatorHelperOwner.get() != myId) {
        try {
          authenticatorHelperLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.authentication.AuthenticatorHelper) cachedAuthenticatorHelper;
  }
  
  /**
   * A pass-through for id 21.
   */
  public android.text.ClipboardManager clipboardManager() {
    return (android.text.ClipboardManager) pathCustomAgent.clipboardManager();
  }
  
  /**
   * Because httpDiskCache() itself calls bitmapMemoryCache(), the second argument here returns the
   * memory cache already built by the first. executor() is a pass-through. Id 259 reaches it.
   */
  public com.path.base.util.BaseImageUtils imageUtils() {
    if(imageUtilsLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(imageUtilsOwner.compareAndSet(-1, myId)) {
        cachedBaseImageUtils = new com.path.base.util.BaseImageUtils(
          httpDiskCache(),
          bitmapMemoryCache(),
          executor()
                      );
        
        imageUtilsLatch.countDown();
      } else if(imageUtilsOwner.get() != myId) {
        try {
          imageUtilsLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.BaseImageUtils) cachedBaseImageUtils;
  }
  
  /**
   * Asks paperboyCustomAgent.mock() on every call for id 262. It never uses cachedPaperboyMock,
   * which serves id 94.
   */
  public com.path.mocks.BaseMock baseMock() {
    return (com.path.mocks.BaseMock) paperboyCustomAgent.mock();
  }
  
  /**
   * Takes application() and the media temp-file helper from networkUtilAgent; cached for id 261.
   */
  public com.path.base.util.VideoUtils videoUtils() {
    if(videoUtilsLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(videoUtilsOwner.compareAndSet(-1, myId)) {
        cachedVideoUtils = new com.path.base.util.VideoUtils(
          application(),
          injectorProvider.networkUtilAgent.mediaTempFiles()
                      );
        
        videoUtilsLatch.countDown();
      } else if(videoUtilsOwner.get() != myId) {
        try {
          videoUtilsLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.VideoUtils) cachedVideoUtils;
  }
  
  /**
   * Not cached: each call wraps the current eventBus() result in a new network util. Id 183
   * reaches it, and jobManagerImpl() gets its own instance when it is first built.
   */
  public com.path.base.jobs.BaseJobManagerImpl.PathNetworkUtil networkUtil() {
    return (com.path.base.jobs.BaseJobManagerImpl.PathNetworkUtil) new com.path.base.jobs.BaseJobManagerImpl.PathNetworkUtil(
      eventBus()
          );
  }
  
  /**
   * Member injection runs right after the no-argument constructor and before the latch opens. Id
   * 99 reaches it.
   */
  public com.path.util.PaperboyAppMarketReviewPromptUtil appMarketReviewPromptUtil() {
    if(appMarketReviewLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(appMarketReviewOwner.compareAndSet(-1, myId)) {
        cachedAppMarketReviewPromptUtil = new com.path.util.PaperboyAppMarketReviewPromptUtil(
          
                      );
        injectorProvider.generatedAgent.inject(cachedAppMarketReviewPromptUtil);
        appMarketReviewLatch.countDown();
      } else if(appMarketReviewOwner.get() != myId) {
        try {
          appMarketReviewLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.util.PaperboyAppMarketReviewPromptUtil) cachedAppMarketReviewPromptUtil;
  }
  
  /**
   * Needs webServiceClient() and movieModel(); cached for id 263.
   */
  public com.path.base.controllers.MovieController movieController() {
    if(movieControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(movieControllerOwner.compareAndSet(-1, myId)) {
        cachedMovieController = new com.path.base.controllers.MovieController(
          webServiceClient(),
          movieModel()
                      );
        
        movieControllerLatch.countDown();
      } else if(movieControllerOwner.get() != myId) {
        try {
          movieControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.MovieController) cachedMovieController;
  }
  
  /**
   * A pass-through for id 100.
   */
  public android.app.NotificationManager notificationManager() {
    return (android.app.NotificationManager) pathCustomAgent.notificationManager();
  }
  
  /**
   * No-argument construction, cached for id 102.
   */
  public com.path.base.pools.HttpNativeImageListenerPool httpNativeImageListenerPool() {
    if(httpNativeImageListenerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(httpNativeImageListenerOwner.compareAndSet(-1, myId)) {
        cachedHttpNativeImageListenerPool = new com.path.base.pools.HttpNativeImageListenerPool(
          
                      );
        
        httpNativeImageListenerLatch.countDown();
      } else if(httpNativeImageListenerOwner.get() != myId) {
        try {
          httpNativeImageListenerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.pools.HttpNativeImageListenerPool) cachedHttpNativeImageListenerPool;
  }
  
  /**
   * Caches the first result of paperboyCustomAgent.richNotificationUtil() for id 269. It is a
   * separate object from paperboyRichNotificationUtil(), which serves id 273.
   */
  public com.path.base.util.BaseRichNotificationUtil richNotificationUtil() {
    if(richNotificationLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(richNotificationOwner.compareAndSet(-1, myId)) {
        cachedBaseRichNotificationUtil = (com.path.base.util.BaseRichNotificationUtil) paperboyCustomAgent.richNotificationUtil();
        richNotificationLatch.countDown();
      } else if(richNotificationOwner.get() != myId) {
        try {
          richNotificationLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.BaseRichNotificationUtil) cachedBaseRichNotificationUtil;
  }
  
  /**
   * No-argument construction, cached for id 268. The model getters do not use it; they take
   * dbHelper().
   */
  public com.path.model.PaperboyDbHelper paperboyDbHelper() {
    if(paperboyDbHelperLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(paperboyDbHelperOwner.compareAndSet(-1, myId)) {
        cachedPaperboyDbHelper = new com.path.model.PaperboyDbHelper(
          
                      );
        
        paperboyDbHelperLatch.countDown();
      } else if(paperboyDbHelperOwner.get() != myId) {
        try {
          paperboyDbHelperLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.PaperboyDbHelper) cachedPaperboyDbHelper;
  }
  
  /**
   * No-argument construction, cached for id 28.
   */
  public com.path.util.AmbientPresenceUtil ambientPresenceUtil() {
    if(ambientPresenceUtilLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(ambientPresenceUtilOwner.compareAndSet(-1, myId)) {
        cachedAmbientPresenceUtil = new com.path.util.AmbientPresenceUtil(
          
                      );
        
        ambientPresenceUtilLatch.countDown();
      } else if(ambientPresenceUtilOwner.get() != myId) {
        try {
          ambientPresenceUtilLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.util.AmbientPresenceUtil) cachedAmbientPresenceUtil;
  }
  
  /**
   * A new URI object on every call, for id 270. Id 185 asks generatedAgent instead.
   */
  public com.path.internaluri.providers.messages.PaperboyMessageableUri messageableUri() {
    return (com.path.internaluri.providers.messages.PaperboyMessageableUri) new com.path.internaluri.providers.messages.PaperboyMessageableUri();
  }
  
  /**
   * Needs webServiceClient() and authorModel(); cached for id 103.
   */
  public com.path.base.controllers.AuthorController authorController() {
    if(authorControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(authorControllerOwner.compareAndSet(-1, myId)) {
        cachedAuthorController = new com.path.base.controllers.AuthorController(
          webServiceClient(),
          authorModel()
                      );
        
        authorControllerLatch.countDown();
      } else if(authorControllerOwner.get() != myId) {
        try {
          authorControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.AuthorController) cachedAuthorController;
  }
  
  /**
   * application(), jobManager() and eventBus() are all pass-throughs, so only this object is
   * cached. Id 104 reaches it.
   */
  public com.path.base.util.network.CachedDownloadUtil cachedDownloadUtil() {
    if(cachedDownloadLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(cachedDownloadOwner.compareAndSet(-1, myId)) {
        cachedCachedDownloadUtil = new com.path.base.util.network.CachedDownloadUtil(
          application(),
          jobManager(),
          eventBus()
                      );
        
        cachedDownloadLatch.countDown();
      } else if(cachedDownloadOwner.get() != myId) {
        try {
          cachedDownloadLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.network.CachedDownloadUtil) cachedCachedDownloadUtil;
  }
  
  /**
   * No-argument construction, cached for id 30.
   */
  public com.path.base.pools.HttpImageListenerPool httpImageListenerPool() {
    if(httpImageListenerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(httpImageListenerOwner.compareAndSet(-1, myId)) {
        cachedHttpImageListenerPool = new com.path.base.pools.HttpImageListenerPool(
          
                      );
        
        httpImageListenerLatch.countDown();
      } else if(httpImageListenerOwner.get() != myId) {
        try {
          httpImageListenerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.pools.HttpImageListenerPool) cachedHttpImageListenerPool;
  }
  
  /**
   * Member injection follows the no-argument constructor, and countDown comes only after it. Id
   * 190 reaches it; id 65 asks generatedAgent.
   */
  public com.path.controllers.PaperboyNuxFlowController nuxFlowController() {
    if(nuxFlowControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(nuxFlowControllerOwner.compareAndSet(-1, myId)) {
        cachedNuxFlowController = new com.path.controllers.PaperboyNuxFlowController(
          
                      );
        injectorProvider.generatedAgent.inject(cachedNuxFlowController);
        nuxFlowControllerLatch.countDown();
      } else if(nuxFlowControllerOwner.get() != myId) {
        try {
          nuxFlowControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.PaperboyNuxFlowController) cachedNuxFlowController;
  }
  
  /**
   * A pass-through for id 193. gcmNotifier() passes it to the notifier once, on first build.
   */
  public android.support.v4.app.NotificationManagerCompat notificationManagerCompat() {
    return (android.support.v4.app.NotificationManagerCompat) pathCustomAgent.notificationManagerCompat();
  }
  
  /**
   * Takes both application() and the base agent's context; cached for id 271.
   * contactAccessController depends on it.
   */
  public com.path.base.util.ContactsAccessor contactsAccessor() {
    if(contactsAccessorLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(contactsAccessorOwner.compareAndSet(-1, myId)) {
        cachedContactsAccessor = new com.path.base.util.ContactsAccessor(
          application(),
          injectorProvider.baseAgent.context()
                      );
        
        contactsAccessorLatch.countDown();
      } else if(contactsAccessorOwner.get() != myId) {
        try {
          contactsAccessorLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.ContactsAccessor) cachedContactsAccessor;
  }
  
  /**
   * No-argument construction, cached for id 194, and passed to httpDiskCache.
   */
  public com.path.base.pools.ReusableStringBuilderPool stringBuilderPool() {
    if(stringBuilderPoolLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(stringBuilderPoolOwner.compareAndSet(-1, myId)) {
        cachedReusableStringBuilderPool = new com.path.base.pools.ReusableStringBuilderPool(
          
                      );
        
        stringBuilderPoolLatch.countDown();
      } else if(stringBuilderPoolOwner.get() != myId) {
        try {
          stringBuilderPoolLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.pools.ReusableStringBuilderPool) cachedReusableStringBuilderPool;
  }
  
  /**
   * A pass-through to paperboyCustomAgent for id 196.
   */
  public com.path.messagebase.payloads.StickerPayload stickerPayload() {
    return (com.path.messagebase.payloads.StickerPayload) paperboyCustomAgent.stickerPayload();
  }
  
  /**
   * Caches the first paperboyCustomAgent.googleMapHelper() result for id 108. This is independent
   * of googleMapHelper(), which builds its own helper for id 74.
   */
  public com.path.base.util.BaseGoogleMapHelper googleMapBaseHelper() {
    if(baseGoogleMapLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(baseGoogleMapOwner.compareAndSet(-1, myId)) {
        cachedBaseGoogleMapHelper = (com.path.base.util.BaseGoogleMapHelper) paperboyCustomAgent.googleMapHelper();
        baseGoogleMapLatch.countDown();
      } else if(baseGoogleMapOwner.get() != myId) {
        try {
          baseGoogleMapLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.BaseGoogleMapHelper) cachedBaseGoogleMapHelper;
  }
  
  /**
   * No-argument construction, cached for id 273.
   */
  public com.path.util.PaperboyRichNotificationUtil paperboyRichNotificationUtil() {
    if(paperboyRichNotificationLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(paperboyRichNotificationOwner.compareAndSet(-1, myId)) {
        cachedPaperboyRichNotificationUtil = new com.path.util.PaperboyRichNotificationUtil(
          
                      );
        
        paperboyRichNotificationLatch.countDown();
      } else if(paperboyRichNotificationOwner.get() != myId) {
        try {
          paperboyRichNotificationLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.util.PaperboyRichNotificationUtil) cachedPaperboyRichNotificationUtil;
  }
  
  /**
   * Calls paperboyCustomAgent on every request; id 109 reaches it. Every model and many
   * controllers here take this result, not jobManagerImpl(). Whether they all share one manager
   * depends on what that agent returns.
   */
  public com.path.base.jobs.JobManager jobManager() {
    return (com.path.base.jobs.JobManager) paperboyCustomAgent.jobManager();
  }
  
  /**
   * A cached model for id 33 with the usual three model arguments. storeController passes it to
   * its constructor.
   */
  public com.path.model.ProductModel productModel() {
    if(productModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(productModelOwner.compareAndSet(-1, myId)) {
        cachedProductModel = new com.path.model.ProductModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedProductModel);
        productModelLatch.countDown();
      } else if(productModelOwner.get() != myId) {
        try {
          productModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.ProductModel) cachedProductModel;
  }
  
  /**
   * No-argument construction, cached for id 34.
   */
  public com.path.base.util.BasePathLinkify basePathLinkify() {
    if(basePathLinkifyLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(basePathLinkifyOwner.compareAndSet(-1, myId)) {
        cachedBasePathLinkify = new com.path.base.util.BasePathLinkify(
          
                      );
        
        basePathLinkifyLatch.countDown();
      } else if(basePathLinkifyOwner.get() != myId) {
        try {
          basePathLinkifyLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.BasePathLinkify) cachedBasePathLinkify;
  }
  
  /**
   * Takes only the job manager and event bus; cached for id 35.
   */
  public com.path.base.controllers.PlaceController placeController() {
    if(placeControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(placeControllerOwner.compareAndSet(-1, myId)) {
        cachedPlaceController = new com.path.base.controllers.PlaceController(
          jobManager(),
          eventBus()
                      );
        
        placeControllerLatch.countDown();
      } else if(placeControllerOwner.get() != myId) {
        try {
          placeControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.PlaceController) cachedPlaceController;
  }
  
  /**
   * Caches the first paperboyCustomAgent.dbHelper() result for id 37. Every model getter here
   * passes this cached object to its constructor, so all models built by this agent share one
   * helper.
   */
  public com.path.base.util.db.DbHelper dbHelper() {
    if(dbHelperLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(dbHelperOwner.compareAndSet(-1, myId)) {
        cachedDbHelper = (com.path.base.util.db.DbHelper) paperboyCustomAgent.dbHelper();
        dbHelperLatch.countDown();
      } else if(dbHelperOwner.get() != myId) {
        try {
          dbHelperLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.db.DbHelper) cachedDbHelper;
  }
  
  /**
   * Needs webServiceClient() and artistModel(); cached for id 38.
   */
  public com.path.base.controllers.ArtistController artistController() {
    if(artistControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(artistControllerOwner.compareAndSet(-1, myId)) {
        cachedArtistController = new com.path.base.controllers.ArtistController(
          webServiceClient(),
          artistModel()
                      );
        
        artistControllerLatch.countDown();
      } else if(artistControllerOwner.get() != myId) {
        try {
          artistControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.ArtistController) cachedArtistController;
  }
  
  /**
   * No-argument construction, cached for id 112. It is unrelated to the helper returned by
   * dbHelper().
   */
  public com.path.model.BaseDbHelper baseDbHelper() {
    if(baseDbHelperLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(baseDbHelperOwner.compareAndSet(-1, myId)) {
        cachedBaseDbHelper = new com.path.model.BaseDbHelper(
          
                      );
        
        baseDbHelperLatch.countDown();
      } else if(baseDbHelperOwner.get() != myId) {
        try {
          baseDbHelperLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.BaseDbHelper) cachedBaseDbHelper;
  }
  
  /**
   * Takes the base agent's context and the event bus; cached for id 274.
   */
  public com.path.controllers.NewTabController newTabController() {
    if(newTabControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(newTabControllerOwner.compareAndSet(-1, myId)) {
        cachedNewTabController = new com.path.controllers.NewTabController(
          injectorProvider.baseAgent.context(),
          eventBus()
                      );
        
        newTabControllerLatch.countDown();
      } else if(newTabControllerOwner.get() != myId) {
        try {
          newTabControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.NewTabController) cachedNewTabController;
  }
  
  /**
   * A pass-through for id 40.
   */
  public java.util.concurrent.ExecutorService executorService() {
    return (java.util.concurrent.ExecutorService) pathCustomAgent.executorService();
  }
  
  /**
   * The cover helper comes from modelAgent. The user model, messageable model and store controller
   * come from getters here, so a cold call may build all three chains. Id 203 reaches it.
   */
  public com.path.base.controllers.CoverController coverController() {
    if(coverControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(coverControllerOwner.compareAndSet(-1, myId)) {
        cachedCoverController = new com.path.base.controllers.CoverController(
          paperboyUserModel(),
          messageableModel(),
          injectorProvider.modelAgent.coverHelper(),
          jobManager(),
          injectorProvider.baseAgent.context(),
          storeController()
                      );
        
        coverControllerLatch.countDown();
      } else if(coverControllerOwner.get() != myId) {
        try {
          coverControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.CoverController) cachedCoverController;
  }
  
  /**
   * Caches the first pathCustomAgent.accountAuthenticator() result for id 276.
   */
  public com.path.base.authentication.BaseAccountAuthenticator baseAccountAuthenticator() {
    if(baseAccountAuthenticatorLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(baseAccountAuthenticatorOwner.compareAndSet(-1, myId)) {
        cachedBaseAccountAuthenticator = (com.path.base.authentication.BaseAccountAuthenticator) pathCustomAgent.accountAuthenticator();
        baseAccountAuthenticatorLatch.countDown();
      } else if(baseAccountAuthenticatorOwner.get() != myId) {
        try {
          baseAccountAuthenticatorLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.authentication.BaseAccountAuthenticator) cachedBaseAccountAuthenticator;
  }
  
  /**
   * Needs webServiceClient() and bookModel(); cached for id 204.
   */
  public com.path.base.controllers.BookController bookController() {
    if(bookControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(bookControllerOwner.compareAndSet(-1, myId)) {
        cachedBookController = new com.path.base.controllers.BookController(
          webServiceClient(),
          bookModel()
                      );
        
        bookControllerLatch.countDown();
      } else if(bookControllerOwner.get() != myId) {
        try {
          bookControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.BookController) cachedBookController;
  }
  
  /**
   * Builds a new helper on every call and member-injects it through generatedAgent before
   * returning it. It has no latch, because calls share nothing. Id 117 reaches it.
   */
  public com.path.util.PaperboyActivityHelper newActivityHelper() {
    com.path.util.PaperboyActivityHelper result = new com.path.util.PaperboyActivityHelper(
      
            );
    injectorProvider.generatedAgent.inject(result);
    return result;
  }
  
  /**
   * A cached model for id 43 with the usual three model arguments and member injection.
   */
  public com.path.model.AmbientPresenceModel ambientPresenceModel() {
    if(ambientPresenceModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(ambientPresenceModelOwner.compareAndSet(-1, myId)) {
        cachedAmbientPresenceModel = new com.path.model.AmbientPresenceModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedAmbientPresenceModel);
        ambientPresenceModelLatch.countDown();
      } else if(ambientPresenceModelOwner.get() != myId) {
        try {
          ambientPresenceModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.AmbientPresenceModel) cachedAmbientPresenceModel;
  }
  
  /**
   * Caches the first paperboyCustomAgent.stickerUrlsUtil() result for id 205.
   */
  public com.path.base.util.sticker.CacheableStickerUrlsUtil stickerUrlsUtil() {
    if(stickerUrlsUtilLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(stickerUrlsUtilOwner.compareAndSet(-1, myId)) {
        cachedCacheableStickerUrlsUtil = (com.path.base.util.sticker.CacheableStickerUrlsUtil) paperboyCustomAgent.stickerUrlsUtil();
        stickerUrlsUtilLatch.countDown();
      } else if(stickerUrlsUtilOwner.get() != myId) {
        try {
          stickerUrlsUtilLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.sticker.CacheableStickerUrlsUtil) cachedCacheableStickerUrlsUtil;
  }
  
  /**
   * A cached model for id 45. movieController depends on it.
   */
  public com.path.model.MovieModel movieModel() {
    if(movieModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(movieModelOwner.compareAndSet(-1, myId)) {
        cachedMovieModel = new com.path.model.MovieModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedMovieModel);
        movieModelLatch.countDown();
      } else if(movieModelOwner.get() != myId) {
        try {
          movieModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.MovieModel) cachedMovieModel;
  }
  
  /**
   * networkUtil() and dependencyInjector() both return new objects, so the instances made for this
   * job manager belong to it alone. Member injection then runs before the latch opens. Id 47
   * reaches it.
   */
  public com.path.jobs.PaperboyJobManagerImpl jobManagerImpl() {
    if(jobManagerImplLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(jobManagerImplOwner.compareAndSet(-1, myId)) {
        cachedPaperboyJobManagerImpl = new com.path.jobs.PaperboyJobManagerImpl(
          application(),
          networkUtil(),
          dependencyInjector(),
          eventBus()
                      );
        injectorProvider.generatedAgent.inject(cachedPaperboyJobManagerImpl);
        jobManagerImplLatch.countDown();
      } else if(jobManagerImplOwner.get() != myId) {
        try {
          jobManagerImplLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.jobs.PaperboyJobManagerImpl) cachedPaperboyJobManagerImpl;
  }
  
  /**
   * A cached model for id 119. settingsController, paymentController, announcementController and
   * storeController all take it, and the first of them to run builds it.
   */
  public com.path.model.ObjectCacheModel objectCacheModel() {
    if(objectCacheModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(objectCacheModelOwner.compareAndSet(-1, myId)) {
        cachedObjectCacheModel = new com.path.model.ObjectCacheModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedObjectCacheModel);
        objectCacheModelLatch.countDown();
      } else if(objectCacheModelOwner.get() != myId) {
        try {
          objectCacheModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.ObjectCacheModel) cachedObjectCacheModel;
  }
  
  /**
   * A cached model for id 120. cityController depends on it.
   */
  public com.path.model.CityModel cityModel() {
    if(cityModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(cityModelOwner.compareAndSet(-1, myId)) {
        cachedCityModel = new com.path.model.CityModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedCityModel);
        cityModelLatch.countDown();
      } else if(cityModelOwner.get() != myId) {
        try {
          cityModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.CityModel) cachedCityModel;
  }
  
  /**
   * Takes only the event bus; cached for id 284. Id 286 asks generatedAgent instead.
   */
  public com.path.controllers.KirbyController kirbyController() {
    if(kirbyControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(kirbyControllerOwner.compareAndSet(-1, myId)) {
        cachedKirbyController = new com.path.controllers.KirbyController(
          eventBus()
                      );
        
        kirbyControllerLatch.countDown();
      } else if(kirbyControllerOwner.get() != myId) {
        try {
          kirbyControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.KirbyController) cachedKirbyController;
  }
  
  /**
   * imageUtils() can build httpDiskCache and its whole chain, and videoUtils() is built next. Both
   * are finished before this controller is constructed. Id 207 reaches it.
   */
  public com.path.base.util.CameraController cameraController() {
    if(cameraControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(cameraControllerOwner.compareAndSet(-1, myId)) {
        cachedCameraController = new com.path.base.util.CameraController(
          application(),
          injectorProvider.baseAgent.context(),
          imageUtils(),
          videoUtils(),
          eventBus()
                      );
        
        cameraControllerLatch.countDown();
      } else if(cameraControllerOwner.get() != myId) {
        try {
          cameraControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.CameraController) cachedCameraController;
  }
  
  /**
   * Takes only the job manager; cached for id 126.
   */
  public com.path.base.util.network.NetworkStatsUtil networkStatsUtil() {
    if(networkStatsUtilLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(networkStatsUtilOwner.compareAndSet(-1, myId)) {
        cachedNetworkStatsUtil = new com.path.base.util.network.NetworkStatsUtil(
          jobManager()
                      );
        
        networkStatsUtilLatch.countDown();
      } else if(networkStatsUtilOwner.get() != myId) {
        try {
          networkStatsUtilLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.network.NetworkStatsUtil) cachedNetworkStatsUtil;
  }
  
  /**
   * Takes the context, event bus and job manager, none of them singletons built here; cached for
   * id 128.
   */
  public com.path.base.controllers.BaseUserController baseUserController() {
    if(baseUserControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(baseUserControllerOwner.compareAndSet(-1, myId)) {
        cachedBaseUserController = new com.path.base.controllers.BaseUserController(
          injectorProvider.baseAgent.context(),
          eventBus(),
          jobManager()
                      );
        
        baseUserControllerLatch.countDown();
      } else if(baseUserControllerOwner.get() != myId) {
        try {
          baseUserControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.BaseUserController) cachedBaseUserController;
  }
  
  /**
   * A new URI on every call, for id 208. Id 294 asks generatedAgent instead.
   */
  public com.path.internaluri.providers.PaperboyConversationByNodeIdUri conversationUri() {
    return (com.path.internaluri.providers.PaperboyConversationByNodeIdUri) new com.path.internaluri.providers.PaperboyConversationByNodeIdUri();
  }
  
  /**
   * A pass-through for id 210.
   */
  public com.path.base.App app() {
    return (com.path.base.App) pathCustomAgent.app();
  }
  
  /**
   * A new URI on every call, for id 55. Id 287 asks generatedAgent instead.
   */
  public com.path.internaluri.providers.PaperboyMediaUri mediaUri() {
    return (com.path.internaluri.providers.PaperboyMediaUri) new com.path.internaluri.providers.PaperboyMediaUri();
  }
  
  /**
   * Caches the first pathCustomAgent.uiTaskExecutor() result for id 132.
   */
  public com.path.base.tasks.UITaskExecutor uiTaskExecutor() {
    if(uiTaskExecutorLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(uiTaskExecutorOwner.compareAndSet(-1, myId)) {
        cachedUITaskExecutor = (com.path.base.tasks.UITaskExecutor) pathCustomAgent.uiTaskExecutor();
        uiTaskExecutorLatch.countDown();
      } else if(uiTaskExecutorOwner.get() != myId) {
        try {
          uiTaskExecutorLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.tasks.UITaskExecutor) cachedUITaskExecutor;
  }
  
  /**
   * A pass-through for id 289.
   */
  public android.view.inputmethod.InputMethodManager inputMethodManager() {
    return (android.view.inputmethod.InputMethodManager) pathCustomAgent.inputMethodManager();
  }
  
  /**
   * No-argument construction, cached for id 288. Id 133 asks generatedAgent instead.
   */
  public com.path.views.listeners.PaperboyProfilePhotoClickUtil profilePhotoClickUtil() {
    if(profilePhotoClickLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(profilePhotoClickOwner.compareAndSet(-1, myId)) {
        cachedPaperboyProfilePhotoClickUtil = new com.path.views.listeners.PaperboyProfilePhotoClickUtil(
          
                      );
        
        profilePhotoClickLatch.countDown();
      } else if(profilePhotoClickOwner.get() != myId) {
        try {
          profilePhotoClickLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.views.listeners.PaperboyProfilePhotoClickUtil) cachedPaperboyProfilePhotoClickUtil;
  }
  
  /**
   * A pass-through for id 57.
   */
  public com.path.common.util.bugs.BugReportingUtil bugReportingUtil() {
    return (com.path.common.util.bugs.BugReportingUtil) pathCustomAgent.bugReportingUtil();
  }
  
  /**
   * A pass-through for id 290. myMediaPlayer takes its result once, on first build.
   */
  public android.media.AudioManager audioManager() {
    return (android.media.AudioManager) pathCustomAgent.audioManager();
  }
  
  /**
   * A pass-through for id 211. googleMapHelper passes it to the helper's constructor once, on
   * first build.
   */
  public android.view.WindowManager windowManager() {
    return (android.view.WindowManager) pathCustomAgent.windowManager();
  }
  
  /**
   * A pass-through for id 58.
   */
  public android.app.ActivityManager activityManager() {
    return (android.app.ActivityManager) pathCustomAgent.activityManager();
  }
  
  /**
   * No-argument construction, cached for id 137. Both httpDiskCache and imageUtils take it.
   */
  public com.path.base.util.BitmapMemoryCache bitmapMemoryCache() {
    if(bitmapMemoryCacheLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(bitmapMemoryCacheOwner.compareAndSet(-1, myId)) {
        cachedBitmapMemoryCache = new com.path.base.util.BitmapMemoryCache(
          
                      );
        
        bitmapMemoryCacheLatch.countDown();
      } else if(bitmapMemoryCacheOwner.get() != myId) {
        try {
          bitmapMemoryCacheLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.BitmapMemoryCache) cachedBitmapMemoryCache;
  }
  
  /**
   * A pass-through for id 213.
   */
  public android.accounts.AccountManager accountManager() {
    return (android.accounts.AccountManager) pathCustomAgent.accountManager();
  }
  
  /**
   * A cached model for id 293 with the usual three model arguments. messageController depends on
   * it.
   */
  public com.path.model.MessageUpdateModel messageUpdateModel() {
    if(messageUpdateModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(messageUpdateModelOwner.compareAndSet(-1, myId)) {
        cachedMessageUpdateModel = new com.path.model.MessageUpdateModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedMessageUpdateModel);
        messageUpdateModelLatch.countDown();
      } else if(messageUpdateModelOwner.get() != myId) {
        try {
          messageUpdateModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.MessageUpdateModel) cachedMessageUpdateModel;
  }
  
  /**
   * Returns paperboyCustomAgent's object, typed as the base util, uncached, for id 214. Id 99
   * instead gets the singleton that appMarketReviewPromptUtil() builds here.
   */
  public com.path.base.util.AppMarketReviewPromptUtil appMarketReviewPrompt() {
    return (com.path.base.util.AppMarketReviewPromptUtil) paperboyCustomAgent.appMarketReviewPromptUtil();
  }
  
  /**
   * Builds authenticatorHelper first if needed; cached for id 59.
   */
  public com.path.base.authentication.UserSessionHelper userSessionHelper() {
    if(userSessionHelperLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(userSessionHelperOwner.compareAndSet(-1, myId)) {
        cachedUserSessionHelper = new com.path.base.authentication.UserSessionHelper(
          authenticatorHelper()
                      );
        
        userSessionHelperLatch.countDown();
      } else if(userSessionHelperOwner.get() != myId) {
        try {
          userSessionHelperLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.authentication.UserSessionHelper) cachedUserSessionHelper;
  }
  
  /**
   * A new response object on every call, for id 60.
   */
  public com.path.server.path.response2.SettingsResponse settingsResponse() {
    return (com.path.server.path.response2.SettingsResponse) new com.path.server.path.response2.SettingsResponse();
  }
  
  /**
   * Stickers cache and secure storage come from modelAgent, and storeController() is built here if
   * needed. Id 216 reaches it, and messageController depends on it.
   */
  public com.path.base.controllers.StickerController stickerController() {
    if(stickerControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(stickerControllerOwner.compareAndSet(-1, myId)) {
        cachedStickerController = new com.path.base.controllers.StickerController(
          injectorProvider.baseAgent.context(),
          eventBus(),
          injectorProvider.modelAgent.stickerCache(),
          injectorProvider.modelAgent.secureStorage(),
          storeController()
                      );
        
        stickerControllerLatch.countDown();
      } else if(stickerControllerOwner.get() != myId) {
        try {
          stickerControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.StickerController) cachedStickerController;
  }
  
  /**
   * A pass-through for id 296.
   */
  public android.telephony.TelephonyManager telephonyManager() {
    return (android.telephony.TelephonyManager) pathCustomAgent.telephonyManager();
  }
  
  /**
   * No-argument construction, cached for id 217.
   */
  public com.path.base.util.network.HttpCachedImageLoader httpCachedImageLoader() {
    if(httpCachedImageLoaderLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(httpCachedImageLoaderOwner.compareAndSet(-1, myId)) {
        cachedHttpCachedImageLoader = new com.path.base.util.network.HttpCachedImageLoader(
          
                      );
        
        httpCachedImageLoaderLatch.countDown();
      } else if(httpCachedImageLoaderOwner.get() != myId) {
        try {
          httpCachedImageLoaderLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.network.HttpCachedImageLoader) cachedHttpCachedImageLoader;
  }
  
  /**
   * A cached model for id 142. artistController depends on it.
   */
  public com.path.model.ArtistModel artistModel() {
    if(artistModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(artistModelOwner.compareAndSet(-1, myId)) {
        cachedArtistModel = new com.path.model.ArtistModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedArtistModel);
        artistModelLatch.countDown();
      } else if(artistModelOwner.get() != myId) {
        try {
          artistModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.ArtistModel) cachedArtistModel;
  }
  
  /**
   * Built only from the base agent's context, so unlike most singletons here it triggers no other
   * getter. Id 144 reaches it; id 6 asks generatedAgent.
   */
  public com.path.PaperboyWebServiceClient webServiceClient() {
    if(webServiceClientLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(webServiceClientOwner.compareAndSet(-1, myId)) {
        cachedPaperboyWebServiceClient = new com.path.PaperboyWebServiceClient(
          injectorProvider.baseAgent.context()
                      );
        
        webServiceClientLatch.countDown();
      } else if(webServiceClientOwner.get() != myId) {
        try {
          webServiceClientLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.PaperboyWebServiceClient) cachedPaperboyWebServiceClient;
  }
  
  /**
   * Builds gcmPathServerRegistrationController first if needed; cached for id 218.
   */
  public com.path.base.PushNotificationRegistrationHelper pushNotificationRegistrationHelper() {
    if(pushRegistrationLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(pushRegistrationOwner.compareAndSet(-1, myId)) {
        cachedPushNotificationRegistrationHelper = new com.path.base.PushNotificationRegistrationHelper(
          gcmPathServerRegistrationController()
                      );
        
        pushRegistrationLatch.countDown();
      } else if(pushRegistrationOwner.get() != myId) {
        try {
          pushRegistrationLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.PushNotificationRegistrationHelper) cachedPushNotificationRegistrationHelper;
  }
  
  /**
   * Takes only the job manager; cached for id 64. pushNotificationRegistrationHelper depends on
   * it.
   */
  public com.path.gcm.GcmPathServerRegistrationController gcmPathServerRegistrationController() {
    if(gcmPathRegistrationLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(gcmPathRegistrationOwner.compareAndSet(-1, myId)) {
        cachedGcmPathServerRegistrationController = new com.path.gcm.GcmPathServerRegistrationController(
          jobManager()
                      );
        
        gcmPathRegistrationLatch.countDown();
      } else if(gcmPathRegistrationOwner.get() != myId) {
        try {
          gcmPathRegistrationLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.gcm.GcmPathServerRegistrationController) cachedGcmPathServerRegistrationController;
  }
  
  /**
   * Takes executor() and audioManager(), both pass-throughs, and the media temp-file helper from
   * networkUtilAgent; cached for id 298.
   */
  public com.path.base.util.MyMediaPlayer myMediaPlayer() {
    if(myMediaPlayerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(myMediaPlayerOwner.compareAndSet(-1, myId)) {
        cachedMyMediaPlayer = new com.path.base.util.MyMediaPlayer(
          executor(),
          injectorProvider.networkUtilAgent.mediaTempFiles(),
          audioManager()
                      );
        
        myMediaPlayerLatch.countDown();
      } else if(myMediaPlayerOwner.get() != myId) {
        try {
          myMediaPlayerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.util.MyMediaPlayer) cachedMyMediaPlayer;
  }
  
  /**
   * A pass-through for id 299.
   */
  public android.location.LocationManager locationManager() {
    return (android.location.LocationManager) pathCustomAgent.locationManager();
  }
  
  /**
   * A pass-through for id 220.
   */
  public android.app.AlarmManager alarmManager() {
    return (android.app.AlarmManager) pathCustomAgent.alarmManager();
  }
  
  /**
   * The music player helper comes from modelAgent. Only webServiceClient() can trigger another
   * singleton build here. Id 221 reaches it.
   */
  public com.path.base.controllers.MusicController musicController() {
    if(musicControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(musicControllerOwner.compareAndSet(-1, myId)) {
        cachedMusicController = new com.path.base.controllers.MusicController(
          webServiceClient(),
          injectorProvider.modelAgent.musicPlayerHelper()
                      );
        
        musicControllerLatch.countDown();
      } else if(musicControllerOwner.get() != myId) {
        try {
          musicControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.MusicController) cachedMusicController;
  }
  
  /**
   * A cached model for id 222. authorController depends on it.
   */
  public com.path.model.AuthorModel authorModel() {
    if(authorModelLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(authorModelOwner.compareAndSet(-1, myId)) {
        cachedAuthorModel = new com.path.model.AuthorModel(
          jobManager(),
          eventBus(),
          dbHelper()
                      );
        injectorProvider.generatedAgent.inject(cachedAuthorModel);
        authorModelLatch.countDown();
      } else if(authorModelOwner.get() != myId) {
        try {
          authorModelLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.model.AuthorModel) cachedAuthorModel;
  }
  
  /**
   * A pass-through for id 67. Several singletons take it, including managedTempFileUtil,
   * videoUtils, contactsAccessor and jobManagerImpl.
   */
  public android.app.Application application() {
    return (android.app.Application) pathCustomAgent.application();
  }
  
  /**
   * Depends on settingsController(), which has its own injectMembers step; cached for id 225.
   */
  public com.path.controllers.PaperboyNuxTutorialCardController nuxTutorialCardController() {
    if(nuxTutorialCardLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(nuxTutorialCardOwner.compareAndSet(-1, myId)) {
        cachedPaperboyNuxTutorialCardController = new com.path.controllers.PaperboyNuxTutorialCardController(
          injectorProvider.baseAgent.context(),
          eventBus(),
          settingsController()
                      );
        
        nuxTutorialCardLatch.countDown();
      } else if(nuxTutorialCardOwner.get() != myId) {
        try {
          nuxTutorialCardLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.controllers.PaperboyNuxTutorialCardController) cachedPaperboyNuxTutorialCardController;
  }
  
  /**
   * A pass-through for id 301.
   */
  public android.net.ConnectivityManager connectivityManager() {
    return (android.net.ConnectivityManager) pathCustomAgent.connectivityManager();
  }
  
  /**
   * Needs webServiceClient() and cityModel(); cached for id 226.
   */
  public com.path.base.controllers.CityController cityController() {
    if(cityControllerLatch.getCount() != 0) {
      long myId = Thread.currentThread().getId();
      if(cityControllerOwner.compareAndSet(-1, myId)) {
        cachedCityController = new com.path.base.controllers.CityController(
          webServiceClient(),
          cityModel()
                      );
        
        cityControllerLatch.countDown();
      } else if(cityControllerOwner.get() != myId) {
        try {
          cityControllerLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
      }
    }
    return (com.path.base.controllers.CityController) cachedCityController;
  }
  
  /**
   * A new helper on every call, for id 302. Id 180 asks generatedAgent instead.
   */
  public com.path.views.helpers.PaperboyActionBarHelper actionBarHelper() {
    return (com.path.views.helpers.PaperboyActionBarHelper) new com.path.views.helpers.PaperboyActionBarHelper(
      
          );
  }
  
  /**
   * A new injector on every call, for id 68. jobManagerImpl() takes one when it is first built.
   */
  public com.path.base.jobs.BaseJobManagerImpl.PathDependencyInjector dependencyInjector() {
    return (com.path.base.jobs.BaseJobManagerImpl.PathDependencyInjector) new com.path.base.jobs.BaseJobManagerImpl.PathDependencyInjector(
      
          );
  }
  
  private final CountDownLatch spareLatchA = new CountDownLatch(1);
  private final AtomicLong spareOwnerA = new AtomicLong(-1);
  
  /**
   * Each getter uses one pair: a one-shot latch with count 1 that opens once its singleton is
   * assigned, and an owner holding -1 until a thread claims the build. Both are final and are
   * initialized when the agent is constructed, before any getter can run, even though they are
   * declared after the methods.
   */
  private final CountDownLatch httpDiskCacheLatch = new CountDownLatch(1);
  private final AtomicLong httpDiskCacheOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchB = new CountDownLatch(1);
  private final AtomicLong spareOwnerB = new AtomicLong(-1);
  
  /**
   * Guards gcmNotifier(), the concrete notifier. gcmNotifierInterfaceLatch further down is a
   * separate pair for the interface-typed object.
   */
  private final CountDownLatch gcmNotifierLatch = new CountDownLatch(1);
  private final AtomicLong gcmNotifierOwner = new AtomicLong(-1);
  
  private final CountDownLatch messageModelLatch = new CountDownLatch(1);
  private final AtomicLong messageModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch googleMapHelperLatch = new CountDownLatch(1);
  private final AtomicLong googleMapHelperOwner = new AtomicLong(-1);
  
  private final CountDownLatch gcmPrefsLatch = new CountDownLatch(1);
  private final AtomicLong gcmPrefsOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchC = new CountDownLatch(1);
  private final AtomicLong spareOwnerC = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchD = new CountDownLatch(1);
  private final AtomicLong spareOwnerD = new AtomicLong(-1);
  
  private final CountDownLatch outOfMemoryHandlerLatch = new CountDownLatch(1);
  private final AtomicLong outOfMemoryHandlerOwner = new AtomicLong(-1);
  
  private final CountDownLatch bookModelLatch = new CountDownLatch(1);
  private final AtomicLong bookModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch tvControllerLatch = new CountDownLatch(1);
  private final AtomicLong tvControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch messageableModelLatch = new CountDownLatch(1);
  private final AtomicLong messageableModelOwner = new AtomicLong(-1);
  
  /**
   * Guards phoneCountryCodeController().
   */
  private final CountDownLatch phoneCountryCodeLatch = new CountDownLatch(1);
  private final AtomicLong phoneCountryCodeOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchE = new CountDownLatch(1);
  private final AtomicLong spareOwnerE = new AtomicLong(-1);
  
  /**
   * Guards gcmNotifierInterface(), so the custom agent's gcmNotifier() runs at most once through
   * this class.
   */
  private final CountDownLatch gcmNotifierInterfaceLatch = new CountDownLatch(1);
  private final AtomicLong gcmNotifierInterfaceOwner = new AtomicLong(-1);
  
  private final CountDownLatch settingsControllerLatch = new CountDownLatch(1);
  private final AtomicLong settingsControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch actorModelLatch = new CountDownLatch(1);
  private final AtomicLong actorModelOwner = new AtomicLong(-1);
  
  /**
   * Guards configurationChangeInjector().
   */
  private final CountDownLatch configurationChangeLatch = new CountDownLatch(1);
  private final AtomicLong configurationChangeOwner = new AtomicLong(-1);
  
  private final CountDownLatch nativeUtilLatch = new CountDownLatch(1);
  private final AtomicLong nativeUtilOwner = new AtomicLong(-1);
  
  private final CountDownLatch actorControllerLatch = new CountDownLatch(1);
  private final AtomicLong actorControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch messageControllerLatch = new CountDownLatch(1);
  private final AtomicLong messageControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch tvModelLatch = new CountDownLatch(1);
  private final AtomicLong tvModelOwner = new AtomicLong(-1);
  
  /**
   * Guards managedTempFileUtil().
   */
  private final CountDownLatch managedTempFileLatch = new CountDownLatch(1);
  private final AtomicLong managedTempFileOwner = new AtomicLong(-1);
  
  private final CountDownLatch paperboyMockLatch = new CountDownLatch(1);
  private final AtomicLong paperboyMockOwner = new AtomicLong(-1);
  
  /**
   * Guards contactAccessController().
   */
  private final CountDownLatch contactAccessLatch = new CountDownLatch(1);
  private final AtomicLong contactAccessOwner = new AtomicLong(-1);
  
  private final CountDownLatch paperboyUserModelLatch = new CountDownLatch(1);
  private final AtomicLong paperboyUserModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch paymentControllerLatch = new CountDownLatch(1);
  private final AtomicLong paymentControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch announcementControllerLatch = new CountDownLatch(1);
  private final AtomicLong announcementControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchH = new CountDownLatch(1);
  private final AtomicLong spareOwnerH = new AtomicLong(-1);
  
  private final CountDownLatch stickerModelLatch = new CountDownLatch(1);
  private final AtomicLong stickerModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch storeControllerLatch = new CountDownLatch(1);
  private final AtomicLong storeControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch verificationControllerLatch = new CountDownLatch(1);
  private final AtomicLong verificationControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch foursquarePlaceModelLatch = new CountDownLatch(1);
  private final AtomicLong foursquarePlaceModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch authenticatorHelperLatch = new CountDownLatch(1);
  private final AtomicLong authenticatorHelperOwner = new AtomicLong(-1);
  
  private final CountDownLatch imageUtilsLatch = new CountDownLatch(1);
  private final AtomicLong imageUtilsOwner = new AtomicLong(-1);
  
  private final CountDownLatch videoUtilsLatch = new CountDownLatch(1);
  private final AtomicLong videoUtilsOwner = new AtomicLong(-1);
  
  /**
   * Guards appMarketReviewPromptUtil() only. appMarketReviewPrompt() has no pair because it caches
   * nothing.
   */
  private final CountDownLatch appMarketReviewLatch = new CountDownLatch(1);
  private final AtomicLong appMarketReviewOwner = new AtomicLong(-1);
  
  private final CountDownLatch movieControllerLatch = new CountDownLatch(1);
  private final AtomicLong movieControllerOwner = new AtomicLong(-1);
  
  /**
   * Guards httpNativeImageListenerPool().
   */
  private final CountDownLatch httpNativeImageListenerLatch = new CountDownLatch(1);
  private final AtomicLong httpNativeImageListenerOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchI = new CountDownLatch(1);
  private final AtomicLong spareOwnerI = new AtomicLong(-1);
  
  /**
   * Guards richNotificationUtil(). paperboyRichNotificationUtil() uses its own pair below.
   */
  private final CountDownLatch richNotificationLatch = new CountDownLatch(1);
  private final AtomicLong richNotificationOwner = new AtomicLong(-1);
  
  private final CountDownLatch paperboyDbHelperLatch = new CountDownLatch(1);
  private final AtomicLong paperboyDbHelperOwner = new AtomicLong(-1);
  
  private final CountDownLatch ambientPresenceUtilLatch = new CountDownLatch(1);
  private final AtomicLong ambientPresenceUtilOwner = new AtomicLong(-1);
  
  private final CountDownLatch authorControllerLatch = new CountDownLatch(1);
  private final AtomicLong authorControllerOwner = new AtomicLong(-1);
  
  /**
   * Guards cachedDownloadUtil().
   */
  private final CountDownLatch cachedDownloadLatch = new CountDownLatch(1);
  private final AtomicLong cachedDownloadOwner = new AtomicLong(-1);
  
  /**
   * Guards httpImageListenerPool().
   */
  private final CountDownLatch httpImageListenerLatch = new CountDownLatch(1);
  private final AtomicLong httpImageListenerOwner = new AtomicLong(-1);
  
  private final CountDownLatch nuxFlowControllerLatch = new CountDownLatch(1);
  private final AtomicLong nuxFlowControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch contactsAccessorLatch = new CountDownLatch(1);
  private final AtomicLong contactsAccessorOwner = new AtomicLong(-1);
  
  private final CountDownLatch stringBuilderPoolLatch = new CountDownLatch(1);
  private final AtomicLong stringBuilderPoolOwner = new AtomicLong(-1);
  
  /**
   * Guards googleMapBaseHelper(), not googleMapHelper(), which uses googleMapHelperLatch.
   */
  private final CountDownLatch baseGoogleMapLatch = new CountDownLatch(1);
  private final AtomicLong baseGoogleMapOwner = new AtomicLong(-1);
  
  private final CountDownLatch paperboyRichNotificationLatch = new CountDownLatch(1);
  private final AtomicLong paperboyRichNotificationOwner = new AtomicLong(-1);
  
  private final CountDownLatch productModelLatch = new CountDownLatch(1);
  private final AtomicLong productModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch basePathLinkifyLatch = new CountDownLatch(1);
  private final AtomicLong basePathLinkifyOwner = new AtomicLong(-1);
  
  private final CountDownLatch placeControllerLatch = new CountDownLatch(1);
  private final AtomicLong placeControllerOwner = new AtomicLong(-1);
  
  /**
   * Opens once the custom agent's dbHelper() result is stored. Every model getter passes through
   * this pair on its first build.
   */
  private final CountDownLatch dbHelperLatch = new CountDownLatch(1);
  private final AtomicLong dbHelperOwner = new AtomicLong(-1);
  
  private final CountDownLatch artistControllerLatch = new CountDownLatch(1);
  private final AtomicLong artistControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch baseDbHelperLatch = new CountDownLatch(1);
  private final AtomicLong baseDbHelperOwner = new AtomicLong(-1);
  
  private final CountDownLatch newTabControllerLatch = new CountDownLatch(1);
  private final AtomicLong newTabControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch coverControllerLatch = new CountDownLatch(1);
  private final AtomicLong coverControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch baseAccountAuthenticatorLatch = new CountDownLatch(1);
  private final AtomicLong baseAccountAuthenticatorOwner = new AtomicLong(-1);
  
  private final CountDownLatch bookControllerLatch = new CountDownLatch(1);
  private final AtomicLong bookControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch ambientPresenceModelLatch = new CountDownLatch(1);
  private final AtomicLong ambientPresenceModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch stickerUrlsUtilLatch = new CountDownLatch(1);
  private final AtomicLong stickerUrlsUtilOwner = new AtomicLong(-1);
  
  private final CountDownLatch movieModelLatch = new CountDownLatch(1);
  private final AtomicLong movieModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch jobManagerImplLatch = new CountDownLatch(1);
  private final AtomicLong jobManagerImplOwner = new AtomicLong(-1);
  
  private final CountDownLatch objectCacheModelLatch = new CountDownLatch(1);
  private final AtomicLong objectCacheModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch cityModelLatch = new CountDownLatch(1);
  private final AtomicLong cityModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch kirbyControllerLatch = new CountDownLatch(1);
  private final AtomicLong kirbyControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch cameraControllerLatch = new CountDownLatch(1);
  private final AtomicLong cameraControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch networkStatsUtilLatch = new CountDownLatch(1);
  private final AtomicLong networkStatsUtilOwner = new AtomicLong(-1);
  
  private final CountDownLatch baseUserControllerLatch = new CountDownLatch(1);
  private final AtomicLong baseUserControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchJ = new CountDownLatch(1);
  private final AtomicLong spareOwnerJ = new AtomicLong(-1);
  
  private final CountDownLatch uiTaskExecutorLatch = new CountDownLatch(1);
  private final AtomicLong uiTaskExecutorOwner = new AtomicLong(-1);
  
  /**
   * Guards profilePhotoClickUtil().
   */
  private final CountDownLatch profilePhotoClickLatch = new CountDownLatch(1);
  private final AtomicLong profilePhotoClickOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchK = new CountDownLatch(1);
  private final AtomicLong spareOwnerK = new AtomicLong(-1);
  
  private final CountDownLatch bitmapMemoryCacheLatch = new CountDownLatch(1);
  private final AtomicLong bitmapMemoryCacheOwner = new AtomicLong(-1);
  
  private final CountDownLatch messageUpdateModelLatch = new CountDownLatch(1);
  private final AtomicLong messageUpdateModelOwner = new AtomicLong(-1);
  
  private final CountDownLatch userSessionHelperLatch = new CountDownLatch(1);
  private final AtomicLong userSessionHelperOwner = new AtomicLong(-1);
  
  private final CountDownLatch stickerControllerLatch = new CountDownLatch(1);
  private final AtomicLong stickerControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch httpCachedImageLoaderLatch = new CountDownLatch(1);
  private final AtomicLong httpCachedImageLoaderOwner = new AtomicLong(-1);
  
  private final CountDownLatch artistModelLatch = new CountDownLatch(1);
  private final AtomicLong artistModelOwner = new AtomicLong(-1);
  
  /**
   * Guards webServiceClient(). Many singletons pass through it while building, so it opens early
   * in most build chains.
   */
  private final CountDownLatch webServiceClientLatch = new CountDownLatch(1);
  private final AtomicLong webServiceClientOwner = new AtomicLong(-1);
  
  /**
   * Guards pushNotificationRegistrationHelper().
   */
  private final CountDownLatch pushRegistrationLatch = new CountDownLatch(1);
  private final AtomicLong pushRegistrationOwner = new AtomicLong(-1);
  
  /**
   * Guards gcmPathServerRegistrationController().
   */
  private final CountDownLatch gcmPathRegistrationLatch = new CountDownLatch(1);
  private final AtomicLong gcmPathRegistrationOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchF = new CountDownLatch(1);
  private final AtomicLong spareOwnerF = new AtomicLong(-1);
  
  private final CountDownLatch myMediaPlayerLatch = new CountDownLatch(1);
  private final AtomicLong myMediaPlayerOwner = new AtomicLong(-1);
  
  private final CountDownLatch musicControllerLatch = new CountDownLatch(1);
  private final AtomicLong musicControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch authorModelLatch = new CountDownLatch(1);
  private final AtomicLong authorModelOwner = new AtomicLong(-1);
  
  /**
   * Guards nuxTutorialCardController().
   */
  private final CountDownLatch nuxTutorialCardLatch = new CountDownLatch(1);
  private final AtomicLong nuxTutorialCardOwner = new AtomicLong(-1);
  
  private final CountDownLatch cityControllerLatch = new CountDownLatch(1);
  private final AtomicLong cityControllerOwner = new AtomicLong(-1);
  
  private final CountDownLatch spareLatchG = new CountDownLatch(1);
  private final AtomicLong spareOwnerG = new AtomicLong(-1);
  
  
}

/*
 * Maps base and library types to this app's own classes, one method per type that callers can ask
 * for. The return type is what is requested, and the body names the class that answers. Most
 * bodies take the instance from diMaster by the app's class. Four bodies (composeHelper,
 * stickerPayload, stickerUrlsUtil, settings) build a new object on every call. The agent holds
 * only the diMaster it was given and keeps no other state.
 */
package com.path;

import com.path.activities.composers.DummyComposeHelper;
import com.path.base.LogoutManager;
import com.path.base.BaseWebServiceClient;
import com.path.base.controllers.BaseContactAccessController;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.CrossAppController;
import com.path.base.controllers.NuxFlowController;
import com.path.base.controllers.StoreController;
import com.path.base.util.BaseActivityHelper;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.base.views.listeners.BaseProfilePhotoClickUtil;
import com.path.controllers.KirbyController;
import com.path.controllers.PaperboyContactAccessController;
import com.path.controllers.PaperboyNuxFlowController;
import com.path.controllers.PaperboyStoreController;
import com.path.controllers.SettingsController;
import com.path.gcm.GcmPrefs;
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
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.model.PaperboyMessageableModel;
import com.path.model.PaperboyUserModel;
import com.path.paperboy.PaperboyLogoutManager;
import com.path.server.path.response2.BaseSettingsResponse;
import com.path.server.path.response2.SettingsResponse;
import com.path.util.PaperboyActivityHelper;
import com.path.views.helpers.PaperboyActionBarHelper;
import com.path.views.listeners.PaperboyProfilePhotoClickUtil;
import com.path.base.activities.composers.ComposeHelper;
import com.path.base.jobs.JobManager;
import com.path.base.playservices.GoogleApiClientWrapper$GoogleApiClientProvider;
import com.path.base.util.AppMarketReviewPromptUtil;
import com.path.base.util.BaseGoogleMapHelper;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.base.util.db.DbHelper;
import com.path.base.util.sticker.CacheableStickerUrlsUtil;
import com.path.di.library.DIMaster;
import com.path.gcm.GcmNotifier;
import com.path.gcm.PaperboyGcmNotifier;
import com.path.jobs.PaperboyJobManagerImpl;
import com.path.messagebase.payloads.StickerPayload;
import com.path.mocks.BaseMock;
import com.path.mocks.PaperboyMock;
import com.path.model.PaperboyDbHelper;
import com.path.playservices.PaperboyGoogleApiClientProvider;
import com.path.util.PaperboyAppMarketReviewPromptUtil;
import com.path.util.PaperboyGoogleMapHelper;
import com.path.util.PaperboyRichNotificationUtil;

/**
 * Binds the base types to the messaging app's own classes.
 */
public class PaperboyPathCustomDIAgent {
    /**
     * The source for the concrete classes; set once by the constructor and never replaced.
     */
    final DIMaster diMaster;

    /**
     * A null diMaster would make every diMaster-based binding throw NullPointerException when
     * called, while the four constructor-based ones would still work.
     */
    public PaperboyPathCustomDIAgent(DIMaster diMaster) {
        this.diMaster = diMaster;
    }

    /**
     * Built directly rather than resolved, so each call gets its own DummyComposeHelper and no
     * instance is shared between callers.
     */
    public ComposeHelper composeHelper() {
        return new DummyComposeHelper();
    }

    public GoogleApiClientWrapper$GoogleApiClientProvider googleApiClientProvider() {
        return diMaster.get(PaperboyGoogleApiClientProvider.class);
    }

    public GcmNotifier gcmNotifier() {
        return diMaster.get(PaperboyGcmNotifier.class);
    }

    public BaseMock mock() {
        return diMaster.get(PaperboyMock.class);
    }

    public BaseRichNotificationUtil richNotificationUtil() {
        return diMaster.get(PaperboyRichNotificationUtil.class);
    }

    /**
     * Like composeHelper, this hands out a fresh object on each call instead of one from diMaster.
     */
    public StickerPayload stickerPayload() {
        return new StickerPayload();
    }

    public BaseGoogleMapHelper googleMapHelper() {
        return diMaster.get(PaperboyGoogleMapHelper.class);
    }

    /**
     * This JobManager is com.path.base.jobs.JobManager, not the queue class
     * com.path.android.jobqueue.JobManager; requests for it get PaperboyJobManagerImpl.
     */
    public JobManager jobManager() {
        return diMaster.get(PaperboyJobManagerImpl.class);
    }

    public DbHelper dbHelper() {
        return diMaster.get(PaperboyDbHelper.class);
    }

    /**
     * A new CacheableStickerUrlsUtil per call, not one from diMaster.
     */
    public CacheableStickerUrlsUtil stickerUrlsUtil() {
        return new CacheableStickerUrlsUtil();
    }

    public AppMarketReviewPromptUtil appMarketReviewPromptUtil() {
        return diMaster.get(PaperboyAppMarketReviewPromptUtil.class);
    }

    // The bindings below serve injection by reflection: a base type is built as the app's class.

    public LogoutManager logoutManager() {
        return diMaster.get(PaperboyLogoutManager.class);
    }

    public NuxFlowController nuxFlowController() {
        return diMaster.get(PaperboyNuxFlowController.class);
    }

    public BaseActivityHelper activityHelper() {
        return diMaster.get(PaperboyActivityHelper.class);
    }

    public BaseActionBarHelper actionBarHelper() {
        return diMaster.get(PaperboyActionBarHelper.class);
    }

    public BaseWebServiceClient webServiceClient() {
        return diMaster.get(PaperboyWebServiceClient.class);
    }

    public BaseUserModel userModel() {
        return diMaster.get(PaperboyUserModel.class);
    }

    public BaseMessageableModel messageableModel() {
        return diMaster.get(PaperboyMessageableModel.class);
    }

    public BaseContactAccessController contactAccessController() {
        return diMaster.get(PaperboyContactAccessController.class);
    }

    public BaseProfilePhotoClickUtil profilePhotoClickUtil() {
        return diMaster.get(PaperboyProfilePhotoClickUtil.class);
    }

    /**
     * Unlike most bindings here, the app's settings controller class has no Paperboy prefix; it is
     * com.path.controllers.SettingsController.
     */
    public BaseSettingsController settingsController() {
        return diMaster.get(SettingsController.class);
    }

    /**
     * A new SettingsResponse.Settings on each call, the settings type nested in SettingsResponse,
     * which PaperboyWebServiceClient also returns as its settings response class.
     */
    public BaseSettingsResponse.BaseSettings settings() {
        return new SettingsResponse.Settings();
    }

    public GcmPrefs gcmPrefs() {
        return diMaster.get(PaperboyGcmPrefs.class);
    }

    public StoreController storeController() {
        return diMaster.get(PaperboyStoreController.class);
    }

    /**
     * The cross-app binding resolves to KirbyController, whose name carries neither the base name
     * nor the app prefix, so a search for a Paperboy-prefixed class will not find it.
     */
    public CrossAppController crossAppController() {
        return diMaster.get(KirbyController.class);
    }

    /**
     * This binding and the four after it map internal URI provider types to the app's subtypes, so
     * URIs of these kinds are handled by this app's classes.
     */
    public MediaUri mediaUri() {
        return diMaster.get(PaperboyMediaUri.class);
    }

    public UserUri userUri() {
        return diMaster.get(PaperboyUserUri.class);
    }

    public MessageableUri messageableUri() {
        return diMaster.get(PaperboyMessageableUri.class);
    }

    public LaunchAppScreenUri launchAppScreenUri() {
        return diMaster.get(LaunchPaperboyAppScreenUri.class);
    }

    public ConversationByNodeIdUri conversationByNodeIdUri() {
        return diMaster.get(PaperboyConversationByNodeIdUri.class);
    }
}

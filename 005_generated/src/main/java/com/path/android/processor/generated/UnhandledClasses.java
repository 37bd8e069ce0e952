/*
 * Declares one private instance field for each of a fixed set of application and model types, and
 * nothing else: no methods and no constructor besides the default one. None of the fields is ever
 * assigned, so every field of any instance stays null. Because each field names its type directly,
 * this class compiles only while every listed type exists and is accessible from this package.
 */
package com.path.android.processor.generated;

/*
Holds references to types that the generated Jackson mappings don't handle.
*/
@SuppressWarnings({"unused", "unchecked", "rawtypes"})
public class UnhandledClasses {
    // Each field name is the type's simple name in lower camel case, such as DummyMomentData
    // becoming dummyMomentData. The fields are private and nothing here reads them.
    private com.path.activities.composers.DummyMomentData dummyMomentData;
    private com.path.base.PathSharedPreferences pathSharedPreferences;
    private com.path.base.UserSession userSession;
    private com.path.base.UserSession.Credentials credentials;
    private com.path.base.UserSession.UserSessionException userSessionException;
    private com.path.base.authentication.AuthenticatorHelper authenticatorHelper;
    private com.path.base.authentication.UserSessionHelper userSessionHelper;
    private com.path.base.controllers.StickerController stickerController;
    private com.path.base.events.application.AppInitializationCompletedEvent appInitializationCompletedEvent;
    private com.path.base.events.application.AppInvisibleEvent appInvisibleEvent;
    private com.path.base.events.application.AppVisibleEvent appVisibleEvent;
    private com.path.base.events.location.UpdatedLocationEvent updatedLocationEvent;
    private com.path.base.events.network.ConnectivityChangedEvent connectivityChangedEvent;
    private com.path.base.events.user.FetchedCoverInfoEvent fetchedCoverInfoEvent;
    private com.path.base.events.user.FetchedUserEvent fetchedUserEvent;
    private com.path.base.events.user.PostedSettingsEvent postedSettingsEvent;
    private com.path.base.events.user.SettingsUpdatedEvent settingsUpdatedEvent;
    private com.path.base.events.user.UpdatedUserEvent updatedUserEvent;
    private com.path.base.events.user.UpdatingUserEvent updatingUserEvent;
    private com.path.base.events.user.UserLoggedInEvent userLoggedInEvent;
    private com.path.base.events.user.UserLoggedOutEvent userLoggedOutEvent;
    private com.path.base.pools.HttpImageListenerPool httpImageListenerPool;
    // Nested types such as HttpImageListenerPool.Tag are referenced through their enclosing class.
    // They must therefore be visible outside that class, or this line fails to compile.
    private com.path.base.pools.HttpImageListenerPool.Tag tag;
    private com.path.base.pools.ReusableStringBuilderPool reusableStringBuilderPool;
    private com.path.base.pools.ReusableStringBuilderPool.ReusableStringBuilder reusableStringBuilder;
    private com.path.base.util.BitmapMemoryCache bitmapMemoryCache;
    private com.path.base.util.ManagedTempFileUtil managedTempFileUtil;
    private com.path.base.util.ManagedTempFileUtil.ManagedTempFile managedTempFile;
    private com.path.base.util.MyMediaPlayer myMediaPlayer;
    private com.path.base.util.Sounds sounds;
    private com.path.base.util.TimeUtil.Period period;
    private com.path.base.util.network.CachedDownloadUtil.DownloadRequest downloadRequest;
    private com.path.base.util.network.DownloadUtil downloadUtil;
    private com.path.base.util.network.HttpCachedImageLoader httpCachedImageLoader;
    private com.path.base.util.network.HttpDiskCache httpDiskCache;
    private com.path.base.views.OverlayPlayerView overlayPlayerView;
    // Clock.Value and its own nested Clock.Value.Current are listed separately. Referring to the
    // nested one requires both levels to be reachable from this package.
    private com.path.base.views.helpers.Clock.Value clockValue;
    private com.path.base.views.helpers.Clock.Value.Current current;
    private com.path.base.views.helpers.OverlayPlayer overlayPlayer;
    private com.path.common.util.IOUtils.SafeFile safeFile;
    private com.path.common.util.guava.Joiner joiner;
    private com.path.common.util.guava.Joiner.MapJoiner mapJoiner;
    private com.path.common.util.sync.NamedLockPool namedLockPool;
    private com.path.common.util.sync.PriorityExecutor priorityExecutor;
    private com.path.common.util.sync.PriorityExecutor.RunnableWrapper runnableWrapper;
    private com.path.controllers.AmbientPresenceController ambientPresenceController;
    private com.path.controllers.PaperboyUserController paperboyUserController;
    private com.path.controllers.SettingsController settingsController;
    private com.path.controllers.message.MessageController messageController;
    private com.path.controllers.message.MessageController.CheckConnectionJob checkConnectionJob;
    // Even an exception type is only declared here, never thrown or caught. The field keeps the
    // type referenced at compile time.
    private com.path.controllers.message.MessageController.MaxNumberOfParticipantsExceededException maxNumberOfParticipantsExceededException;
    private com.path.controllers.message.MessageController.TypingState typingState;
    private com.path.controllers.message.XmppServiceClient xmppServiceClient;
    private com.path.dao.ConversationDao conversationDao;
    private com.path.dao.ConversationDao.Properties properties;
    private com.path.events.FetchedSettingsEvent fetchedSettingsEvent;
    private com.path.events.ambient.AmbientTransitActivityUpdatedEvent ambientTransitActivityUpdatedEvent;
    private com.path.events.messaging.NewMessageEvent newMessageEvent;
    private com.path.events.messaging.UpdatedMessageEvent updatedMessageEvent;
    private com.path.jobs.IndependentJobQueueExecutorForChatJobs independentJobQueueExecutorForChatJobs;
    private com.path.messagebase.pojo.AmbientPresencePacket ambientPresencePacket;
    private com.path.messagebase.pojo.PathConversationNode pathConversationNode;
    private com.path.messagebase.pojo.PathMessage pathMessage;
    private com.path.model.BaseUserModel baseUserModel;
    private com.path.model.ConversationModel conversationModel;
    private com.path.model.JabberIdCache jabberIdCache;
    private com.path.model.MessageModel messageModel;
    private com.path.model.MessageUpdateModel messageUpdateModel;
    private com.path.model.PurchaseModel purchaseModel;
    private com.path.model.StickerPackModel stickerPackModel;
    private com.path.receivers.MusicReceiver.SongInfo songInfo;
    private com.path.server.path.model2.Conversation.LastMessageEntry lastMessageEntry;
    // Features appears in this list, and its nested Messaging type is written by
    // Features_MessagingSerializer in this same package.
    private com.path.server.path.model2.Features features;
    private com.path.server.path.model2.FoursquarePlace.ResultComparator resultComparator;
    private com.path.server.path.model2.GeoData geoData;
    private com.path.server.path.model2.Product.Description description;
    private com.path.server.path.model2.ServerLeaderBoardItem serverLeaderBoardItem;
    private com.path.server.path.response2.BaseResponse.SeenIt seenIt;
    // BaseSettingsResponse.UserNetworks closes the list. Adding or removing a type means adding or
    // removing one field line, with no other code depending on the order.
    private com.path.server.path.response2.BaseSettingsResponse.UserNetworks userNetworks;
}

/*
 * Declares a class made only of private instance fields, each typed with a class from the wider
 * program, with no methods, initializers or explicit constructor. Its work happens at compile
 * time: the file names every listed type, so it compiles only while each one exists under the name
 * written and is accessible from this package. Nothing here creates an instance of or calls any
 * referenced type, and no field is read or assigned, so there is no shared state or call order to
 * keep.
 */
package com.path.android.processor.generated;

import com.path.activities.composers.DummyMomentData;
import com.path.base.UserSession;
import com.path.base.authentication.AuthenticatorHelper;
import com.path.base.authentication.UserSessionHelper;
import com.path.base.controllers.StickerController;
import com.path.base.events.application.AppInitializationCompletedEvent;
import com.path.base.events.application.AppInvisibleEvent;
import com.path.base.events.application.AppVisibleEvent;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.events.messageable.FetchedMessageablesEvent;
import com.path.base.events.network.ConnectivityChangedEvent;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.events.sticker.UpdatedStickerPackVisibilityEvent;
import com.path.base.events.user.FetchedCoverInfoEvent;
import com.path.base.events.user.PostedSettingsEvent;
import com.path.base.events.user.SettingsUpdatedEvent;
import com.path.base.events.user.UpdatedUserEvent;
import com.path.base.events.user.UpdatingUserEvent;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.util.Sounds;
import com.path.base.util.network.CachedDownloadUtil;
import com.path.base.views.helpers.Clock;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.IOUtils;
import com.path.common.util.guava.Joiner;
import com.path.common.util.sync.NamedLockPool;
import com.path.common.util.sync.PriorityExecutor;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.controllers.message.XmppServiceClient;
import com.path.dao.ConversationDao;
import com.path.dao.ConversationDao$Properties;
import com.path.events.FetchedSettingsEvent;
import com.path.events.ambient.AmbientTransitActivityUpdatedEvent;
import com.path.events.messaging.NewMessageEvent;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.jobs.IndependentJobQueueExecutorForChatJobs;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.model.ConversationModel;
import com.path.model.FoursquarePlaceModel;
import com.path.model.JabberIdCache;
import com.path.model.MessageModel;
import com.path.model.MessageUpdateModel;
import com.path.model.PurchaseModel;
import com.path.model.StickerPackModel;
import com.path.nativebitmap.NativeBitmapLruCache;
import com.path.receivers.MusicReceiver;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.GeoData;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Product$Description;
import com.path.server.path.model2.ServerLeaderBoardItem;
import com.path.server.path.response2.BaseResponse;
import com.path.server.path.response2.BaseSettingsResponse;

// One field per type the processor left unhandled.
public class UnhandledClasses {
    /**
     * No constructor, initializer or method touches these fields, so on every instance each one,
     * arrays included, stays null. Each import backs exactly one or more fields here, so removing
     * a field leaves its import unused, and removing an import breaks the field.
     */
    private DummyMomentData dummyMomentData;

    /**
     * The UserSession import also backs the two nested-type fields below, so removing only this
     * field still leaves the import in use.
     */
    private UserSession userSession;
    /**
     * Nested types named from this package must be public, or the file no longer compiles.
     * Renaming, moving or narrowing the visibility of any referenced class breaks the build here
     * too.
     */
    private UserSession.Credentials userSessionCredentials;
    /**
     * A field type needs only a reachable class name, so this exception is not thrown or caught
     * here and whether it is checked has no effect on this file.
     */
    private UserSession.UserSessionException userSessionException;

    /**
     * The helpers are referenced as types only, so their constructors and dependencies can change
     * without touching this class.
     */
    private AuthenticatorHelper authenticatorHelper;
    private UserSessionHelper userSessionHelper;

    private StickerController stickerController;
    /**
     * StickerController is imported once but used by two fields, the top-level type and its nested
     * one.
     */
    private StickerController.StickerSerializableInfo stickerSerializableInfo;

    /**
     * The event classes from here through UserLoggedOutEvent are named only as field types, so
     * changing their fields or constructors does not affect this file; renaming or moving them
     * does.
     */
    private AppInitializationCompletedEvent appInitializationCompletedEvent;
    private AppInvisibleEvent appInvisibleEvent;
    private AppVisibleEvent appVisibleEvent;
    private UpdatedLocationEvent updatedLocationEvent;
    private FetchedMessageablesEvent fetchedMessageablesEvent;
    private ConnectivityChangedEvent connectivityChangedEvent;
    private PlacesFoundEvent placesFoundEvent;
    private UpdatedStickerPackVisibilityEvent updatedStickerPackVisibilityEvent;
    private FetchedCoverInfoEvent fetchedCoverInfoEvent;
    private PostedSettingsEvent postedSettingsEvent;
    private SettingsUpdatedEvent settingsUpdatedEvent;
    private UpdatedUserEvent updatedUserEvent;
    private UpdatingUserEvent updatingUserEvent;
    private UserLoggedInEvent userLoggedInEvent;
    private UserLoggedOutEvent userLoggedOutEvent;
    private Sounds sounds;

    /**
     * CachedDownloadUtil has no field of its own; its import exists only so that the qualified
     * nested name DownloadRequest resolves.
     */
    private CachedDownloadUtil.DownloadRequest downloadRequest;

    /**
     * The Clock import is reached only through its nested types, here and in the field below.
     */
    private Clock.Value clockValue;
    /**
     * Current is nested two levels deep, so both Clock.Value and Clock.Value.Current must stay
     * visible from this package.
     */
    private Clock.Value.Current clockValueCurrent;
    private OverlayPlayer overlayPlayer;
    private IOUtils.SafeFile safeFile;
    private Joiner joiner;
    /**
     * Joiner and Joiner.MapJoiner share one import, so deleting the Joiner field alone keeps the
     * import needed.
     */
    private Joiner.MapJoiner mapJoiner;

    private NamedLockPool namedLockPool;
    private PriorityExecutor priorityExecutor;
    /**
     * RunnableWrapper resolves through the PriorityExecutor import above, so that type must keep
     * declaring it as a nested member.
     */
    private PriorityExecutor.RunnableWrapper runnableWrapper;

    private AmbientPresenceController ambientPresenceController;
    private SettingsController settingsController;
    private MessageController messageController;
    /**
     * Three nested types of MessageController follow, so renaming the outer class breaks all four
     * fields at once.
     */
    private MessageController.CheckConnectionJob checkConnectionJob;
    private MessageController.MaxNumberOfParticipantsExceededException maxNumberOfParticipantsExceededException;
    private MessageController.TypingState typingState;

    private XmppServiceClient xmppServiceClient;

    private ConversationDao conversationDao;
    /**
     * Unlike the dotted nested names elsewhere, this type is written with a dollar sign in both
     * the import and the field, so the two must be renamed together and exactly as written.
     */
    private ConversationDao$Properties conversationDaoProperties;
    private FetchedSettingsEvent fetchedSettingsEvent;
    private AmbientTransitActivityUpdatedEvent ambientTransitActivityUpdatedEvent;
    private NewMessageEvent newMessageEvent;
    private UpdatedMessageEvent updatedMessageEvent;

    /**
     * The executor is held as a bare type reference; no job is queued or run from here.
     */
    private IndependentJobQueueExecutorForChatJobs independentJobQueueExecutorForChatJobs;

    private AmbientPresencePacket ambientPresencePacket;
    private PathConversationNode pathConversationNode;
    private PathMessage pathMessage;

    private BaseMessageableModel baseMessageableModel;
    private BaseMessageableModel.MessageableDaoEntry messageableDaoEntry;
    private BaseUserModel baseUserModel;
    private ConversationModel conversationModel;
    private FoursquarePlaceModel foursquarePlaceModel;
    private JabberIdCache jabberIdCache;
    private MessageModel messageModel;
    private MessageUpdateModel messageUpdateModel;
    private PurchaseModel purchaseModel;
    private StickerPackModel stickerPackModel;

    private NativeBitmapLruCache nativeBitmapLruCache;
    private NativeBitmapLruCache.NativeBitmap nativeBitmap;

    private MusicReceiver.SongInfo songInfo;

    /**
     * Conversation is imported only for its nested LastMessageEntry, which is a separate name from
     * ConversationModel and ConversationDao listed above.
     */
    private Conversation.LastMessageEntry lastMessageEntry;
    private Features features;
    /**
     * Array fields record only the element type. No array is ever created here, so no length or
     * contents can be relied on.
     */
    private FoursquarePlace.OpenHours[] openHours;
    /**
     * ResultComparator is the one non-array field among the three FoursquarePlace nested types;
     * all three depend on the single FoursquarePlace import.
     */
    private FoursquarePlace.ResultComparator resultComparator;
    private FoursquarePlace.TimeFrame[] timeFrames;
    private GeoData geoData;
    /**
     * As with the DAO properties type, the dollar-sign spelling here appears in both the import
     * and the field, so a rename must update both.
     */
    private Product$Description description;
    private ServerLeaderBoardItem serverLeaderBoardItem;
    /**
     * BaseResponse and BaseSettingsResponse are imported only for these nested types; neither
     * outer class has a field of its own.
     */
    private BaseResponse.SeenIt seenIt;
    private BaseSettingsResponse.UserNetworks userNetworks;

    /**
     * The only primitive-element field. Like the others it stays null and is never an empty array.
     */
    private int[] ints;

    // Types that the other generated copy (005_generated) lists as well.
    private com.path.base.PathSharedPreferences pathSharedPreferences;
    /**
     * These fields use fully qualified names and need no import, so moving one of these classes
     * means editing its path in this declaration rather than in the import list.
     */
    private com.path.base.events.user.FetchedUserEvent fetchedUserEvent;
    private com.path.base.pools.HttpImageListenerPool httpImageListenerPool;
    /**
     * The Tag field repeats the full path of HttpImageListenerPool, so the two lines must change
     * together if that class moves.
     */
    private com.path.base.pools.HttpImageListenerPool.Tag tag;
    private com.path.base.pools.ReusableStringBuilderPool reusableStringBuilderPool;
    /**
     * The nested ReusableStringBuilder is reached by its full path, independently of the pool
     * field above.
     */
    private com.path.base.pools.ReusableStringBuilderPool.ReusableStringBuilder reusableStringBuilder;
    private com.path.base.util.BitmapMemoryCache bitmapMemoryCache;
    private com.path.base.util.ManagedTempFileUtil managedTempFileUtil;
    private com.path.base.util.ManagedTempFileUtil.ManagedTempFile managedTempFile;
    private com.path.base.util.MyMediaPlayer myMediaPlayer;
    /**
     * Only the nested Period is named here, so TimeUtil itself must stay reachable at this path
     * and keep Period visible.
     */
    private com.path.base.util.TimeUtil.Period period;
    private com.path.base.util.network.DownloadUtil downloadUtil;
    private com.path.base.util.network.HttpCachedImageLoader httpCachedImageLoader;
    private com.path.base.util.network.HttpDiskCache httpDiskCache;
    private com.path.base.views.OverlayPlayerView overlayPlayerView;
    /**
     * As the last field it adds one more fully qualified type reference; new references can be
     * appended the same way without an import.
     */
    private com.path.controllers.PaperboyUserController paperboyUserController;
}

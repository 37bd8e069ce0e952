/*
 * Runs chat messaging for the app: it tracks the XMPP connection state (login, back-off after
 * failures, ping timing), turns user actions into messages stored locally and queued as chat jobs,
 * and reacts to server callbacks through XmppServiceClient.Listener and to app events on the event
 * bus. Most public send and update methods hop onto a single-thread executor, where sendMessage
 * builds a Message with metadata, stores it in a transaction and hands a SendMessageJob to the
 * outgoing job queue. Incoming messages and presence go to the incoming job queue instead. Several
 * pieces of state are shared across the executor, the main thread and event bus threads:
 * myJabberId, coverMetadata, pendingReadReceipts, typingStates and the connection ids. Logging in
 * or out calls reset, which swaps the executor and clears per-user state, so work queued before a
 * user change is dropped.
 */
package com.path.controllers.message;

import com.path.events.messaging.UpdatedConversationEvent$UpdateType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.UserSession;
import com.path.base.controllers.BasePreferencesController;
import com.path.base.controllers.StickerController;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.application.AppInitializationCompletedEvent;
import com.path.base.events.application.AppInvisibleEvent;
import com.path.base.events.application.AppVisibleEvent;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.events.messageable.FetchedMessageableEvent;
import com.path.base.events.messageable.FetchedMessageablesEvent;
import com.path.base.events.network.ConnectivityChangedEvent;
import com.path.base.events.place.PlacesFoundEvent;
import com.path.base.events.user.FetchedCoverInfoEvent;
import com.path.base.events.user.SettingsUpdatedEvent;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.messageable.FetchMessageablesJob;
import com.path.base.jobs.user.FetchCoverInfoJob;
import com.path.base.util.AnalyticsReporter;
import com.path.util.PaperboyRichNotificationUtil;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.Sounds;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.util.db.DbHelper;
import com.path.base.util.network.ConnectionUtil;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.HashUtil;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.NamedThreadFactory;
import com.path.common.util.VersionUtil;
import com.path.common.util.commons.Base64;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Sets;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.PaperboyUserController;
import com.path.controllers.SettingsController;
import com.path.events.messaging.EnsuringConversationEndEvent;
import com.path.events.messaging.EnsuringConversationStartEvent;
import com.path.events.messaging.FetchAllConversationsEvent;
import com.path.events.messaging.MarkedMessagesAsReadEvent;
import com.path.events.messaging.NewMessageEvent;
import com.path.events.messaging.TypingStateChangedEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationListEvent;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.jobs.IndependentJobQueueExecutorForChatJobs;
import com.path.jobs.messaging.ChatJob;
import com.path.jobs.messaging.ClearConversationsJob;
import com.path.jobs.messaging.CountUnreadMessagesJob;
import com.path.jobs.messaging.CreateConversationOnServerJob;
import com.path.jobs.messaging.FetchConversationHistoryJob;
import com.path.jobs.messaging.FetchConversationJob;
import com.path.jobs.messaging.HandleConversationSettingsChangesJob;
import com.path.jobs.messaging.HandleIncomingMessageJob;
import com.path.jobs.messaging.LeaveConversationJob;
import com.path.jobs.messaging.LoginJob;
import com.path.jobs.messaging.ReportConversationJob;
import com.path.jobs.messaging.SendAmbientUpdateJob;
import com.path.jobs.messaging.SendMessageJob;
import com.path.jobs.messaging.SendNodeEntryPingJob;
import com.path.jobs.messaging.SendPendingMessageUpdatesJob;
import com.path.jobs.messaging.UpdateAmbientPresenceJob;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.Xmpp500Exception;
import com.path.messagebase.exceptions.XmppConnectionException;
import com.path.messagebase.exceptions.XmppIllegalStateException;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.CallPayload;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.NaiPayload;
import com.path.messagebase.payloads.NudgePayload;
import com.path.messagebase.payloads.OkPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PayloadWithFile;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PlacePayload;
import com.path.messagebase.payloads.ReadPayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.payloads.TypingPayload;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.payloads.presence.BatteryAmbientPayload;
import com.path.messagebase.payloads.presence.CyclingAmbientPayload;
import com.path.messagebase.payloads.presence.DeleteAmbientPayload;
import com.path.messagebase.payloads.presence.DrivingAmbientPayload;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.messagebase.payloads.presence.MusicAmbientPayload;
import com.path.messagebase.payloads.presence.OnlineAmbientPayload;
import com.path.messagebase.payloads.presence.RunningAmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.BaseMessageableModel;
import com.path.model.ConversationModel;
import com.path.model.MessageModel;
import com.path.model.MessageUpdateModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.CoverInfo;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.MessageUpdate;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.RecordStatus;
import com.path.server.path.model2.Sticker;
import com.path.server.path.model2.User;
import com.path.server.path.model2.UserConversation;
import com.path.server.path.model2.Weather;
import com.path.server.path.response2.SettingsResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.StringUtils;

/**
 * Singleton that keeps its preferences under the "messages" name and acts as the listener for
 * XmppServiceClient callbacks; it is meant to be built only in the messaging process.
 */
@Singleton
public class MessageController extends BasePreferencesController implements XmppServiceClient.Listener {
    // id of the conversation currently shown to the user
    private long pendingConversationId = -1L;

    // jabber id of the conversation being ensured; reported as the visible conversation.
    String ensuringJabberId = null;

    final EventBus eventBus;
    private final BaseMessageableModel messageableModel;
    final ConversationModel conversationModel;

    private final JobManager jobManager;

    private final DbHelper dbHelper;
    final UserSession userSession;
    private final SettingsController settingsController;
    final StickerController stickerController;

    private final AmbientPresenceController ambientPresenceController;
    /**
     * True from startEnsuringConversation until onVisibleConversationFetched or
     * clearPendingConversation ends it.
     */
    boolean isEnsuringConversation = false;
    private Sounds sounds;

    private String userAgent;
    /**
     * Last unread total that refreshUnreadCount took from the message model; reset clears it to
     * zero.
     */
    private int unreadCount = 0;
    final MessageModel messageModel;
    private final MessageUpdateModel messageUpdateModel;
    /**
     * Set by loadFeatures in the constructor, which falls back to a default Features.Messaging,
     * and replaced whenever a SettingsUpdatedEvent carries messaging features.
     */
    Features.Messaging messagingFeatures;

    /**
     * Used by createConversation as the limit, and that limit includes the user's own jabber id.
     */
    public int getMaxNumberOfParticipants() {
        return messagingFeatures.getMaxNumberOfParticipants();
    }

    public boolean isAmbientStatusDisabled() {
        return messagingFeatures.isAmbientStatusDisabled();
    }

    /**
     * Ping interval used when the features carry none, or when reading them throws: 60 seconds.
     */
    private static final long defaultPingIntervalNs = TimeUtil.millisToNanos(60000L);

    /**
     * The server gives the interval in seconds, and it is clamped to between 1 second and 1 hour.
     * For example, 30 gives 30e9 ns, 0 gives 1e9 ns and 7200 gives 3600e9 ns. With no value it
     * returns 1 second.
     */
    public long getAmbientSendIntervalNs() {
        Long interval = messagingFeatures.getAmbientStatusSendInterval();

        if (interval != null) {
            long nanos = interval * 1000000000L;
            final long second = 1000000000L;
            nanos = Math.max(second, nanos);
            nanos = Math.min(nanos, 3600 * second);
            return nanos;
        } else {
            return TimeUnit.SECONDS.toNanos(1);
        }
    }

    /**
     * Converts the server limit from seconds to milliseconds, so 30 gives 30000. A limit that is
     * missing, zero or negative gives -1.
     */
    public long getMaxMessageTimeLimit() {
        final Long limit = messagingFeatures.getMaxMessageTimeLimit();
        return limit != null && limit > 0 ? limit * 1000 : -1;
    }


    /**
     * Monotonic time of the last sign of server activity, moved forward by touchLastMessageTime;
     * shouldPing compares against it.
     */
    private long lastMessageNanos = System.nanoTime();

    /**
     * Reads the server ping interval in seconds and converts it, so 45 gives 45000 ms, which is
     * 45e9 ns. Any throwable while reading falls back to the 60 second default. A value of 0 gives
     * 0 ns, and shouldPing then never pings.
     */
    private long getPingIntervalNs() {
        try {
            final Integer intervalS;
            if (messagingFeatures != null) {
                intervalS = messagingFeatures.getPingInterval();
            } else {
                intervalS = null;
            }
            if (intervalS != null) {
                return TimeUtil.millisToNanos(intervalS * 1000L);
            }
        } catch (Throwable ignore) {}
        return defaultPingIntervalNs;
    }

    /**
     * No ping unless the user session is logged in and the app is in the foreground. A forced ping
     * also needs an XMPP login with no recorded error.
     */
    public boolean shouldPing(boolean force) {
        if (userSession == null || !userSession.isLoggedIn() ||
                !App.getInstance().isInForeground() || (force && !isLoggedIn())) {
            return false;
        }

        final long intervalNs = getPingIntervalNs();
        // A zero or negative interval turns pinging off.
        if (intervalNs < 1) {
            return false;
        }

        // Pings only once a full interval has passed with no activity. For example, with a 60 s
        // interval and the last activity 70 s ago, 60 + (now - 70) < now is true.
        if (intervalNs + lastMessageNanos < System.nanoTime()) {
            if (Ln.isDebugEnabled()) {
                Ln.d("decided to ping server. been a while since last message. %s",
                        TimeUtil.nanosToMillis(System.nanoTime() - lastMessageNanos));
            }
            return true;
        }
        return false;
    }

    /**
     * Built once and cached as "android_<version>_<deviceId>". When the manifest gives no version
     * name, the middle part is left empty, as in "android__<deviceId>".
     */
    public String getUserAgent() {
        if (userAgent == null) {
            final String versionName = VersionUtil.getVersionNameFromManifest(App.getInstance());
            userAgent = "android_" + ((versionName == null) ? "" : versionName) + "_" +
                    App.getComponent(AnalyticsReporter.class).getDeviceId(App.getInstance());
        }
        return userAgent;
    }

    /**
     * Two thumbnail edge bounds: twice the V2 payload thumb edge, then the V2 edge itself.
     */
    static final int[] thumbMaxEdges = new int[]{PhotoPayload.getPayloadThumbMaxEdge(PathPayload.Version.V2) * 2, PhotoPayload.getPayloadThumbMaxEdge(PathPayload.Version.V2)};

    /**
     * Each counted failure adds 5 seconds of back-off.
     */
    private static final long backOffStepNs = TimeUtil.millisToNanos(5000L);
    /**
     * Monotonic deadline until which the controller backs off; null when it is not backing off.
     */
    private Long backOffUntilNs;
    /**
     * Set by recordException and cleared by clearError. While it is set, isLoggedIn is false and
     * shouldReconnect is true.
     */
    private boolean hasConnectionError;

    // back off duration will increment by 5 seconds, to a maximum of 40 seconds.
    private int backOffCount = 0;
    /**
     * Last recorded exception, reported by getLastErrorDescription.
     */
    ParcelableException lastException;
    // used for monitoring
    Date lastConnectTime;

    /**
     * Reads the field once into a local, so a concurrent reset to null cannot happen between the
     * null check and the comparison.
     */
    public boolean isBackingOff() {
        final Long until = backOffUntilNs;
        return until != null && System.nanoTime() < until;
    }

    /**
     * Formats the time left with width 5, zero padding and two decimals. For example, 12345 ms
     * left shows "12.35 seconds" and 3200 ms shows "03.20 seconds".
     */
    public String getBackOffDescription() {
        final Long until = backOffUntilNs;
        if (until == null || !isBackingOff()) {
            return "no back off";
        } else {
            return String.format(Locale.getDefault(), "%05.2f seconds",
                    TimeUtil.nanosToMillis(until - System.nanoTime()) / 1000f);
        }
    }

    private void resetBackOff() {
        backOffUntilNs = null;
        backOffCount = 0;
    }

    /**
     * Clears the back-off before loginIfNeeded queues a LoginJob, so the new attempt starts
     * without the earlier back-off state.
     */
    final void resetBackOffAndConnect() {
        resetBackOff();
        loginIfNeeded();
    }

    /**
     * Every exception marks a connection error, but only the three XMPP connection-type exceptions
     * lengthen the back-off. The count stops at 8, so the 1st failure waits 5 s, the 3rd waits 15
     * s, and the 9th or any later one waits 8 × 5 = 40 s.
     */
    public void recordException(ParcelableException ex) {
        hasConnectionError = true;
        lastException = ex;

        if (ex instanceof XmppConnectionException ||
                ex instanceof XmppIllegalStateException ||
                ex instanceof Xmpp500Exception) {
            if (backOffCount < 8) {
                backOffCount++;
            }
            backOffUntilNs = System.nanoTime() + (backOffCount * backOffStepNs);

            // an xmpp connection exception was thrown; report the connection problem.
            ConnectionUtil.reportConnectionFailure(true);
        }
    }

    /**
     * Called on success. It also restarts the ping timer, so a fresh connection is not pinged
     * right away.
     */
    public void clearError() {
        hasConnectionError = false;
        lastException = null;
        touchLastMessageTime();

        if (backOffCount != 0) { // guard against unnecessary resets
            resetBackOff();
        }

    }

    /**
     * Counts unread messages in the message model and caches the result in unreadCount.
     */
    public int refreshUnreadCount() {
        unreadCount = messageModel.countUnreadMessages();
        return unreadCount;
    }

    /**
     * Stores a pending MessageUpdate with NEW status before it queues
     * SendPendingMessageUpdatesJob, so the stored update already exists when the job runs. It then
     * posts UpdatedMessageEvent so views redraw the changed message.
     */
    private void queueMessageUpdate(long conversationId, PathMessage pathMessage, Message message) {
        MessageUpdate update = new MessageUpdate();
        update.setMessageId(message.getId());
        update.setPathMessage(pathMessage);
        update.setConvId(conversationId);
        update.setRecordStatus(RecordStatus.NEW);
        messageUpdateModel.save(update);
        outgoingJobQueue.addJob(new SendPendingMessageUpdatesJob());
        eventBus.post(new UpdatedMessageEvent(message));
    }

    /**
     * Settings that lack messaging features keep the current messagingFeatures rather than
     * clearing them.
     */
    public void onEventBackgroundThread(SettingsUpdatedEvent event) {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) event.getSettings();
        if (settings != null && settings.getFeatures() != null && settings.getFeatures().getMessaging() != null) {
            messagingFeatures = settings.getFeatures().getMessaging();
        }
    }

    /**
     * Field initializers such as executor, the preferences, pendingLock and typingStates have
     * already run when this body starts. Event registration, the XMPP client, the connection check
     * and the first unread count happen only in the messaging process. In debug builds, any other
     * process throws.
     */
    @Inject
    public MessageController(EventBus bus, JobManager jobManager,
                             AmbientPresenceController ambientPresenceController, UserSession userSession,
                             MessageModel messageModel, MessageUpdateModel messageUpdateModel,
                             BaseMessageableModel messageableModel, StickerController stickerController,
                             ConversationModel conversationModel, PaperboyUserController paperboyUserController, SettingsController settingsController,
                             DbHelper dbHelper) {

        super(userSession, bus);
        this.eventBus = bus;
        this.messageModel = messageModel;
        this.messageUpdateModel = messageUpdateModel;
        this.messageableModel = messageableModel;
        this.stickerController = stickerController;
        this.conversationModel = conversationModel;
        this.dbHelper = dbHelper;
        this.settingsController = settingsController;
        this.userSession = userSession;
        this.jobManager = jobManager;
        this.ambientPresenceController = ambientPresenceController;
        // The Sounds player gets all ten sound resource ids, and soundResIdFor picks among them
        // later.
        sounds = new Sounds(soundResIds);
        // processReadReceipt reads and swaps this map only while holding readReceiptSeq's monitor.
        pendingReadReceipts = new ConcurrentHashMap<>();

        // Two separate job queues: outgoing carries work toward the server, and incoming carries
        // received data and unread counts.
        outgoingJobQueue = new IndependentJobQueueExecutorForChatJobs("msg-outgoing", 10, TimeUnit.SECONDS);
        incomingJobQueue = new IndependentJobQueueExecutorForChatJobs("msg-incoming", 10, TimeUnit.SECONDS);
        // Loaded before the event bus registration, so messagingFeatures is set before any handler
        // can run.
        loadFeatures(settingsController);
        if (App.getInstance().isMessagingProcess()) {
            bus.register(this,
                    UserLoggedInEvent.class,
                    UserLoggedOutEvent.class,
                    ConnectivityChangedEvent.class,
                    UpdatedLocationEvent.class,
                    NewMessageEvent.class,
                    UpdatedMessageEvent.class,
                    AppVisibleEvent.class,
                    AppInvisibleEvent.class,
                    SettingsUpdatedEvent.class,
                    FetchedMessageableEvent.class,
                    FetchedMessageablesEvent.class,
                    PlacesFoundEvent.class);
            // Sticky registration hands over the last posted cover info at once, so message
            // metadata can get a city without waiting for a new fetch.
            bus.registerSticky(this, FetchedCoverInfoEvent.class);
            // Only created here, so outside the messaging process xmppClient stays null.
            xmppClient = new XmppServiceClient(App.getInstance(), this, conversationModel);
            scheduleConnectionCheck();
            incomingJobQueue.addJob(new CountUnreadMessagesJob());
        } else if (Environment.isDebug()) {
            // should not be initialized outside of the messaging process
            throw new RuntimeException("initialized message controller in wrong process");
        }
        // Asks for cover info for the last allowed location; its result fills coverMetadata
        // through the FetchedCoverInfoEvent handler.
        final Location lastKnownLocation = App.getInstance().getAllowedLocation(settingsController);
        if (lastKnownLocation != null) {
            jobManager.addJob(new FetchCoverInfoJob(lastKnownLocation));
        }
    }

    /**
     * One thread means tasks run one at a time, in the order they were submitted. The fair queue
     * holds at most 200 waiting tasks, and beyond that ThreadPoolExecutor's default policy rejects
     * new ones with RejectedExecutionException.
     */
    private static ThreadPoolExecutor createExecutor() {
        final int poolSize = 1;
        return new ThreadPoolExecutor(poolSize, poolSize, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(200, true), new NamedThreadFactory("msg-controller-async"));
    }

    /**
     * Replaced in reset; tasks still waiting on the old executor are dropped by shutdownNow.
     */
    ThreadPoolExecutor executor = createExecutor();

    /**
     * Uses the settings as currently loaded (getSettings(false)). Messaging features that are
     * missing become a default instance, so messagingFeatures is non-null after construction.
     */
    private void loadFeatures(SettingsController c) {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) c.getSettings(false);
        if (settings.getFeatures() != null && settings.getFeatures().getMessaging() != null) {
            messagingFeatures = settings.getFeatures().getMessaging();
        } else {
            messagingFeatures = new Features.Messaging();
        }
    }

    IndependentJobQueueExecutorForChatJobs outgoingJobQueue;
    IndependentJobQueueExecutorForChatJobs incomingJobQueue;
    public final Semaphore sendPermits = new Semaphore(2);

    /**
     * Stored without a default, so exists() tells "never answered" apart from false, and
     * getCallMeApproval returns a three-state Boolean.
     */
    private BasePreferencesController.PrefBoolean callMeApprovalPref = new PrefBoolean(this, "hasApprovedCallMe");

    /**
     * Defaults to true and is set to false the first time a tooltip is scheduled, so the tooltip
     * appears at most once.
     */
    private BasePreferencesController.PrefBoolean chooserTooltipPref = new PrefBoolean(this, "shouldShowMessageChooserTooltip", true);

    /**
     * Holds a System.nanoTime stamp of the last ambient send, written by markAmbientSent and
     * cleared on reset.
     */
    private BasePreferencesController.PrefLong lastAmbientSendPref = new PrefLong(this, "lastAmbientSendNs", 0L);

    /**
     * The ten sound resources handed to Sounds; soundResIdFor returns one of them.
     */
    private static final int[] soundResIds = new int[]{2131165222, 2131165223, 2131165224, 2131165225, 2131165226,
            2131165227, 2131165228, 2131165229, 2131165230, 2131165231};

    /**
     * Read receipts are batched. Each receipt adds its message id to pendingReadReceipts and bumps
     * readReceiptSeq. One second later the batch is sent only if nothing was added in the
     * meantime. With read receipts off the message is saved read at once and the unread count is
     * taken again, as in the unprocessed-file branch.
     */
    final void processReadReceipt(Message message) {
        // The own jabber id is needed to decide whether this message needs a receipt. Without it
        // nothing is marked read.
        String myJabberId = getMyJabberIdOrFetch();
        if (myJabberId == null) {
            return;
        }

        if (message.shouldSendReadReceipt(myJabberId)) {
            message.setRead(true);

            // Boolean.TRUE.equals treats a missing read-receipt setting as off, which takes the
            // save-only branch.
            if (Boolean.TRUE.equals(((SettingsResponse.Settings) settingsController.getSettings(false))
                    .getAppSettings().getReadReceipt())) {
                // The AtomicLong doubles as the lock for pendingReadReceipts, the same lock the
                // delayed runnable takes when it swaps the map.
                synchronized (readReceiptSeq) {
                    Set<String> messageIds = pendingReadReceipts.get(message.getConvId());
                    if (messageIds == null) {
                        // A TreeSet per conversation drops duplicate ids, so a message dismissed
                        // twice sends one ReadPayload.
                        messageIds = new TreeSet<>();
                        pendingReadReceipts.put(message.getConvId(), messageIds);
                    }
                    messageIds.add(message.getId());
                }

                // Incremented after the id is added. For example, dismissals at 0, 200 and 500 ms
                // give sequence numbers 1, 2 and 3. The runnables firing at 1000 and 1200 ms see 3
                // and do nothing, and the one at 1500 ms sends all three ids.
                final long currSeq = readReceiptSeq.incrementAndGet();

                // to provide the batching mechanism, we wait a second and check the sequence
                // number before sending read receipts.
                ThreadUtil.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // if the sequence number is unchanged, no other message was queued
                        // in the meantime, so it's time to send the batch.
                        if (currSeq == readReceiptSeq.get()) {
                            // The whole map is swapped for an empty one under the lock, so ids
                            // added after this point go into the next batch.
                            Map<Long, Set<String>> batch;
                            synchronized (readReceiptSeq) {
                                batch = pendingReadReceipts;
                                pendingReadReceipts = new HashMap<>();
                            }

                            markMessagesRead(batch);
                        }
                    }
                }, 1000L);
            } else {
                // Read receipts are off, so the message, already marked read above, is saved with
                // no receipt queued.
                messageModel.save(message);
                incomingJobQueue.addJob(new CountUnreadMessagesJob());
            }
        } else if (message.getPayload() instanceof PayloadWithFile) {
            final PayloadWithFile pwf = (PayloadWithFile) message.getPayload();
            if (!pwf.isProcessed()) {
                message.setRead(true);
                messageModel.save(message);
                incomingJobQueue.addJob(new CountUnreadMessagesJob());
            }
        }
    }

    Map<Long, Set<String>> pendingReadReceipts;
    final AtomicLong readReceiptSeq = new AtomicLong(0);

    /**
     * For each conversation, one PathMessage holding a ReadPayload per message id is stored as a
     * NEW MessageUpdate, and the local messages get a read receipt under the user's own jabber id.
     * After the loop, one send job, one MarkedMessagesAsReadEvent and one unread recount follow.
     * This happens even for an empty map.
     */
    private void markMessagesRead(Map<Long, Set<String>> readReceipts) {
        for (Map.Entry<Long, Set<String>> entry : readReceipts.entrySet()) {
            final long conversationId = entry.getKey();
            // fetch a metadata payload that has the current time/city/location
            // to update read receipts on.
            final MetadataPayload metadata = createMessageMetadata(conversationModel.getById(conversationId));

            final List<PathPayload> payloads = new ArrayList<>(entry.getValue().size());
            final List<String> messageIds = new ArrayList<>(entry.getValue().size());
            for (final String messageId : entry.getValue()) {
                payloads.add(new ReadPayload(messageId));
                messageIds.add(messageId);
            }

            // The update for the server is stored only when every participant is a contact; local
            // messages are marked read either way.
            final Conversation conv = conversationModel.getById(conversationId);
            // if the conversation contains a non-contact, don't send read receipts
            if (conv != null && conv.areAllParticipantsContacts()) {
                PathMessage message = new PathMessage(metadata, payloads);

                MessageUpdate mu = new MessageUpdate();
                mu.setPathMessage(message);
                mu.setConvId(conversationId);
                mu.setRecordStatus(RecordStatus.NEW);
                messageUpdateModel.save(mu);
            }

            // update the DB
            List<Message> messagesToUpdate = messageModel.getByIds(messageIds);
            String myJabberId = getMyJabberIdOrFetch();
            for (Message messageToUpdate : messagesToUpdate) {
                messageToUpdate.setRead(true);
                try {
                    // The message lock covers the receipt change, and the finally block releases
                    // it even if setReadReceiptForJabberId throws.
                    messageToUpdate.lock();
                    messageToUpdate.setReadReceiptForJabberId(myJabberId, metadata);
                } finally {
                    messageToUpdate.unlock();
                }
                this.messageModel.save(messageToUpdate);
            }
        }
        outgoingJobQueue.addJob(new SendPendingMessageUpdatesJob());
        eventBus.post(new MarkedMessagesAsReadEvent());
        incomingJobQueue.addJob(new CountUnreadMessagesJob());
    }

    /**
     * The timestamp is now, or 1 ms after the conversation's last message if that one lies in the
     * future. For example, a last message at 10:00:05.000 and a device clock at 10:00:03 give
     * 10:00:05.001, so a new message never sorts before it.
     */
    @Override
    public MetadataPayload createMessageMetadata(Conversation c) {
        MetadataPayload metadata = new MetadataPayload();
        final Date now = new Date();
        if (c != null) {
            Message prevMessage = c.getLastMessage();
            // Compares against the last message's timestamp, so clock skew between devices cannot
            // place the new message earlier.
            if (prevMessage != null && prevMessage.getTimestamp().after(now)) {
                now.setTime(prevMessage.getTimestamp().getTime() + 1);
            }
        }
        // City and place are added only when all of these hold: cover info is known, location is
        // enabled, location receipts are on, the city is not blank, and every participant is a
        // contact.
        metadata.setTimestampFromDate(now);

        // we will not add a location if the conversation contains non-contacts.
        // we will not add a location if user does not have location receipt "on".
        if (c != null && coverMetadata != null &&
                settingsController.isLocationEnabled() &&
                ((SettingsResponse.Settings) settingsController.getSettings(false)).getAppSettings().getLocationReceipt() &&
                StringUtils.isNotBlank(coverMetadata.getCity()) &&
                c.areAllParticipantsContacts()) {
            metadata.setCity(coverMetadata.getCity());
            final String selfJabberId = getMyJabberIdOrFetch();
            if (coverMetadata.getLocation() != null) {
                // The neighborhood from the cover info is the default location.
                metadata.setLocation(coverMetadata.getLocation());
                // if another participant is in a different city, send the city as location instead.
                for (Map.Entry<String, MetadataPayload> entry : c.getMetadataMap().entrySet()) {
                    if (selfJabberId.equals(entry.getKey())) {
                        continue;
                    }
                    MetadataPayload participantMetadata = entry.getValue();
                    // A participant with no city also counts as different, since equals(null) is
                    // false. For example, being in city A with a participant in city B sends "A"
                    // as the location instead of the neighborhood.
                    if (!metadata.getCity().equals(participantMetadata.getCity())) {
                        metadata.setLocation(metadata.getCity());
                        break;
                    }
                }
            } else {
                // With no neighborhood known, only the city is sent, and the location stays unset.
                metadata.setCity(coverMetadata.getCity());
            }
        }
        return metadata;
    }

    /**
     * Null until a FetchedCoverInfoEvent with geo data has arrived.
     */
    public String getCoverCity() {
        return coverMetadata == null ? null : coverMetadata.getCity();
    }

    public String getCoverLocation() {
        return coverMetadata == null ? null : coverMetadata.getLocation();
    }

    /**
     * Starts at -1, so the first onConnected makes it 0.
     */
    private long connectionId = -1;
    /**
     * Maps a conversation id to the connection id in effect when that conversation was last
     * synced; isConnectedForConversation compares the two.
     */
    private Map<Long, Long> conversationConnectionIds = new ConcurrentHashMap<>();

    /**
     * returns an identifier for the current xmpp connection.
     * this id increments every time we connect.
     *
     * @return connection id
     */
    public long getConnectionId() {
        return connectionId;
    }

    /**
     * The three activity ambients that sendAmbient treats as mutually exclusive: starting one
     * sends deletes for the others.
     */
    private final List<AmbientType> ambientTypes =
            Lists.newArrayList(AmbientType.DRIVING, AmbientType.CYCLING, AmbientType.RUNNING);

    @Override
    protected String getPreferenceName() {
        // Name under which BasePreferencesController keeps this controller's preferences.
        return "messages";
    }

    @Override
    protected boolean isPersistenceEnabled() {
        return true;
    }

    @Override
    protected boolean isSyncEnabled() {
        return false;
    }

    /**
     * State is cleared first, then the connection check and a fresh budget of 5 attempts are set
     * up, and only then is the login queued for the new user.
     */
    @Override
    public void onEvent(UserLoggedInEvent event) {
        reset();
        scheduleConnectionCheck();
        remainingAttempts = new AtomicInteger(5);
        loginIfNeeded();
    }

    @Override
    public void onEvent(UserLoggedOutEvent event) {
        reset();
    }

    /**
     * Clears per-user state. The new executor is assigned before the old one is shut down, so a
     * task submitted in between lands on the new executor. shutdownNow interrupts a running task
     * and drops queued ones. Typing states and conversation connection ids are cleared as the
     * first task on the new executor.
     */
    private void reset() {
        myJabberId = null;
        unreadCount = 0;
        lastAmbientSendPref.clear();
        outgoingJobQueue.reset();
        incomingJobQueue.reset();
        final ThreadPoolExecutor oldEx = executor;
        executor = createExecutor();
        try {
            oldEx.shutdownNow();
        } catch (Throwable ignored) {
        }
        pendingReadReceipts = new HashMap<>();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (typingStates) {
                    typingStates.clear();
                }
                conversationConnectionIds.clear();
            }
        });
        // Removing the sticky fetch event keeps later subscribers from seeing the old user's fetch
        // progress.
        eventBus.removeStickyEvent(FetchAllConversationsEvent.class);
    }

    public void clearLastAmbientSend() {
        lastAmbientSendPref.clear();
    }

    public void markAmbientSent() {
        // Stores the current monotonic time.
        lastAmbientSendPref.set(System.nanoTime());
    }

    public long getLastAmbientSendNs() {
        return lastAmbientSendPref.get();
    }

    /**
     * Reassigned as a new AtomicInteger(5) on login, when the network comes back, when the app
     * becomes visible, and by resetTask.
     */
    AtomicInteger remainingAttempts = new AtomicInteger(5);

    /**
     * Stays false after any recorded exception until clearError runs, even if the client itself
     * reports a login.
     */
    public boolean isLoggedIn() {
        return !hasConnectionError && xmppClient.isLoggedIn();
    }

    public void onEvent(ConnectivityChangedEvent event) {
        // Only a reconnect matters; losing the network changes nothing here.
        if (event.isConnected()) {
            remainingAttempts = new AtomicInteger(5);
            resetBackOffAndConnect();
        }
    }

    private final Runnable resetTask = new Runnable() {
        public void run() {
            remainingAttempts = new AtomicInteger(5);
            loginIfNeeded();
        }
    };

    /**
     * Events without a location are ignored.
     */
    public void onEvent(UpdatedLocationEvent event) {
        Location location = event.getLocation();
        if (location != null) {
            // fetch the geodata for this location. it is used in message metadata.
            jobManager.addJob(new FetchCoverInfoJob(location));
        }
    }

    /**
     * Keeps the city and neighborhood as the metadata template used by createMessageMetadata,
     * together with the weather used by sendLocationAmbient. It then refreshes the location
     * ambient, which now finds coverMetadata set and sends it.
     */
    public void onEventBackgroundThread(FetchedCoverInfoEvent event) {
        final CoverInfo coverInfo = event.getCoverInfo();
        if (coverInfo != null && coverInfo.getGeoData() != null) {
            final MetadataPayload metadata = new MetadataPayload();
            metadata.setCity(coverInfo.getGeoData().getCity());
            metadata.setLocation(coverInfo.getGeoData().getNeighborhood());
            metadata.setTimestampFromDate(new Date());
            coverMetadata = metadata;
            coverWeather = coverInfo.getWeather();
            refreshLocationAmbient();
        }
    }

    /**
     * The notification check runs first for every message. The user's own messages, posted by
     * sendMessage, stop after it.
     */
    public void onEvent(NewMessageEvent event) {
        showNotification(event.getMessage(), true);

        if (event.getMessage().getFromJabberId().equals(getMyJabberIdOrFetch())) {
            return;
        }

        Conversation convo = event.getConversation();
        // The shown conversation is skipped, since setPendingConversation already clears its
        // unread count and recounts.
        if (event.getConversationId() != pendingConversationId) {
            incomingJobQueue.addJob(new CountUnreadMessagesJob());
        }

        // A message from a participant ends their typing indicator.
        updateTypingState(convo, event.getMessage().getFromJabberId(), false, null);

        // Plays the sound for received messages only for unread messages in unmuted conversations
        // while the app is in the foreground.
        if (!event.getMessage().isRead() && App.getInstance().isInForeground()) {
            if (!event.getConversation().isMute()) {
                int soundResId = soundResIdFor(event.getMessage().getExtensionType(), false);
                if (soundResId > 0) {
                    sounds.playSound(soundResId, true);
                }
            }
        }

        // An incoming message shows the server is reachable, so an active back-off is dropped and
        // a login is tried.
        if (isBackingOff()) {
            resetBackOffAndConnect();
        }
    }

    public void onEvent(UpdatedMessageEvent event) {
        // Notification check for changed messages, with isNewMessage false.
        showNotification(event.getMessage(), false);
    }

    public void onEventBackgroundThread(FetchedMessageableEvent messageableEvent) {
        refreshPendingConversations(Lists.newArrayList(messageableEvent.getMessageable()));
    }

    public void onEventBackgroundThread(FetchedMessageablesEvent event) {
        refreshPendingConversations(event.getMessageables());
    }

    public void onEventBackgroundThread(PlacesFoundEvent event) {
        // Only a successful, non-empty place search resolves pending participants.
        if (event.getError() == null && event.getPlaces() != null && event.getPlaces().size() > 0) {
            refreshPendingConversations(event.getPlaces());
        }
    }

    /**
     * Every fetched messageable whose jabber id was waiting is removed from pendingMessageables,
     * and its conversation nodes are gathered into a set. For example, ids a and b both pending on
     * node N yield N once. Each stored conversation drops its cached users and gets a sync event,
     * and one list event follows outside the lock.
     */
    private void refreshPendingConversations(Collection<? extends Messageable> messageables) {
        boolean updatedConversation = false;
        synchronized (pendingLock) {
            Set<String> activeConvoNodes = Sets.newHashSet();
            for (Messageable m : messageables) {
                String jabberId = m.getJabberId();
                List<String> nodeIds = pendingMessageables.get(jabberId);
                if (nodeIds != null) {
                    activeConvoNodes.addAll(nodeIds);
                    pendingMessageables.remove(jabberId);
                }
            }
            for (String nodeId : activeConvoNodes) {
                Conversation conv = conversationModel.findByNodeId(nodeId);
                if (conv != null) {
                    updatedConversation = true;
                    conv.clearCachedUsers();
                    eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conv.getId()));
                }
            }
        }

        if (updatedConversation) {
            eventBus.post(new UpdatedConversationListEvent());
        }
    }

    private void showNotification(final Message message, final boolean isNewMessage) {
        // Notifies only while no app window is started and the message is not a typing signal.
        if (!BaseActivityHelper.isAnyWindowStarted() && message.getExtensionType() != ExtensionType.TYPING) {
            final String myJabberId = getMyJabberIdOrFetch();
            if (myJabberId != null && !myJabberId.equals(message.getFromJabberId()) && !message.isRead()) {
                final SettingsResponse.Settings settings = (SettingsResponse.Settings) settingsController.getSettings(false);
                // Only an explicit false setting turns message notifications off; null counts as
                // on.
                if (!Boolean.FALSE.equals(settings.getAppSettings().getNotificationsMessage())) {
                    final Conversation convo = conversationModel.getById(message.getConvId());
                    // A conversation whose sender-known state was never computed has it filled in
                    // here.
                    if (convo != null && convo.getIsSenderKnown() == null) {
                        convo.updateSenderKnownState();
                    }
                    final boolean senderKnown = convo == null || convo.isSenderKnown();
                    final boolean isGroup = convo != null && convo.getJabberIds().size() > 2;

                    // Muted conversations get no notification.
                    if (convo != null && convo.isMute()) {
                        return;
                    }
                    // The notification is built on the main thread, with the conversation id
                    // passed as an int.
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance(PaperboyRichNotificationUtil.class).createMessageNotification(App.getContext(), message, false, null, message.getConvId().intValue(), false, false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Set to true by the visibility events.
     */
    boolean inBackground = false;

    /**
     * Monotonic deadline set when the app goes invisible and cleared to null when it becomes
     * visible.
     */
    Long disconnectLimitNs;
    // extra time in background before which we are allowed to stop the chat connection
    private static final long backgroundTimeoutMs = PerfAnalyzer.getBackgroundTimeout();

    public SyncInterface getSyncInterface() {
        return xmppClient;
    }

    /**
     * The deadline is the current time plus the background timeout from PerfAnalyzer.
     */
    public void onEventBackgroundThread(AppInvisibleEvent event) {
        inBackground = true;
        disconnectLimitNs = System.nanoTime() + TimeUtil.millisToNanos(backgroundTimeoutMs);
    }

    /**
     * A CheckConnectionJob with argument 10 is queued, but only in the messaging process.
     */
    private void scheduleConnectionCheck() {
        if (App.getInstance().isMessagingProcess()) {
            jobManager.addJob(new MessageController$CheckConnectionJob(10));
        }
    }

    /**
     * Clears the disconnect deadline and restores 5 attempts, then checks the connection and
     * announces the online and location ambients.
     */
    public void onEventBackgroundThread(AppVisibleEvent event) {
        inBackground = true;
        disconnectLimitNs = null;
        remainingAttempts = new AtomicInteger(5);
        scheduleConnectionCheck();
        sendOnlineAmbient();
        refreshLocationAmbient();
    }

    private String myJabberId;

    /**
     * Node id of the one-to-one conversation with the given user; null when the session has no
     * messaging id. It uses the same hash as createConversation, so both sides get the same key.
     */
    static public String computeConversationKey(User u) {
        String myJabberId = App.getComponent(UserSession.class).getMessagingId();
        return myJabberId == null ? null : hashJabberIds(Lists.newArrayList(myJabberId, u.getJabberId()));
    }

    /**
     * Sorts the caller's list in place before joining, so member order does not matter. For
     * example, ["b@x", "a@x"] becomes "a@x:b@x", whose MD5 is returned in upper-case hex.
     */
    public static String hashJabberIds(List<String> jabberIds) {
        Collections.sort(jabberIds);
        String output = StringUtils.join(jabberIds, ":");
        return HashUtil.md5(output).toUpperCase(Locale.getDefault());
    }

    /**
     * Bulk sync of conversation nodes. Matching stored conversations are loaded in one query, and
     * each node is merged without its own touch or events. Other participants are mapped to node
     * ids, and new conversations get user-conversation rows. Unknown participants are fetched,
     * then every row and conversation is saved in one transaction, followed by a single list
     * event.
     */
    @Override
    public void onChangedConversations(List<PathConversationNode> conversationNodes) {
        if (conversationNodes == null) {
            return;
        }

        touchLastMessageTime();
        // A set, so a node repeated in the list is queried once.
        Set<String> nodeIds = new HashSet<>(conversationNodes.size());
        for (PathConversationNode node : conversationNodes) {
            nodeIds.add(node.getNodeId());
        }
        Map<String, List<String>> jabberIdToConversationNodes = new HashMap<String, List<String>>();
        // these are the conversations we will create/update
        final List<Conversation> toSync = new ArrayList<Conversation>(conversationNodes.size());

        // load all conversations at once so we don't hit the db multiple times
        Map<String, Conversation> existing = new HashMap<>();
        for (Conversation conv : conversationModel.findByNodeIds(nodeIds)) {
            existing.put(conv.getNodeId(), conv);
        }

        final String selfJabberId = getMyJabberIdOrFetch();

        // we build our diff list first so the conversation table is only locked at the end of this method.
        for (PathConversationNode conv : conversationNodes) {
            // Called with skipTouch true (the time was touched once above), no per-node
            // participant fetch, no events and the preloaded map. Its own write and event happen
            // only when the node reports a newer clear date.
            final Conversation conversation = syncConversationNode(conv, true, false, false, existing);
            toSync.add(conversation);

            for (String jabberId : conversation.getJabberIds()) {
                // don't add self to her own conversations.
                if (jabberId.equals(selfJabberId)) {
                    continue;
                }
                // add to messageables (jabberIds + conversation node mapping)
                List<String> nodeIdList = jabberIdToConversationNodes.get(jabberId);
                if (nodeIdList == null) {
                    nodeIdList = new LinkedList<>();
                    jabberIdToConversationNodes.put(jabberId, nodeIdList);
                }
                nodeIdList.add(conversation.getNodeId());
            }
        }

        // these are the user-conversation entries we will create.
        final List<UserConversation> toSyncUserConvos = new ArrayList<>();
        for (Conversation convo : toSync) {
            // id is null for conversations that are not stored yet
            if (convo.getId() == null) {
                toSyncUserConvos.addAll(buildUserConversations(convo));
            }
        }

        // Runs before the save, so nodes waiting on unknown participants are recorded in
        // pendingMessageables before the fetch results arrive.
        fetchMissingMessageables(jabberIdToConversationNodes);
        dbHelper.runInTx(new Runnable() {
            @Override
            public void run() {
                conversationModel.saveUserConversations(toSyncUserConvos);
                for (Conversation conversation : toSync) {
                    conversationModel.save(conversation);
                }
            }
        });

        eventBus.post(new UpdatedConversationListEvent());
    }

    /**
     * One row per participant other than the user. The last argument is the number of other
     * participants. For example, three jabber ids including the user's give two rows, each with 2.
     */
    List<UserConversation> buildUserConversations(Conversation convo) {
        List<UserConversation> userConversations = new ArrayList<>();
        final String selfJabberId = getMyJabberIdOrFetch();
        for (String jabberId : convo.getJabberIds()) {
            if (jabberId.equals(selfJabberId)) {
                continue;
            }

            userConversations.add(new UserConversation(null, convo.getNodeId(), jabberId, convo.getJabberIds().size() - 1));
        }
        return userConversations;
    }

    /**
     * Guards the lists inside pendingMessageables. The map is concurrent, but the lists it holds
     * are not.
     */
    private final Object pendingLock = new Object();
    private Map<String, List<String>> pendingMessageables = new ConcurrentHashMap<String, List<String>>();

    /**
     * When the count of known jabber ids matches the requested count, nothing is missing and no
     * query beyond the count check runs. Each missing id records the conversation nodes waiting on
     * it, and all missing ids go out in one fetch job. refreshPendingConversations later resolves
     * them.
     */
    private void fetchMissingMessageables(Map<String, List<String>> jabberIdToConversationNodes) {
        Set<String> existingJabberIds = messageableModel.getExistingJabberIds(jabberIdToConversationNodes.keySet());
        if (existingJabberIds.size() != jabberIdToConversationNodes.keySet().size()) {
            List<String> missing = Lists.newArrayList();
            for (String jabberId : jabberIdToConversationNodes.keySet()) {
                if (!existingJabberIds.contains(jabberId)) {
                    synchronized (pendingLock) {
                        List<String> nodeIds = pendingMessageables.get(jabberId);
                        if (nodeIds == null) {
                            nodeIds = new ArrayList<String>();
                            pendingMessageables.put(jabberId, nodeIds);
                        }
                        // A node can be appended more than once across calls;
                        // refreshPendingConversations collects nodes into a set, so each
                        // conversation still gets a single event.
                        nodeIds.addAll(jabberIdToConversationNodes.get(jabberId));
                    }
                    missing.add(jabberId);
                }
            }

            if (missing.size() > 0) {
                jobManager.addJob(FetchMessageablesJob.create(missing, false));
            }
        }
    }

    /**
     * Single-node form of fetchMissingMessageables. Each requested id is matched by a linear
     * search over the messageables returned, so the work grows with the product of the two sizes.
     */
    private void fetchMissingJabberIds(Collection<String> jabberIds, String nodeId) {
        List<Messageable> existing = messageableModel.getMessageables(jabberIds, false, false);
        if (existing.size() != jabberIds.size()) {
            List<String> missing = Lists.newArrayList();
            for (String jabberId : jabberIds) {
                boolean isExisting = false;
                for (Messageable m : existing) {
                    if (jabberId.equals(m.getJabberId())) {
                        isExisting = true;
                        break;
                    }
                }
                if (!isExisting) {
                    synchronized (pendingLock) {
                        List<String> nodeIds = pendingMessageables.get(jabberId);
                        if (nodeIds == null) {
                            nodeIds = new ArrayList<>();
                            pendingMessageables.put(jabberId, nodeIds);
                        }
                        nodeIds.add(nodeId);
                    }

                    missing.add(jabberId);
                }
            }

            if (missing.size() > 0) {
                jobManager.addJob(FetchMessageablesJob.create(missing, false));
            }
        }
    }

    private void touchLastMessageTime() {
        lastMessageNanos = System.nanoTime();
    }

    /**
     * A single pushed node is touched, fetches its unknown participants if it is new, is saved,
     * and posts its sync event.
     */
    @Override
    public void onConversationNode(PathConversationNode node) {
        syncConversationNode(node, false, true, true, null);
    }

    @Override
    public void onLastSeenMessage(Conversation conv, PathMessage lastMessage) {
        // For a plain (DEFAULT) last message, the item id names the message. If it is already
        // stored, the gap report is dropped.
        if (ActionType.DEFAULT.equals(lastMessage.getActionType())) {
            String lastIntentId = lastMessage.getItemId();
            // the reported message is already stored, so there is no real gap.
            final Message message = messageModel.getById(lastIntentId);
            if (message != null) {
                Ln.e("got a gap report but found message in db. skipping.");
                return;
            }
        }

        // One timestamp names every debug file of this gap, so the log and the before and after
        // exports can be matched.
        String timestamp = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date());
        File debugDir = new File(android.os.Environment.getExternalStorageDirectory(), "Path/debug/");
        debugDir.mkdirs();

        // Only debug builds show a toast with the gap details, write a log file and export the
        // database.
        if (Environment.isDebug()) {
            try {
                StringBuilder sb = new StringBuilder();

                sb.append("onGapDetected").append("\n");
                sb.append("conv node: ").append(conv.getNodeId()).append("\n");
                sb.append("last path message received: ").append(lastMessage.toString()).append("\n");
                sb.append("last path message timestamp: ").append(lastMessage.getMetadata().getTimestamp()).append("\n");

                String output = sb.toString();
                SafeToast.showText(output);

                File file = new File(debugDir, "log_" + timestamp + ".txt");
                file.createNewFile();

                File dbExport = new File(debugDir, "db_before_" + timestamp + ".db");
                dbExport.createNewFile();
                PrintWriter pw = new PrintWriter(file);
                pw.write(output);
                pw.flush();
                pw.close();
                DbHelper.getInstance().exportTo(dbExport);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 1. delete all message updates for conversation
        messageUpdateModel.deleteForConversation(conv);

        // 2. delete all messages for the conversation with timestamp before "lastMessage" timestamp
        messageModel.deleteMessagesBefore(conv.getId(), lastMessage.getMetadata().getTimestamp());

        // The GAP_DETECTED_CLEARED_HISTORY type tells views that the conversation's history was
        // cut.
        eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.GAP_DETECTED_CLEARED_HISTORY, conv.getId()));
        if (Environment.isDebug()) {
            try {
                File dbExport = new File(debugDir, "db_after_" + timestamp + ".db");
                dbExport.createNewFile();
                DbHelper.getInstance().exportTo(dbExport);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean shouldReconnect() {
        // True while an error recorded by recordException has not been cleared.
        return hasConnectionError;
    }

    public String getLastErrorDescription() {
        final ParcelableException exception = lastException;
        // Empty when there is no error; otherwise it reads like "XmppConnectionException -
        // <message>".
        return exception == null ? "" : exception.getClass().getSimpleName() + " - " + exception.getMessage();
    }

    /**
     * Merges a server node into the stored conversation or a new one. It uses the preloaded map
     * when one is given, otherwise one lookup. The conversation is saved only when events are
     * wanted or a newer clear date arrived; otherwise saving is left to the caller.
     */
    private Conversation syncConversationNode(PathConversationNode conv, boolean skipTouch, boolean fetchMissingJabberIds, boolean dispatchEvents, Map<String, Conversation> existing) {
        if (!skipTouch) {
            touchLastMessageTime();
        }

        Conversation conversation;

        if (existing == null) {
            conversation = conversationModel.findByNodeId(conv.getNodeId());
        } else {
            conversation = existing.get(conv.getNodeId());
        }

        // create a new conversation if necessary
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setNodeId(conv.getNodeId());
            // Only brand-new conversations look up their participants here.
            if (fetchMissingJabberIds) {
                fetchMissingJabberIds(conv.getParticipants(), conv.getNodeId());
            }
        }

        conversation.setRecordStatus(RecordStatus.SYNC);
        conversation.setJabberIds(conv.getParticipants());

        // The clear date is read before and after applying the server settings to see whether the
        // node carries a newer clear.
        final Date prevClearDate = conversation.getClearTimestamp();
        conversation.setSettingsFromMap(conv.getSettingsMap());
        final Date clearDate = conversation.getClearTimestamp();
        boolean wasCleared;
        // Null before and set now counts as cleared. For example, a 10:00 clear followed by an
        // 11:00 one counts; two equal dates do not.
        if (prevClearDate == null) {
            wasCleared = (clearDate != null);
        } else {
            wasCleared = (clearDate != null && prevClearDate.before(clearDate));
        }
        final String lastUpdatedString = conv.getLastModifiedString();
        // A blank server string keeps the stored last-updated value.
        if (StringUtils.isNotBlank(lastUpdatedString)) {
            conversation.setLastUpdatedOnServerString(lastUpdatedString);
        }
        if (conv.getLastSettingsModifiedString() != null) {
            conversation.setLastSettingsUpdatedOnServerString(conv.getLastSettingsModifiedString());
        }

        if (dispatchEvents || wasCleared) {
            final boolean finalWasCleared = wasCleared;
            final Conversation finalConversation = conversation;

            dbHelper.runInTx(new Runnable() {
                @Override
                public void run() {
                    // we were cleared; wipe the history before the clear date
                    if (finalWasCleared && finalConversation.getId() != null) {
                        messageModel.deleteMessagesBefore(finalConversation.getId(), clearDate);
                    }

                    // this will either create or update the conversation.
                    conversationModel.save(finalConversation);
                }
            });
        }

        // onConversationNode passes skipTouch false with dispatchEvents true, so it always posts.
        // The bulk path posts only after a clear. The id is read after the save, which matters for
        // new conversations.
        if (wasCleared || (!skipTouch && dispatchEvents)) {
            eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conversation.getId()));
        }

        return conversation;
    }

    @Override
    public void addJob(final ChatJob job) {
        // Every ChatJob from the XMPP client runs on the outgoing queue.
        outgoingJobQueue.addJob(job);
    }

    @Override
    public void onMessagesReceived(String privateId, ArrayList<PathMessage> chatMessage, String persistenceKey) {
        if (Ln.isDebugEnabled()) {
            Ln.d("received msg, thread: %s", Thread.currentThread().getName());
        }
        touchLastMessageTime();
        incomingJobQueue.addJob(new HandleIncomingMessageJob(privateId, Lists.newArrayList(chatMessage), persistenceKey));
    }

    @Override
    public void onConversationMessage(String messageId, PathMessage message) {
        // A single pushed message takes the same path with no persistence key, and its message id
        // stands in the private id argument.
        onMessagesReceived(messageId, Lists.newArrayList(message), null);
    }

    /**
     * Creates and sends a message.
     */
    void sendMessage(final long conversationId, final PathPayload payload, PathPayload... files) {
        // Nothing is sent while the user's own jabber id is unknown. On the main thread, that id
        // is only available if already cached.
        if (getMyJabberIdOrFetch() == null) {
            return;
        }

        final Conversation conversation = conversationModel.getById(conversationId);
        final Message message = new Message();

        // A random UUID gives the message its id before the server sees it. The message is the
        // user's own, already read, and NEW, so jobs know it still has to go out.
        message.setId(UUID.randomUUID().toString());
        message.setFromJabberId(getMyJabberIdOrFetch());
        message.setMine(true);
        message.setConvId(conversationId);
        message.setPayload(payload);
        message.setMetadata(createMessageMetadata(conversation));
        message.setRecordStatus(RecordStatus.NEW);
        message.setRead(true);
        message.setExtensionType(payload.getExtensionType());
        // View data is cached while the message is still only in memory, before any thread shares
        // it.
        message.cacheViewData();

        // While backing off, no login is queued here; the back-off is reset further down instead.
        if (!isBackingOff()) {
            if (!isLoggedIn()) {
                loginIfNeeded();
            }
        }
        final AtomicBoolean added = new AtomicBoolean(false);
        // typing messages are not stored
        if (message.getExtensionType() == ExtensionType.TYPING) {
            // Typing messages go to the job as the object itself; stored messages are passed by id
            // below.
            outgoingJobQueue.addJob(SendMessageJob.create(message, files));
        } else {
            // set typing state to false for this user.
            updateTypingState(conversation, message.getFromJabberId(), false, null);

            // Adding the message inside a transaction keeps the message and conversation rows
            // consistent. The returned flag decides whether LAST_MESSAGE_CHANGED is posted.
            dbHelper.runInTx(new Runnable() {
                @Override
                public void run() {
                    added.set(conversationModel.addMessage(conversation, message));
                }
            });

            // Posted for the sender too. The NewMessageEvent handler stops early for the user's
            // own messages after the notification check.
            eventBus.post(new NewMessageEvent(conversation, message));
            if (added.get()) {
                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.LAST_MESSAGE_CHANGED, conversationId));
            }
            outgoingJobQueue.addJob(SendMessageJob.create(message.getId(), files));

            // Sending into a hidden conversation unhides it.
            if (conversation.isHidden()) {
                hideConversation(conversation, false, false);
            }

            // A user sending a message ends any back-off at once and queues a login.
            if (isBackingOff()) {
                resetBackOffAndConnect();
            }
        }

        // Typing gives -1, so it plays no sound.
        final int soundResId = soundResIdFor(message.getExtensionType(), true);
        if (soundResId > 0) {
            sounds.play(soundResId);
        }
    }

    /**
     * Shown at most once, because the preference is set to false right away. The post waits for
     * layout, so heights are known, and the tooltip's bottom edge then lines up with the top of
     * the base view.
     */
    public void showMessageChooserTooltip(final View baseView, final View tooltipView) {
        if (chooserTooltipPref.get()) {
            baseView.post(new Runnable() {
                @Override
                public void run() {
                    tooltipView.setTranslationY(baseView.getTop() - tooltipView.getHeight());
                    tooltipView.setVisibility(View.VISIBLE);
                }
            });
            chooserTooltipPref.set(false);
        }
    }

    /**
     * The chat's composer is shown: the first time, a tooltip on the chat's view points at its
     * plus button.
     */
    public void attachComposer(final View plusButton, final View chatView) {
        if (chooserTooltipPref.get()) {
            // The preference is cleared before the post, so a second attach cannot schedule
            // another tooltip.
            chooserTooltipPref.set(false);
            plusButton.post(new MessageController$3(this, chatView, plusButton));
        }
    }

    /**
     * A message was shown to the user, so it is read now.
     */
    public void dismissMessage(final Message message) {
        // Runs on the executor so processReadReceipt may query the database, which
        // getMyJabberIdOrFetch refuses to do on the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                processReadReceipt(message);
            }
        });
    }

    /**
     * Returns -1 for a null type and for TYPING, and callers play only ids above 0. STICKER, AUDIO
     * and the default case pick by direction; OK, NAI, NUDGE and CALL use one sound for both
     * directions.
     */
    public static int soundResIdFor(ExtensionType type, boolean mine) {
        int soundResId = -1;
        if (type != null) {
            switch (type) {
                case STICKER:
                    soundResId = mine ? 2131165231 : 2131165230;
                    break;
                case AUDIO:
                    soundResId = mine ? 2131165223 : 2131165222;
                    break;
                case OK:
                    soundResId = 2131165225;
                    break;
                case NAI:
                    soundResId = 2131165226;
                    break;
                case NUDGE:
                    soundResId = 2131165227;
                    break;
                case CALL:
                    soundResId = 2131165224;
                    break;
                case TYPING: // we don't play a sound for this type.
                    break;
                default:
                    soundResId = mine ? 2131165229 : 2131165228;
                    break;
            }
        }
        return soundResId;
    }

    /**
     * Latest city and neighborhood from cover info; null until the first FetchedCoverInfoEvent
     * with geo data.
     */
    MetadataPayload coverMetadata;
    Weather coverWeather;
    boolean firstConnect = true;

    /**
     * Returns the cached id, or the model's cached self id, without the fuller lookup that
     * getMyJabberIdOrFetch does off the main thread.
     */
    public String getMyJabberId() {
        if (myJabberId == null) {
            myJabberId = messageableModel.getCachedSelfJabberId();
        }
        return myJabberId;
    }

    public String getMyJabberIdOrFetch() {
        if (getMyJabberId() == null) {
            // On the main thread this returns null if no id is cached yet.
            if (!ThreadUtil.isMainThread()) { // don't hit the db on the main thread
                myJabberId = messageableModel.getSelfJabberId();
            }
        }
        return myJabberId;
    }

    /**
     * Adds the user's own id to the caller's list, so the list must allow add. The limit counts
     * the user: with a limit of 10, ten other ids plus self make 11 and it throws. The node id
     * hash sorts the list, so the same people always reach the same conversation. Only a new
     * conversation is saved with its user rows and sent to the server.
     */
    public Conversation createConversation(final List<String> jabberIds) throws MessageController$MaxNumberOfParticipantsExceededException {

        String selfJabberId = getMyJabberIdOrFetch();
        if (selfJabberId == null) {
            throw new RuntimeException("cannot create chat conversation w/o knowing my jabber id");
        }

        if (!jabberIds.contains(selfJabberId)) {
            jabberIds.add(selfJabberId);
        }

        if (jabberIds.size() > getMaxNumberOfParticipants()) {
            throw new MessageController$MaxNumberOfParticipantsExceededException(jabberIds.size(), getMaxNumberOfParticipants());
        }

        String nodeId = hashJabberIds(jabberIds);
        Conversation conversation = conversationModel.findByNodeId(nodeId);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setNodeId(nodeId);
            conversation.setJabberIds(jabberIds);
            conversation.setIsSenderKnown(true);
            conversation.setRecordStatus(RecordStatus.NEW);

            // user conversations for the new conversation
            List<UserConversation> userConversations = buildUserConversations(conversation);

            final Conversation finalConversation = conversation;
            final List<UserConversation> finalUserConversations = userConversations;
            dbHelper.runInTx(new Runnable() {
                @Override
                public void run() {
                    conversationModel.saveUserConversations(finalUserConversations);
                    conversationModel.save(finalConversation);
                }
            });

            outgoingJobQueue.addJob(new CreateConversationOnServerJob(conversation));
        }
        return conversation;
    }

    public void resendMessage(final Message message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The status goes back to NEW, the message is saved and redrawn, then resent by id
                // with no files.
                message.setRecordStatus(RecordStatus.NEW);
                messageModel.save(message);
                eventBus.post(new UpdatedMessageEvent(message));
                outgoingJobQueue.addJob(SendMessageJob.create(message.getId(), new PathPayload[0]));
            }
        });
    }

    public void updateMessage(final Message message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                messageModel.save(message);
                eventBus.post(new UpdatedMessageEvent(message));
            }
        });
    }

    public void refreshConversation(final Conversation conversation, final boolean mute) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                applyConversationMute(conversation, mute);
            }
        });
    }

    /**
     * Runs on the executor; applyConversationHidden decides whether anything changes.
     */
    public void hideConversation(final Conversation conversation, final boolean updatedHidden, final boolean alreadyAsync) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                applyConversationHidden(conversation, updatedHidden, alreadyAsync);
            }
        });
    }

    public void loadConversation(final long conversationId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor rather than on the caller's thread.
                setPendingConversation(conversationId);
            }
        });
    }

    public void clearConversations(Map<Conversation, Date> clearMap) {
        // Each conversation is paired with the date up to which it should be cleared.
        outgoingJobQueue.addJob(new ClearConversationsJob(clearMap));
    }

    public void applyConversationHidden(final Conversation conversation, final boolean updatedHidden, boolean alreadyAsync) {
        // No-op when the value is unchanged. alreadyAsync only suppresses the event; the settings
        // job is queued either way.
        if (updatedHidden == conversation.isHidden()) return;
        conversation.setUpdatedHidden(updatedHidden);
        conversationModel.save(conversation);

        if (!alreadyAsync) {
            eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, conversation.getId()));
        }
        outgoingJobQueue.addJob(new HandleConversationSettingsChangesJob(conversation.getId()));
    }

    private void applyConversationMute(final Conversation convo, final boolean isMute) {
        // An unchanged mute value sends nothing. Otherwise the local save, the event and the
        // settings job follow in that order.
        if (isMute == convo.isMute()) {
            Ln.d("sent mute with current value :/ ignoring");
            return;
        }
        convo.setUpdatedMute(isMute);
        conversationModel.save(convo);
        eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, convo.getId()));
        outgoingJobQueue.addJob(new HandleConversationSettingsChangesJob(convo.getId()));
    }

    public void updateConversationSubject(final long conversationId, final String subject) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The subject is saved locally and shown at once; the settings job carries it to
                // the server.
                Conversation conversation = conversationModel.getById(conversationId);
                conversation.setUpdatedSubject(subject);
                conversationModel.save(conversation);

                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, conversationId));
                outgoingJobQueue.addJob(new HandleConversationSettingsChangesJob(conversationId));
            }
        });
    }

    public void sendSticker(final long conversationId, final Sticker sticker) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The sticker is recorded as recently used only after sendMessage returns.
                StickerPayload payload = sticker.toStickerProvider(StickerPayload.class);
                sendMessage(conversationId, payload);
                stickerController.addRecentlyUsed(sticker, StickerController.StickerOrigin.messaging);
            }
        });
    }

    public void clearConversationUnread(final long conversationId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clears the conversation's unread marks, then refreshes the cached total.
                conversationModel.clearUnread(conversationId);
                refreshUnreadCount();
            }
        });
    }

    public void leaveConversation(final long conversationId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                outgoingJobQueue.addJob(new LeaveConversationJob(conversationId));
                // The event is posted right after queueing, before the leave job has run.
                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, conversationId));
            }
        });
    }

    public void promptCallMe(final Activity activity, final long conversationId) {
        // A dialog appears only when a phone number is known and the user never answered. Yes
        // stores approval and sends the number; No stores refusal and sends none. Later calls send
        // the number only after approval. A missing phone with no answer sends null without
        // asking.
        final Boolean approval = getCallMeApproval();
        final String phone = settingsController.getSettings(false).getUserPhone();

        if (phone != null && approval == null) {
            // AlertDialog needs the activity's UI thread, so this method must be called there.
            new AlertDialog.Builder(activity)
                    .setTitle(2131230828)
                    .setMessage(activity.getString(2131230827, phone))
                    .setPositiveButton(2131230825, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setCallMeApproval(true);
                            sendCallMeRequest(conversationId, phone);
                        }
                    })
                    .setNegativeButton(2131231262, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setCallMeApproval(false);
                            sendCallMeRequest(conversationId, null);
                        }
                    }).create()
                    .show();
        } else {
            String targetNumber = Boolean.TRUE.equals(approval) ? phone : null;
            sendCallMeRequest(conversationId, targetNumber);
        }
    }

    private void sendCallMeRequest(final long conversationId, final String targetNumber) {
        // The request is built and sent on the executor with the chosen number, which may be null.
        executor.execute(new MessageController$21(this, targetNumber, conversationId));
    }

    public void reportConversation(final long conversationId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                outgoingJobQueue.addJob(new ReportConversationJob(conversationId));
            }
        });
    }

    public void sendText(final long conversationId, final String text) {
        // Every send below goes through the one-thread executor, so messages leave in the order
        // the calls were made.
        sendOnExecutor(conversationId, new TextPayload(text));
    }

    /**
     * A text written in a notification's reply field.
     */
    public void sendTextReply(final long conversationId, final String text) {
        sendText(conversationId, text);
    }

    public void sendHai(final long conversationId) {
        sendOnExecutor(conversationId, new OkPayload());
    }

    /**
     * The notification's quick answer: the same hai (OK) as the chat's button.
     */
    public void sendOk(final long conversationId) {
        sendHai(conversationId);
    }

    public void sendNai(final long conversationId) {
        sendOnExecutor(conversationId, new NaiPayload());
    }

    public void sendNudge(final long conversationId) {
        sendOnExecutor(conversationId, new NudgePayload());
    }

    /**
     * Sends the recording in file; its duration comes from the file's metadata where there is one,
     * else durationMs as measured while recording.
     */
    public void sendVoiceMessage(final int conversationId, final File file, final long durationMs) {
        executor.execute(new MessageController$29(this, file, durationMs, conversationId));
    }

    public void sendPlace(final long conversationId, final String placeId, final String title, final Float lat, final Float lng) {
        sendOnExecutor(conversationId, new PlacePayload(placeId, title, lat, lng));
    }

    public void sendMovie(final long conversationId, final String movieId, final String title, final String subTitle) {
        // Locale.getDefault().toString(), for example "en_US", goes with the item id and titles.
        sendOnExecutor(conversationId, new MoviePayload(movieId, Locale.getDefault().toString(), title, subTitle));
    }

    public void sendTvItem(final long conversationId, final String showId, final String title, final String subTitle) {
        sendOnExecutor(conversationId, new TvShowPayload(showId, Locale.getDefault().toString(), title, subTitle));
    }

    public void sendBook(final long conversationId, final String bookId, final String title, final String subTitle) {
        sendOnExecutor(conversationId, new BookPayload(bookId, Locale.getDefault().toString(), title, subTitle));
    }

    public void sendMusic(final long conversationId, final String musicId, final String country, final String title, final String subTitle) {
        // The country is passed separately from the device locale.
        sendOnExecutor(conversationId, new MusicPayload(musicId, Locale.getDefault().toString(), country, title, subTitle));
    }

    private void sendOnExecutor(final long conversationId, final PathPayload payload) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendMessage(conversationId, payload);
            }
        });
    }

    /**
     * Takes back this user's ambient of the given type.
     */
    public void clearAmbientPresence(final AmbientType ambientType) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Not checked against the ambient enabled flag; a delete is always sent.
                sendAmbientPresenceUpdate(new DeleteAmbientPayload(ambientType));
            }
        });
    }

    /**
     * Sends a scaled copy of the photo at the given uri with a preview and an inline thumbnail.
     */
    public void sendImage(final int conversationId, final Uri imageUri) {
        executor.execute(new MessageController$28(this, imageUri, conversationId));
    }

    /**
     * Sends the photo at the given uri.
     */
    public void sendPhoto(final int conversationId, final Uri uri) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the dimensions are decoded. Any failure is logged and nothing is sent.
                    final PhotoPayload.Image fullSizePhoto = createImage(App.getInstance(), uri, PhotoPayload.Size.localOriginal);
                    final PhotoPayload payload = new PhotoPayload();
                    payload.addImage(fullSizePhoto);
                    sendMessage(conversationId, payload);
                } catch (Exception e) {
                    Ln.e(e, "error while sending photo");
                }
            }
        });
    }

    /**
     * Loads the photo bounded at twice the V1 thumb edge, scales it so its height equals that
     * edge, and stores a grayscale JPEG at quality 100 as base64. Any failure is only logged, and
     * the payload still gets its thumbnail size.
     */
    PhotoPayload createPhotoPayload(IOUtils.SafeFile file, PhotoPayload.Image fullSizeImage) {
        PhotoPayload p = new PhotoPayload();

        try {
            final int payloadThumbTargetEdge = PhotoPayload.getPayloadThumbMaxEdge(PathPayload.Version.V1);
            final int maxEdge = payloadThumbTargetEdge * 2;
            final BaseImageUtils.BitmapWithOrientation monochromeBm = BaseImageUtils.loadBitmapWithOrientation(file.file, maxEdge, maxEdge, false);

            // Only the height is bounded. For example, with an edge of 40, an 80×60 bitmap scales
            // by 40/60 to 53×40, and a wide image keeps its width ratio.
            if (monochromeBm.bitmap.getHeight() > payloadThumbTargetEdge) {
                Bitmap recycleBm = monochromeBm.bitmap;
                final float scale = (float) payloadThumbTargetEdge / monochromeBm.bitmap.getHeight();
                final int newWidth = Math.round(recycleBm.getWidth() * scale);
                final int newHeight = Math.round(scale * recycleBm.getHeight());
                monochromeBm.bitmap = Bitmap.createScaledBitmap(recycleBm, newWidth, newHeight, true);
                // free up memory quickly for recycle bm
                recycleBm.recycle();
            }

            ByteArrayOutputStream out = null;
            try {
                final Bitmap grayscaleBm = BaseImageUtils.toGrayscale(monochromeBm.bitmap);
                out = new ByteArrayOutputStream();
                grayscaleBm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                grayscaleBm.recycle();
                out.flush();
                final byte[] bytes = out.toByteArray();

                p.setBase64photo(Base64.encodeBase64String(bytes));
            } finally {
                // Closes the stream in finally even when the compress step throws.
                IOUtils.closeQuietly(out);
            }
        } catch (Throwable t) {
            Ln.e(t, "error while creating monochrome thumb for photo payload");
        }

        // The thumbnail size comes from the full image fitted into SIZE_SMALL, not from the bitmap
        // built above, so it is set even when that failed.
        final int[] monochromeDims = BaseImageUtils.scaleDimensionsToBounds(
                fullSizeImage.getWidth(),
                fullSizeImage.getHeight(),
                BaseImageUtils.SIZE_SMALL[0],
                BaseImageUtils.SIZE_SMALL[1]
        );
        p.setThumbnailWidth(monochromeDims[0]);
        p.setThumbnailHeight(monochromeDims[1]);
        return p;
    }

    /**
     * Sends the photo in the given file with a monochrome thumbnail.
     *
     * @param width of file to be sent as full payload
     * @param file the photo file
     * @param id id of the conversation
     */
    public void sendPhoto(final int width, final File file, final long id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final PhotoPayload.Image fullSizePhoto = createImage(App.getInstance(), Uri.fromFile(file), PhotoPayload.Size.localOriginal);
                    // The thumbnail payload is built first, and the full image is added to it
                    // afterward.
                    final PhotoPayload payload = createPhotoPayload(new IOUtils.SafeFile(file), fullSizePhoto);
                    payload.addImage(fullSizePhoto);
                    sendMessage(id, payload);
                } catch (Exception e) {
                    Ln.e(e, "error while sending photo");
                }
            }
        });
    }


    /**
     * Called when we are going to update our ambient presence.
     */
    public void sendOnlineAmbient() {
        // Nothing is queued while the online ambient is disabled.
        if (ambientPresenceController.isAmbientEnabled(AmbientType.ONLINE)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sendAmbientPresenceUpdate(new OnlineAmbientPayload());
                }
            });
        }
    }

    /**
     * All in one call to update our ambient with the latest city and location
     */
    public void refreshLocationAmbient() {
        // if we don't have the cover info yet, request a location update to fetch it.
        if (coverMetadata == null) {
            // With no cover info yet, this posts a location, and this controller's own handler
            // turns it into a FetchCoverInfoJob. The result returns through FetchedCoverInfoEvent,
            // which calls back here with coverMetadata set.
            eventBus.post(new UpdatedLocationEvent(App.getInstance().getLastKnownLocation()));
        } else {
            final String city = coverMetadata.getCity();
            // Without a city, nothing is sent.
            if (city != null) {
                sendLocationAmbient(city, coverMetadata.getLocation());
            }
        }
    }

    final boolean isDaytime() {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Local hours 6:00 through 19:59 count as day; for example 5:59 is false, 19:59 true and
        // 20:00 false.
        return hour >= 6 && hour < 20;
    }

    /**
     * Sends a location ambient with the city generated from cover info.
     *
     * @param city      the current city name
     * @param placeName the current place name (optional field)
     */
    public void sendLocationAmbient(final String city, final String placeName) {
        if (ambientPresenceController.isAmbientEnabled(AmbientType.LOCATION)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The weather is read once. Without weather, only the day flag is sent.
                    final Weather w = coverWeather;
                    final LocationAmbientPayload.Weather weather = w == null ? new LocationAmbientPayload.Weather(isDaytime())
                            : new LocationAmbientPayload.Weather(w.getConditionKey(), w.getTemperatureF(), isDaytime());
                    sendAmbientPresenceUpdate(new LocationAmbientPayload(placeName, city, weather));
                }
            });
        }
    }

    /**
     * Sends a battery ambient with the current battery level. Does not check if the battery level has changed.
     *
     * @param batteryLevel percentage of the battery level. 0 for empty, 1 for full. 0.26 is essentially 26%
     */
    public void sendBatteryAmbient(final float batteryLevel) {
        if (ambientPresenceController.isAmbientEnabled(AmbientType.BATTERY)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sendAmbientPresenceUpdate(new BatteryAmbientPayload(batteryLevel));
                }
            });
        }
    }

    /**
     * Sends an ambient update for the given ambient.
     * @param ambientType - one of DRIVING, CYCLING, RUNNING, or null (will stop any currently active ambient)
     */
    public void sendAmbient(AmbientType ambientType) {
        // For example, CYCLING when enabled sends deletes for DRIVING and RUNNING plus a start for
        // CYCLING. A disabled type sends nothing, and null sends three deletes. An enabled type
        // outside the three, such as MUSIC, also yields three deletes.
        final Map<AmbientType, List<AmbientPayload>> payloads = Maps.newHashMap();
        if (ambientType == null) {
            // terminate all other ambients
            for (AmbientType type : ambientTypes) {
                payloads.put(type, Lists.<AmbientPayload>newArrayList(new DeleteAmbientPayload(type)));
            }
        } else if (ambientPresenceController.isAmbientEnabled(ambientType)) {
            // start this ambient, if possible
            for (AmbientType type : ambientTypes) {
                if (ambientType != type) {
                    payloads.put(type, Lists.<AmbientPayload>newArrayList(new DeleteAmbientPayload(type)));
                } else {
                    switch (type) {
                        case DRIVING:
                            payloads.put(type, Lists.<AmbientPayload>newArrayList(new DrivingAmbientPayload()));
                            break;
                        case CYCLING:
                            payloads.put(type, Lists.<AmbientPayload>newArrayList(new CyclingAmbientPayload()));
                            break;
                        case RUNNING:
                            payloads.put(type, Lists.<AmbientPayload>newArrayList(new RunningAmbientPayload()));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // All entries go out as one bulk update on the executor.
        if (payloads.size() > 0) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sendBulkAmbientPresenceUpdate(payloads);
                }
            });
        }
    }

    public void sendMusicAmbient(final String song, final String artist) {
        if (ambientPresenceController.isAmbientEnabled(AmbientType.MUSIC)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The constructor takes the artist before the song.
                    sendAmbientPresenceUpdate(new MusicAmbientPayload(artist, song));
                }
            });
        }
    }

    public void sendAmbientTypes(AmbientType... ambientTypes) {
        sendAmbientList(Arrays.asList(ambientTypes));
    }

    /**
     * Each type's sendAmbient queues its own executor task. Since each start deletes the other
     * activity ambients, the last activity type in the list ends up active.
     */
    public void sendAmbientList(final List<AmbientType> ambientTypes) {
        if (ambientTypes != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (AmbientType type : ambientTypes) {
                        sendAmbient(type);
                    }
                }
            });
        }
    }

    public Boolean getCallMeApproval() {
        // Null means the user never answered the call-me prompt.
        return callMeApprovalPref.exists() ? callMeApprovalPref.get() : null;
    }

    public void setCallMeApproval(boolean hasApproval) {
        callMeApprovalPref.set(hasApproval);
    }

    final void sendAmbientPresenceUpdate(AmbientPayload payload) {
        // A single payload is wrapped as a one-entry map and sent through the bulk path.
        sendBulkAmbientPresenceUpdate(Maps.of(payload.getAmbientType(), Lists.<AmbientPayload>
                newArrayList(payload)));
    }

    final void sendBulkAmbientPresenceUpdate(Map<AmbientType, List<AmbientPayload>> payloads) {
        // Dropped when the server disabled ambient status or the session is logged out. A login is
        // queued if needed, but the job is scheduled either way.
        if (!isAmbientStatusDisabled() && userSession.isLoggedIn()) {
            if (!isLoggedIn()) {
                loginIfNeeded();
            }
            SendAmbientUpdateJob.schedule(outgoingJobQueue, payloads);
        }
    }

    /**
     * Returns the typing state for a particular jabber id in a conversation.
     *
     * @param conversationId id of the conversation
     * @param jabberId jabber id of the participant
     * @return the typing state, created if missing
     */
    public MessageController$TypingState getTypingState(int conversationId, String jabberId) {
        // The monitor is re-entrant, so the call from inside updateTypingState's block works.
        synchronized (typingStates) { // doing sync on all.
            Map<String, MessageController$TypingState> states = typingStates.get(conversationId);
            if (states == null) {
                states = new HashMap<>();
                typingStates.put(conversationId, states);
            }
            MessageController$TypingState state = states.get(jabberId);
            if (state == null) {
                state = new MessageController$TypingState();
                states.put(jabberId, state);
            }
            return state;
        }
    }

    /**
     * A TypingStateChangedEvent is posted only when the state flips. For example, false to true
     * posts true, while true to true posts nothing.
     */
    public void updateTypingState(Conversation convo, String jabberId, boolean isTyping, MetadataPayload payload) {
        synchronized (typingStates) { // doing sync on all. could be problematic.
            int convoId = convo.getId().intValue();
            MessageController$TypingState state = getTypingState(convoId, jabberId);
            boolean wasLastTyping = state.isTyping();
            state.update(isTyping, payload);
            boolean isLastTyping = state.isTyping();
            if (wasLastTyping != isLastTyping) {
                eventBus.post(new TypingStateChangedEvent(convoId, jabberId, isLastTyping));
            }
        }
    }

    /**
     * Keyed by int conversation id, then jabber id, and guarded by its own monitor.
     */
    private final Map<Integer, Map<String, MessageController$TypingState>> typingStates = new HashMap<>();

    @Override
    public void onConnected() {
        // A new connection id makes every earlier conversation sync mark stale for
        // isConnectedForConversation.
        connectionId++;
        lastConnectTime = new Date(System.currentTimeMillis());
        // forget which conversations were joined on the previous connection.
        conversationConnectionIds.clear();

        // Sounds are loaded on connect, before any message sound is needed.
        sounds.loadSounds();

        // we'll refresh our ambient once we connect to the server
        refreshLocationAmbient();
    }

    /**
     * The newest incoming time may become a conversation's fetch marker only once the
     * conversation was fetched on the current connection; before that, older messages could be
     * skipped.
     */
    public boolean shouldUpdateLastSeen(Conversation conversation) {
        return isConnectedForConversation(conversation);
    }

    /**
     * A conversation first heard of through an incoming message was fetched from the server. The
     * messages that announced it were not stored, so its messages are fetched now.
     */
    public void onConversationFetched(Long conversationId) {
        try {
            // Failures, including a missing conversation, are logged and not rethrown.
            xmppClient.fetchNewMessagesForConversation(conversationModel.getById(conversationId));
        } catch (Exception e) {
            Ln.e(e, "error while fetching the messages of a fetched conversation");
        }
    }

    public String getLastConnectTimeString() {
        return lastConnectTime == null ? "never" : lastConnectTime.toString();
    }

    @Override
    public void onConversationSynced(Conversation conversation) {
        touchLastMessageTime();
        // Marks the conversation as synced on the current connection.
        conversationConnectionIds.put(conversation.getId(), connectionId);
    }

    public boolean isConnectedForConversation(Conversation convo) {
        Long connId = conversationConnectionIds.get(convo.getId());
        // The Long is unboxed for a numeric comparison. For example, a conversation synced on
        // connection 3 reads false once the connection id is 4, until it syncs again.
        return connId != null && connId == connectionId;
    }

    public void sendTypingState(final int conversationId, final boolean isTyping) {
        // With no features loaded, typing is allowed.
        if (messagingFeatures != null && !messagingFeatures.isSendTypingEnabled()) {
            return;
        }
        final String myJabberId = getMyJabberIdOrFetch();
        if (myJabberId == null) {
            return;
        }

        // don't re-announce typing state until it makes a difference.
        if (getTypingState(conversationId, myJabberId).isTyping() == isTyping) {
            return;
        }

        Conversation convo = conversationModel.getById((long) conversationId);
        if (convo != null) {
            updateTypingState(convo, myJabberId, isTyping, null);
        }

        // Typing goes out only in conversations that are ready on the server and made up of
        // contacts only; sendMessage then sends it without storing it.
        if (convo == null || !convo.areAllParticipantsContacts() || !convo.isReadyOnServer()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final TypingPayload typingPayload = new TypingPayload();
                typingPayload.setStatus(isTyping);
                sendMessage(conversationId, typingPayload);
            }
        });
    }

    PhotoPayload.Image createImage(Context context, Uri uri, PhotoPayload.Size size) throws Exception {
        final int[] dims = BaseImageUtils.decodeImageSize(context, uri);
        // Records the decoded size, the fixed name "full" and the encoded uri path. Exceptions
        // reach the callers, which log them.
        return new PhotoPayload.Image(size, dims[0], dims[1], "full", uri.getEncodedPath());
    }

    /**
     * Returns false without a last known location. Otherwise the map is attached as an update to
     * the given message, or sent as a new message when there is none.
     */
    public boolean sendMessageWithLocation(final long conversationId, final Message message) {
        // The location is read on the caller's thread and captured, so the task sends the position
        // known at call time.
        final Location location = App.getInstance().getLastKnownLocation();
        if (location == null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MetadataPayload metadata = createMessageMetadata(conversationModel.getById(conversationId));
                final MapPayload mapPayload = new MapPayload();
                final MapPayload.Person person = new MapPayload.Person();
                person.setPersonId(userSession.getUserId());
                // The coordinates go out as decimal strings, for example 37.5 becomes "37.5".
                person.setLatitude(String.valueOf(location.getLatitude()));
                person.setLongitude(String.valueOf(location.getLongitude()));
                mapPayload.getPersonList().add(person);
                // Without a message to join, our position goes out as a new map message.
                if (message == null) {
                    sendMessage(conversationId, mapPayload);
                    return;
                }
                // The item id ties this position to the existing map message.
                mapPayload.setItemId(message.getId());
                // Our position joins the message here too; only the new one is sent.
                final MapPayload merged = message.getPayloadAsMap();
                try {
                    message.lock();
                    // The message lock covers the merge into the stored payload; unlock runs in
                    // finally.
                    merged.updateWith(mapPayload);
                    message.setPayload(merged);
                } finally {
                    message.unlock();
                }
                messageModel.save(message);
                // The outgoing update carries fresh metadata and only the new map payload.
                PathMessage pathMessage = new PathMessage(metadata, Lists.<PathPayload>newArrayList(mapPayload));
                queueMessageUpdate(conversationId, pathMessage, message);
            }
        });
        return true;
    }

    public void registerInitialization() {
        // Sticky registration runs the handler at once if initialization already finished.
        eventBus.registerSticky(this, AppInitializationCompletedEvent.class);
    }

    public void onEventBackgroundThread(AppInitializationCompletedEvent event) {
        // Once the app has initialized, a logged-in user gets an XMPP login.
        if (userSession.isLoggedIn()) {
            loginIfNeeded();
        }
    }

    /**
     * No-op for a logged-out session. Otherwise a LoginJob is queued on the outgoing queue and a
     * connection check is scheduled.
     */
    private void loginIfNeeded() {
        if (userSession.isLoggedIn()) {
            outgoingJobQueue.addJob(new LoginJob());
            scheduleConnectionCheck();
        }
    }

    public void reconnectXmpp() {
        try {
            // Failures are logged, never thrown.
            xmppClient.reconnectToService();
        } catch (Throwable e) {
            Ln.e(e, "error while trying to re-connect to xmpp service");
        }
    }

    public void fetchConversation(final String jabberId) {
        outgoingJobQueue.addJob(new FetchConversationJob(jabberId));
    }

    /**
     * Loads the next page of older messages of the conversation from the server.
     */
    public void loadOlderMessages(final long conversationId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Conversation conversation = conversationModel.getById(conversationId);
                // A conversation id not in the database queues nothing.
                if (conversation != null) {
                    outgoingJobQueue.addJob(new FetchConversationHistoryJob(conversation));
                }
            }
        });
    }

    /**
     * The user opened the conversation: it becomes the shown one and the server gets a node entry
     * ping. Its unread messages are marked read as the chat shows them, with their read receipts.
     */
    public void enterConversation(final long conversationId) {
        // Set on the caller's thread before the task runs, so a NewMessageEvent for this
        // conversation already skips the unread recount. The ping needs a node id, so
        // conversations without one send none.
        pendingConversationId = conversationId;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Conversation conversation = conversationModel.getById(conversationId);
                if (conversation != null && conversation.getNodeId() != null) {
                    outgoingJobQueue.addJob(new SendNodeEntryPingJob(conversation));
                }
            }
        });
    }

    /**
     * Unread messages of the shown conversation are cleared off the network path, and the unread
     * count is taken again.
     */
    public void setPendingConversation(final long conversationId) {
        // Set at once; the unread clearing and recount run through executeNoNetwork.
        this.pendingConversationId = conversationId;

        ThreadUtil.executeNoNetwork(new Runnable() {
            @Override
            public void run() {
                conversationModel.clearUnread(conversationId);
                incomingJobQueue.addJob(new CountUnreadMessagesJob());
            }
        });
    }

    @Override
    public void onVisibleConversationFetchStarted(String jabberId) {
        eventBus.post(new EnsuringConversationStartEvent(jabberId));
    }

    @Override
    public void onVisibleConversationFetched(String jabberId) {
        // The ensured conversation arrived, so the ensure state is cleared before listeners hear
        // of it.
        ensuringJabberId = null;
        isEnsuringConversation = false;
        eventBus.post(new EnsuringConversationEndEvent(jabberId));
    }

    @Override
    public void updateAmbientPresence(AmbientPresencePacket presencePacket) {
        // Presence packets are handled on the incoming queue.
        incomingJobQueue.addJob(new UpdateAmbientPresenceJob(presencePacket));
    }

    @Override
    public void onAmbientPresenceBulk(List<AmbientPresencePacket> presencePackets) {
        incomingJobQueue.addJob(new UpdateAmbientPresenceJob(presencePackets));
    }

    @Override
    public void onFetchStarted() {
        // Sticky, so screens that subscribe later still learn whether a full fetch is running;
        // reset removes it.
        eventBus.postSticky(new FetchAllConversationsEvent(true));
    }

    @Override
    public void onFetchComplete() {
        eventBus.postSticky(new FetchAllConversationsEvent(false));
    }

    /**
     * getVisibleConversationId reports the stored jabber id until the fetch ends or the
     * conversation is cleared.
     */
    public void startEnsuringConversation(String jid) {
        isEnsuringConversation = true;
        ensuringJabberId = jid;

        loginIfNeeded();
    }

    XmppServiceClient xmppClient;

    /**
     * True while the messaging service is asked for but not yet bound.
     */
    public boolean isConnecting() {
        // Reads the client's connecting flag and service field directly: a request is out, but no
        // service is bound yet.
        return xmppClient != null && xmppClient.connecting.get() && xmppClient.xmppService == null;
    }

    @Override
    public String getVisibleConversationId() {
        return ensuringJabberId;
    }

    public void clearPendingConversation(int convoId) {
        // Only the conversation currently shown is cleared, so closing an older screen cannot
        // clear a newer one.
        if (pendingConversationId == convoId) {
            pendingConversationId = -1;
            isEnsuringConversation = false;
            ensuringJabberId = null;
        }
    }

    /**
     * With previews on, the text depends on the message type, and SYSTEM and TEXT also include the
     * message summary. A missing or false preview setting, or any other type, gives the generic
     * resource with the sender name.
     */
    public static CharSequence getNotificationText(String senderName, Message message) {
        String text;
        if (Boolean.TRUE.equals(((SettingsResponse.Settings) SettingsController.getInstance().getSettings(false))
                .getAppSettings().getMessagePreviewsEnabled())) {
            Context context = App.getInstance();
            switch (message.getExtensionType()) {
                case STICKER:
                    text = context.getString(2131230909, senderName);
                    break;
                case AUDIO:
                    text = context.getString(2131230911, senderName);
                    break;
                case OK:
                    text = context.getString(2131230900, senderName);
                    break;
                case SYSTEM:
                case TEXT:
                    text = context.getString(2131230904, senderName, message.getSummary());
                    break;
                case MAP:
                    text = context.getString(2131230901, senderName);
                    break;
                case PLACE:
                    text = context.getString(2131230908, senderName);
                    break;
                case BOOK:
                    text = context.getString(2131230899, senderName);
                    break;
                case MUSIC:
                    text = context.getString(2131230906, senderName);
                    break;
                case MOVIE:
                    text = context.getString(2131230905, senderName);
                    break;
                case PHOTO:
                    text = context.getString(2131230907, senderName);
                    break;
                case VIDEO:
                    text = context.getString(2131230910, senderName);
                    break;
                default:
                    text = context.getString(2131230903, senderName);
                    break;
            }
        } else {
            text = App.getInstance().getString(2131230903, senderName);
        }
        return text;
    }

    /**
     * Shows the summary only when previews are explicitly on; otherwise a fixed string resource.
     */
    public static CharSequence getPreviewText(Message message) {
        return Boolean.TRUE.equals(((SettingsResponse.Settings) SettingsController.getInstance().getSettings(false))
                .getAppSettings().getMessagePreviewsEnabled()) ? message.getSummary() : App.getInstance().getString(2131230902);
    }
}

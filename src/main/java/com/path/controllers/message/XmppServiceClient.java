/*
 * Connects the main app process to a bound remote Android service that speaks XMPP, and exposes
 * blocking calls for sending messages, reading and creating conversation nodes, fetching history,
 * ambient presence and connection state. Every remote call goes through getXmppService, which
 * binds the service on first use and polls until the ServiceConnection callback stores the binder;
 * the connecting flag and a 30-second reset window limit repeated bind requests. Each
 * XmppServiceResponse is unwrapped by a per-call Response class, and missing nodes or 400 errors
 * reach this code as exceptions that it turns into conversation record-status changes. Results and
 * incoming events go to the Listener, which also queues ChatJobs, while conversations are read and
 * saved through ConversationModel.
 */
package com.path.controllers.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.config.HostConfig;
import com.path.base.prefs.BuildPrefs;
import com.path.base.util.TimeUtil;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.jobs.messaging.ChatJob;
import com.path.jobs.messaging.CreateConversationOnServerJob;
import com.path.jobs.messaging.FetchNewMessagesForAllConversationsJob;
import com.path.jobs.messaging.FetchNewMessagesForConversationsJob;
import com.path.jobs.messaging.HandleConversationSettingsChangesJob;
import com.path.jobs.messaging.RequestAllAmbientStatusesJob;
import com.path.jobs.messaging.SendPendingMessageUpdatesJob;
import com.path.jobs.messaging.SendPendingMessagesJob;
import com.path.messagebase.exceptions.NodeDoesNotExistException;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.Xmpp400Exception;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.InvitationPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messageservice.IXmppService;
import com.path.messageservice.RemoteXmppService;
import com.path.messageservice.RemoteXmppServiceReceiver;
import com.path.messageservice.XmppServiceResponse;
import com.path.messageservice.calls.ConnectCall;
import com.path.messageservice.calls.CreateAndJoinNodeCall;
import com.path.messageservice.calls.GetChangedConversationsCall;
import com.path.messageservice.calls.GetConversationCall;
import com.path.messageservice.calls.GetMessagesCall;
import com.path.messageservice.calls.GetMessagesForConversationsCall;
import com.path.messageservice.calls.IsConnectedCall;
import com.path.messageservice.calls.IsLoggedInCall;
import com.path.messageservice.calls.PingCall;
import com.path.messageservice.calls.SendDirectMessageCall;
import com.path.messageservice.calls.SendMessageCall;
import com.path.messageservice.calls.SetConversationSettingsCall;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;

import de.greenrobot.dao.LazyList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives pushed events from the remote service through RemoteXmppServiceReceiver, and carries
 * out the SyncInterface operations by calling the service binder.
 */
public class XmppServiceClient extends RemoteXmppServiceReceiver implements SyncInterface {
    private ConversationModel conversationModel;
    private MessageController messageController;
    /**
     * Receives every result and event and queues all follow-up jobs; no null check is made before
     * it is used.
     */
    private XmppServiceClient.Listener listener;

    /**
     * getVisibleConversationId decides which conversation is fetched first, shouldReconnect
     * decides whether connect may skip an already live session, and addJob is the only way this
     * class schedules background work.
     */
    public static interface Listener {
        boolean shouldReconnect();
        void onConnected();
        void onFetchStarted();
        void onFetchComplete();
        String getVisibleConversationId();
        void onChangedConversations(List<PathConversationNode> changedConversations);
        void onVisibleConversationFetched(String visibleConversationId);
        void onAmbientPresenceBulk(List<AmbientPresencePacket> ambientPresenceBulk);
        void onConversationSynced(Conversation conversation);
        MetadataPayload createMessageMetadata(Conversation conversation);
        void onVisibleConversationFetchStarted(String visibleConversationId);
        void updateAmbientPresence(AmbientPresencePacket ambientPresencePacket);
        void addJob(ChatJob job);
        void onConversationNode(PathConversationNode node);
        void onLastSeenMessage(Conversation conversation, PathMessage pathMessage);
        void onConversationMessage(String msgId, PathMessage pathMessage);
        void onMessagesReceived(String nodeId, ArrayList<PathMessage> serializableList, String lastMessageTimestamp);
    }

    public XmppServiceClient(Context context, XmppServiceClient.Listener listener, ConversationModel conversationModel) {
        super(context);
        this.listener = listener;
        this.conversationModel = conversationModel;
        // In debug builds, creating the client outside the main process fails at once with a
        // RuntimeException; release builds skip this check.
        if (Environment.isDebug() && !App.getInstance().isMainProcess()) {
            throw new RuntimeException("XMPPServiceClient is being created in wrong process!!!");
        }
    }

    /**
     * Stays null until onServiceConnected runs and is set back to null on disconnect; volatile so
     * the polling loop in getXmppService sees the binder set on another thread.
     */
    volatile IXmppService xmppService;
    /**
     * True while a bind request is in flight, so connectToRemoteService issues at most one
     * bindService at a time; onServiceDisconnected and failed binds clear it.
     */
    final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Deadline after which checkServiceConnectionTimeout may clear connecting; read and written
     * only while holding the connecting lock. It starts at 0, so the first check always clears the
     * flag.
     */
    long nextConnectingResetNanos = 0;
    private final static long connectTimeout = TimeUtil.millisToNanos(30000);

    /**
     * Double-checked lazy binding: the unlocked read is the fast path once connected, and the
     * locked re-check stops two threads from both binding. The calling thread blocks while
     * waiting, so this must not run where blocking is not allowed. It can still return null, and
     * callers here then fail with a NullPointerException unless they catch Throwable.
     */
    private IXmppService getXmppService() {
        if (xmppService == null) {
            synchronized (this) {
                if (xmppService == null) {
                    // lazy load
                    if (connectToRemoteService()) {
                        // i starts at 240 and the pre-decrement stops the loop at 1, so there are
                        // at most 239 sleeps of 250 ms, about 59.75 seconds. The loop ends early
                        // once onServiceConnected sets the binder.
                        int i = 30 * 8;
                        while (xmppService == null && --i > 0) {
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Reached both after a wait that timed out and when connectToRemoteService refused
                // to bind, for example because another bind was already pending.
                if (xmppService == null) {
                    ErrorReporting.report("waited for the XmppService connection but it never happened :(");
                }
            }
        }
        return xmppService;
    }

    /**
     * Lets a stuck connecting flag hold for at most 30 seconds. The first call after each deadline
     * clears the flag and moves the deadline 30 seconds on, so a bind that never calls back does
     * not block all later attempts.
     */
    private void checkServiceConnectionTimeout() {
        synchronized (connecting) {
            if (System.nanoTime() > nextConnectingResetNanos) {
                nextConnectingResetNanos = System.nanoTime() + connectTimeout;
                connecting.set(false);
            }
        }
    }

    /**
     * Calls getXmppService only for its side effect of binding and waiting. The binder it gets
     * back is ignored.
     */
    public void reconnectToService() {
        getXmppService();
    }

    /**
     * Returns true only when bindService accepts the request. Returning false covers these cases:
     * a binder already present, a bind already in flight, a refused bind, and an exception. In
     * each case getXmppService skips the wait loop.
     */
    private boolean connectToRemoteService() {
        if (xmppService == null) {
            checkServiceConnectionTimeout();

            // getAndSet makes the check and the claim of the flag one atomic step, so only one
            // caller at a time can go on to bind.
            if (!connecting.getAndSet(true)) {
                try {
                    final Intent intent = new Intent(App.getInstance(), RemoteXmppService.class);
                    HostConfig hostConfig = BuildPrefs.getMsgHostConfig();
                    // The host and port extras are added only for a non-null, valid message host
                    // config; otherwise the intent carries no host extras.
                    if (hostConfig != null && hostConfig.valid()) {
                        intent.putExtra("extra_host", hostConfig.host);
                        intent.putExtra("extra_port", hostConfig.port);
                    }
                    // BIND_AUTO_CREATE starts the service if it is not running. The binder arrives
                    // later through serviceConnection, not through this return value.
                    boolean result = App.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    if (!result) {
                        Ln.e("could not connect to service :/");
                        ErrorReporting.report("could not connect to service :/");
                        connecting.set(false);
                    } else {
                        Ln.e("send connect request to the service");
                    }
                    return result;
                } catch (Throwable t) {
                    connecting.set(false);
                    Ln.e(t, "error while trying to connect xmpp service :/");
                    ErrorReporting.report("exception while trying to connect to xmpp service :/", t);
                }
            }
        } else {
            Ln.e("already try to connect to the service, ommitting connect call");
        }
        return false;
    }

    /**
     * Pushed conversation messages go straight to the listener without being stored here.
     */
    @Override
    public void onConversationMessage(String conversationNodeId, PathMessage pathMessage) {
        listener.onConversationMessage(conversationNodeId, pathMessage);
    }

    /**
     * Pushed direct messages are logged and dropped.
     */
    @Override
    public void onDirectMessage(PathMessage pathMessage) {
        Ln.d("ignoring direct path message. this is history dude");
    }

    @Override
    public void onReConnect() {
        Ln.d("reconnected to chat");
    }

    @Override
    public void onDisconnect() {
        Ln.d("disconnected from chat :/");
    }

    /**
     * Single and bulk presence events are both passed to the listener unchanged, each on its own
     * callback.
     */
    @Override
    protected void onAmbientPresence(AmbientPresencePacket ambientPresencePacket) {
        listener.updateAmbientPresence(ambientPresencePacket);
    }

    @Override
    protected void onAmbientPresenceBulk(List<AmbientPresencePacket> ambientPresenceBulk) {
        listener.onAmbientPresenceBulk(ambientPresenceBulk);
    }

    /**
     * Throws ConversationNotReadyException when the conversation is not in the local DB, not ready
     * on the server, or its node is missing; in the last two cases a creation job is queued first.
     * Returns the sent timestamp that the service reported.
     */
    @Override
    public Date sendMessage(Message message, PathPayload... additionalPayloads) throws RemoteException, ConversationNotReadyException, ParcelableException {
        Conversation conversation = conversationModel.getById(message.getConvId());
        if (conversation == null) {
            ErrorReporting.report("trying to send message to a conversation which DOES NOT exist in the local DB :/. conv id.:" + message.getConvId());
            throw new ConversationNotReadyException();
        }
        // Set before the node lookup, so the save in ensureAndFetchPathConversationNode stores the
        // conversation with this flag set.
        conversation.setIsSenderKnown(true);
        PathConversationNode node = ensureAndFetchPathConversationNode(conversation);
        // The message's own payload comes first. Collections.sort is stable, so extra payloads
        // with the same version stay after it. Example: an own payload with version ordinal 2 and
        // one extra with ordinal 1 end up in the order [extra, own].
        List<PathPayload> payloads = Lists.newArrayList(message.getPayload());
        // Without extra payloads the single-entry list is left unsorted.
        if (additionalPayloads != null && additionalPayloads.length > 0) {
            Collections.addAll(payloads, additionalPayloads);
            Collections.sort(payloads, payloadComparator);
        }
        PathMessage pathMessage = new PathMessage(message.getId(), message.getExtensionType(), message.getMetadataPayload(), payloads);
        // getXmppService may block while the service binds, so this send can wait up to about a
        // minute before the remote call is made.
        XmppServiceResponse response = getXmppService().send(node, pathMessage);
        SendMessageCall.Response xmppSendResponse = new SendMessageCall.Response(response);
        return xmppSendResponse.getSentTimestamp();
    }

    /**
     * Sends pathMessage as an UPDATE action to the conversation's node. When the lookup finds no
     * conversation or one without a node id, it queues a creation job and throws
     * ConversationNotReadyException.
     */
    @Override
    public void sendPathMessageUpdate(long messageId, PathMessage pathMessage) throws RemoteException, ConversationNotReadyException, ParcelableException {
        pathMessage.setActionType(ActionType.UPDATE);
        Conversation conversation = conversationModel.getById(messageId);
        if (conversation == null || conversation.getNodeId() == null) {
            listener.addJob(new CreateConversationOnServerJob(conversation));
            throw new ConversationNotReadyException();
        }
        PathConversationNode pathConversationNode = getConversation(conversation.getNodeId());
        XmppServiceResponse response = getXmppService().send(pathConversationNode, pathMessage);
        SendMessageCall.Response xmppSendResponse = new SendMessageCall.Response(response);
    }

    /**
     * Gives back the server-side node only for a conversation the server knows. Otherwise it
     * queues CreateConversationOnServerJob and throws ConversationNotReadyException, so callers
     * can retry after creation.
     */
    private PathConversationNode ensureAndFetchPathConversationNode(Conversation conversation) throws RemoteException, ConversationNotReadyException, ParcelableException {
        // A conversation not yet marked ready on the server gets no remote lookup at all.
        if (!conversation.isReadyOnServer()) {
            listener.addJob(new CreateConversationOnServerJob(conversation));
            throw new ConversationNotReadyException();
        }

        PathConversationNode pathConversationNode;
        try {
            XmppServiceResponse response = getXmppService().getConversation(conversation.getNodeId());
            GetConversationCall.Response getConversationResponse = new GetConversationCall.Response(response);
            pathConversationNode = getConversationResponse.getNode();
        } catch (NodeDoesNotExistException e) {
            conversation.setRecordStatus(RecordStatus.NEW);
            conversationModel.save(conversation);
            listener.addJob(new CreateConversationOnServerJob(conversation));
            throw new ConversationNotReadyException();
        }
        // Saved only after a successful lookup, which also persists any field the caller changed
        // on the conversation beforehand.
        conversationModel.save(conversation, false);
        return pathConversationNode;
    }

    /**
     * Announces entry into a conversation's node. It has the same not-ready and missing-node
     * handling as sendMessage, through ensureAndFetchPathConversationNode.
     */
    @Override
    public void sendNodeEntryPing(Conversation conversation) throws RemoteException, ConversationNotReadyException, ParcelableException {
        PathConversationNode node = ensureAndFetchPathConversationNode(conversation);
        getXmppService().sendNodeEntryPing(node);
    }

    /**
     * Wraps one payload in a presence packet; the bulk variant below sends payloads grouped by
     * AmbientType through the same service call.
     */
    public void sendAmbientPresenceUpdate(AmbientPayload ambientPayload) throws RemoteException {
        AmbientPresencePacket ambientPresencePacket = new AmbientPresencePacket(ambientPayload);
        getXmppService().updateAmbientPresence(ambientPresencePacket);
    }

    @Override
    public void sendBulkAmbientPresenceUpdate(Map<AmbientType, List<AmbientPayload>> ambientPayload) throws RemoteException {
        AmbientPresencePacket ambientPresencePacket = new AmbientPresencePacket(ambientPayload);
        getXmppService().updateAmbientPresence(ambientPresencePacket);
    }

    /**
     * Sorts payloads by ascending version ordinal. Ties return 0, so the stable sort in
     * sendMessage keeps their insertion order.
     */
    private final Comparator<PathPayload> payloadComparator = new Comparator<PathPayload>() {
        @Override
        public int compare(PathPayload pathPayload1, PathPayload pathPayload2) {
            // order payloads by version
            int thisVersion = pathPayload1.getVersion().ordinal();
            int anotherVersion = pathPayload2.getVersion().ordinal();
            return thisVersion < anotherVersion ? -1 : (thisVersion == anotherVersion ? 0 : 1);
        }
    };

    /**
     * Plain lookup with no readiness check; unlike ensureAndFetchPathConversationNode, a
     * NodeDoesNotExistException reaches the caller unchanged.
     */
    @Override
    public PathConversationNode getConversation(String nodeId) throws RemoteException, ParcelableException {
        XmppServiceResponse response = getXmppService().getConversation(nodeId);
        GetConversationCall.Response xmppResponse = new GetConversationCall.Response(response);
        return xmppResponse.getNode();
    }

    /**
     * Pushes the settings map to the node; no local state is changed here.
     */
    @Override
    public void setConversationSettings(String nodeId, Map<String, String> settings) throws RemoteException, ParcelableException {
        XmppServiceResponse response = getXmppService().setNodeSettings(nodeId, settings);
        SetConversationSettingsCall.Response xmppResponse = new SetConversationSettingsCall.Response(response);
    }

    /**
     * Idempotent create: an existing node is reused, and a missing one is built from the local
     * conversation, then created and joined. Either way the conversation then moves to SYNC,
     * fetches its messages and queues its pending sends.
     */
    @Override
    public void createConversationIfMissing(Conversation conversation) throws RemoteException, ParcelableException {
        PathConversationNode conversationNode = null;
        try {
            XmppServiceResponse response = getXmppService().getConversation(conversation.getNodeId());
            conversationNode = new GetConversationCall.Response(response).getNode();
        } catch (NodeDoesNotExistException e) {
            conversationNode = conversation.toPathConversationNode();
            XmppServiceResponse response = getXmppService().createAndJoinNode(conversationNode);
            new CreateAndJoinNodeCall.Response(response);
        }
        // Must come before fetchNewMessagesForConversation, which returns at once for any
        // conversation not in SYNC.
        conversation.setRecordStatus(RecordStatus.SYNC);
        listener.onConversationNode(conversationNode);
        // Runs before pending sends are queued, so received history is handled first.
        fetchNewMessagesForConversation(conversation);
        listener.addJob(new SendPendingMessagesJob(conversation));
    }

    /**
     * Loads one page of older messages for a conversation. A NEW conversation gets a creation job
     * and ConversationNotReadyException. Otherwise the page goes to the listener with a null
     * next-fetch time. The response names the last DEFAULT-action message in the page and says
     * whether more history may exist.
     */
    @Override
    public SyncInterface$LoadHistoryResponse loadHistory(Conversation conversation,
                                                         String maxTimestamp) throws RemoteException, ConversationNotReadyException, ParcelableException {
        // Only NEW is rejected here; other statuses go on to the remote call.
        if (conversation.getRecordStatus() == RecordStatus.NEW) {
            listener.addJob(new CreateConversationOnServerJob(conversation));
            throw new ConversationNotReadyException();
        }

        // Asks for up to 40 messages, bounded by maxTimestamp and by the conversation's clear
        // timestamp.
        XmppServiceResponse response = getXmppService().getMessages(conversation.getNodeId(), 40, maxTimestamp, conversation.getClearTimestampString());
        GetMessagesCall.Response xmppResponse = new GetMessagesCall.Response(response);
        List<PathMessage> pathMessages = xmppResponse.getMessages();

        // Walks from the end of the list and keeps the first DEFAULT-action message it meets, so
        // update or other action entries are skipped. firstMsg stays null when the page has none.
        ListIterator<PathMessage> listIterator = pathMessages.listIterator(pathMessages.size());
        PathMessage firstMsg = null;
        while (listIterator.hasPrevious()) {
            PathMessage message = listIterator.previous();
            if (message.getActionType() == ActionType.DEFAULT) {
                firstMsg = message;
                break;
            }
        }
        // More history is reported only when over 20 messages came back. Example: 21 messages
        // gives true, 20 gives false.
        boolean isMoreHistoryAvailable = pathMessages.size() > 20;

        if (pathMessages.size() > 0) {
            // An ArrayList is passed through as is; any other List type is copied first, because
            // the listener takes an ArrayList.
            if (pathMessages instanceof ArrayList) {
                listener.onMessagesReceived(conversation.getNodeId(), (ArrayList<PathMessage>) pathMessages, null);
            } else {
                listener.onMessagesReceived(conversation.getNodeId(), Lists.newArrayList(pathMessages), null);
            }
        }

        return new SyncInterface$LoadHistoryResponse(firstMsg, isMoreHistoryAvailable);
    }

    @Deprecated
    private void sendInvitations(PathConversationNode pathConversationNode, List<String> invitationJids) throws RemoteException, ParcelableException {
        InvitationPayload invitationPayload = new InvitationPayload(pathConversationNode.getNodeId(), invitationJids);
        for (String jid : invitationJids) {
            PathMessage pathInviteMessageFO = new PathMessage(listener.createMessageMetadata(null), invitationPayload);
            XmppServiceResponse response = getXmppService().sendDirectMessage(jid, pathInviteMessageFO);
            new SendDirectMessageCall.Response(response);
        }
    }

    /**
     * Returns the response time that the service reports for the given start time.
     */
    @Override
    public long ping(long startTime) throws RemoteException, ParcelableException {
        XmppServiceResponse response = getXmppService().ping(startTime);
        PingCall.Response xmppResponse = new PingCall.Response(response);
        return xmppResponse.getResponseTime();
    }

    /**
     * Any failure, including a null binder after a failed bind, is swallowed and reported as
     * false.
     */
    public boolean isConnected() {
        boolean isConnected = false;
        try {
            XmppServiceResponse response = getXmppService().isConnected();
            isConnected = new IsConnectedCall.Response(response).isConnected();
        } catch (Throwable t) {
        }
        return isConnected;
    }

    public boolean isLoggedIn() {
        boolean isLoggedIn = false;
        try {
            XmppServiceResponse response = getXmppService().isLoggedIn();
            isLoggedIn = new IsLoggedInCall.Response(response).isLoggedIn();
        } catch (Throwable t) {
        }
        return isLoggedIn;
    }

    /**
     * Connects and logs in, then reconciles local conversations with the server and queues the
     * follow-up jobs. The whole step is skipped only when the listener does not ask for a
     * reconnect and the session is already connected and logged in.
     */
    @Override
    public void connect(String jid, String password, String keepAliveJid) throws RemoteException, ParcelableException {
        // isConnected and isLoggedIn never throw, so a dead service here just leads to a full
        // connect.
        if (!listener.shouldReconnect() &&
                (isConnected() && isLoggedIn())){
            return;
        }

        // The reconciliation below runs only after the connect response is unwrapped without an
        // exception.
        XmppServiceResponse response = getXmppService().connect(jid, password, keepAliveJid);
        ConnectCall.Response xmppResponse = new ConnectCall.Response(response);
        listener.onConnected();

        Map<String, PathConversationNode> currentConversationMap;
        LazyList<Conversation> conversations = null;
        // Only SYNC conversations go into the map, keyed by node id. The lazy list is closed in
        // finally because a greenDAO LazyList keeps its cursor open until closed.
        try {
            conversations = conversationModel.listAllLazy();
            currentConversationMap = new HashMap<String, PathConversationNode>(conversations.size());
            for (Conversation conversation : conversations) {
                if (conversation.getRecordStatus() == RecordStatus.SYNC) {
                    currentConversationMap.put(conversation.getNodeId(), conversation.toPathConversationNode());
                }
            }
        } finally {
            if(conversations != null){
                conversations.close();
            }
        }

        // Sends the local view of the synced nodes; the service returns the nodes it reports as
        // changed, and these go to the listener.
        XmppServiceResponse changedConversationsResponse = getXmppService().getChangedConversations(currentConversationMap, false);
        GetChangedConversationsCall.Response changedConversationsXmppResponse = new GetChangedConversationsCall.Response(changedConversationsResponse);
        List<PathConversationNode> conversationNodes = changedConversationsXmppResponse.getNodes();
        listener.onChangedConversations(conversationNodes);

        // Queues message fetching, pending work and the request for all ambient statuses after the
        // changed-conversation list has been handled.
        ensureConversations();
        ensureAmbientStatuses();
    }

    /**
     * Queues the reconnect jobs. With a visible conversation, fetching and that conversation's
     * pending sends are queued before the general jobs; without one, the general jobs come first
     * and fetching last.
     */
    public void ensureConversations() {
        String visibleConversationId = listener.getVisibleConversationId();
        // The pending-send job for the visible conversation is queued only when its node id
        // matches a local conversation.
        if (visibleConversationId != null) {
            listener.addJob(new FetchNewMessagesForAllConversationsJob());
            Conversation visibleConversation = conversationModel.findByNodeId(visibleConversationId);
            if (visibleConversation != null) {
                listener.addJob(new SendPendingMessagesJob(visibleConversation.getId()));
            }
            addOnConnectJobs();
        } else {
            addOnConnectJobs();
            listener.addJob(new FetchNewMessagesForAllConversationsJob());
        }
    }

    /**
     * Only queues the job; the request itself runs later through requestAllAmbientStatuses.
     */
    public void ensureAmbientStatuses() {
        listener.addJob(new RequestAllAmbientStatusesJob());
    }

    /**
     * Queues four jobs in a fixed order, all built with no conversation argument: server creation,
     * pending messages, settings changes, and pending message updates.
     */
    private void addOnConnectJobs() {
        listener.addJob(new CreateConversationOnServerJob());
        listener.addJob(new SendPendingMessagesJob());
        listener.addJob(new HandleConversationSettingsChangesJob());
        listener.addJob(new SendPendingMessageUpdatesJob());
    }

    /**
     * Fetches the visible conversation at once on the calling thread, then splits all synced
     * conversations into batch jobs. Completion is signalled either at once when there are no
     * synced conversations, or through markConversationBatchFetched once every batch has reported
     * back.
     */
    @Override
    public void fetchNewMessageForConversations() throws RemoteException, ParcelableException {
        String visibleConversationId = listener.getVisibleConversationId();
        Ln.d("Visible conversationId: %s", visibleConversationId);
        listener.onFetchStarted();

        // The visible conversation is fetched before any batch is queued, with listener callbacks
        // before and after. A null lookup result is ignored by fetchNewMessagesForConversation.
        if (visibleConversationId != null) {
            listener.onVisibleConversationFetchStarted(visibleConversationId);
            // fetch new messages for the visible conversation node
            fetchNewMessagesForConversation(conversationModel.findByNodeId(visibleConversationId));
            listener.onVisibleConversationFetched(visibleConversationId);
        }
        List<Conversation> allConversations = conversationModel.listSyncLazy();
        int allConversationsSize = allConversations.size();
        if (allConversationsSize == 0) {
            listener.onFetchComplete();
            return;
        }
        // The batch size comes from PerfAnalyzer and is assumed to be positive.
        int batchSize = PerfAnalyzer.getBatchSize();
        // Ceiling division. Example: 25 conversations with a batch size of 10 gives (25 + 9) / 10
        // = 3 batches of 10, 10 and 5.
        pendingBatchCount = (allConversationsSize + batchSize - 1) / batchSize;
        ArrayList<Conversation> batchList = new ArrayList<Conversation>(batchSize);
        // A full batch is queued just before the next conversation would overflow it, so each job
        // holds at most batchSize entries.
        for (Conversation c : allConversations) {
            if (batchList.size() >= batchSize) {
                listener.addJob(new FetchNewMessagesForConversationsJob(batchList));
                batchList = new ArrayList<Conversation>(batchSize);
            }
            batchList.add(c);
        }
        // Queues the last, partly filled batch. It is never empty here because the list had at
        // least one conversation.
        if (batchList.size() > 0) {
            listener.addJob(new FetchNewMessagesForConversationsJob(batchList));
        }
    }

    /**
     * Fetches several conversations in one remote call. An empty list does nothing, and a single
     * conversation goes through fetchNewMessagesForConversation, which also handles oversized
     * responses and 400 errors.
     */
    @Override
    public void fetchNewMessagesForConversationList(List<Conversation> conversationList) throws RemoteException, ParcelableException {
        if(conversationList.size() < 1) return;
        if(conversationList.size() == 1) {
            fetchNewMessagesForConversation(conversationList.get(0));
            return;
        }
        MultiGetMessagesRequest multiGetMessagesRequest = new MultiGetMessagesRequest();
        Map<String, Conversation> conversationMap = new HashMap<String, Conversation>();
        Map<String, String> sinceMap = new HashMap<String, String>();
        Map<String, String> serverUpdationTimestampMap = new HashMap<String, String>();
        // Only SYNC conversations are requested; others are left out of every map and of the
        // request.
        for(Conversation conversation : conversationList) {
            if (conversation.getRecordStatus() == RecordStatus.SYNC) {
                conversationMap.put(conversation.getNodeId(), conversation);
                String sinceTimestampString = conversation.getLastReceivedTimestampFromServerString();
                if(sinceTimestampString != null) {
                    sinceMap.put(conversation.getNodeId(), sinceTimestampString);
                }
                serverUpdationTimestampMap.put(conversation.getNodeId(), conversation.getLastUpdatedOnServerString());
                // Each node asks for up to 40 messages, with no upper bound and its own since
                // timestamp. The timestamp may be null, and then the node has no entry in
                // sinceMap.
                multiGetMessagesRequest.addParams(new MultiGetMessagesRequest.Params(
                        conversation.getNodeId(),
                        40,
                        null,
                        sinceTimestampString));
            }
        }
        // A missing node fails the whole batch: no conversation in it is handled, and the error is
        // only reported.
        try {
            XmppServiceResponse response = getXmppService().getMessagesForConversations(multiGetMessagesRequest);
            GetMessagesForConversationsCall.Response xmppResponse = new GetMessagesForConversationsCall.Response(response);
            Map<String, List<PathMessage>> messageMap = xmppResponse.getResult().getMessageMap();

            for (Map.Entry<String, List<PathMessage>> entry : messageMap.entrySet()) {
                Conversation conversation = conversationMap.get(entry.getKey());
                // Entries for nodes that were not requested are logged and skipped.
                if(conversation == null) {
                    Ln.e("received history for a conversation that i did not ask for %s", entry.getKey());
                } else {
                    handleNewMessagesForConversation(conversation, entry.getValue(), sinceMap.get(conversation.getNodeId()), serverUpdationTimestampMap.get(conversation.getNodeId()));
                }
            }
        } catch (NodeDoesNotExistException exception) {
            ErrorReporting.report("received node does not exists while trying to fetch conversation history", exception);
        }
    }

    @Override
    public void requestAllAmbientStatuses() throws RemoteException {
        getXmppService().requestAllAmbientPresences();
    }

    /**
     * Number of fetch batches still outstanding, set by fetchNewMessageForConversations and
     * counted down by markConversationBatchFetched.
     */
    private int pendingBatchCount;

    /**
     * Each finished batch lowers the counter; onFetchComplete fires when it reaches zero, and
     * again on any extra call after that, because the check is <= 0.
     */
    @Override
    public void markConversationBatchFetched() {
        pendingBatchCount--;
        if (pendingBatchCount <= 0) {
            listener.onFetchComplete();
        }
    }

    /**
     * The parameter is named like the model field and hides it, so the model is reached through
     * this.conversationModel.
     */
    @Override
    public void fetchNewMessagesForConversation(Conversation conversationModel) throws RemoteException, ParcelableException {
        try {
            // Null and non-SYNC conversations return at once without a remote call or a callback.
            if (conversationModel == null || conversationModel.getRecordStatus() != RecordStatus.SYNC) {
                return;
            }
            // Taken before the fetch and passed on as the next-fetch time, so the conversation's
            // stored value from before this request is what handleNewMessagesForConversation
            // receives.
            String currentDateTimeForNextTimeFetch = conversationModel.getLastUpdatedOnServerString();
            String lastSeenTimestamp = conversationModel.getLastReceivedTimestampFromServerString();
            List<PathMessage> pathMessages = null;
            // The first request asks for 40 messages. If the binder transaction is too large, it
            // retries with 10 and the same since timestamp; a second failure of that kind
            // propagates.
            try {
                XmppServiceResponse response = getXmppService().getMessages(conversationModel.getNodeId(), 40, null, lastSeenTimestamp);
                GetMessagesCall.Response xmppResponse = new GetMessagesCall.Response(response);
                pathMessages = xmppResponse.getMessages();
            } catch (TransactionTooLargeException ttle) {
                XmppServiceResponse response = getXmppService().getMessages(conversationModel.getNodeId(), 10, null, lastSeenTimestamp);
                GetMessagesCall.Response xmppResponse = new GetMessagesCall.Response(response);
                pathMessages = xmppResponse.getMessages();
            }
            if (pathMessages != null) {
                handleNewMessagesForConversation(conversationModel, pathMessages, lastSeenTimestamp, currentDateTimeForNextTimeFetch);
            }
        } catch (Xmpp400Exception xmpp400) {
            // mark the conversation cancelled so it is no longer fetched
            conversationModel.setRecordStatus(RecordStatus.CANCELLED);
            // A 400 from the service marks the conversation CANCELLED and saves it through the
            // field; being no longer SYNC, later fetches skip it.
            this.conversationModel.save(conversationModel);
        } catch (NodeDoesNotExistException exception) {
            // A missing node is only reported here, and the status stays SYNC.
            ErrorReporting.report("received node does not exists while trying to fetch conversation history", exception);
        }
    }

    /**
     * Passes fetched messages to the listener, or, for an empty result, moves the stored server
     * timestamp forward. It reports a possible gap through onLastSeenMessage and always ends with
     * onConversationSynced.
     */
    private void handleNewMessagesForConversation(Conversation conversation, List<PathMessage> pathMessages,
                                                  String lastSeenTimestamp, String currentDateTimeForNextTimeFetch) {
        if (pathMessages.size() > 0) {
            // The gap check runs only when a since timestamp was sent; without one every message
            // is new by definition.
            if (lastSeenTimestamp != null) {
                PathMessage lastSeenMessage = null;
                Boolean isNewMessage = null;
                // Walks from the end of the list and skips entries with missing or invalid
                // metadata. The flag ends true only when every valid entry is newer than
                // lastSeenTimestamp. Example: last seen 10:00 and messages [10:05, 10:03] give
                // true with lastSeenMessage at 10:03; [10:05, 10:00] give false.
                ListIterator<PathMessage> listIterator = pathMessages.listIterator(pathMessages.size());
                Date lastSeenDate = null;
                while (listIterator.hasPrevious()) {
                    PathMessage current = listIterator.previous();
                    MetadataPayload metadata = current.getMetadata();
                    if (metadata == null || !metadata.validate()) continue;

                    // An exact string match ends the walk early without parsing any date.
                    if (lastSeenTimestamp.equals(metadata.getTimestampString())) {
                        isNewMessage = false;
                        break;
                    }
                    // The last-seen date is parsed only once, and only when a date comparison is
                    // needed.
                    if (lastSeenDate == null) {
                        lastSeenDate = MetadataPayload.parseDate(lastSeenTimestamp);
                    }
                    final Date currentDate = metadata.getTimestamp();
                    // Equal or older means the fetch overlaps what was already seen, so there is
                    // no gap.
                    if (!currentDate.after(lastSeenDate)) {
                        isNewMessage = false;
                        break;
                    }
                    // lastSeenMessage keeps the first newer message met in the backward walk,
                    // which is the list's final valid entry.
                    isNewMessage = true;
                    lastSeenMessage = lastSeenMessage == null ? current : lastSeenMessage;
                }
                if (Boolean.TRUE.equals(isNewMessage)) {
                    listener.onLastSeenMessage(conversation, lastSeenMessage);
                }
            }
            // Recorded only when the sender is unknown and no first sender has been stored yet.
            // The server lists newest first, so the earliest message is the last one.
            if (!conversation.isSenderKnown() && conversation.getFirstMessageJabberId() == null) {
                conversation.setFirstMessageJabberId(pathMessages.get(pathMessages.size() - 1).getFrom());
            }
            // Same cast or copy as in loadHistory, but here the next-fetch timestamp is passed
            // along.
            if (pathMessages instanceof ArrayList) {
                listener.onMessagesReceived(conversation.getNodeId(), (ArrayList<PathMessage>) pathMessages, currentDateTimeForNextTimeFetch);
            } else {
                listener.onMessagesReceived(conversation.getNodeId(), Lists.newArrayList(pathMessages), currentDateTimeForNextTimeFetch);
            }
        } else if (currentDateTimeForNextTimeFetch != null) {
            // no new messages: only persist the conversation if its last seen timestamp changed
            Date currentDateTimeForNextTimeFetchDate = MetadataPayload.parseDate(currentDateTimeForNextTimeFetch);
            if(conversation.updateLastSeenTimestampFromServer(currentDateTimeForNextTimeFetchDate, currentDateTimeForNextTimeFetch)){
                conversationModel.save(conversation);
            }
        }
        // Runs for every call, whether or not messages arrived or anything was saved.
        listener.onConversationSynced(conversation);
    }

    private MessageController getMessageController() {
        if (messageController == null) {
            messageController = App.get(MessageController.class);
        }
        return messageController;
    }

    /**
     * Connects the binding to the state above: connecting stores the binder and wakes the polling
     * in getXmppService, and disconnecting clears both the binder and the connecting flag.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // connecting is not cleared here; it stays true until a disconnect or the next
            // 30-second reset in checkServiceConnectionTimeout.
            xmppService = IXmppService.Stub.asInterface(service);
            Ln.d("connected to remote xmpp service");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            Ln.e("Service has unexpectedly disconnected %s", className);
            // Clearing both fields lets the next getXmppService call bind again at once.
            xmppService = null;
            connecting.set(false);
        }
    };

    /**
     * Asks the service to end the XMPP session; a RemoteException is logged and not rethrown.
     */
    @Override
    public void disconnect() {
        try {
            getXmppService().disconnect();
        } catch (RemoteException e) {
            Ln.e(e, "error while trying to connect from xmpp");
        }
    }
}

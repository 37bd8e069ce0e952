/*
 * Declares the operations a messaging sync backend exposes: connecting with credentials, creating
 * and fetching conversations, loading history, sending messages, updates, pings and ambient
 * presence, and changing conversation settings. Android's RemoteException is the exception of
 * cross-process binder calls, so these methods may be served across a process boundary.
 */
package com.path.controllers.message;

import android.os.RemoteException;

import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every method but disconnect and markConversationBatchFetched declares RemoteException, so
 * callers must handle it.
 */
public interface SyncInterface {
    void connect(String jid, String password, String keepAliveJid) throws RemoteException, ParcelableException;

    void createConversationIfMissing(Conversation conversation) throws RemoteException, ParcelableException;

    void disconnect();

    /**
     * Takes no argument and covers all conversations; the two methods below narrow fetching to one
     * conversation or a given list.
     */
    void fetchNewMessageForConversations() throws RemoteException, ParcelableException;

    void fetchNewMessagesForConversation(Conversation conversation) throws RemoteException, ParcelableException;

    void fetchNewMessagesForConversationList(List<Conversation> conversationList) throws RemoteException, ParcelableException;

    /**
     * Looks a conversation up by its node id string and returns the messaging-layer
     * PathConversationNode rather than a model Conversation.
     */
    PathConversationNode getConversation(String nodeId) throws RemoteException, ParcelableException;

    /**
     * Only loadHistory, sendMessage, sendNodeEntryPing and sendPathMessageUpdate can throw
     * ConversationNotReadyException.
     */
    SyncInterface$LoadHistoryResponse loadHistory(Conversation conversation, String maxTimestamp) throws RemoteException, ConversationNotReadyException, ParcelableException;

    void markConversationBatchFetched();

    long ping(long startTime) throws RemoteException, ParcelableException;

    /**
     * The ambient presence calls throw only RemoteException, never ParcelableException.
     */
    void requestAllAmbientStatuses() throws RemoteException;

    void sendBulkAmbientPresenceUpdate(Map<AmbientType, List<AmbientPayload>> ambientPayload) throws RemoteException;

    /**
     * Returns a Date; the payload list may be empty.
     */
    Date sendMessage(Message message, PathPayload... additionalPayloads) throws RemoteException, ConversationNotReadyException, ParcelableException;

    void sendNodeEntryPing(Conversation conversation) throws RemoteException, ConversationNotReadyException, ParcelableException;

    /**
     * The message is named by a numeric id given alongside the PathMessage, not by a model
     * Message.
     */
    void sendPathMessageUpdate(long messageId, PathMessage pathMessage) throws RemoteException, ConversationNotReadyException, ParcelableException;

    /**
     * Unlike most methods here, it addresses the conversation by node id, and its settings are
     * plain string-to-string pairs.
     */
    void setConversationSettings(String nodeId, Map<String, String> settings) throws RemoteException, ParcelableException;
}

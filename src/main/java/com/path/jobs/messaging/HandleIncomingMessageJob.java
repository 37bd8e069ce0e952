/*
 * Processes one batch of incoming chat messages for a single conversation node. Messages at or
 * before the conversation's clear timestamp are dropped, typing notices go to the controller, and
 * the rest are saved or applied as updates to stored messages inside one database transaction. An
 * update whose target message is not stored yet is kept as a MessageUpdate record;
 * handleNewMessage replays those records when the target message arrives. Once the transaction has
 * run, the job posts conversation and message events and queues the follow-up jobs collected in
 * jobsToAdd.
 */
package com.path.jobs.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.path.base.App;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.PathBaseJob;
import com.path.base.jobs.book.FetchBookDetailsJob;
import com.path.base.jobs.movie.FetchMovieDetailsJob;
import com.path.base.jobs.music.FetchMusicJob;
import com.path.base.jobs.place.FetchPlaceJob;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.ManagedTempFileUtil.ManagedTempFile;
import com.path.base.util.db.DbHelper;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.commons.Base64;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Sets;
import com.path.controllers.message.MessageController;
import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.NewMessageEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PayloadWithFile;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PhotoPayload.Image;
import com.path.messagebase.payloads.PhotoPayload.Size;
import com.path.messagebase.payloads.ReadPayload;
import com.path.messagebase.payloads.TypingPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.ConversationModel;
import com.path.model.MessageModel;
import com.path.model.MessageUpdateModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.MessageUpdate;
import com.path.server.path.model2.RecordStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class HandleIncomingMessageJob extends ChatJob {
    /**
     * The injected collaborators are transient, so Java serialization of the job leaves them out.
     */
    @Inject transient MessageController messageController;
    @Inject transient MessageModel messageModel;
    @Inject transient ConversationModel conversationModel;
    @Inject transient MessageUpdateModel messageUpdateModel;
    @Inject transient JobManager jobManager;
    @Inject transient DbHelper dbHelper;

    /**
     * Filled while messages are processed, including inside the transaction. Handed to the job
     * manager only at the end of performSync, so follow-up jobs start after the messages they refer
     * to have been saved.
     */
    List<PathBaseJob> jobsToAdd;
    /**
     * Node id of the conversation the whole batch belongs to; performSync looks the conversation
     * up by it.
     */
    private String nodeId;
    private ArrayList<PathMessage> incomingMessages;
    /**
     * When non-null, this is parsed with MetadataPayload.parseDate and offered to the conversation
     * as a last-seen timestamp, in addition to any timestamp from message metadata.
     */
    final String lastUpdatedOnServerStringForQuery;
    public HandleIncomingMessageJob(String nodeId, ArrayList<PathMessage> messages, String lastUpdatedOnServerStringForQuery) {
        super(BaseChatJob$Priority.MID_LOW);
        this.nodeId = nodeId;
        this.incomingMessages = messages;
        this.lastUpdatedOnServerStringForQuery = lastUpdatedOnServerStringForQuery;
        this.jobsToAdd = new LinkedList<PathBaseJob>();
    }

    @Override
    public void onAdded() {

    }

    @Override
    boolean isBackOffExempt() {
        return true;
    }

    @Override
    void performSync(SyncInterface syncInterface) {
        if (Ln.isDebugEnabled()) {
            Ln.d("---------");
            Ln.d("--------- handling incoming messages: node id: %s, size :%s", nodeId, incomingMessages.size());
            for (PathMessage incomingMessage : incomingMessages) {
                Ln.d("---- messages:%s", incomingMessage.toString());
            }
            Ln.d("---------");
        }
        // A blank node id is reported and the job ends without error, so the batch is dropped
        // rather than retried.
        if (StringUtils.isBlank(nodeId)) {
            ErrorReporting.report("running HandleIncomingMessageJob with null nodeId :/");
            return;
        }

        // Unlike the blank-node case, a missing own jabber id throws. handleNewMessage and
        // handleReadUpdate call equals on this id, so they need it.
        if (messageController.getMyJabberId() == null) {
            throw new RuntimeException("cannot run chat job w/o having a jabber id :/");
        }

        final Conversation conversation = conversationModel.findByNodeId(nodeId);
        // With no local conversation, none of this batch is stored. A batch made only of typing
        // notices is discarded. Any other batch triggers a conversation fetch.
        if (conversation == null) {
            boolean justTyping = true;
            for (PathMessage incomingMessage : incomingMessages) {
                if (incomingMessage.getType() != ExtensionType.TYPING) {
                    justTyping = false;
                    break;
                }
            }
            if (!justTyping) {
                messageController.fetchConversation(nodeId);
            }
            return;
        }

        // This is computed before the transaction runs, because onNewMessage may set a last
        // message later. It decides whether the first sender is recorded.
        final boolean isNewConversation = conversation.getLastMessage() == null && !conversation.isSenderKnown();
        // AtomicBoolean and the final holders below let the anonymous Runnable report results
        // back, since it can only capture final locals.
        final AtomicBoolean conversationChanged = new AtomicBoolean(false);
        final AtomicBoolean settingsChanged = new AtomicBoolean(false);

        // Maps each sender to the metadata of that sender's first message in batch order. Later
        // messages from the same sender and messages with null metadata are ignored, and insertion
        // order is kept for the first-entry lookup in the transaction.
        final LinkedHashMap<String, MetadataPayload> uniqueJabberIdMetadata = new LinkedHashMap<String, MetadataPayload>();
        for (PathMessage message : incomingMessages) {
            if (!uniqueJabberIdMetadata.containsKey(message.getFrom()) && message.getMetadata() != null) {
                uniqueJabberIdMetadata.put(message.getFrom(), message.getMetadata());
            }
        }
        if (conversation.setJabberIdMetadata(uniqueJabberIdMetadata)) {
            conversationChanged.set(true);
        }

        // This runs before the messages are split, so saved photo payloads already hold the
        // temp-file preview instead of the base64 bytes.
        createTinyPreviews(incomingMessages);
        final List<PathMessage> defaultMessages = Lists.newArrayList();
        final List<PathMessage> updateMessages = Lists.newArrayList();
        final List<PathMessage> typingMessages = Lists.newArrayList();

        Date clearTimestamp = conversation.getClearTimestamp();
        // The loop walks from the end of the list, so each category list holds messages in reverse
        // of their incoming order.
        ListIterator<PathMessage> iterator = incomingMessages.listIterator(incomingMessages.size());
        while (iterator.hasPrevious()) {
            PathMessage message = iterator.previous();

            if (clearTimestamp != null) {
                MetadataPayload metadata = message.getMetadata();
                if (metadata != null && metadata.getTimestamp() != null) {
                    Date metadataTimestamp = metadata.getTimestamp();
                    // The message is dropped when its timestamp is not after the clear time. With
                    // a clear time of 10:00, a message stamped 10:00 is dropped and one stamped
                    // 10:01 is kept. Messages without a metadata timestamp are never dropped.
                    if (!clearTimestamp.before(metadataTimestamp)) {
                        Ln.d("dropping cleared message");
                        continue;
                    }
                }
            }

            if (message.getType() == ExtensionType.TYPING) {
                typingMessages.add(message);
            } else if (message.getActionType() == ActionType.DEFAULT) {
                defaultMessages.add(message);
            } else if (message.getActionType() == ActionType.UPDATE) {
                updateMessages.add(message);
            } else {
                Ln.e("received message with unknown action type");
            }
        }

        // Typing notices change no stored data, so they are handled outside the transaction and
        // before it.
        for (PathMessage message : typingMessages) {
            handleTyping(conversation, message);
        }

        final HandleIncomingMessageJob$MessageReference messageReference = new HandleIncomingMessageJob$MessageReference();
        // TreeSet orders elements by Message's natural ordering and collapses messages that
        // compare equal. A message both created and updated in this batch is therefore saved once.
        final Set<Message> updatedMessages = new TreeSet<Message>();
        final Set<Message> savedMessages = new TreeSet<Message>();
        // This uses the size before filtering. Detail-fetch jobs are queued only when the job
        // received exactly one message.
        final boolean isSingleMessage = incomingMessages.size() == 1;
        dbHelper.runInTx(new Runnable() {
            @Override
            public void run() {
                Map<String, Message> defaultMessageMap = new HashMap<String, Message>();
                Map<String, Message> messageMap = new HashMap<String, Message>();
                Message lastSavedMessage = null;
                for (PathMessage defaultIncoming : defaultMessages) {
                    Message newMessage = handleNewMessage(conversation, defaultIncoming, isSingleMessage);
                    if (newMessage != null) {
                        // After the loop, this holds the last non-null result in defaultMessages
                        // order. It becomes the conversation's new-message candidate and the
                        // subject of NewMessageEvent.
                        lastSavedMessage = newMessage;
                        if (lastSavedMessage.isRead()) {
                            lastSavedMessage.setContentPlayed(true);
                        }
                        savedMessages.add(lastSavedMessage);
                        // messageMap lets updates in the same batch find messages created above,
                        // which are not in the database until saveAll runs.
                        messageMap.put(lastSavedMessage.getId(), lastSavedMessage);
                        // Keyed by sender, so each sender keeps only their last saved message in
                        // this batch.
                        defaultMessageMap.put(newMessage.getFromJabberId(), newMessage);
                    }
                }

                for (PathMessage updateMessage : updateMessages) {
                    // Passing null marks this as a live update. If its target message is missing,
                    // the handler stores it for replay instead of dropping it.
                    Set<Message> updatedSet = handleMessageUpdate(conversation, messageMap, updateMessage, null);
                    if (updatedSet != null) {
                        updatedMessages.addAll(updatedSet);
                        savedMessages.addAll(updatedSet);
                    }
                }

                if (lastSavedMessage != null) {
                    messageReference.setMessage(lastSavedMessage);
                    if (conversation.onNewMessage(lastSavedMessage)) {
                        conversationChanged.set(true);
                    }
                }

                for (Message message : defaultMessageMap.values()) {
                    if (conversation.considerUpdatingLastMessageMap(message)) {
                        conversationChanged.set(true);
                    }
                }

                MetadataPayload metadataPayload = null;
                Iterator<MetadataPayload> metaIter = uniqueJabberIdMetadata.values().iterator();
                // Only the first metadata entry is used, which comes from the first sender in
                // incoming order who sent metadata.
                if (metaIter.hasNext()) {
                    metadataPayload = metaIter.next();
                }

                if (metadataPayload != null && messageController.shouldUpdateLastSeen(conversation)) {
                    if (conversation.updateLastSeenTimestampFromServer(metadataPayload.getTimestamp(), metadataPayload.getTimestampString())) {
                        conversationChanged.set(true);
                    }
                }

                if (lastUpdatedOnServerStringForQuery != null) {
                    Date date = MetadataPayload.parseDate(lastUpdatedOnServerStringForQuery);
                    if (conversation.updateLastSeenTimestampFromServer(date, lastUpdatedOnServerStringForQuery)) {
                        conversationChanged.set(true);
                    }
                }

                // Server batches come newest first, so defaultMessages starts with the earliest.
                if (isNewConversation) {
                    if (defaultMessages.size() > 0) {
                        conversation.setFirstMessageJabberId(defaultMessages.get(0).getFrom());
                        conversationChanged.set(true);
                    }
                }

                // A single saveAll after every change writes both new and updated messages inside
                // the same transaction.
                messageModel.saveAll(savedMessages);
                if (conversationChanged.get()) {
                    conversationModel.save(conversation);
                }
            }
        });

        // Events are posted only after runInTx returns, so listeners read data that has already
        // been written.
        if (conversationChanged.get()) {
            eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.LAST_MESSAGE_CHANGED, conversation.getId()));
        }

        if (settingsChanged.get()) {
            eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, conversation.getId()));
        }

        // A new message takes precedence. Per-message update events are posted only when this
        // batch saved no new default message.
        if (messageReference.getMessage() != null) {
            eventBus.post(new NewMessageEvent(conversation, messageReference.getMessage()));
        } else if (updatedMessages.size() > 0) {
            for (Message message : updatedMessages) {
                eventBus.post(new UpdatedMessageEvent(message));
            }
        }


        // This applies only when the saved message is unread and the conversation is hidden but
        // not muted.
        if (messageReference.getMessage() != null && !messageReference.getMessage().isRead() && conversation.isHidden() && !conversation.isMute()) {
            messageController.hideConversation(conversation, false, false);
        }

        // Jobs are added only here, after the transaction, so fetch and cleanup jobs see the saved
        // messages.
        if (jobsToAdd.size() > 0) {
            JobManager jobManager = App.getInstance(JobManager.class);
            for (PathBaseJob job : jobsToAdd) {
                jobManager.addJob(job);
            }
        }
    }

    /**
     * Replaces each photo payload's inline base64 thumbnail with a tiny-preview image stored in a
     * managed temp file. Payloads are changed in place. A thumbnail that decodes to no bitmap
     * leaves its payload unchanged. Any failure is logged and the remaining messages are still
     * processed.
     */
    private void createTinyPreviews(List<PathMessage> incomingMessages) {
        for (PathMessage message : incomingMessages) {
            PathPayload pathPayload = message.getPathPayload();
            if (pathPayload instanceof PhotoPayload) {
                PhotoPayload photoPayload = (PhotoPayload) pathPayload;
                if (photoPayload != null &&
                    StringUtils.isNotBlank(photoPayload.getBase64photo())) {
                    try {
                        byte[] decodedBytes = Base64.decodeBase64(photoPayload.getBase64photo());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        if (bitmap != null) {
                            FileOutputStream fos = null;
                            // temp file kept for one day (in milliseconds)
                            ManagedTempFile managedTempFile = ManagedTempFileUtil.getInstance().createTempFile(86400000);
                            try {
                                fos = new FileOutputStream(managedTempFile.getFile());
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                // Width and height are read before recycle(), because a recycled
                                // bitmap can no longer be used.
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                bitmap.recycle();

                                // Clearing the base64 data means the saved payload carries only
                                // the file reference, not the raw bytes.
                                photoPayload.setBase64photo(null);
                                String fileUrl = Uri.fromFile(managedTempFile.getFile()).getEncodedPath();
                                Image image = new Image(Size.tinyPreview, width, height, "tinythub", fileUrl);
                                photoPayload.addImage(image);
                            } finally {
                                IOUtils.closeQuietly(fos);
                            }
                        }
                    }catch (Throwable t) {
                        Ln.e(t, "error while creating bitmap from tinyimage in photo");
                    }
                }
            }
        }
    }

    /**
     * Only TypingPayload content is forwarded, with the sender and metadata. Typing messages with
     * any other payload are ignored.
     */
    private void handleTyping(Conversation conversation, PathMessage incoming) {
        PathPayload payload = incoming.getPathPayload();

        if (payload instanceof TypingPayload) {
            messageController.updateTypingState(conversation, incoming.getFrom(), ((TypingPayload) payload).getStatus(), incoming.getMetadata());
        }
    }

    /**
     * Returns the message to save, or null when there is nothing to save. A stored message still
     * in NEW status is promoted and returned. Other stored messages yield null, as does an
     * incoming message that fails validate(). Otherwise a new Message is built, pending stored
     * updates are replayed onto it, and it is returned unsaved for the caller to persist.
     */
    final Message handleNewMessage(Conversation conversation, PathMessage incoming, boolean triggerDetailFetching) {
        Message message = messageModel.getById(incoming.getItemId());

        // skip incoming messages that are already in the db
        if (message != null) {
            // A NEW record with a file-bearing payload moves to PENDING. Any other NEW record
            // moves straight to SYNC.
            if (message.getRecordStatus() == RecordStatus.NEW) {
                if (message.getPayload() instanceof PayloadWithFile) {
                    message.setRecordStatus(RecordStatus.PENDING);
                } else {
                    message.setRecordStatus(RecordStatus.SYNC);
                }
            } else {
                Ln.d("new message arrived but is already in db, skipping...");
                message = null;
            }
        } else {
            Ln.d("handling new message exists:%s t:%s at:%s ii:%s", message != null, incoming.getType(), incoming.getActionType(), incoming.getItemId());
            String selfJabberId = messageController.getMyJabberId();
            String from = incoming.getFrom();

            message = new Message();
            message.setExtensionType(incoming.getType());
            message.setId(incoming.getItemId());
            message.setFromJabberId(incoming.getFrom());
            message.setMine(selfJabberId.equals(from));
            message.setConvId(conversation.getId());
            message.setMetadata(incoming.getMetadata());
            message.setPayload(incoming.getPathPayload());
            message.setRecordStatus(RecordStatus.SYNC);
            // The message counts as read when the delayed flag is explicitly FALSE or the sender
            // is us. A null delayed flag leaves someone else's message unread.
            message.setRead(Boolean.FALSE.equals(incoming.getDelayed()) || message.isMine());
            message.cacheViewData();

            if (!message.validate()) {
                Ln.e("invalid message object");
                message = null;
            } else {
                // Updates that arrived before this message were stored with its id. They are
                // replayed now through a one-entry map, so the handlers change this unsaved
                // instance in place, and the returned sets are not needed.
                List<MessageUpdate> messageUpdates = messageUpdateModel.getByMessageId(message.getId());

                if (messageUpdates.size() > 0) {
                    Map<String, Message> messageMap = new HashMap<String, Message>();
                    messageMap.put(message.getId(), message);
                    for (MessageUpdate update : messageUpdates) {
                        Ln.d("handling update of message %s", update.getId());
                        handleMessageUpdate(conversation, messageMap, update.getPathMessage(), update);
                    }
                }

                if (triggerDetailFetching) {
                    queueDetailJobs(message);
                }
            }
        }

        return message;
    }

    /**
     * Only movie, book, place and music messages get a detail-fetch job. Other extension types
     * queue nothing.
     */
    private void queueDetailJobs(Message message) {
        switch (message.getExtensionType()) {
            case MOVIE:
                jobsToAdd.add(new FetchMovieDetailsJob(message.getPayloadAsMovie().getMovieId()));
                break;
            case BOOK:
                jobsToAdd.add(new FetchBookDetailsJob(message.getPayloadAsBook().getBookId()));
                break;
            case PLACE:
                jobsToAdd.add(new FetchPlaceJob(message.getPayloadAsPlace().getPlaceId()));
                break;
            case MUSIC:
                MusicPayload musicPayload = message.getPayloadAsMusic();
                jobsToAdd.add(new FetchMusicJob(musicPayload.getMusicId(), musicPayload.getLocale(), musicPayload.getCountry()));
                break;
        }
    }

    /**
     * Dispatches by extension type, with video and photo sharing one handler. It returns the
     * messages to save, or null when the update is malformed, unsupported or deferred. A null
     * messageUpdate means a live update; a non-null one is a stored record being replayed.
     */
    private Set<Message> handleMessageUpdate(Conversation conversation, Map<String, Message> messageMap, PathMessage incoming, MessageUpdate messageUpdate) {
        Set<Message> updatedSet = null;
        if (incoming == null || incoming.getType() == null) {
            Ln.d("incoming is null or its type is null? wtf :/ %s %s", incoming == null, incoming != null && incoming.getType() == null);
            return updatedSet;
        }

        if (incoming.getItemId() == null && messageUpdate != null) {
            Ln.d("incoming's item id is null or message update is null %s %s",
                        incoming.getItemId() == null,
                        messageUpdate == null
                    );
        }
        Ln.d("handling message update t:%s at:%s ii:%s mu:%s", incoming.getType(), incoming.getActionType(), incoming.getItemId(), (messageUpdate == null ? "null message updatE" : messageUpdate.getMessageId()));
        switch (incoming.getType()) {
            case MAP:
                Ln.d("received map update, will do one day...");
                updatedSet = handleMapUpdate(conversation, messageMap, incoming, messageUpdate);
                break;
            case VIDEO:
            case PHOTO:
                updatedSet = handlePhotoUpdate(conversation, messageMap, incoming, messageUpdate);
                break;
            case AUDIO:
                updatedSet = handleAudioUpdate(conversation, messageMap, incoming, messageUpdate);
                break;
            case READ:
                updatedSet = handleReadUpdate(conversation, messageMap, incoming, messageUpdate);
                break;
            default:
                Ln.e("received an incoming message update but i don't know how to handle it. ignoring");
                break;
        }
        return updatedSet;
    }

    /**
     * Looks up the target message first in the batch map, then in the database. If it is missing,
     * a live update is stored for replay, while a replayed record stays as it is. Otherwise the
     * incoming images are merged into the existing payload, or the payload is set, and the message
     * is marked SYNC.
     */
    private Set<Message> handlePhotoUpdate(Conversation conversation, Map<String, Message> messageMap, PathMessage incoming, MessageUpdate incomingUpdate) {
        PathPayload pathPayload = incoming.getPathPayload();
        if (!(pathPayload instanceof PhotoPayload)) {
            Ln.d("received photo or video update w/o photo payload?");
            return null;
        }

        PhotoPayload incomingPayload = (PhotoPayload) pathPayload;
        Message message = messageMap.get(incomingPayload.getItemId());
        if (message == null) {
            message = messageModel.getById(incomingPayload.getItemId());
        }

        if (message == null) {
            if (incomingUpdate == null) {
                MessageUpdate messageUpdate = new MessageUpdate();
                messageUpdate.setConvId(conversation.getId());
                messageUpdate.setMessageId(incomingPayload.getItemId());
                messageUpdate.setPathMessage(incoming);
                messageUpdate.setRecordStatus(RecordStatus.SYNC);
                messageUpdateModel.save(messageUpdate);
            }
            return null;
        }

        // if the incoming payload has images, transfer them to the appropriate place
        if (message.getPayload() != null) {
            if (pathPayload != null) {
                try {
                    // The existing payload is changed in place, so the message lock is held for
                    // the whole merge and released in finally.
                    message.lock();
                    PhotoPayload existingPayload = message.getPayloadAsPhoto();
                    for (Image image : ((PhotoPayload) pathPayload).getImages().values()) {
                        existingPayload.addImage(image);
                    }
                    if (pathPayload instanceof VideoPayload && existingPayload instanceof VideoPayload) {
                        ((VideoPayload) existingPayload).copyMovieInfoFrom((VideoPayload) pathPayload);
                    }
                } finally {
                    message.unlock();
                }
            }
            // The cleanup job is queued only when an existing payload received images, not when
            // the payload is set for the first time.
            jobsToAdd.add(new CleanLocalPhotoFileJob(message.getId()));
        } else {
            message.setPayload(pathPayload);
        }

        message.setRecordStatus(RecordStatus.SYNC);
        if (incomingUpdate != null) {
            // A replayed record has now been applied, so it is removed to stop it replaying again.
            messageUpdateModel.remove(incomingUpdate.getId());
        }

        return Sets.newHashSet(message);
    }

    /**
     * Follows the same lookup and deferral rules as handlePhotoUpdate. The incoming audio payload
     * replaces the existing one, except that the existing payload's local file reference is
     * carried over.
     */
    private Set<Message> handleAudioUpdate(Conversation conversation, Map<String, Message> messageMap, PathMessage incoming, MessageUpdate incomingUpdate) {
        PathPayload pathPayload = incoming.getPathPayload();
        if (!(pathPayload instanceof AudioPayload)) {
            Ln.d("received audio update w/o photo payload?");
            return null;
        }

        AudioPayload incomingPayload = (AudioPayload) pathPayload;
        Message message = messageMap.get(incomingPayload.getItemId());
        if (message == null) {
            message = messageModel.getById(incomingPayload.getItemId());
        }

        if (message == null) {
            if (incomingUpdate == null) {
                MessageUpdate messageUpdate = new MessageUpdate();
                messageUpdate.setConvId(conversation.getId());
                messageUpdate.setMessageId(incomingPayload.getItemId());
                messageUpdate.setPathMessage(incoming);
                messageUpdate.setRecordStatus(RecordStatus.SYNC);
                messageUpdateModel.save(messageUpdate);
            }
            return null;
        }

        // replace the payload but keep the local file of the existing audio payload
        try {
            message.lock();
            if (message.getPayload() != null) {
                // The local file is read before setPayload replaces the payload. After the swap it
                // is copied onto the new payload, so the downloaded or recorded file stays linked.
                File localFile = message.getPayloadAsAudio().getLocalFile();
                message.setPayload(incoming.getPathPayload());
                message.getPayloadAsAudio().setLocalFile(localFile);
            } else {
                message.setPayload(pathPayload);
            }
        } finally {
            message.unlock();
        }

        message.setRecordStatus(RecordStatus.SYNC);
        if (incomingUpdate != null) {
            messageUpdateModel.remove(incomingUpdate.getId());
        }

        return Sets.newHashSet(message);
    }

    /**
     * Follows the same lookup and deferral rules as the photo handler. An existing map payload is
     * updated from the incoming one and kept. The message timestamp is then replaced with the
     * timestamp from the update's metadata.
     */
    private Set<Message> handleMapUpdate(Conversation conversation, Map<String, Message> messageMap, PathMessage incoming, MessageUpdate incomingUpdate) {
        PathPayload pathPayload = incoming.getPathPayload();
        if (!(pathPayload instanceof MapPayload)) {
            Ln.d("received map update w/o map payload?");
            return null;
        }

        MapPayload incomingPayload = (MapPayload) pathPayload;
        Message message = messageMap.get(incomingPayload.getItemId());
        if (message == null) {
            message = messageModel.getById(incomingPayload.getItemId());
        }

        if (message == null) {
            Ln.d("received map update but do not have actual map; will delay it");
            if (incomingUpdate == null) {
                MessageUpdate messageUpdate = new MessageUpdate();
                messageUpdate.setConvId(conversation.getId());
                messageUpdate.setMessageId(incomingPayload.getItemId());
                messageUpdate.setPathMessage(incoming);
                messageUpdate.setRecordStatus(RecordStatus.SYNC);
                messageUpdateModel.save(messageUpdate);
            }
            return null;
        }

        MapPayload existingMapPayload = message.getPayloadAsMap();
        if (existingMapPayload != null) {
            try {
                message.lock();
                existingMapPayload.updateWith(incomingPayload);
            } finally {
                message.unlock();
            }
            // After the merge, the existing payload object is set back on the message, so the
            // merged data is kept.
            incomingPayload = existingMapPayload;
        }
        message.setPayload(incomingPayload);
        message.setTimestamp(incoming.getMetadata().getTimestamp());
        if (incomingUpdate != null) {
            messageUpdateModel.remove(incomingUpdate.getId());
        }
        return Sets.newHashSet(message);
    }

    /**
     * A read message can carry several ReadPayloads, each naming one item. Every payload is
     * applied on its own. A target that is missing or throws counts as unhandled, while a payload
     * of any other type is just logged and skipped. The return value is the set of messages whose
     * state changed, which may be empty, or null when a replayed record made no progress.
     */
    private Set<Message> handleReadUpdate(Conversation conversation, Map<String, Message> messageMap, PathMessage incoming, final MessageUpdate incomingUpdate) {
        List<PathPayload> pathPayloads = incoming.getPathPayloads();
        List<PathPayload> unhandledPayloads = new LinkedList<PathPayload>();
        String myJabberId = messageController.getMyJabberId();
        Set<Message> updatedSet = new HashSet<Message>();

        for (PathPayload tempPayload : pathPayloads) {
            boolean shouldUpdate = false;
            try {
                if (!(tempPayload instanceof ReadPayload)) {
                    Ln.e("unknown payload inside a read receipt");
                    continue;
                }
                ReadPayload incomingReadPayload = (ReadPayload) tempPayload;
                Message message = messageMap.get(incomingReadPayload.getItemId());
                if (message == null) {
                    message = messageModel.getById(incomingReadPayload.getItemId());
                }

                if (message == null) {
                    // A live receipt for a missing message is stored as its own single-payload
                    // record. A replayed one is collected, so its record can be rewritten later.
                    if (incomingUpdate == null) {
                        queueReadReceipt(incoming.getFrom(),
                                conversation,
                                incoming.getMetadata(),
                                incomingReadPayload
                        );
                    } else {
                        unhandledPayloads.add(incomingReadPayload);
                    }
                    continue;
                }

                if (message.getRecordStatus() == RecordStatus.NEW) {
                    message.setRecordStatus(RecordStatus.SYNC);
                    shouldUpdate = true;
                }

                // Our own read receipt, for example from another device, marks the message read.
                // Receipts from other senders only record who has read the message.
                boolean isMine = myJabberId.equals(incoming.getFrom());
                if (isMine && !message.isRead()) {
                    message.setRead(true);
                    shouldUpdate = true;
                }

                boolean receiptResult = message.setReadReceiptForJabberId(incoming.getFrom(), incoming.getMetadata());
                if (receiptResult) {
                    shouldUpdate = true;
                }

                if (shouldUpdate) {
                    updatedSet.add(message);
                }
            } catch (Throwable t) {
                // Any exception while applying this payload leaves it for a later retry instead of
                // failing the whole batch.
                unhandledPayloads.add(tempPayload);
            }
        }

        if (unhandledPayloads.size() > 0) {
            // If a replayed record handled none of its payloads, it is left untouched and null is
            // returned. For example, 3 unhandled payloads out of 3 total leave the record as it
            // is.
            if (incomingUpdate != null && unhandledPayloads.size() == incoming.getPathPayloads().size()) {
                updatedSet = null;
            } else {
                if (incomingUpdate != null) {
                    // Partial progress: the old record is deleted and, unless it is out of date,
                    // saved again holding only the unhandled payloads. For example, 1 handled out
                    // of 3 leaves a record with 2 payloads. A live update with unhandled payloads
                    // persists nothing here.
                    messageUpdateModel.delete(incomingUpdate);
                }
                if (incomingUpdate != null) {
                    if (incomingUpdate.isOutOfDate()) {
                        Ln.e("deleting message update from db, it has waited too long");
                    } else {
                        PathMessage messageUpdate = new PathMessage(incoming.getMetadata(), unhandledPayloads);
                        messageUpdate.setFrom(incoming.getFrom());
                        incomingUpdate.setPathMessage(messageUpdate);
                        incomingUpdate.setRecordStatus(RecordStatus.SYNC);
                        incomingUpdate.setConvId(conversation.getId());
                        messageUpdateModel.save(incomingUpdate);
                    }
                }
            }
        } else if (incomingUpdate != null) {
            Ln.d("deleting handled message update");
            messageUpdateModel.delete(incomingUpdate);
        }

        return updatedSet;
    }

    /**
     * Wraps one read payload in a new message keeping the original sender and metadata. It is
     * stored as a SYNC MessageUpdate keyed by the target item id, so handleNewMessage can replay
     * it when that message arrives.
     */
    private void queueReadReceipt(String from, Conversation conversation, MetadataPayload metadata, ReadPayload incomingReadPayload) {
        MessageUpdate messageUpdate = new MessageUpdate();
        messageUpdate.setRecordStatus(RecordStatus.SYNC);
        messageUpdate.setConvId(conversation.getId());

        PathMessage messageUpdateMessage = new PathMessage(metadata, incomingReadPayload);
        messageUpdateMessage.setFrom(from);
        messageUpdate.setPathMessage(messageUpdateMessage);
        messageUpdate.setMessageId(incomingReadPayload.getItemId());
        messageUpdateModel.save(messageUpdate);
    }

    @Override
    void markCancelled() {
    }

    @Override
    protected void onCancel() {
        Ln.e("wtf, an incoming msg job has been cancelled :/");
    }

    @Override
    protected Boolean handleThrowable(Throwable e) {
        return true;
    }
}

/*
 * For each conversation in a map, either pushes its pending settings to the server (null date) or
 * moves its clear timestamp forward and deletes older local messages. performSync walks the map,
 * sends settings over the SyncInterface, saves the conversation and posts an
 * UpdatedConversationEvent, recording each finished conversation id in successMap. onCancel reads
 * successMap to pick a failure message, shows it as a dialog or notification, and posts a resync
 * event for unfinished conversations. Runs at URGENT priority and reports itself exempt from
 * back-off.
 */
package com.path.jobs.messaging;

import android.os.RemoteException;

import com.path.base.App;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.util.BaseRichNotificationUtil;
import com.path.common.util.Ln;
import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.Xmpp400Exception;
import com.path.model.ConversationModel;
import com.path.model.MessageModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.RecordStatus;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * clears conversations up to the given timestamp, or syncs changed conversation settings
 * to the server when no timestamp is given.
 */
public class ClearConversationsJob extends BaseChatJob {

    /**
     * Milliseconds added to each clear timestamp before it is sent, so a timestamp of 1000 ms
     * becomes 2500 ms.
     */
    private static final long DELETE_OFFSET = 1500L;
    final Map<Conversation, Date> conversationClearMap;
    /**
     * Ids of conversations that finished in performSync; onCancel uses it to choose the message
     * and to decide which conversations need a resync.
     */
    private Set<Long> successMap = new HashSet<>();

    @Inject EventBus eventBus;
    @Inject ConversationModel conversationModel;
    @Inject MessageModel messageModel;
    @Inject BaseRichNotificationUtil richNotificationUtil;

    public ClearConversationsJob(Map<Conversation, Date> clearMap) {
        super(BaseChatJob$Priority.URGENT);
        this.conversationClearMap = clearMap;
    }

    @Override
    void performSync(SyncInterface xmppInterface) throws RemoteException, ParcelableException {

        for (Map.Entry<Conversation, Date> clearEntry: conversationClearMap.entrySet()) {
            Conversation conversation = clearEntry.getKey();
            Date clearTimestamp = clearEntry.getValue();

            // Set on every entry before its branch runs, including entries later skipped as not
            // newer.
            conversation.setUpdatedHidden(true);
            if (clearTimestamp == null) {
                syncSettings(xmppInterface, conversation);
            } else {
                // Changes the Date object stored in the map in place.
                clearTimestamp.setTime(clearTimestamp.getTime() + DELETE_OFFSET);
                Date oldClearDate = conversation.getClearTimestamp();
                // Skips the entry when the stored clear date is the same as or later than the
                // offset one; continue also bypasses successMap.add, so onCancel counts it as not
                // finished.
                if (oldClearDate != null && !clearTimestamp.after(oldClearDate)) {
                    continue;
                }
                Map<String, String> settingsToBeSet = conversation.createUpdatedSettingsMap(clearTimestamp);
                // The server call comes first; if it throws, the save, message deletion and event
                // below don't run and the exception leaves performSync.
                xmppInterface.setConversationSettings(conversation.getNodeId(), settingsToBeSet);

                conversation.setSettingsFromMap(settingsToBeSet);
                conversationModel.save(conversation);
                // Deletes local messages older than the offset timestamp.
                messageModel.clearMessagesBefore(conversation.getId(), clearTimestamp);
                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.CLEARED, conversation.getId()));
            }
            successMap.add(conversation.getId());
        }
    }

    private void syncSettings(SyncInterface xmppInterface, Conversation conversation) throws RemoteException, ParcelableException {
        Map<String, String> settingsToBeSet = conversation.createUpdatedSettingsMap();

        // An empty map means nothing changed: only an error is logged and nothing is sent, yet
        // performSync still records the conversation in successMap.
        if (settingsToBeSet.keySet().size() < 1) {
            Ln.e("we received a conversation mute update but it is null :/");
        } else {
            try {
                xmppInterface.setConversationSettings(conversation.getNodeId(), settingsToBeSet);
                // Pending settings are cleared only after the server accepted them, so a throwing
                // call leaves them in place.
                conversation.clearUpdatedSettings(settingsToBeSet.keySet());
                conversation.setSettingsFromMap(settingsToBeSet);
                conversationModel.save(conversation);
                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, conversation.getId()));
            } catch (Xmpp400Exception exception) {
                conversation.setRecordStatus(RecordStatus.CANCELLED);
                conversationModel.save(conversation);
                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conversation.getId()));
            }
            Ln.d("successfully changed settings for conversation");
        }
    }

    @Override
    boolean isBackOffExempt() {
        return true;
    }

    @Override
    void markCancelled() {

    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {
        int reasonMessage;
        // One resource id when the map has exactly one entry (whether or not it finished), another
        // when at least one conversation finished, a third otherwise.
        if (conversationClearMap.size()==1) {
            reasonMessage = 2131231275;
        } else if (successMap.size()>0) {
            reasonMessage = 2131231277;
        } else {
            reasonMessage = 2131231273;
        }

        // In the foreground an ErrorEvent shows a dialog; otherwise a notification is posted, both
        // with the same title id and the chosen reason id.
        if (App.getInstance().isInForeground()) {
            eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, 2131231147, reasonMessage));
        } else {
            richNotificationUtil.createSimpleNotification(2131231147, reasonMessage, null);
        }
        // For example, a three-entry map that failed after the first conversation gets
        // SYNC_WITH_SERVER events for the other two.
        for (Conversation failedConversation: conversationClearMap.keySet()) {
            if (!successMap.contains(failedConversation.getId())) {
                eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, failedConversation.getId()));
            }
        }
    }
}

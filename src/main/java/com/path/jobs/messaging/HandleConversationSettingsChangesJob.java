/*
 * Pushes locally changed conversation settings to the server through the sync service, for one
 * conversation id or for every conversation the model lists as having pending updates. For each
 * conversation it builds the map of changed settings and sends it. It then applies the map
 * locally, saves the conversation through the model and posts an event on the bus. A 400 response
 * cancels the conversation record instead. Errors in one conversation are logged, and the loop
 * moves on to the next.
 */
package com.path.jobs.messaging;

import com.path.common.util.Ln;
import com.path.controllers.message.SyncInterface;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.messagebase.exceptions.Xmpp400Exception;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.RecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HandleConversationSettingsChangesJob extends ChatJob {
    @Inject ConversationModel conversationModel;

    Long convId;

    public HandleConversationSettingsChangesJob(Long convId) {
        super(BaseChatJob$Priority.HIGH);
        this.convId = convId;
    }

    public HandleConversationSettingsChangesJob() {
        super(BaseChatJob$Priority.HIGH);
    }

    /**
     * With a convId only that conversation is handled; without one, every conversation with
     * pending setting updates is handled.
     */
    @Override
    void performSync(SyncInterface service) {
        List<Conversation> updatedConversations;
        if(convId != null) {
            updatedConversations = new ArrayList<Conversation>(1);
            updatedConversations.add(conversationModel.getById(convId));
        }
        else {
            updatedConversations = conversationModel.listPendingUpdates();
        }

        for(Conversation conversation : updatedConversations) {
            // The outer try catches any Throwable from one conversation, including one thrown
            // inside the 400 branch below, and logs it so the remaining conversations are still
            // handled.
            try {
                Map<String,String> settingsMap = conversation.createUpdatedSettingsMap();
                // An empty map means nothing is left to send, so the conversation is skipped.
                if(settingsMap.keySet().size() < 1) {
                    Ln.e("we received a conversation mute update but it is null :/");
                    continue;
                }
                try {
                    service.setConversationSettings(conversation.getNodeId(), settingsMap);
                    // Clears only the keys that were sent, so changes made meanwhile stay pending
                    // for a later run.
                    conversation.clearUpdatedSettings(settingsMap.keySet());
                    // Copies the sent values into the conversation's own settings before it is
                    // saved, so the stored record matches what the server received.
                    conversation.setSettingsFromMap(settingsMap);
                    conversationModel.update(conversation);
                    eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED, conversation.getId()));
                }
                catch (Xmpp400Exception e) {
                    // After a 400 the record becomes CANCELLED and the event is SYNC_WITH_SERVER
                    // rather than SETTINGS_CHANGED. The pending settings are not cleared on this
                    // path.
                    conversation.setRecordStatus(RecordStatus.CANCELLED);
                    conversationModel.update(conversation);
                    eventBus.post(new UpdatedConversationEvent(UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER, conversation.getId()));
                }

                Ln.d("successfully changed settings for conversation");
            }

            catch (Throwable e) {
                Ln.e(e, "error while updating conversation's mute status. skipping");
            }
        }
    }

    @Override
    boolean isBackOffExempt() {
        return false;
    }

    @Override
    void markCancelled() {

    }
}

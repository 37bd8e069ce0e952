/*
 * Runnable that persists two conversation lists through the controller's conversation model: the
 * first list is saved and the second is updated.
 */
package com.path.controllers.message;

import java.util.List;

class MessageController$7 implements Runnable {
    final /* synthetic */ List val$conversations;
    final /* synthetic */ List val$updatedConversations;
    final /* synthetic */ MessageController this$0;

    MessageController$7(MessageController messageController, List list, List list2) {
        this.this$0 = messageController;
        this.val$conversations = list;
        this.val$updatedConversations = list2;
    }

    @Override
    public void run() {
        this.this$0.conversationModel.saveAll(this.val$conversations);
        // This runs after saveAll, so if saveAll throws, the updates are not applied.
        this.this$0.conversationModel.updateAll(this.val$updatedConversations);
    }
}

/*
 * Runnable that removes a list of ambient presence types in one bulk update, holding a single
 * DeleteAmbientPayload per type, through sendBulkAmbientPresenceUpdate.
 */
package com.path.controllers.message;

import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.payloads.presence.DeleteAmbientPayload;

import java.util.List;
import java.util.Map;

class MessageController$35 implements Runnable {
    final MessageController messageController;
    final List ambientTypes;

    MessageController$35(MessageController messageController, List ambientTypes) {
        this.messageController = messageController;
        this.ambientTypes = ambientTypes;
    }

    @Override
    public void run() {
        Map ambientPayloadMultiMap = Maps.newHashMap();
        for (AmbientType ambientType : (List<AmbientType>) this.ambientTypes) {
            // Each type maps to a one-element list. A type listed twice replaces its earlier
            // entry, so it appears once in the update.
            ambientPayloadMultiMap.put(ambientType, Lists.newArrayList(new AmbientPayload[]{new DeleteAmbientPayload(ambientType)}));
        }
        // An empty type list sends nothing.
        if (ambientPayloadMultiMap.size() > 0) {
            this.messageController.sendBulkAmbientPresenceUpdate(ambientPayloadMultiMap);
        }
    }
}

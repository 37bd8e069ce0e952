/*
 * Carries a message together with the id of the conversation node it belongs to, as the String
 * extra "nodeId" and the Parcelable extra "message". createFromIntent builds it with the
 * no-argument constructor, and readFromBundle then fills both fields from the same keys that
 * writeToBundle used.
 */
package com.path.messageservice.broadcasts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.path.messagebase.pojo.PathMessage;

public class OnConversationMessageBroadcast extends BaseIncomingBroadcast {
    private String nodeId;
    private PathMessage message;

    public OnConversationMessageBroadcast() {
        super(Method.onConversationMessage);
    }

    public OnConversationMessageBroadcast(String nodeId, PathMessage message) {
        this();
        this.nodeId = nodeId;
        this.message = message;
    }

    public String getNodeId() {
        return nodeId;
    }

    public PathMessage getMessage() {
        return message;
    }

    @Override
    void writeToBundle(Intent intent) {
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("message", (Parcelable) message);
    }

    @Override
    void readFromBundle(Bundle bundle) {
        nodeId = bundle.getString("nodeId");
        message = bundle.getParcelable("message");
    }

    @Override
    boolean validate() {
        // Both fields are required, and a missing one makes decoding return null.
        return nodeId != null && message != null;
    }
}

/*
 * Carries a single message under the extra "message" with no node id. Apart from that it follows
 * the same write, read and validate path as the conversation message broadcast.
 */
package com.path.messageservice.broadcasts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.path.messagebase.pojo.PathMessage;

public class OnDirectMessageBroadcast extends BaseIncomingBroadcast {
    private PathMessage message;

    public OnDirectMessageBroadcast() {
        super(Method.onDirectMessage);
    }

    public OnDirectMessageBroadcast(PathMessage message) {
        this();
        this.message = message;
    }

    public PathMessage getMessage() {
        return message;
    }

    @Override
    void writeToBundle(Intent intent) {
        intent.putExtra("message", (Parcelable) message);
    }

    @Override
    void readFromBundle(Bundle bundle) {
        message = bundle.getParcelable("message");
    }

    @Override
    boolean validate() {
        // Fails only when the "message" extra was absent or could not be read.
        return message != null;
    }
}

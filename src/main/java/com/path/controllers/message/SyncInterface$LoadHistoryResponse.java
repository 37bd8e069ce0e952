/*
 * Value holder pairing one loaded PathMessage with a flag saying whether loading the history is
 * complete. The message is stored as passed, so it may be null.
 */
package com.path.controllers.message;

import com.path.messagebase.pojo.PathMessage;

public class SyncInterface$LoadHistoryResponse {
    private boolean complete;
    private PathMessage message;

    public SyncInterface$LoadHistoryResponse(PathMessage foregroundLoadedMessage, boolean complete) {
        this.message = foregroundLoadedMessage;
        this.complete = complete;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public PathMessage getMessage() {
        return this.message;
    }
}

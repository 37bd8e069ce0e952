/*
 * Event wrapping an updated user cover, held in a final field set by the constructor.
 */
package com.path.base.events.user;

import com.path.server.path.model2.Cover;

public class ReceivedUpdatedUserCoverEvent {
    private final Cover cover;

    public ReceivedUpdatedUserCoverEvent(Cover cover) {
        this.cover = cover;
    }
}

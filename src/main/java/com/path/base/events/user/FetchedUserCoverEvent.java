package com.path.base.events.user;

import com.path.base.events.ApplicationBusEvent;
import com.path.server.path.model2.Cover;

/**
 * The result of fetching a user's cover; made without a cover it reports an error.
 */
public class FetchedUserCoverEvent extends ApplicationBusEvent {
    private final Cover cover;
    private final String jabberId;

    public FetchedUserCoverEvent() {
        this(null, null);
    }

    public FetchedUserCoverEvent(Cover cover, String jabberId) {
        this.cover = cover;
        this.jabberId = jabberId;
    }

    public Cover getCover() {
        return cover;
    }

    public String getJabberId() {
        return jabberId;
    }

    public boolean isError() {
        return cover == null;
    }
}

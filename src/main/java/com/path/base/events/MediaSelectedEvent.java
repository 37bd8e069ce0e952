/*
 * Pairs the class of a media searchable with an untyped payload, both fixed at construction; as an
 * ApplicationBusEvent it can post itself to the application bus immediately or after a delay.
 */
package com.path.base.events;

import com.path.base.activities.composers.ComposeMediaActivity$ComposeMediaSearchable;

public class MediaSelectedEvent extends ApplicationBusEvent {
    private final Class<? extends ComposeMediaActivity$ComposeMediaSearchable> searchableClass;
    private final Object payload;

    public MediaSelectedEvent(Class<? extends ComposeMediaActivity$ComposeMediaSearchable> searchableClass, Object payload) {
        super();

        this.searchableClass = searchableClass;
        this.payload = payload;
    }

    public Class<? extends ComposeMediaActivity$ComposeMediaSearchable> getSearchableClass() {
        return searchableClass;
    }

    public Object getPayload() {
        return payload;
    }
}

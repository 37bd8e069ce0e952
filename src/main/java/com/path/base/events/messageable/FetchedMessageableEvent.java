package com.path.base.events.messageable;

import com.path.server.path.model2.Messageable;

/**
 * Common view of fetched events that each carry a single Messageable of type T.
 */
public interface FetchedMessageableEvent<T extends Messageable> {

    public T getMessageable();
}

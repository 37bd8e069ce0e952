/*
 * Carries a collection of fetched messageables; the constructor keeps the given reference, so
 * later changes to that collection show through the getter.
 */
package com.path.base.events.messageable;

import com.path.server.path.model2.Messageable;

import java.util.Collection;

public class FetchedMessageablesEvent {

    private final Collection<Messageable> messageables;

    public FetchedMessageablesEvent(Collection<Messageable> messageables) {
        this.messageables = messageables;
    }

    public Collection<Messageable> getMessageables() {
        return messageables;
    }
}

/*
 * Carries the invite list after an update; a null list marks failure.
 */
package com.path.base.events.invites;

import com.path.server.path.model2.Invite;

import java.util.List;

public class InvitationsUpdatedEvent {

    List<Invite> invites;

    public InvitationsUpdatedEvent(List<Invite> invites) {
        this.invites = invites;
    }

    public List<Invite> getInvites() {
        return invites;
    }

    /**
     * An empty list still counts as success; only null fails.
     */
    public boolean isSuccessful() {
        return invites != null;
    }

}

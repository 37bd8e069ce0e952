/*
 * Tells listeners which invite was resent, carrying that Invite object.
 */
package com.path.base.events.invites;

import com.path.server.path.model2.Invite;

public class InviteResentEvent {

    private Invite invite;

    public InviteResentEvent(Invite invite) {
        this.invite = invite;
    }

    public Invite getInvite() {
        return invite;
    }
}

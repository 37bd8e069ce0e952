/*
 * Kinds of contact method, each tied to the Invite$Method used to invite through it: EMAIL maps to
 * email and PHONE to sms.
 */
package com.path.server.path.model;

import com.path.server.path.model2.Invite$Method;

import java.io.Serializable;

public enum Contact$Type implements Serializable {
    EMAIL(Invite$Method.email),
    PHONE(Invite$Method.sms);

    private static final long serialVersionUID = 1L;

    private Invite$Method inviteMethod;

    Contact$Type(Invite$Method inviteMethod) {
        this.inviteMethod = inviteMethod;
    }

    public Invite$Method getInviteMethod() {
        return inviteMethod;
    }
}

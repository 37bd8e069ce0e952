/*
 * Outgoing JSON form of an Invite, copying only the destination, app request id, channel and a
 * flattened contact. Invite.toJsonablePath2Object builds it through the copy constructor; the
 * no-arg constructor and setters serve JSON reading.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.DisableProguard;

import java.io.Serializable;

@GenerateJsonProcessor
public class Invite$PathJsonInvite implements DisableProguard, Serializable {
    private static final long serialVersionUID = 1L;

    private String destination;
    private String apprequestId;
    private Invite$Method method;
    private Invite$PathJsonInvite$PathJsonInviteContact contact;

    public Invite$PathJsonInvite() {
    }

    /**
     * Reads Invite's package-private fields directly. It needs invite.contact to be non-null,
     * because the contact constructor reads its names and methods.
     */
    public Invite$PathJsonInvite(Invite invite) {
        destination = invite.destination;
        apprequestId = invite.apprequestId;
        method = invite.method;
        contact = new Invite$PathJsonInvite$PathJsonInviteContact(invite.contact);
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Invite$Method getMethod() {
        return method;
    }

    public void setMethod(Invite$Method method) {
        this.method = method;
    }

    public Invite$PathJsonInvite$PathJsonInviteContact getContact() {
        return contact;
    }

    public void setContact(Invite$PathJsonInvite$PathJsonInviteContact contact) {
        this.contact = contact;
    }

    @JsonProperty("apprequest_id")
    public String getApprequestId() {
        return apprequestId;
    }

    @JsonProperty("apprequest_id")
    public void setApprequestId(String apprequestId) {
        this.apprequestId = apprequestId;
    }
}

/*
 * Service-side call that forwards this user's ambient presence packet to the XMPP client and
 * returns empty success. Its Response adds nothing to BaseResponse.
 */
package com.path.messageservice.calls;

import com.path.messagebase.pojo.AmbientPresencePacket;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

/**
 * Sends this user's ambient presence.
 */
public class UpdateAmbientPresenceCall extends BaseCall {
    private AmbientPresencePacket presence;

    public UpdateAmbientPresenceCall(IXmppClient xmppClient, AmbientPresencePacket presence) {
        super(xmppClient);
        // Stored by reference; the packet is read only when onRun runs, so later changes to it are
        // what the client sends.
        this.presence = presence;
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.updateAmbientPresence(presence);
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

/*
 * Service-side call that hands a recipient id and a message to the XMPP client and reports empty
 * success once send returns. Response only wraps the outcome, and its constructor passes on any
 * ParcelableException from BaseResponse.
 */
package com.path.messageservice.calls;

import com.path.messagebase.pojo.PathMessage;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

/**
 * Sends the message straight to one user instead of a conversation node.
 */
public class SendDirectMessageCall extends BaseCall {
    private String recipientId;
    private PathMessage message;

    public SendDirectMessageCall(IXmppClient xmppClient, String recipientId, PathMessage message) {
        super(xmppClient);
        this.recipientId = recipientId;
        this.message = message;
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.send(recipientId, message);
        // No data goes back. If send throws, this success response is never built.
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

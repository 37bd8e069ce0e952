/*
 * Service-side call that forwards an entry ping for one conversation node to the XMPP client and
 * answers with empty success. Its Response carries nothing beyond BaseResponse.
 */
package com.path.messageservice.calls;

import com.path.messagebase.pojo.PathConversationNode;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

/**
 * Tells the server that the user entered the conversation.
 */
public class SendNodeEntryPingCall extends BaseCall {
    private PathConversationNode node;

    public SendNodeEntryPingCall(IXmppClient xmppClient, PathConversationNode node) {
        super(xmppClient);
        this.node = node;
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.sendNodeEntryPing(node);
        // There is nothing to return; success only means the client call came back without
        // throwing.
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

/*
 * Service-side call that publishes a message to a conversation node through the XMPP client and
 * wraps the client's return value as success data. On the client side, Response turns that string
 * back into a Date with MetadataPayload.parseDate.
 */
package com.path.messageservice.calls;

import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;

import java.util.Date;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

/**
 * Publishes the message to the conversation node; the response carries the server's sent time.
 */
public class SendMessageCall extends BaseCall {
    private PathConversationNode node;
    private PathMessage message;

    public SendMessageCall(IXmppClient xmppClient, PathConversationNode node, PathMessage message) {
        super(xmppClient);
        this.node = node;
        this.message = message;
    }

    @Override
    XmppServiceResponse onRun() {
        // The value that send returns becomes the response's string data, which Response later
        // parses.
        return XmppServiceResponse.createSuccess(xmppClient.send(node, message));
    }

    public static class Response extends BaseResponse {
        private final Date sentTimestamp;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            // This runs after super(response), which may throw, so a failed call never reaches the
            // parse.
            sentTimestamp = MetadataPayload.parseDate(response.getStringData());
        }

        /**
         * The server's publish time, null when it gave none.
         */
        public Date getSentTimestamp() {
            return sentTimestamp;
        }
    }
}

/*
 * Asks the XMPP client to create the given conversation node and join it, and returns an empty
 * success once the call returns. Its Response holds nothing, because building it already throws if
 * the call failed.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messageservice.XmppServiceResponse;

public class CreateAndJoinNodeCall extends BaseCall {
    PathConversationNode node;

    public CreateAndJoinNodeCall(IXmppClient xmppClient, PathConversationNode node) {
        super(xmppClient);
        this.node = node;
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.createAndJoinNode(node);
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

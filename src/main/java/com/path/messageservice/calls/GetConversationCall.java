/*
 * Fetches one conversation node by id and sends it as the response's single data item. The
 * client-side Response casts it back to PathConversationNode.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messageservice.XmppServiceResponse;

public class GetConversationCall extends BaseCall {
    private String nodeId;

    public GetConversationCall(IXmppClient xmppClient, String nodeId) {
        super(xmppClient);
        this.nodeId = nodeId;
    }

    @Override
    XmppServiceResponse onRun() {
        return XmppServiceResponse.createSuccess(xmppClient.getConversation(nodeId));
    }

    public static class Response extends BaseResponse {
        PathConversationNode node = null;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            if(isSuccessful()) {
                // If the response carries null data, node stays null, and a Parcelable of another
                // type throws ClassCastException here.
                node = (PathConversationNode) response.getData();
            }
        }

        public PathConversationNode getNode() {
            return node;
        }
    }
}

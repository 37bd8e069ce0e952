/*
 * Asks the XMPP client which conversations changed compared with the nodes the caller already
 * holds, optionally including places nodes, and returns them as a list. The service side copies
 * the nodes into a list of Parcelable for the response. The client-side Response casts each
 * element back to PathConversationNode in the same order.
 */
package com.path.messageservice.calls;

import android.os.Parcelable;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messageservice.XmppServiceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetChangedConversationsCall extends BaseCall {

    /**
     * Known nodes keyed by string, passed to the client unchanged.
     */
    Map<String, PathConversationNode> existingNodes;
    boolean withPlacesNodes;

    public GetChangedConversationsCall(IXmppClient xmppClient, Map<String, PathConversationNode> existingNodes, boolean withPlacesNodes) {
        super(xmppClient);
        this.existingNodes = existingNodes;
        this.withPlacesNodes = withPlacesNodes;
    }

    @Override
    XmppServiceResponse onRun() {
        List<PathConversationNode> nodes = xmppClient.getChangedConversations(existingNodes, withPlacesNodes);
        // The copy widens the element type to Parcelable for setListData, and if the client
        // returns a null list, the copy throws and run turns it into an error response.
        return XmppServiceResponse.createSuccess().setListData(new ArrayList<Parcelable>(nodes));
    }

    public static class Response extends BaseResponse {
        private List<PathConversationNode> nodes;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            if(response.isSuccessful()) {
                List<Parcelable> rawNodes = response.getListData();
                // Sized to the raw list, and an element of any other type makes this constructor
                // throw ClassCastException.
                nodes = new ArrayList<PathConversationNode>(rawNodes.size());
                for (Parcelable rawData : rawNodes) {
                    nodes.add((PathConversationNode)rawData);
                }
            }
        }

        public List<PathConversationNode> getNodes() {
            return nodes;
        }
    }
}

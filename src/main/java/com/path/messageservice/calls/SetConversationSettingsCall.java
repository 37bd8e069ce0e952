/*
 * Service-side call that passes a node id and a string-to-string settings map to the XMPP client's
 * setNodeSettings, then replies with empty success. Its Response adds nothing to BaseResponse.
 */
package com.path.messageservice.calls;

import java.util.Map;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

/**
 * Stores this user's settings (mute, hide, clear ...) for one conversation node.
 */
public class SetConversationSettingsCall extends BaseCall {
    private String nodeId;
    private Map<String, String> settings;

    public SetConversationSettingsCall(IXmppClient xmppClient, String nodeId, Map<String, String> settings) {
        super(xmppClient);
        this.nodeId = nodeId;
        // The map reference is kept as given, so any change made to it before onRun reaches the
        // client.
        this.settings = settings;
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.setNodeSettings(nodeId, settings);
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

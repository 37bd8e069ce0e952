/*
 * Disconnects the XMPP client and reports an empty success, and any exception from disconnect
 * becomes an error response through BaseCall.run. Its Response only checks for failure.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

public class DisconnectCall extends BaseCall {

    public DisconnectCall(IXmppClient xmppClient) {
        super(xmppClient);
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.disconnect();
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        protected Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

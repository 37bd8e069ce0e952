/*
 * Reports whether the XMPP client is connected, carried as the boolean data of the response.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

public class IsConnectedCall extends BaseCall {

    public IsConnectedCall(IXmppClient xmppClient) {
        super(xmppClient);
    }

    @Override
    XmppServiceResponse onRun() {
        return XmppServiceResponse.createSuccess(xmppClient.isConnected());
    }

    public static class Response extends BaseResponse {
        boolean connected;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            // super throws for a failed response, so this line runs only on success and needs no
            // isSuccessful check.
            connected = response.getBooleanData();
        }

        public boolean isConnected() {
            return connected;
        }
    }
}

/*
 * Reports whether the XMPP client is logged in, carried as the boolean data of the response.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

public class IsLoggedInCall extends BaseCall {

    public IsLoggedInCall(IXmppClient xmppClient) {
        super(xmppClient);
    }

    @Override
    XmppServiceResponse onRun() {
        return XmppServiceResponse.createSuccess(xmppClient.isLoggedIn());
    }

    public static class Response extends BaseResponse {
        boolean loggedIn;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            // super throws for a failed response, so this line runs only on success and needs no
            // isSuccessful check.
            loggedIn = response.getBooleanData();
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }
    }
}

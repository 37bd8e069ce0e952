/*
 * Asks the XMPP client to connect with a username, password and resource, and reports an empty
 * success once connect returns. Failures thrown by connect become an error response in
 * BaseCall.run, and Response throws them again on the client side, so Response holds no data of
 * its own.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

public class ConnectCall extends BaseCall {

    private String username;
    private String resource;
    private String password;

    /**
     * Takes password before resource, so positional callers must keep this order even though the
     * fields are declared in another order.
     */
    public ConnectCall(IXmppClient xmppClient, String username, String password, String resource) {
        super(xmppClient);
        this.username = username;
        this.password = password;
        this.resource = resource;
    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.connect(username, password, resource);
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

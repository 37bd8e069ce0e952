/*
 * Pings through the XMPP client with a timeout and returns the client's result as long data.
 * Response reads that value from the stored response when getResponseTime is called instead of
 * copying it into a field.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

public class PingCall extends BaseCall {
    /**
     * Passed to ping unchanged, and IXmppClient.ping defines its unit.
     */
    private long timeout;

    public PingCall(IXmppClient xmppClient, long timeout) {
        super(xmppClient);
        this.timeout = timeout;
    }

    @Override
    XmppServiceResponse onRun() {
        return XmppServiceResponse.createSuccess(xmppClient.ping(timeout));
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }

        /**
         * The round trip in milliseconds.
         */
        public long getResponseTime() {
            // Read from the stored response on each call.
            return response.getLongData();
        }
    }
}

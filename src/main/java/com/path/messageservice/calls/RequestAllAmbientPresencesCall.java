package com.path.messageservice.calls;


import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messageservice.XmppServiceResponse;

/**
 * Asks the server for everyone's ambient presence; the answer comes back as a bulk broadcast.
 */
public class RequestAllAmbientPresencesCall extends BaseCall {

    public RequestAllAmbientPresencesCall(IXmppClient xmppClient) {
        super(xmppClient);

    }

    @Override
    XmppServiceResponse onRun() {
        xmppClient.requestAllAmbientPresences();
        return XmppServiceResponse.emptySuccess();
    }

    public static class Response extends BaseResponse {
        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
        }
    }
}

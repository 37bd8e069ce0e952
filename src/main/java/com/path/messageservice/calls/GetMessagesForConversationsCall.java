/*
 * Fetches messages for several conversations in one call, as described by a
 * MultiGetMessagesRequest, and returns the request's Result as the response's single data item.
 * Unlike the calls that return lists, it converts nothing element by element, and its Response
 * casts the data back to MultiGetMessagesRequest.Result.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.MultiGetMessagesRequest;
import com.path.messageservice.XmppServiceResponse;

public class GetMessagesForConversationsCall extends BaseCall {
    private MultiGetMessagesRequest multiGetMessagesRequest;

    public GetMessagesForConversationsCall(IXmppClient xmppClient, MultiGetMessagesRequest multiGetMessagesRequest) {
        super(xmppClient);
        this.multiGetMessagesRequest = multiGetMessagesRequest;
    }

    @Override
    XmppServiceResponse onRun() {
        MultiGetMessagesRequest.Result result = xmppClient.getMessagesForConversations(multiGetMessagesRequest);
        return XmppServiceResponse.createSuccess().setData(result);
    }

    public static class Response extends BaseResponse {

        MultiGetMessagesRequest.Result result;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            if(response.isSuccessful()) {
                // If the response carries null data, result stays null, and any other Parcelable
                // type throws ClassCastException here.
                result = (MultiGetMessagesRequest.Result) response.getData();
            }
        }

        public MultiGetMessagesRequest.Result getResult() {
            return result;
        }
    }
}

/*
 * Fetches messages from one conversation node, bounded by limit and by the before and since
 * strings, and forwards all of them to the XMPP client unchanged. The service side sends the
 * messages as a list of Parcelable. Response casts each element back to PathMessage and keeps the
 * order the client returned.
 */
package com.path.messageservice.calls;

import android.os.Parcelable;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.pojo.PathMessage;
import com.path.messageservice.XmppServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class GetMessagesCall extends BaseCall {
    /**
     * Paging arguments are forwarded as they are, and IXmppClient.getMessages decides what zero or
     * null values mean.
     */
    private int limit;
    private String before;
    private String since;
    private String nodeId;

    public GetMessagesCall(IXmppClient xmppClient, String nodeId, int limit, String before, String since) {
        super(xmppClient);
        this.nodeId = nodeId;
        this.limit = limit;
        this.before = before;
        this.since = since;
    }

    @Override
    XmppServiceResponse onRun() {
        List<PathMessage> messages = xmppClient.getMessages(nodeId, limit, before, since);
        return XmppServiceResponse.createSuccess().setListData(new ArrayList<Parcelable>(messages));
    }

    public static class Response extends BaseResponse {
        List<PathMessage> messages;

        public Response(XmppServiceResponse response) throws ParcelableException {
            super(response);
            if(response.isSuccessful()) {
                List<Parcelable> rawMessages = response.getListData();
                // Sized to the raw list, and any element that is not a PathMessage makes the
                // constructor throw ClassCastException.
                messages = new ArrayList<PathMessage>(rawMessages.size());
                for(Parcelable rawMessage : rawMessages) {
                    messages.add((PathMessage)rawMessage);
                }
            }
        }

        public List<PathMessage> getMessages() {
            return messages;
        }
    }
}

/*
 * Client-side wrapper for an XmppServiceResponse that turns a failed response into a thrown
 * ParcelableException, so a Response object is only ever built for a successful call. Subclass
 * constructors call super first and then read their typed data from the stored response.
 */
package com.path.messageservice.calls;

import android.os.Parcelable;

import com.path.common.util.Ln;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.XMPPWrappedException;
import com.path.messageservice.XmppServiceResponse;

public abstract class BaseResponse {
    XmppServiceResponse response;

    protected BaseResponse(XmppServiceResponse response) throws ParcelableException {
        this.response = response;
        // A ParcelableException error is rethrown as is, any other Parcelable error is wrapped
        // through its toString, and a missing error becomes a generic XMPPWrappedException.
        if(!response.isSuccessful()) {
            ParcelableException pe;
            Parcelable error = response.getError();
            if (error instanceof ParcelableException) {
                pe = (ParcelableException) error;
            } else if (error != null){
                Ln.e("received an error from xmpp service that client does not understand. bad...");
                pe = new XMPPWrappedException(error.toString());
            } else {
                pe = new XMPPWrappedException("unsuccessfull call");
            }
            throw pe;
        }
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }
}

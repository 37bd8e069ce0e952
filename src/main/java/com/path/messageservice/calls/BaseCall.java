/*
 * Wraps one operation on an IXmppClient so that both its result and its failures come back as an
 * XmppServiceResponse. Subclasses keep their arguments from the constructor and do the work in
 * onRun. Callers use run, which is final, so every subclass goes through the same error mapping.
 */
package com.path.messageservice.calls;

import com.path.messagebase.IXmppClient;
import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.XmppIllegalStateException;
import com.path.messageservice.XmppServiceResponse;

public abstract class BaseCall {
    protected IXmppClient xmppClient;
    abstract XmppServiceResponse onRun();

    protected BaseCall(IXmppClient xmppClient) {
        this.xmppClient = xmppClient;
    }

    public final XmppServiceResponse run() {
        // IllegalStateException is turned into the typed XmppIllegalStateException, a
        // ParcelableException passes through unchanged, and any other throwable keeps only its
        // message.
        try {
            return onRun();
        } catch (IllegalStateException ise) {
            return XmppServiceResponse.createError(new XmppIllegalStateException(ise.getMessage()));
        } catch (ParcelableException pe) {
            return XmppServiceResponse.createError(pe);
        } catch (Throwable t) {
            return XmppServiceResponse.createError(t.getMessage());
        }
    }
}

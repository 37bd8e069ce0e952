package com.path.internaluri.providers;

import android.app.Activity;

import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;
import com.path.messagebase.extensions.ExtensionType;

@UriClass("talk://inbox/{messageId}/send_message_type/{messageType}")
public class SendMessageUri extends BaseInternalUriProvider {
    @UriField
    String messageId;
    ExtensionType messageType;

    public SendMessageUri() {
    }

    public SendMessageUri(String messageId, ExtensionType messageType) {
        this.messageId = messageId;
        this.messageType = messageType;
    }

    @UriField("messageType")
    void _setMessageType(String messageType) {
        // The path segment becomes an ExtensionType through ExtensionType.get.
        this.messageType = ExtensionType.get(messageType);
    }

    @UriField("messageType")
    String _getMessageType() {
        // Written back with toXML. For the URI to round-trip, get must map that string back to the
        // same type.
        return messageType.toXML();
    }

    public String getMessageId() {
        return messageId;
    }

    public ExtensionType getMessageType() {
        return messageType;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // This URI can be matched, but opening it always throws.
        throw new UnsupportedOperationException("not implemented");
    }
}

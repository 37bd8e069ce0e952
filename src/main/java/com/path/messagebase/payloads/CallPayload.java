/*
 * Holds a call note as text plus an optional phone number, and presents itself to the rest of the
 * code as a text message. toXML writes a text element marked with the call type, getFakeExtension
 * reports TEXT, and toString returns the text that forms the element body.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class CallPayload extends PathPayload implements FakeTextPayload {
    public static final Parcelable.Creator<CallPayload> CREATOR = creatorCreator(CallPayload.class);

    private String phoneNumber;
    private String fullText;

    public CallPayload() {
        super(ExtensionType.CALL);
    }

    @Override
    public void toXML(XmlSerializer s) throws IOException {
        // The element is named text rather than after the call type; the type attribute is what
        // marks it as a call.
        s.startTag(null, "text");
        s.attribute(null, "type", ExtensionType.CALL.toXML());
        if (phoneNumber != null)
            s.attribute(null, "phoneNumber", phoneNumber);
        s.text(toString());
        s.endTag(null, "text");
    }

    @Override
    protected void onReadFromParcel(Parcel source) {
        // The read order mirrors onWriteToParcel: the text first, then the phone number.
        fullText = source.readString();
        phoneNumber = source.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(fullText);
        dest.writeString(phoneNumber);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    @Override
    public boolean validate() {
        // Both null and empty text fail validation.
        return fullText != null && !"".equals(fullText);
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
        // no-op
    }

    @Override
    public void addAttributesToParent(XmlSerializer s) {
        // no-op
    }

    public void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setText(String text) {
        fullText = text;
    }

    public String getText() {
        return fullText;
    }

    @Override
    public String toString() {
        return fullText;
    }

    @Override
    public ExtensionType getFakeExtension() {
        return ExtensionType.TEXT;
    }
}

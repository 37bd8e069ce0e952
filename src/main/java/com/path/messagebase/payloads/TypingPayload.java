/*
 * Sends a typing indicator holding one on or off status, written as an element literally named
 * typing with a status attribute of 1 or 0. The status also travels through a Parcel as an int,
 * and the payload always passes validation.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class TypingPayload extends PathPayload {
    public static final Parcelable.Creator<TypingPayload> CREATOR = creatorCreator(TypingPayload.class);

    /**
     * Package-private, so code in this package can set it directly, not only through setStatus.
     */
    boolean status;

    public TypingPayload() {
        super(ExtensionType.TYPING);
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // The element name is the literal "typing" and not taken from ExtensionType; status is
        // sent as the string 1 or 0.
        new XMLBuilderNode(serializer, "typing")
                .attr("status", status ? "1" : "0")
                .end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // Any int other than 1 reads back as false.
        status = in.readInt() == 1;
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        out.writeInt(status ? 1 : 0);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    @Override
    public boolean validate() {
        // There are no required fields, so a payload with the default false status is valid.
        return true;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
        // No parent attrs
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // No parent attrs
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

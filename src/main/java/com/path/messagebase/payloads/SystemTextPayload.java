/*
 * Holds the text of a system message, sent as the text of an element named by ExtensionType.SYSTEM
 * and carried through a Parcel as a single string. A formatted copy of the text can be attached by
 * callers, but it is transient and goes neither into the XML nor into the Parcel.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class SystemTextPayload extends PathPayload implements CacheableTextPayload {
    public static final Parcelable.Creator<SystemTextPayload> CREATOR = creatorCreator(SystemTextPayload.class);

    private String text;
    /**
     * Not parceled and transient, so after a Parcel or serialization round trip it is null until
     * set again.
     */
    private transient CharSequence formattedText;

    public SystemTextPayload() {
        super(ExtensionType.SYSTEM);
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        new XMLBuilderNode(serializer, ExtensionType.SYSTEM.toXML())
                .text(text)
                .end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        text = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        out.writeString(text);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    @Override
    public String toString() {
        // Returns the raw text, which is null until setText is called.
        return text;
    }

    @Override
    public boolean validate() {
        // The text may be empty; only a missing string fails.
        return text != null;
    }

    @Override
    public CharSequence getFormattedText() {
        return formattedText;
    }

    @Override
    public void setFormattedText(CharSequence formattedText) {
        this.formattedText = formattedText;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
        // No parent attrs
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // No parent attrs
    }
}

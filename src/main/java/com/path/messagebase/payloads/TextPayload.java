/*
 * Holds a plain text message body, sent as the text of an element named by ExtensionType.TEXT and
 * carried through a Parcel and Java serialization. It also reports TEXT as its fake extension and
 * keeps a transient formatted copy that callers set and that is never written out.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class TextPayload extends PathPayload implements CacheableTextPayload, FakeTextPayload, Serializable {
    public static final Parcelable.Creator<TextPayload> CREATOR = creatorCreator(TextPayload.class);

    private String text;
    /**
     * Transient and absent from the Parcel, so a restored payload has no formatted text until a
     * caller sets it again.
     */
    private transient CharSequence formattedText;

    public TextPayload() {
        // Leaves text null, so validate() fails until setText supplies a value.
        this(null);
    }

    public TextPayload(String text) {
        super(ExtensionType.TEXT);
        this.text = text;
    }

    @Override
    public void setText(String text){
        this.text = text;
    }

    @Override
    public ExtensionType getFakeExtension() {
        // Returns its own type, TEXT.
        return ExtensionType.TEXT;
    }

    @Override
    public String getText() {
        return text;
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

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // The element has no attributes, only the text as its content.
        new XMLBuilderNode(serializer, ExtensionType.TEXT.toXML())
                .text(text)
                .end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // The single string read here must match the one written in onWriteToParcel.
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
    public boolean validate() {
        // An empty string passes; only null fails.
        return text != null;
    }

    @Override
    public String toString() {
        // May return null when no text has been set.
        return text;
    }
}

/*
 * Represents a nudge message with no fields of its own. It keeps the NUDGE extension type
 * internally but serializes as a TEXT element, with a type attribute naming NUDGE and the constant
 * body from toString. Since nothing varies, the parcel hooks write and read nothing beyond the
 * base fields, setText is ignored and validation always succeeds.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class NudgePayload extends PathPayload implements FakeTextPayload {
    public static final Parcelable.Creator<NudgePayload> CREATOR = PathPayload.<NudgePayload>creatorCreator(NudgePayload.class);

    public NudgePayload() {
        super(ExtensionType.NUDGE);
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // The outer tag is TEXT; the NUDGE type survives only as the type attribute, and the body
        // is the fixed string from toString.
        new XMLBuilderNode(serializer, ExtensionType.TEXT.toXML())
                .attr("type", ExtensionType.NUDGE.toXML())
                .text(toString())
                .end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // NOOP
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        // NOOP
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parserAttributes) {
        // NOOP
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // NOOP
    }

    @Override
    public String toString() {
        // A constant body replaces the base toString, which would return the extension tag.
        return "?";
    }

    @Override
    public void setText(String text) {
        // NOOP: the text is fixed
    }

    @Override
    public ExtensionType getFakeExtension() {
        // Returns TEXT while getExtensionType returns NUDGE, consistent with the element written
        // in toXML.
        return ExtensionType.TEXT;
    }
}

/*
 * Stands for a payload of no known kind: it has the INVALID extension type, holds no data and
 * reports Version.UNKNOWN. toString and toXML both use the extension type's XML name, so it is
 * written as an empty element, and it always passes validation.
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

public class UnknownPayload extends PathPayload implements Serializable {
    public static final Parcelable.Creator<UnknownPayload> CREATOR = creatorCreator(UnknownPayload.class);

    public UnknownPayload() {
        super(ExtensionType.INVALID);
    }

    @Override
    public String toString() {
        // Returns the XML name of the extension type set in the constructor, which is INVALID
        // unless a superclass changes it.
        return getExtensionType().toXML();
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // The element is written with no attributes and no text.
        new XMLBuilderNode(serializer, getExtensionType().toXML()).end();
    }

    /**
     * Nothing is written in onWriteToParcel, so nothing is read here; the two must stay in step.
     */
    @Override
    protected void onReadFromParcel(Parcel in) {
        // no-op
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        // no-op
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.UNKNOWN;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {

    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {

    }
}

/*
 * Marks a message as premium with an empty premium element that has no attributes or content. It
 * has no fields, so the parcel hooks write and read nothing, and validate always passes.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class PremiumPayload extends PathPayload {

    public static final Parcelable.Creator<PremiumPayload> CREATOR = creatorCreator(PremiumPayload.class);

    public PremiumPayload() {
        super(ExtensionType.PREMIUM);
    }

    @Override public void toXML(XmlSerializer serializer) throws IOException {
        // No attributes or children: the element name alone carries the meaning.
        new XMLBuilderNode(serializer, ExtensionType.PREMIUM.toXML()).end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {

    }

    @Override
    protected void onWriteToParcel(Parcel out) {

    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    @Override public String toString() {
        return "premium";
    }

    @Override public boolean validate() {
        return true;
    }

    @Override public void parseParentAttributes(Map<String, String> attributes) {

    }

    @Override public void addAttributesToParent(XmlSerializer serializer) {

    }
}

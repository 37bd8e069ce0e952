/*
 * Carries an OK-type payload with no content. It writes no XML, adds nothing to a parcel beyond
 * the base fields, ignores parent attributes and always validates.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;

import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class OkPayload extends PathPayload {
    public static final Parcelable.Creator<OkPayload> CREATOR = PathPayload.<OkPayload>creatorCreator(OkPayload.class);

    public OkPayload() {
        super(ExtensionType.OK);
    }

    /**
     * Nothing is emitted, so serializing this payload adds no element to the output.
     */
    @Override
    public void toXML(XmlSerializer serializer) {
        // NOOP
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
        // Returns a fixed label instead of the extension tag that the base toString would produce.
        return "OK";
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
}

/*
 * Requests removal of an ambient type: it writes no element of its own, adds delete="1" to the
 * parent element instead, and has no fields beyond the base ones, so its parcel hooks are empty.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class DeleteAmbientPayload extends AmbientPayload {

    public DeleteAmbientPayload() {
        // creatorCreator needs this no-argument form; it starts as INVALID and readParcel then
        // restores the real type from the parcel.
        super(AmbientType.INVALID);
    }
    public DeleteAmbientPayload(AmbientType type) {
        super(type);
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) throws IOException {
        serializer.attribute("", "delete", "1");
    }

    @Override
    public void toXML(XmlSerializer serializer) {
        // noop
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // noop
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        // noop
    }

    public static final Parcelable.Creator<DeleteAmbientPayload> CREATOR = creatorCreator(DeleteAmbientPayload.class);

    @Override
    public boolean validate() {
        return true;
    }

}

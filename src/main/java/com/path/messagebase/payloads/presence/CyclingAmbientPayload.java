/*
 * Carries a cycling on/off flag, written as a value child holding "1" or "0" and parcelled as a
 * single byte; validate accepts every instance.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class CyclingAmbientPayload extends AmbientPayload {

    /**
     * Starts as true, so a freshly built payload reports cycling until setCycling(false) is
     * called.
     */
    private boolean cycling = true;

    public CyclingAmbientPayload() {
        super(AmbientType.CYCLING);
    }

    public void setCycling(boolean cycling) {
        this.cycling = cycling;
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // nothing to do at the moment
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode xmlBuilderNode = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
        xmlBuilderNode.child("value").text(cycling ? "1" : "0").end();
        xmlBuilderNode.end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // Only a byte equal to 1 reads back as true, matching the 1/0 encoding in onWriteToParcel.
        cycling = in.readByte() == 1;
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeByte((byte) (cycling ? 1 : 0));
    }

    public static final Parcelable.Creator<CyclingAmbientPayload> CREATOR = creatorCreator(CyclingAmbientPayload.class);

    @Override
    public boolean validate() {
        return true;
    }
}

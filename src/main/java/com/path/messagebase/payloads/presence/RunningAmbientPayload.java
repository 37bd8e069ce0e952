/*
 * Carries one running flag for ambient presence, true unless set otherwise, and renders it as an
 * element named by the payload's ambient type, with the payload namespace and a value child
 * holding 1 or 0; the same flag crosses a parcel as one byte.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class RunningAmbientPayload extends AmbientPayload {
    private boolean running = true;

    public static final Parcelable.Creator<RunningAmbientPayload> CREATOR = creatorCreator(RunningAmbientPayload.class);

    public RunningAmbientPayload() {
        super(AmbientType.RUNNING);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // nothing
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode node = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
        // <value>
        node.child("value").text(running ? "1" : "0").end();
        node.end();
    }

    @Override
    public boolean validate() {
        // The flag has no invalid state, so the payload always passes.
        return true;
    }

    @Override
    protected void onReadFromParcel(Parcel source) {
        // Any byte other than 1 reads as false, which matches the 1 or 0 written by
        // onWriteToParcel.
        running = source.readByte() == 1;
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeByte((byte) (running ? 1 : 0));
    }
}

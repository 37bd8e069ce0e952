/*
 * Marks the online state: toXML writes a fixed value child of "1" whatever the state, and the only
 * extra state is a threshold string taken from the parent element's attributes and carried through
 * parcels.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class OnlineAmbientPayload extends AmbientPayload {

    private String threshold;

    public OnlineAmbientPayload() {
        super(AmbientType.ONLINE);
    }

    public String getThreshold() {
        return this.threshold;
    }

    @Override
    public void parseParentAttributes(Map<String, String> attrs) {
        super.parseParentAttributes(attrs);
        this.threshold = attrs.get("threshold");
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // nothing to do
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode xmlBuilderNode = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
        xmlBuilderNode.child("value").text("1").end();
        xmlBuilderNode.end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // threshold is parcelled but never written to XML; it can only come from
        // parseParentAttributes or from a parcel.
        this.threshold = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(threshold);
    }

    public static final Parcelable.Creator<OnlineAmbientPayload> CREATOR = creatorCreator(OnlineAmbientPayload.class);

    @Override
    public boolean validate() {
        return true;
    }

}

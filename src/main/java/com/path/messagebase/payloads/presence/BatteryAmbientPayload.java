/*
 * Carries a battery level as a float, written as the text of a value child under the type element
 * and parcelled after the shared base fields.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class BatteryAmbientPayload extends AmbientPayload {

    /**
     * -1 marks an unset level, and validate rejects any negative value, so a payload from the
     * no-argument constructor stays invalid until setBattery or the float constructor supplies 0
     * or more.
     */
    private float battery = -1.0f;

    public BatteryAmbientPayload() {
        super(AmbientType.BATTERY);
    }

    public BatteryAmbientPayload(float battery) {
        this();
        this.battery = battery;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // nothing to do at the moment
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode xmlBuilderNode = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
        // String.valueOf uses Java's float formatting, so 0.5f is written as "0.5" and 1f as
        // "1.0".
        xmlBuilderNode.child("value").text(String.valueOf(battery)).end();
        xmlBuilderNode.end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        battery = in.readFloat();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeFloat(battery);
    }

    public static final Parcelable.Creator<BatteryAmbientPayload> CREATOR = creatorCreator(BatteryAmbientPayload.class);

    @Override
    public boolean validate() {
        return battery >= 0f;
    }
}

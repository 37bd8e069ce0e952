/*
 * Represents a place shared in a message: a place id, an optional title and optional latitude and
 * longitude. toXML writes a place element whose coordinates appear only when both are set, and
 * validate needs only a place id. The parcel form writes 0 for a missing coordinate, and the read
 * side turns 0 back into null.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class PlacePayload extends PathPayload {
    private String placeId;
    /**
     * Boxed so that null can mean no coordinate; hasLatLng and toXML need both to be non-null.
     */
    private Float lat;
    private Float lng;
    private String title;

    public static final Parcelable.Creator<PlacePayload> CREATOR = creatorCreator(PlacePayload.class);

    public PlacePayload() {
        super(ExtensionType.PLACE);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    public PlacePayload(String placeId) {
        this();
        this.placeId = placeId;
    }

    public PlacePayload(String placeId, String title, Float lat, Float lng) {
        this(placeId);
        this.lat = lat;
        this.lng = lng;
        this.title = title;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode builderNode = new XMLBuilderNode(serializer, ExtensionType.PLACE.toXML())
                .attr("placeID", placeId == null ? "" : placeId);
        if (lat != null && lng != null) {
            builderNode.attr("latitude", lat.floatValue())
                    .attr("longitude", lng.floatValue());
        }
        if (title != null) {
            builderNode.attr("title", title);
        }
        builderNode.end();
    }

    @Override public boolean validate() {
        // Title and coordinates are optional; only the id is needed.
        return this.placeId != null;
    }

    @Override public void parseParentAttributes(Map<String, String> attributes) {

    }

    @Override public void addAttributesToParent(XmlSerializer serializer) {

    }

    public boolean hasLatLng() {
        return lat != null && lng != null;
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        this.placeId = in.readString();
        float lat = in.readFloat();
        float lng = in.readFloat();
        // Zero marks a missing coordinate, so a real value of exactly 0 comes back as null. That
        // clears hasLatLng even if the other coordinate survives.
        if (lat != 0) {
            this.lat = lat;
        }
        if (lng != 0) {
            this.lng = lng;
        }

        this.title = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        out.writeString(this.placeId);
        // Parcel floats cannot be null, so 0 stands for a missing coordinate; onReadFromParcel
        // reverses this.
        out.writeFloat(this.lat == null ? 0 : this.lat);
        out.writeFloat(this.lng == null ? 0 : this.lng);
        out.writeString(this.title);
    }
}

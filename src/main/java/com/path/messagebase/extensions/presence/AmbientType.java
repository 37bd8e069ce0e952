/*
 * Maps presence ambient kinds to and from their XML strings and carries them across Android
 * parcels. String lookups go through keyMap, which is built once when the enum loads, and fall
 * back to INVALID; parcels carry only the constant's position in values().
 */
package com.path.messagebase.extensions.presence;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;

public enum AmbientType implements Parcelable {

    ONLINE("online"),
    LOCATION("location"),
    BATTERY("battery"),
    DRIVING("driving"),
    CYCLING("cycling"),
    RUNNING("running"),
    MUSIC("music"),
    OPEN_PLACE("open_place"),
    // default
    INVALID("invalid");

    /**
     * Keys are the lowercased xmlValue of every constant, INVALID included, so get("invalid") also
     * returns INVALID.
     */
    static final HashMap<String, AmbientType> keyMap = new HashMap<String, AmbientType>();
    static {
        for ( AmbientType t : AmbientType.values() )
            keyMap.put(t.xmlValue.toLowerCase(Locale.getDefault()), t);
    }

    public String toXML() {
        return xmlValue;
    }

    public static AmbientType get(String xml) {
        if (xml == null)
            return INVALID;
        // Lowercasing with the same default locale used to build keyMap makes lookups
        // case-insensitive, so "Music" finds MUSIC.
        xml = xml.toLowerCase(Locale.getDefault());
        final AmbientType res = keyMap.get(xml);
        return res == null ? INVALID : res;
    }

    String xmlValue;
    private AmbientType(String xml) {
        xmlValue = xml;
    }

    // parcelization methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the ordinal is written, so adding or reordering constants changes which constant an
        // already written parcel reads back as.
        out.writeInt(ordinal());
    }

    public static final Parcelable.Creator<AmbientType> CREATOR = new Parcelable.Creator<AmbientType>() {
        public AmbientType createFromParcel(Parcel in) {
            // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
            return AmbientType.values()[in.readInt()];
        }

        public AmbientType[] newArray(int size) {
            return new AmbientType[size];
        }
    };

}

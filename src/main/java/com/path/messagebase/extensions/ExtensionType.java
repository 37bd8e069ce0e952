/*
 * Enumerates message extension kinds, each with the XML key used in toXML and in lookups. get
 * matches a key case-insensitively through keyMap and falls back to INVALID. Constants are written
 * to and read from a Parcel by ordinal.
 */
package com.path.messagebase.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;

public enum ExtensionType implements Parcelable {
    TEXT("text"),
    INVITE("invite"),
    UPDATE("update"),
    NORMAL("normal"),
    METADATA("metadata"),
    READ("read"),
    MAP("map"),
    STICKER("sticker"),
    /**
     * Key and constant name differ: toXML gives "hai", and get("HAI") returns OK, while get("ok")
     * returns INVALID.
     */
    OK("hai"),
    PLACE("place"),
    BOOK("book"),
    MUSIC("music"),
    MOVIE("movie"),
    PHOTO("photo"),
    AUDIO("audio"),
    VIDEO("video"),
    /**
     * Its key "unknown" is in keyMap, so get("unknown") also yields INVALID.
     */
    INVALID("unknown"),
    TYPING("typing"),
    NUDGE("nudge"),
    NAI("nai"),
    CALL("call"),
    SYSTEM("system"),
    PREMIUM("premium"),
    /**
     * The key is "show", not "tv_show".
     */
    TV_SHOW("show");

    static final HashMap<String, ExtensionType> keyMap = new HashMap();

    static {
        for (ExtensionType t : ExtensionType.values()) {
            keyMap.put(t.keyValue.toLowerCase(Locale.getDefault()), t);
        }
    }

    String keyValue;

    ExtensionType(String xmlName) {
        keyValue = xmlName;
    }

    public String toXML() {
        return keyValue;
    }

    public static ExtensionType get(String value) {
        // get never returns null. Null, unknown and "unknown" keys all give INVALID.
        if (value == null) return INVALID;
        ExtensionType extensionType = keyMap.get(value.toLowerCase(Locale.getDefault()));
        return extensionType == null ? INVALID : extensionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the ordinal is written, so inserting or reordering constants changes how already
        // parceled values are read back.
        parcel.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ExtensionType> CREATOR = new Parcelable.Creator<ExtensionType>() {
        public ExtensionType createFromParcel(Parcel in) {
            // An int outside the values() range throws ArrayIndexOutOfBoundsException.
            return ExtensionType.values()[in.readInt()];
        }

        public ExtensionType[] newArray(int size) {
            return new ExtensionType[size];
        }
    };
}

/*
 * Enumerates action kinds, each with its XML key. get resolves a key case-insensitively through
 * keyMap, and the constants are parceled by ordinal.
 */
package com.path.messagebase.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;

public enum ActionType implements Parcelable {
    UPDATE("update"),
    DEFAULT("default"),
    DELETE("delete");

    /**
     * Filled once in the static block with lowercased keys, so lookups must lowercase too.
     */
    static final HashMap<String, ActionType> keyMap = new HashMap();

    static {
        for (ActionType a : ActionType.values()) {
            keyMap.put(a.keyValue.toLowerCase(Locale.getDefault()), a);
        }
    }

    String keyValue;

    ActionType(String xmlName) {
        keyValue = xmlName;
    }

    public String toXML() {
        return keyValue;
    }

    public static ActionType get(String value) {
        // A null or unknown value returns null, unlike ExtensionType.get.
        if (null == value) return null;
        return keyMap.get(value.toLowerCase(Locale.getDefault()));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the ordinal is written, so reordering the constants changes what parceled values
        // read back as.
        parcel.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ActionType> CREATOR = new Parcelable.Creator<ActionType>() {
        public ActionType createFromParcel(Parcel in) {
            // An int outside the values() range throws ArrayIndexOutOfBoundsException.
            return ActionType.values()[in.readInt()];
        }

        public ActionType[] newArray(int size) {
            return new ActionType[size];
        }
    };
}

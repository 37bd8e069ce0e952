package com.path.messagebase.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;

/**
 * Error of the messaging service that crosses the binder inside an XmppServiceResponse. Only the
 * class and the message travel; each subclass keeps a (String) constructor for that.
 */
public class ParcelableException extends RuntimeException implements Parcelable {

    public ParcelableException(String message) {
        super(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(getMessage());
    }

    public static final Parcelable.Creator<ParcelableException> CREATOR = new Parcelable.Creator<ParcelableException>() {
        @Override
        public ParcelableException createFromParcel(Parcel in) {
            String className = in.readString();
            String message = in.readString();
            try {
                Constructor<?> constructor = Class.forName(className).getConstructor(String.class);
                return (ParcelableException) constructor.newInstance(message);
            } catch (Exception e) {
                return new XMPPWrappedException(message);
            }
        }

        @Override
        public ParcelableException[] newArray(int size) {
            return new ParcelableException[size];
        }
    };
}

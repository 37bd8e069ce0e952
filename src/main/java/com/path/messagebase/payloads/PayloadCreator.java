/*
 * Rebuilds payloads from Android parcels for one concrete payload class chosen at construction. It
 * makes an instance by reflection with the no-argument constructor and then hands the parcel to
 * the base class's readParcel. It also creates typed arrays of that class.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.Ln;

import java.lang.reflect.Array;

final class PayloadCreator implements Parcelable.Creator {
    final Class klass;

    PayloadCreator(Class klass) {
        this.klass = klass;
    }

    @Override
    public PathPayload createFromParcel(Parcel in) {
        PathPayload payload = null;
        try {
            // The class needs an accessible no-argument constructor; otherwise an exception is
            // logged and null is returned.
            payload = (PathPayload) klass.newInstance();
            payload.readParcel(in);
        }
        catch (IllegalAccessException e) {
            Ln.e(e, "error while creating from parcel");
        }
        catch (InstantiationException e) {
            Ln.e(e, "error while creating from parcel");
        }
        return payload;
    }

    @Override
    public PathPayload[] newArray(int size) {
        // The array has the concrete element type, for example MoviePayload[], and is returned
        // through the covariant PathPayload[] type.
        return (PathPayload[]) Array.newInstance(klass, size);
    }
}

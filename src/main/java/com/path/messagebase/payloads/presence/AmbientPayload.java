/*
 * Base for presence payloads that each carry one ambient signal plus optional created and expires
 * strings. Each subclass supplies its own XML rendering, a validity check and the parcel fields
 * that follow the shared ones. writeToParcel and readParcel handle the type, created and expires
 * first and then call the subclass hook, so both sides of each subclass must keep the same field
 * order. creatorCreator gives every subclass a CREATOR that builds an empty instance reflectively
 * and fills it through readParcel, so each subclass needs a public no-argument constructor.
 * created and expires are only set through parseParentAttributes, from the attributes of an
 * enclosing element.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.path.common.util.Ln;
import com.path.messagebase.extensions.presence.AmbientType;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public abstract class AmbientPayload implements Parcelable, Serializable {
    public static final String CREATED = "created";
    public static final String EXPIRES = "expires";

    private AmbientType ambientType;
    private String created;
    private String expires;

    protected AmbientPayload(AmbientType ambientType) {
        this.ambientType = ambientType;
    }

    @JsonIgnore
    public AmbientType getAmbientType() {
        return ambientType;
    }

    public String getCreated() {
        return created;
    }

    public String getExpires() {
        return expires;
    }

    public abstract void toXML(XmlSerializer serializer) throws IOException;

    public String getNamespace() {
        return "path:ambient:v1";
    }

    public abstract void addAttributesToParent(XmlSerializer serializer) throws IOException;

    @Override
    public int describeContents() {
        return 0;
    }

    protected abstract void onReadFromParcel(Parcel in);
    protected abstract void onWriteToParcel(Parcel dest);

    /**
     * Final so subclasses cannot change the shared prefix: the three base fields are read in
     * exactly the order writeToParcel writes them, and only then is the rest of the parcel handed
     * to onReadFromParcel.
     */
    protected final void readParcel(Parcel in) {
        ambientType = in.readParcelable(AmbientType.class.getClassLoader());
        created = in.readString();
        expires = in.readString();

        onReadFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeParcelable(ambientType, flag);
        out.writeString(created);
        out.writeString(expires);

        onWriteToParcel(out);
    }

    public abstract boolean validate();

    @Override
    public String toString() {
        return ambientType.toString();
    }

    // Builds a CREATOR that instantiates the given class reflectively and fills it via readParcel.
    protected static <T extends AmbientPayload> Parcelable.Creator<T> creatorCreator(final Class<? extends AmbientPayload> klass) {
        return (Parcelable.Creator<T>) new Parcelable.Creator<AmbientPayload>() {
            public AmbientPayload createFromParcel(Parcel in) {
                try {
                    AmbientPayload thisTypePayload = klass.newInstance();
                    thisTypePayload.readParcel(in);
                    return thisTypePayload;
                } catch (IllegalAccessException e) {
                    Ln.e(e, "error while creating from parcel");
                } catch (InstantiationException e) {
                    Ln.e(e, "error while creating from parcel");
                }
                return null;
            }

            // Array.newInstance makes the array's runtime component type the concrete subclass,
            // not AmbientPayload, which the unchecked cast of the creator to Creator<T> depends
            // on.
            public AmbientPayload[] newArray(int size) {
                return (AmbientPayload[]) Array.newInstance(klass, size);
            }
        };
    }

    /**
     * Both fields are replaced on every call; a key absent from the map sets its field to null,
     * because Map.get returns null for missing keys.
     */
    public void parseParentAttributes(Map<String, String> attrs) {
        this.created = attrs.get(CREATED);
        this.expires = attrs.get(EXPIRES);
    }
}

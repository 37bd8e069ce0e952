/*
 * Provides the common base for message payloads. It stores the extension type and format version
 * and maps the version to and from an XML namespace string. It also fixes the parcel layout:
 * extension type, then version ordinal, then whatever the subclass writes, with readParcel
 * mirroring that order. Subclasses supply XML output, validation, parent-attribute handling and
 * their own parcel fields.
 */
package com.path.messagebase.payloads;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.path.messagebase.extensions.ExtensionType;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

@SuppressLint("ParcelCreator")
public abstract class PathPayload implements Parcelable, Serializable {
    /**
     * Payload format version; the order is the parcel form (ordinal), UNKNOWN last.
     */
    public enum Version {
        V1, V2, UNKNOWN
    }

    /**
     * Starts as V1 and stays V1 unless a namespace or parcel says otherwise.
     */
    private Version version = Version.V1;

    private ExtensionType extensionType;

    protected PathPayload(ExtensionType extensionType) {
        this.extensionType = extensionType;
    }

    @JsonIgnore
    public ExtensionType getExtensionType() {
        return extensionType;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * A null or empty namespace counts as V1, and any unrecognised string gives UNKNOWN;
     * "path:message:v3" would therefore give UNKNOWN.
     */
    public void setVersionFromNamespace(String namespace) {
        if ("path:message:v2".equals(namespace))
            this.setVersion(Version.V2);
        else if ("path:message:v1".equals(namespace) || namespace == null || "".equals(namespace))
            this.setVersion(Version.V1);
        else
            this.setVersion(Version.UNKNOWN);
    }

    /**
     * UNKNOWN maps to "", which setVersionFromNamespace reads back as V1, so UNKNOWN does not
     * survive a round trip through the namespace.
     */
    public static String getNamespaceForVersion(Version version) {
        switch (version) {
            case V1:
                return "path:message:v1";
            case V2:
                return "path:message:v2";
            default:
                return "";
        }
    }

    public abstract void toXML(XmlSerializer serializer) throws IOException;

    public abstract boolean validate();

    public abstract void parseParentAttributes(Map<String, String> parserAttributes);

    public abstract void addAttributesToParent(XmlSerializer serializer);

    public abstract Version getMaxKnownVersion();

    @Override
    public String toString() {
        // Subclasses with fixed text override this; the others show their extension tag.
        return extensionType.toXML();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * This must read in the same order as writeToParcel: extension type, version ordinal, then
     * subclass fields.
     */
    protected final void readParcel(Parcel in) {
        this.extensionType = in.readParcelable(ExtensionType.class.getClassLoader());
        try {
            // An out-of-range ordinal, for example 7, throws on the array index and is caught
            // below, giving UNKNOWN.
            version = Version.values()[in.readInt()];
        }
        catch (Throwable t) {
            version = Version.UNKNOWN;
        }
        // Subclass fields are read last, after the base fields have been consumed from the parcel.
        onReadFromParcel(in);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extensionType, flags);
        // The ordinal is the parcel form of the version, so reordering the enum constants would
        // change what older parcels decode to.
        dest.writeInt(version.ordinal());
        onWriteToParcel(dest);
    }

    protected abstract void onReadFromParcel(Parcel in);

    protected abstract void onWriteToParcel(Parcel dest);

    /**
     * Each subclass's CREATOR comes from here, bound to that subclass's class object.
     */
    protected static final <T extends PathPayload> Parcelable.Creator<T> creatorCreator(Class<? extends PathPayload> klass) {
        return new PayloadCreator(klass);
    }

}

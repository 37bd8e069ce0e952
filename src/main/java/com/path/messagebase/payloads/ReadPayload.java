/*
 * Builds a read marker that may name the item that was read. toXML writes a read element with an
 * optional itemID attribute, and the parcel carries only itemId. validate accepts any state,
 * including a missing id.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class ReadPayload extends PathPayload implements Serializable {
    private String itemId;

    public static final Parcelable.Creator<ReadPayload> CREATOR = creatorCreator(ReadPayload.class);

    public ReadPayload() {
        super(ExtensionType.READ);
    }

    public ReadPayload(String itemId) {
        super(ExtensionType.READ);
        this.itemId = itemId;
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // Writes the tag directly with the literal name read rather than through XMLBuilderNode.
        serializer.startTag(null, "read");
        // The attribute is left out when there is no item id, so an empty read element is valid
        // output.
        if(itemId != null) {
            serializer.attribute(null, "itemID", itemId);
        }
        serializer.endTag(null, "read");
    }

    @Override public boolean validate() {
        // A null itemId is allowed, so there is nothing to check.
        return true;
    }

    @Override public void parseParentAttributes(Map<String, String> attributes) {

    }

    public String getItemId() {
        return itemId;
    }

    @Override public void addAttributesToParent(XmlSerializer serializer) {

    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // Must mirror onWriteToParcel, which writes only itemId.
        this.itemId = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        out.writeString(itemId);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }
}

/*
 * Models one message: an item id, sender, extension and action types, a metadata payload, a list
 * of content payloads and a three-state delayed flag. Constructors funnel into the four-argument
 * one, which supplies an empty list when none is given; getPathPayload then picks from that list
 * the payload whose extension type matches the message type, preferring higher versions. The
 * object crosses a parcel in a fixed field order with delayed coded as one byte, and messages sort
 * by item id.
 */
package com.path.messagebase.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class PathMessage implements Parcelable, Serializable, Comparable {
    String from;
    String itemId;
    ExtensionType type;
    ActionType actionType;
    MetadataPayload metadata;
    /**
     * May hold several payloads, including different versions of one extension type;
     * getPathPayload decides which one counts.
     */
    List<PathPayload> pathPayloads;
    /**
     * Boxed so that unset (null) stays distinct from false; the parcel codes these as 2, 0 and 1.
     */
    Boolean delayed;

    /**
     * Takes the message type from the payload so getPathPayload can match it; a null payload
     * leaves the list empty and the type null.
     */
    public PathMessage(String itemId, MetadataPayload metadata, PathPayload pathPayload) {
        this(itemId, null, metadata, null);
        if (pathPayload != null) {
            pathPayloads.add(pathPayload);
            this.type = pathPayload.getExtensionType();
        }
    }

    /**
     * Uses a random UUID string as item id; the type stays null unless setType is called.
     */
    public PathMessage(MetadataPayload metadata, List<PathPayload> pathPayloads) {
        this(UUID.randomUUID().toString(), null, metadata, pathPayloads);
    }

    public PathMessage(MetadataPayload metadata, PathPayload pathPayload) {
        this(null, metadata, pathPayload);
    }

    public PathMessage(String itemId, ExtensionType type, MetadataPayload metadata, List<PathPayload> pathPayloads) {
        this.itemId = itemId;
        this.metadata = metadata;
        // A given list is kept as is, not copied, so later changes by the caller show up in this
        // message.
        this.pathPayloads = pathPayloads == null ? new ArrayList<PathPayload>(1) : pathPayloads;
        this.type = type;
    }


    public boolean isDelayed() {
        // A null flag counts as not delayed.
        return Boolean.TRUE.equals(delayed);
    }

    public Boolean getDelayed() {
        return delayed;
    }

    public void setDelayed(Boolean delayed) {
        this.delayed = delayed;
    }

    public PathMessage(Parcel source) {
        this.from = source.readString();
        // The Parcel constructor reads in the same order writeToParcel writes, and the payload
        // list comes back as a LinkedList.
        this.type = source.readParcelable(ExtensionType.class.getClassLoader());
        this.actionType = source.readParcelable(ActionType.class.getClassLoader());
        this.itemId = source.readString();
        this.metadata = source.readParcelable(MetadataPayload.class.getClassLoader());
        this.pathPayloads = new LinkedList<PathPayload>();
        source.readList(pathPayloads, PathPayload.class.getClassLoader());
        byte delayedByte = source.readByte();
        // Bytes 0 and 1 give false and true; 2, written for null, and any other value give null.
        switch(delayedByte) {
            case 0: delayed = false; break;
            case 1: delayed = true; break;
            default: delayed = null;
        }
    }

    public MetadataPayload getMetadata() {
        return metadata;
    }

    /**
     * The first payload of the message type is taken as is; a later one replaces it only if its
     * version ordinal exceeds the current pick's and not its own max known version. Example with
     * ordinals 0, 2, 1, 3 and max 2: 0 is taken, 2 replaces it, 1 is lower, 3 is past the max, so
     * 2 is returned. No match gives null.
     */
    public PathPayload getPathPayload() {
        PathPayload pathPayload = null;
        for (PathPayload p: pathPayloads) {
            if (p.getExtensionType() == getType()) {
                if ((pathPayload == null)) {
                    pathPayload = p;
                } else if (p.getVersion().ordinal() > p.getMaxKnownVersion().ordinal()) {
                    // version is newer than the highest one known, so ignore this one
                } else if (p.getVersion().ordinal() > pathPayload.getVersion().ordinal()) {
                    // newer than the payload picked so far; use this one
                    pathPayload = p;
                }
            }
        }
        return pathPayload;
    }

    public List<PathPayload> getPathPayloads() {
        return pathPayloads;
    }

    public String getItemId() {
        return itemId;
    }

    public void setMetadata(MetadataPayload metadata) {
        this.metadata = metadata;
    }

    public void setPathPayload(PathPayload pathPayload) {
        // Replaces the whole list with one entry but leaves type unchanged, so getPathPayload
        // returns it only if its extension type equals getType().
        this.pathPayloads = new ArrayList<PathPayload>(1);
        this.pathPayloads.add(pathPayload);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ExtensionType getType() {
        return type;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setType(ExtensionType type) {
        this.type = type;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof PathMessage) {
            PathMessage that = (PathMessage) o;
            if (that == this) return 0;
            return this.itemId.compareTo(that.itemId);
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[msg ").append(itemId);
        if (metadata != null) {
            builder.append(metadata);
        }
        builder.append("]");
        // actionType and type may be unset; they are then printed as null.
        builder.append(" - ").append(actionType == null ? null : actionType.toXML()).append(" | ").append(type == null ? null : type.toXML()).append(" - ");
        if (pathPayloads != null) {
            for (PathPayload p : pathPayloads) {
                builder.append("{" + p.toString() + "}");
            }
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; delayed goes last as 2 for null, 1 for true and
        // 0 for false.
        dest.writeString(from);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(actionType, flags);
        dest.writeString(itemId);
        dest.writeParcelable(metadata, flags);
        dest.writeList(pathPayloads);
        if (delayed == null) {
            dest.writeByte((byte) 2);
        } else if(delayed) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    public static final Parcelable.Creator<PathMessage> CREATOR = new Parcelable.Creator<PathMessage>() {
        public PathMessage createFromParcel(Parcel in) {
            return new PathMessage(in);
        }

        public PathMessage[] newArray(int size) {
            return new PathMessage[size];
        }
    };
}

/*
 * Holds an ambient presence update: an ordered list of ambient types, a map from each type to its
 * payloads, the sender and a server time string. Constructors take a full order and map, a map
 * whose key set gives the order, or a single payload. The parcel form writes from and serverTime,
 * then a bundle holding the type list and the map, and the Parcel constructor reads them back in
 * that order. Packets sort by their server time strings when both have one.
 */
package com.path.messagebase.pojo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.guava.Lists;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmbientPresencePacket implements Parcelable, Serializable, Comparable {
    /**
     * Order in which types are listed; toString iterates the list looked up in ambientPayloads for
     * each type, so each type here needs an entry there.
     */
    final ArrayList<AmbientType> ambientTypePriorityList = new ArrayList<AmbientType>();
    final HashMap<AmbientType, List<AmbientPayload>> ambientPayloads = new HashMap<AmbientType, List<AmbientPayload>>();
    String from;
    String serverTime;

    /**
     * Copies the order and the map into this packet's own collections, but the payload lists
     * inside the map are the caller's same list objects.
     */
    public AmbientPresencePacket(List<AmbientType> ambientTypePriorityList, Map<AmbientType, List<AmbientPayload>> ambientPayloads, String serverTime) {
        this.ambientTypePriorityList.addAll(ambientTypePriorityList);
        this.ambientPayloads.putAll(ambientPayloads);
        this.serverTime = serverTime;
    }

    public AmbientPresencePacket(Map<AmbientType, List<AmbientPayload>> ambientPayloads) {
        // Order follows the given map's key-set iteration order; from and serverTime stay null.
        this.ambientTypePriorityList.addAll(ambientPayloads.keySet());
        for (Map.Entry<AmbientType, List<AmbientPayload>> entry : ambientPayloads.entrySet()) {
            AmbientType ambientType = entry.getKey();
            List<AmbientPayload> payloadList = entry.getValue();
            this.ambientPayloads.put(ambientType, payloadList);
        }
    }

    private AmbientPresencePacket(AmbientType ambientType, List<AmbientPayload> payloads) {
        this.ambientTypePriorityList.add(ambientType);
        this.ambientPayloads.put(ambientType, payloads);
    }

    public AmbientPresencePacket(AmbientPayload payload) {
        // Wraps one payload in a one-element list under the payload's own type.
        this(payload.getAmbientType(), Lists.newArrayList(payload));
    }

    public AmbientPresencePacket(Parcel source) {
        from = source.readString();
        serverTime = source.readString();
        Bundle payloadBundle = source.readBundle();
        // The class loader is set before any read so the AmbientType entries and the payloads can
        // be rebuilt.
        payloadBundle.setClassLoader(AmbientType.class.getClassLoader());
        ambientTypePriorityList.addAll(payloadBundle.<AmbientType>getParcelableArrayList("typePriority"));
        ambientPayloads.putAll((Map) payloadBundle.getSerializable("payloads"));
    }

    /**
     * Returns the live list, so changes made by the caller alter this packet.
     */
    public ArrayList<AmbientType> getAmbientTypePriorityList() {
        return ambientTypePriorityList;
    }

    public Map<AmbientType, List<AmbientPayload>> getAmbientPayloads() {
        return ambientPayloads;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof AmbientPresencePacket) {
            AmbientPresencePacket that = (AmbientPresencePacket) o;
            if (that == this) {
                return 0;
            }
            if (this.serverTime != null && that.serverTime != null) {
                return this.serverTime.compareTo(that.serverTime);
            }
            return 1;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends AmbientPayload> T getPayloadForType(AmbientType ambientType) {
        List<AmbientPayload> payloads = ambientPayloads.get(ambientType);
        if (payloads == null) {
            return null;
        }
        for (AmbientPayload p: payloads) {
            if (p.getAmbientType() == ambientType) {
                return (T) p;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ambient presence]");
        for (AmbientType type : ambientTypePriorityList) {
            builder.append(" - ").append(type.toXML());
            List<AmbientPayload> payloads = ambientPayloads.get(type);
            for (AmbientPayload payload : payloads) {
                builder.append("{").append(payload.toString()).append("}");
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
        dest.writeString(from);
        dest.writeString(serverTime);
        Bundle payloadBundle = new Bundle();

        payloadBundle.putParcelableArrayList("typePriority", ambientTypePriorityList);
        // The map is stored as a Serializable, so every payload in it has to serialize too.
        payloadBundle.putSerializable("payloads", ambientPayloads);
        dest.writeBundle(payloadBundle);
    }

    public static final Parcelable.Creator<AmbientPresencePacket> CREATOR = new Parcelable.Creator<AmbientPresencePacket>() {
        public AmbientPresencePacket createFromParcel(Parcel in) {
            return new AmbientPresencePacket(in);
        }

        public AmbientPresencePacket[] newArray(int size) {
            return new AmbientPresencePacket[size];
        }
    };
}

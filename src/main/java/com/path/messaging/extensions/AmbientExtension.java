/*
 * Represents the Smack packet extension for ambient presence: an ordered list of ambient types, a
 * list of payloads per type, a sender and a server time. It is built from an
 * AmbientPresencePacket, from a server time followed by addPayload calls, or from a Parcel. It
 * converts back to an AmbientPresencePacket, or to XML in which each listed type becomes one stat
 * element holding its payloads. validate checks that each type key maps to at least one payload of
 * that same type.
 */
package com.path.messaging.extensions;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.Ln;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.extensions.presence.IAmbientExtension;
import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.util.XmppUtilInterface;
import com.path.xml.serializer.XmlSerializerProvider;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlSerializer;

public class AmbientExtension implements PacketExtension, IAmbientExtension {
    /**
     * addPayload keeps each type here at most once, and this order is the order of stat elements
     * in toXML.
     */
    private final ArrayList<AmbientType> ambientTypePriorityList = new ArrayList<AmbientType>();
    private String from;
    private String serverTime;

    /**
     * Protected methods, so a subclass can rename the per-type element and its type attribute in
     * toXML.
     */
    protected String getStatElementName() {
        return "stat";
    }

    protected String getStatTypeAttrName() {
        return "type";
    }

    /**
     * Every type in the priority list needs an entry here. Otherwise toXML iterates a null list,
     * hits a NullPointerException and returns null.
     */
    private final HashMap<AmbientType, List<AmbientPayload>> payloads = new HashMap<AmbientType, List<AmbientPayload>>();

    /**
     * The list and map are copied into this object's own containers, but the payload lists inside
     * the map are the same objects as the packet's.
     */
    public AmbientExtension(AmbientPresencePacket ambientPresencePacket) {
        from = ambientPresencePacket.getFrom();
        serverTime = ambientPresencePacket.getServerTime();
        ambientTypePriorityList.addAll(ambientPresencePacket.getAmbientTypePriorityList());
        payloads.putAll(ambientPresencePacket.getAmbientPayloads());
    }

    public AmbientExtension(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * The first payload for a type appends that type to the priority list and creates its list.
     * Later payloads join that list. Example: adding A, B, then A again yields priority [A, B]
     * with two payloads under A.
     */
    public void addPayload(AmbientType ambientType, AmbientPayload ambientPayload) {
        if (!ambientTypePriorityList.contains(ambientType))
            ambientTypePriorityList.add(ambientType);
        if (!payloads.containsKey(ambientType))
            payloads.put(ambientType, new ArrayList<AmbientPayload>(1));
        payloads.get(ambientType).add(ambientPayload);
    }

    /**
     * Returns the live list, so callers' changes alter this extension; getPayloads does the same
     * with the map.
     */
    public ArrayList<AmbientType> getAmbientTypePriorityList() {
        return ambientTypePriorityList;
    }

    public Map<AmbientType, List<AmbientPayload>> getPayloads() {
        return payloads;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public String getElementName() {
        return "ambient";
    }

    @Override
    public String getNamespace() {
        return "path:ambient";
    }

    /**
     * An empty map counts as valid. Otherwise each entry must hold at least one payload whose own
     * type equals the key. Any exception while checking, such as from a null list, is logged and
     * treated as invalid.
     */
    public boolean validate() {
        try {
             if (payloads.size() > 0) {
                 for(Map.Entry<AmbientType, List<AmbientPayload>> e:payloads.entrySet()) {
                     boolean found = false;
                     for(AmbientPayload p:e.getValue()) {
                         if (p.getAmbientType() == e.getKey()) {
                             found = true;
                             break;
                         }
                     }
                     if (!found)
                         return false;
                 }
             }
        } catch (Throwable e) {
            Ln.e(e, "no ambient payloads found");
            return false;
        }
        return true;
    }

    public AmbientPresencePacket toAmbientPresencePacket(String from) {
        AmbientPresencePacket ambientPresencePacket = new AmbientPresencePacket(getAmbientTypePriorityList(), getPayloads(), getServerTime());
        // The sender comes from the argument passed through jidToBareJid, not from the stored from
        // field. The packet receives the live list and map.
        ambientPresencePacket.setFrom(XmppUtilInterface.jidToBareJid(from));
        return ambientPresencePacket;
    }

    @Override
    public String toXML() {
        StringWriter writer = null;
        try {
            XmlSerializer serializer = XmlSerializerProvider.newInstance();
            writer = new StringWriter();
            serializer.setOutput(writer);
            XMLBuilderNode rootNode = new XMLBuilderNode(serializer, getElementName());
            rootNode.attr("xmlns", getNamespace());
            for (AmbientType ambientType : ambientTypePriorityList) {
                XMLBuilderNode statNode = rootNode.child(getStatElementName());
                statNode.attr(getStatTypeAttrName(), ambientType.toXML());
                // Each stat element is walked twice: first every payload adds its attributes, then
                // every payload writes child content. An XML pull serializer accepts attributes
                // only while the start tag is still open.
                for (AmbientPayload ambientPayload : payloads.get(ambientType))
                    ambientPayload.addAttributesToParent(serializer);
                for (AmbientPayload ambientPayload : payloads.get(ambientType))
                    ambientPayload.toXML(serializer);
                statNode.end();
            }
            rootNode.end();
            serializer.flush();
            return writer.toString();
        } catch (Exception e) {
            Ln.e(e, "error");
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable t) {

                }
            }
        }
        return null;
    }

    /**
     * Reads in the order writeToParcel writes: bundle, then from, then server time. The bundle's
     * class loader is set first so the AmbientType parcelables can be restored.
     */
    public AmbientExtension(Parcel in) {
        Bundle bundle = in.readBundle();
        bundle.setClassLoader(AmbientType.class.getClassLoader());
        ambientTypePriorityList.addAll(bundle.<AmbientType>getParcelableArrayList("typePriority"));
        payloads.putAll((Map<AmbientType, List<AmbientPayload>>) bundle.getSerializable("payloads"));
        from = in.readString();
        serverTime = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("typePriority", ambientTypePriorityList);
        // The HashMap is stored as Serializable, so its keys and payload lists must be
        // serializable as well.
        bundle.putSerializable("payloads", payloads);
        dest.writeBundle(bundle);
        dest.writeString(from);
        dest.writeString(serverTime);
    }

    public static final Parcelable.Creator<AmbientExtension> CREATOR = new Parcelable.Creator<AmbientExtension>() {

        @Override
        public AmbientExtension createFromParcel(Parcel source) {
            return new AmbientExtension(source);
        }

        @Override
        public AmbientExtension[] newArray(int size) {
            return new AmbientExtension[size];
        }
    };
}

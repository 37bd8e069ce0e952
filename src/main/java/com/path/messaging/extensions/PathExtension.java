/*
 * Models the Smack packet extension for a path message: metadata, a payload list, an extension
 * type, an action type and a sender. The type comes from the first payload or is given directly.
 * The first FakeTextPayload in the list records the type it stands in for in fakeType, and if that
 * matches the current type, the type switches to the fake payload's own type. toXML writes
 * fakeType as the type attribute for default actions, and the real type as updateType or
 * deleteType otherwise. toPathMessage turns the extension into a PathMessage, and the Parcelable
 * methods share one field order.
 */
package com.path.messaging.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.Ln;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.extensions.IPathExtension;
import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.messagebase.payloads.FakeTextPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.messagebase.util.XmppUtilInterface;
import com.path.xml.serializer.XmlSerializerProvider;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlSerializer;

@SuppressWarnings({"unchecked", "unused"})
public class PathExtension implements PacketExtension, IPathExtension {

    private String from;
    private ExtensionType type;
    private ActionType actionType;
    // Equal to type after init. It changes only when a FakeTextPayload is found, and it is the
    // type advertised for default actions.
    private ExtensionType fakeType;
    private MetadataPayload metadata;
    // Package-private. It may be the LinkedList from init, the caller's own list, or an ArrayList
    // read from a Parcel.
    List<PathPayload> payloads;

    public PathExtension(PathMessage pathMessage) {
        this(pathMessage.getMetadata(), pathMessage.getPathPayloads(), pathMessage.getActionType());
    }

    // The payload's extension type becomes the message type before the fake-payload scan can swap
    // it.
    public PathExtension(MetadataPayload metadata, PathPayload firstPayload, ActionType actionType) {
        init(firstPayload.getExtensionType(), actionType);
        this.metadata = metadata;
        this.payloads.add(firstPayload);
        updateFakePayload();
    }

    // Keeps the caller's list itself in place of the one init made, so addPayload later changes
    // the caller's list. An empty list throws IndexOutOfBoundsException at get(0).
    public PathExtension(MetadataPayload metadata, List<PathPayload> pathPayloadList, ActionType actionType) {
        init(pathPayloadList.get(0).getExtensionType(), actionType);
        this.metadata = metadata;
        this.payloads = pathPayloadList;
        updateFakePayload();
    }

    // Starts with no payloads or metadata, so type and fakeType stay equal until addPayload brings
    // in a FakeTextPayload.
    public PathExtension(ExtensionType type, ActionType actionType, String from) {
        init(type, actionType);
        this.from = from;
        updateFakePayload();
    }

    // Reads fields in the exact order writeToParcel writes them; changing one side without the
    // other misreads every later field.
    public PathExtension(Parcel in) {
        payloads = new ArrayList<PathPayload>(1);
        in.readList(payloads, PathPayload.class.getClassLoader());
        metadata = in.readParcelable(MetadataPayload.class.getClassLoader());
        type = in.readParcelable(ExtensionType.class.getClassLoader());
        from = in.readString();
        actionType = in.readParcelable(ActionType.class.getClassLoader());
        fakeType = in.readParcelable(ExtensionType.class.getClassLoader());
    }

    // Only the first FakeTextPayload counts. Example: with type X and a fake payload whose fake
    // extension is X, fakeType becomes X and type becomes the fake payload's own type. Had the
    // fake extension been Y, fakeType would become Y and type would stay X.
    private void updateFakePayload() {
        for (PathPayload pp : payloads) {
            if (pp instanceof FakeTextPayload) {
                fakeType = ((FakeTextPayload) pp).getFakeExtension();
                if (type == fakeType) {
                    type = pp.getExtensionType();
                }
                break;
            }
        }
    }

    public void setMetadata(MetadataPayload metadata) {
        this.metadata = metadata;
    }

    private void init(ExtensionType type, ActionType actionType) {
        this.type = type;
        fakeType = type;
        // A null action is stored as DEFAULT. setActionType can still store null, which
        // getActionType maps back to DEFAULT.
        this.actionType = actionType != null ? actionType : ActionType.DEFAULT;
        payloads = new LinkedList<PathPayload>();
    }

    // The scan reruns on every add, so a fake payload added later still updates fakeType and type.
    public void addPayload(PathPayload payload) {
        payloads.add(payload);
        updateFakePayload();
    }

    @Override
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public ExtensionType getType() {
        return type;
    }

    public List<PathPayload> getPayloads() {
        return payloads;
    }

    public MetadataPayload getMetadata() {
        return metadata;
    }

    @Override
    public <T> T getPayload() {
        return (T) getPayload(type);
    }

    // Among payloads of the requested type, the first one found is taken. A later one replaces it
    // only if its version ordinal is higher and does not exceed its own max known version.
    // Example: versions 1, 3, 2 with max known 2 give 1, then skip 3, then take 2. Returns null if
    // none match; the unchecked cast fails only at the caller.
    @Override
    public <T> T getPayload(ExtensionType type) {
        PathPayload payload = null;
        for (PathPayload p : payloads) {
            if (p.getExtensionType() == type) {
                if (payload == null) {
                    payload = p;
                } else {
                    if (p.getVersion().ordinal() <= p.getMaxKnownVersion().ordinal() && p.getVersion().ordinal() > payload.getVersion().ordinal()) {
                        payload = p;
                    }
                }
            }
        }
        return (T) payload;
    }

    @Override
    public String getElementName() {
        return "path";
    }

    @Override
    public String getNamespace() {
        return "path:message:v1";
    }

    public ActionType getActionType() {
        return actionType != null ? actionType : ActionType.DEFAULT;
    }

    public void setActionType(ActionType a) {
        actionType = a;
    }

    public static void fromPacketExtension(PacketExtension packetExtension) {
    }

    public String toXML() {
        StringWriter writer = null;
        try {
            XmlSerializer serializer = XmlSerializerProvider.newInstance();
            writer = new StringWriter();
            serializer.setOutput(writer);
            XMLBuilderNode rootNode = new XMLBuilderNode(serializer, "path");
            rootNode.attr("xmlns", getNamespace());
            // getActionType maps null to DEFAULT, so this branch always switches on a non-null
            // actionType.
            if (getActionType() != ActionType.DEFAULT) {
                rootNode.attr("type", actionType.toXML());
                switch (actionType) {
                    case UPDATE:
                        rootNode.attr("updateType", type.toXML());
                        break;
                    case DELETE:
                        rootNode.attr("deleteType", type.toXML());
                        break;
                    // Other actions still get the type attribute but no update or delete type, and
                    // they are logged.
                    default:
                        Ln.e("Path extension, unknown status");
                        break;
                }
            } else {
                // Default messages advertise fakeType, which differs from type once a
                // FakeTextPayload has changed one of them.
                rootNode.attr("type", fakeType.toXML());
            }
            rootNode.attr("from", from);
            if (metadata != null) {
                metadata.addAttributesToParent(serializer);
                metadata.toXML(serializer);
            }
            if (payloads != null) {
                // All payload attributes are added before any payload content, because the
                // serializer takes attributes only while the start tag is open.
                for (PathPayload payload : payloads)
                    payload.addAttributesToParent(serializer);
                for (PathPayload payload : payloads)
                    payload.toXML(serializer);
            }
            rootNode.end();
            serializer.flush();
            return writer.toString();

        } catch (Exception e) {
            // Failures are logged and null is returned.
            Ln.e(e, "error");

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

    @Override
    public PathMessage toPathMessage(String messageId, Boolean delayed) {
        // The caller chooses the id: onPayload in XmppClient passes the item id for node messages
        // and the message id for direct ones. The sender is reduced through jidToBareJid.
        PathMessage pathMessage = new PathMessage(messageId, getType(), getMetadata(), getPayloads());
        pathMessage.setActionType(getActionType());
        pathMessage.setFrom(XmppUtilInterface.jidToBareJid(getFrom()));
        pathMessage.setDelayed(delayed);
        return pathMessage;
    }

    private void setFromJid(String fromJid) {
        this.from = fromJid;
    }

    public boolean validate() {
        try {
            // Valid when the type is set and not INVALID, and, unless the type is OK, a payload of
            // that type exists. Exceptions count as invalid.
            return getType() != null && getType() != ExtensionType.INVALID && !(type != ExtensionType.OK && getPayload(type) == null);
        } catch (Throwable t) {
            Ln.e(t, "invalid path extension");
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order shared with the Parcel constructor: payloads, metadata, type, from, action type,
        // fakeType.
        dest.writeList(payloads);
        dest.writeParcelable(metadata, flags);
        dest.writeParcelable(type, flags);
        dest.writeString(from);
        dest.writeParcelable(actionType, flags);
        dest.writeParcelable(fakeType, flags);
    }

    public static final Parcelable.Creator<PathExtension> CREATOR = new Parcelable.Creator<PathExtension>() {

        @Override
        public PathExtension createFromParcel(Parcel source) {
            return new PathExtension(source);
        }

        @Override
        public PathExtension[] newArray(int size) {
            return new PathExtension[size];
        }
    };

}

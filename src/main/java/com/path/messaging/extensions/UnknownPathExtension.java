/*
 * Turns an XMPP element of unrecognised kind into a placeholder extension. The static from() reads
 * the root attributes, chooses the extension and action types, builds the instance, then reads on
 * through the element's children to its end tag. Each instance holds one UnknownPayload and an
 * empty MetadataPayload, and its setters do nothing. getType reports INVALID and getActionType
 * reports DEFAULT, so toPathMessage yields an INVALID message. It also travels through an Android
 * Parcel, and the Parcel constructor must read fields in the order writeToParcel writes them.
 */
package com.path.messaging.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.guava.Lists;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.extensions.IPathExtension;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.UnknownPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.messagebase.util.XmppUtilInterface;
import com.path.messaging.providers.PathExtensionProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UnknownPathExtension implements PacketExtension, IPathExtension {
	private final String elementName;
	private final String elementNamespace;
	private final ExtensionType extensionType;
	private final ActionType actionType;
	private final MetadataPayload metadata;
	private final String from;
	private final List<PathPayload> payloads;
	
	/**
	 * Expects the parser to sit on the element's start tag, since attributes are read from the
	 * current event before any next() call.
	 */
	public static UnknownPathExtension from(XmlPullParser xpp, String elementName, String elementNamespace) {
		int attrCount = xpp.getAttributeCount();
		String typeAttr = null;
		String fromAttr = null;
		String updateTypeAttr = null;
		Map<String, String> attributes = null;
		
		for(int i=0; i<attrCount; i++) {
			String attrName = xpp.getAttributeName(i);
			if("type".equals(attrName)) {
				typeAttr = xpp.getAttributeValue(i);
			} else if("from".equals(attrName)) {
				fromAttr = xpp.getAttributeValue(i);				
			} else if("updateType".equals(attrName)) {
			    updateTypeAttr = xpp.getAttributeValue(i);
			} else {
				if(attributes == null) {
					attributes = new HashMap<String, String>();
				}
				attributes.put(attrName, xpp.getAttributeValue(i));
			}
		}

		ExtensionType extensionType;
		ActionType actionType;
		// Without updateType, "type" names the extension and the action is DEFAULT: type="a" gives
		// ExtensionType.get("a") with DEFAULT. With updateType the roles shift: updateType="b"
		// type="c" gives extension get("b") and action get("c").
		if(updateTypeAttr == null) {
		    extensionType = ExtensionType.get(typeAttr);
		    actionType = ActionType.DEFAULT;
		} else {
		    actionType = ActionType.get(typeAttr);
            extensionType = ExtensionType.get(updateTypeAttr);
		}

		UnknownPathExtension unknownPathExtension = new UnknownPathExtension(elementName, elementNamespace, extensionType, actionType, fromAttr);
		
		int tok;
		try {
			// Stops at the first END_TAG this loop sees; nested start tags go to
			// consumeUnknownNode and text is skipped.
			while((tok = xpp.next()) != XmlPullParser.END_TAG) {
				if(tok == XmlPullParser.START_TAG) {
					PathExtensionProvider.consumeUnknownNode(xpp);					
				} else if(tok == XmlPullParser.TEXT) {
					// nop
				} else if(tok == XmlPullParser.END_DOCUMENT) {
					// Running out of input before an end tag throws here, and the catch below
					// still returns the extension as built.
					throw new XmlPullParserException("premature end of xml document");
				}
			}
		} catch(Throwable e) {
			return unknownPathExtension; // parse errors are ignored, the extension is returned as is
		}
		return unknownPathExtension;
	}

	public UnknownPathExtension(String elementName, String elementNamespace, ExtensionType extensionType, ActionType actionType, String from) {
		this.elementName = elementName;
		this.elementNamespace = elementNamespace;
		this.extensionType = extensionType;
        // A null action, such as ActionType.get returning null for an unknown value, falls back to
        // DEFAULT.
        this.actionType = actionType == null ? ActionType.DEFAULT : actionType;
		this.from = from;
		this.metadata = new MetadataPayload();
		// After construction the list holds exactly one UnknownPayload, which lets the getPayload
		// methods read index 0.
		this.payloads = Lists.newArrayList(new UnknownPayload());
	}

	@Override
	public String getElementName() {
		return elementName;
	}

	@Override
	public String getNamespace() {
		return elementNamespace;
	}

	@Override
	public String toXML() {
		// Returns an empty string, so nothing is written back out for this element.
		return "";
	}

	@Override
	public void setMetadata(MetadataPayload payload) {
	}

	@Override
	public void addPayload(PathPayload payload) {
	}

	@Override
	public String getFrom() {
		return from;
	}

	@Override
	public void setFrom(String from) {
	}

	@Override
	public ExtensionType getType() {
		// Reports INVALID whatever type was parsed from the attributes.
		return ExtensionType.INVALID;
	}

	@Override
	public List<PathPayload> getPayloads() {
		return payloads;
	}

	@Override
	public MetadataPayload getMetadata() {
		return metadata;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getPayload() {
		// Unchecked cast: a caller asking for anything other than UnknownPayload gets a
		// ClassCastException where the result is assigned.
		return (T)payloads.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getPayload(ExtensionType expectedType) {
		// expectedType is ignored and the single stored payload is returned.
		return (T)payloads.get(0);
	}

	@Override
	public boolean validate() {
		return true;
	}

    @Override
    public ActionType getActionType() {
        return ActionType.DEFAULT;
    }

    @Override
    public void setActionType(ActionType actionType) {
    }

    @Override
    public PathMessage toPathMessage(String remoteId, Boolean delayed) {
        // The message gets INVALID as its type and DEFAULT as its action, taken from this object's
        // own getters.
        PathMessage pathMessage = new PathMessage(remoteId, getType(), getMetadata(), getPayloads());
        pathMessage.setActionType(getActionType());
        // The sender JID is reduced to its bare form before it is stored.
        pathMessage.setFrom(XmppUtilInterface.jidToBareJid(getFrom()));
        pathMessage.setDelayed(delayed);
        return pathMessage;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is elementName, namespace, from, types, metadata, payloads; the Parcel
		// constructor must match it field for field.
		dest.writeString(this.elementName);
		dest.writeString(this.elementNamespace);
		dest.writeString(this.from);
		dest.writeParcelable(this.extensionType, flags);
		dest.writeParcelable(this.actionType, flags);
		dest.writeParcelable(this.metadata, flags);
		dest.writeList(this.payloads);
	}

	@SuppressWarnings("unchecked")
    public UnknownPathExtension(Parcel in) {
		this.elementName = in.readString();
		this.elementNamespace = in.readString();
		this.from = in.readString();
		this.extensionType = in.readParcelable(ExtensionType.class.getClassLoader());
		this.actionType = in.readParcelable(ActionType.class.getClassLoader());
		this.metadata = in.readParcelable(MetadataPayload.class.getClassLoader());
		// Capacity 1 matches the single payload that is normally written.
		this.payloads = Lists.newArrayListWithCapacity(1);
		in.readList(this.payloads, PathPayload.class.getClassLoader());
	}

	/**
	 * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<UnknownPathExtension> CREATOR = new Parcelable.Creator<UnknownPathExtension>() {
		@Override
		public UnknownPathExtension createFromParcel(Parcel source) {
			return new UnknownPathExtension(source);
		}

		@Override
		public UnknownPathExtension[] newArray(int size) {
			return new UnknownPathExtension[size];
		}
	};
}

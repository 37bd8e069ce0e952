/*
 * Describes an invitation that names a node and the usernames invited to it. Both serializers
 * produce an element with a node attribute and a participants child that holds one participant
 * entry per username. The parcel methods copy the node id and the name list.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class InvitationPayload extends PathPayload implements Serializable {
    public static final Parcelable.Creator<InvitationPayload> CREATOR = creatorCreator(InvitationPayload.class);

	private String nodeId;
	private List<String> usernames;

	public InvitationPayload(String nodeId, List<String> usernames) {
		super(ExtensionType.INVITE);
		this.nodeId = nodeId;
		this.usernames = usernames;
	}

	public InvitationPayload() {
		super(ExtensionType.INVITE);
		usernames = new LinkedList<String>();
	}
	
	/**
	 * Builds the element by hand with the serializer and writes an empty participants element when
	 * usernames is null.
	 */
	public void toXMLOld(XmlSerializer s) throws IOException {
		s.startTag(null, "invite");
		s.attribute(null, "node", nodeId);
		s.startTag(null, "participants");
		if (usernames != null) {
			for (String username : usernames) {
				s.startTag(null, "participant");                                
				s.text(username);
				s.endTag(null, "participant");
			}
		}
		s.endTag(null, "participants");
		s.endTag(null, "invite");
	}

	@Override
	public void toXML(XmlSerializer xmlSerializer) throws IOException {
        XMLBuilderNode node = new XMLBuilderNode(xmlSerializer, ExtensionType.INVITE.toXML())
                .attr("node", nodeId)
                .child("participants");
        // A null list writes no participant children, but the participants child is still emitted.
        if ( usernames != null )
            for (String username : usernames)
                node.textChild("participant", username);
        node.up().up();
	}

	public boolean validate() {
		// Needs a node id and at least one username.
		return nodeId != null && usernames != null && usernames.size() > 0;
	}

	public String getNodeId() {
		return nodeId;
	}

	public List<String> getUsernames() {
		// The list is created on demand, so callers can add names to the returned list even after
		// setUsernames(null).
		if (usernames == null)
			usernames = new LinkedList<String>();
		return usernames;
	}
	
	/**
	 * With node n1 and users a and b the result is "[invite n1 { a  b }]"; the double space comes
	 * from the padding on each name.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[invite");
		sb.append(" ").append(nodeId).append(" ");
		sb.append("{");
		if (usernames != null)
			for (String username : usernames)
				sb.append(" ").append(username).append(" ");
		sb.append("}");
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void parseParentAttributes(Map<String, String> parentAttrs) {
	}

	@Override
	public void addAttributesToParent(XmlSerializer serializer) {
	}
	
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
	public void setUsernames(List<String> usernames) {
		this.usernames = usernames;
	}

	@Override
	protected void onReadFromParcel(Parcel source) {
		nodeId = source.readString();
		// readStringList fills the existing list, which the no-argument constructor creates,
		// rather than assigning a new one.
		source.readStringList(usernames);
	}

	@Override
	protected void onWriteToParcel(Parcel dest) {
		dest.writeString(nodeId);
		dest.writeStringList(usernames);
	}

	@Override
	public Version getMaxKnownVersion() {
		return Version.V1;
	}
}

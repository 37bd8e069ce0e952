/*
 * Passes Path message extensions from incoming Smack Message packets to one PayloadListener.
 * getExtensionFromPacket first looks for a direct "path" extension in "path:message:v1", then for
 * a pubsub event whose first item wraps a PathExtension; messages that carry a delay extension are
 * dropped. A match is wrapped in PathExtensionWithAddress, holding either the packet id or the
 * pubsub node and item ids. processPacket hands it on only if it validates. The filter and
 * processPacket run the same lookup, so each accepted packet is searched twice.
 */
package com.path.messaging.interceptors;

import com.path.common.util.Ln;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messaging.extensions.PathExtension;
import com.path.messaging.patch.PathEventElement;
import com.path.messaging.patch.PathPayloadItem;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;

public class PathPacketListener implements PacketListener {
	@SuppressWarnings("unused")
	private static final String TAG = "PathInterceptor";
	private PacketFilter packetFilter = null;
	private PayloadListener payloadListener = null;
	public static final String JABBER_NS="http://jabber.org/protocol/pubsub#event"; 
	
	public PathPacketListener() {
	}

	public final PacketFilter getFilter() {
		if(packetFilter == null) {
			packetFilter = new PacketFilter() {
			    @Override
			    public boolean accept(Packet packet) {
			    	return payloadListener != null && getExtensionFromPacket(packet) != null;
			    }
			};
		}
		return packetFilter;
	}

	public void setPayloadListener(PayloadListener payloadListener) {
		this.payloadListener = payloadListener;
	}
	
	/**
	 * Returns null unless the item is a PayloadItem whose payload is a PathExtension; the node id
	 * and the item's id become the address.
	 */
	public static PathExtensionWithAddress getExtensionFromItem(String nodeId,PacketExtension packet) {
		PathExtension pext = null;
		if(packet instanceof PayloadItem) {
			PayloadItem item = (PayloadItem)(packet);
			PacketExtension rext = item.getPayload();
			if(rext instanceof PathExtension) {
				pext = (PathExtension)rext;
				return new PathExtensionWithAddress(nodeId,item,pext);
			}
		}

		return null;
	}
	private PathExtensionWithAddress getExtensionFromPacket(Packet packet) {
		if(!(packet instanceof Message)) {
			return null;
		} 
		
		String nameSpace="path:message:v1";
		if(packet.getExtension("x", "jabber:x:delay")!=null||
				packet.getExtension("delay", "urn:xmpp:delay")!=null) {
			//drop delayed messages
			return null;
		}

		PacketExtension  pext = packet.getExtension("path", nameSpace);

		if(pext != null && pext instanceof PathExtension) {
			// A direct extension is addressed by the packet id alone, so its node and item ids
			// stay null.
			return new PathExtensionWithAddress(packet.getPacketID(),(PathExtension)pext);
			
		} else { 
			PacketExtension rext = packet.getExtension("event",PubSubNamespace.EVENT.getXmlns());

			if(rext == null) {
				return null;
			} else {
				NodeExtension ev = null;
				// Both Smack's EventElement and PathEventElement are accepted; any other class
				// under the event name leaves ev null.
				if(rext instanceof EventElement) {
					ev = ((EventElement)rext).getEvent();
				} else if(rext instanceof PathEventElement) {
					ev = ((PathEventElement)rext).getEvent();
				}
                NodeExtension n = ev;
                if(n==null) {
                	return null;
                }
                //only the first item of an items event is handled
                if(n.getElementName().equals("items")&&ev instanceof EmbeddedPacketExtension) { 
                    EmbeddedPacketExtension epe = (EmbeddedPacketExtension)n;
                    List<PacketExtension> items = epe.getExtensions();
                    // For an items event holding items A and B, only A is examined; if the first
                    // child is not named "item", nothing is returned.
                    if(items.size()>0 && items.get(0).getElementName().equals("item")) {
                    	return getExtensionFromItem(n.getNode(),items.get(0));
                    }
                }
                return null;
			}
		}
	}

	@Override
	public void processPacket(Packet packet) {
		 PathExtensionWithAddress pwa = getExtensionFromPacket(packet);
         
         
		if(pwa == null) {
			Ln.d("intercept called but i dunno this package?");
		} else if(!pwa.validate()) {
			Ln.d("ignoring malformed path extension");
		} else {
		
			PayloadListener listener = payloadListener;
			if(listener == null) {
				Ln.d("no listeners");
			} else {
				listener.onPayload(packet, pwa);
			}
		}
	}
	
	/**
	 * Pairs a PathExtension with where it came from: a message id for direct extensions, or a node
	 * id and item id for pubsub items.
	 */
	public static class PathExtensionWithAddress {
		private String	messageId;
		private String	itemId;
		private String	nodeId;
		private Boolean	delayed;
		
		private PathExtension pathExtension;
		public PathExtensionWithAddress(String messageId, PathExtension pathExtension) {
			this.messageId = messageId;
			this.pathExtension = pathExtension;
		}
		
		public PathExtensionWithAddress(String nodeId, PayloadItem payloadItem, PathExtension pathExtension) {
			this.nodeId = nodeId;
			this.itemId = payloadItem.getId();
			if (payloadItem instanceof PathPayloadItem) {
				// Only a PathPayloadItem carries a delayed flag; for other items and for direct
				// extensions delayed stays null.
				delayed = ((PathPayloadItem) payloadItem).getDelayed();
			}
			this.pathExtension = pathExtension;
		}
		
		/**
		 * Needs an extension, and either a message id or both item and node ids, except INVITE may
		 * lack them. For example, a pubsub item with a null id and a non-INVITE type fails;
		 * otherwise the extension's own validate() decides.
		 */
		public boolean validate() {
			if(this.pathExtension==null)
				return false;
			if(this.messageId==null) {
				if(this.itemId==null||this.nodeId==null) {
					if(!(this.getPathExtension().getType() == ExtensionType.INVITE)) {
						return false;
					}
				}
			}
			return this.pathExtension.validate();
		}
		
		public String getItemId() {
			return itemId;
		}

		public String getNodeId() {
			return nodeId;
		}

		public PathExtension getPathExtension() {
			return pathExtension;
		}

		public String getMessageId() {
			return messageId;
		}

		public Boolean getDelayed() {
			return delayed;
		}
	}
}

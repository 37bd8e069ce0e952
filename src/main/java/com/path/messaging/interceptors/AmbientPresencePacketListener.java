/*
 * A Smack packet listener that passes ambient presence data to one AmbientPresenceListener.
 * getFilter builds its filter once and lets a packet through only while a listener is set. The
 * packet must also be an AmbientPresenceResultIQ or a Presence carrying an AmbientExtension under
 * "ambient" in "path:ambient". processPacket delivers every valid AmbientExtension of an IQ as one
 * batch, or else the single valid extension of a Presence. A listener must be set before any
 * packet passes the filter.
 */
package com.path.messaging.interceptors;

import com.path.common.util.Ln;
import com.path.messaging.extensions.AmbientExtension;
import com.path.messaging.iq.AmbientPresenceResultIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;

public class AmbientPresencePacketListener implements PacketListener {
	@SuppressWarnings("unused")
	private static final String TAG = AmbientPresencePacketListener.class.getSimpleName();
	private PacketFilter packetFilter = null;
	private AmbientPresenceListener ambientPresenceListener = null;
	
	public AmbientPresencePacketListener() {
	}

	public final PacketFilter getFilter() {
		if(packetFilter == null) {
			packetFilter = new PacketFilter() {
			    @Override
			    public boolean accept(Packet packet) {
			    	// The listener field is read each time a packet is checked, so clearing it
			    	// makes later packets fail the filter.
			    	return ambientPresenceListener != null && (packet instanceof AmbientPresenceResultIQ || getExtensionFromPacket(packet) != null);
			    }
			};
		}
		return packetFilter;
	}

	public void setAmbientPresenceListener(AmbientPresenceListener ambientPresenceListener) {
		this.ambientPresenceListener = ambientPresenceListener;
	}

	private AmbientExtension getExtensionFromPacket(Packet packet) {
		if(!(packet instanceof Presence)) {
			return null;
		}

		PacketExtension rext = packet.getExtension("ambient", "path:ambient");
		// The registered extension under this name may be of another class, so the type check
		// rejects those as well as null.
		if(rext == null || !(rext instanceof AmbientExtension)) {
			return null;
		}
		
		return ((AmbientExtension)rext);
	}

	@Override
	public void processPacket(Packet packet) {
		// A local copy keeps the null check and the call on the same listener even if the field is
		// changed meanwhile.
		AmbientPresenceListener listener = ambientPresenceListener;
		if(listener == null) {
			Ln.d("no listeners");
			return;
		}

		if(packet instanceof AmbientPresenceResultIQ) {
			List<AmbientExtension> ambientPresenceExtensions = new ArrayList<AmbientExtension>();

			for(PacketExtension packetExtension : packet.getExtensions()) {
				if(packetExtension != null && packetExtension instanceof AmbientExtension) {
					AmbientExtension ambientPresenceExtension = (AmbientExtension)packetExtension;
					// Extensions that fail validate() are left out of the batch rather than
					// aborting it.
					if(ambientPresenceExtension.validate()) {
						ambientPresenceExtensions.add(ambientPresenceExtension);
					}
				}
			}

			// An IQ with no valid ambient extensions produces no callback at all.
			if(ambientPresenceExtensions.size() > 0) {
				listener.onAmbientPresenceExtensions(packet, ambientPresenceExtensions);
			}
		} else {
			AmbientExtension presenceExtension = getExtensionFromPacket(packet);
			if(presenceExtension == null) {
				Ln.d("intercept called but i dunno this package?");
			} else if(!presenceExtension.validate()) {
				Ln.d("ignoring malformed ambient extension");
			} else {
				listener.onAmbientPresenceExtension(packet, presenceExtension);
			}
		}
	}
}

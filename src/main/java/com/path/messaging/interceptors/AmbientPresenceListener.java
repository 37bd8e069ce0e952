/*
 * Callback for ambient presence data: one method takes a Presence's single extension, the other a
 * batch from a result IQ.
 */
package com.path.messaging.interceptors;

import com.path.messaging.extensions.AmbientExtension;

import java.util.List;

import org.jivesoftware.smack.packet.Packet;

public interface AmbientPresenceListener {
	void onAmbientPresenceExtension(Packet packet, AmbientExtension ambientExtension);
	void onAmbientPresenceExtensions(Packet packet, List<AmbientExtension> ambientExtensions);
}

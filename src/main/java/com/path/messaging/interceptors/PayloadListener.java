/*
 * Receives each valid Path extension found by PathPacketListener, with its packet.
 */
package com.path.messaging.interceptors;

import org.jivesoftware.smack.packet.Packet;

public interface PayloadListener {
	void onPayload(Packet packet, PathPacketListener.PathExtensionWithAddress extension);
}

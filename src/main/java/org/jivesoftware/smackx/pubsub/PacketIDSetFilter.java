package org.jivesoftware.smackx.pubsub;

import java.util.Set;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Accepts packets whose ID is contained in the given set of packet IDs.
 *
 */
public class PacketIDSetFilter implements PacketFilter {

    final Set<String> packetIds;

    public PacketIDSetFilter(Set<String> packetIds) {
        // The set is held by reference, so later changes to it change what is accepted.
        this.packetIds = packetIds;
    }

    @Override
    public boolean accept(Packet packet) {
        // Packets without an ID are never accepted.
        return packet.getPacketID() != null && packetIds.contains(packet.getPacketID());
    }

}

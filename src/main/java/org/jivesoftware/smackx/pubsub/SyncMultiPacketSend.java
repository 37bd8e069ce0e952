package org.jivesoftware.smackx.pubsub;

import com.path.common.util.Ln;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class SyncMultiPacketSend {

    /**
     * Sends the specified set of packets and waits for the reply packets (e.g. IQ-packets) from the
     * server. Packet ids are used to correlate the replies with the sent packets. The configured
     * packet reply timeout is used.
     *
     * @param connection a connection to use for packet sending and receiving
     * @param packets the packets to send
     * @return a map from each sent packet to the reply received for it
     */
    public static Map<Packet, Packet> getReply(Connection connection, Collection<Packet> packets)
            throws XMPPException {
        return getReply(connection, packets, SmackConfiguration.getPacketReplyTimeout());
    }

    /**
     * Sends the specified set of packets and waits for the reply packets (e.g. IQ-packets) from the
     * server. Each wait for a reply is limited by the given timeout; once too many waits time out,
     * an exception is thrown.
     *
     * @param connection a connection to use for packet sending and receiving
     * @param packets the packets to send
     * @param timeout the maximum amount of milliseconds to wait for each answer packet
     * @return a map from each sent packet to the reply received for it
     */
    public static Map<Packet, Packet> getReply(Connection connection, Collection<Packet> packets, long timeout)
            throws XMPPException {
        Map<Packet, Packet> allResults = new HashMap<Packet, Packet>();
        if(packets == null || packets.size() == 0) {
            return allResults;
        }
        Map<String, Packet> packetIdMap = new HashMap<String, Packet>(packets.size());
        for(Packet packet: packets) {
            // Packets that share an ID collapse into one entry. Their replies still count toward
            // packetCount.
            packetIdMap.put(packet.getPacketID(), packet);
        }

        PacketFilter responseFilter = new PacketIDSetFilter(packetIdMap.keySet());
        // The collector is registered before any packet is sent, so a fast reply cannot slip past
        // it.
        PacketCollector response = connection.createPacketCollector(responseFilter);
        // Send all the packets
        try {
            for(Packet packet: packets) {
                connection.sendPacket(packet);
            }
        } catch (RuntimeException e) {
            response.cancel();
            throw e;
        }

        final int packetCount = packets.size();

        //number of timeouts after which
        //we'll consider all requests has failed
        int failLimit = Math.min(5, packetCount);

        int receivedCnt = 0;
        Packet result;
        Packet queryPacket;

        // Timeouts are counted over the whole loop, not per packet. With 3 packets, 3 empty waits
        // end it. With 10 packets, 5 do.
        while (receivedCnt < packetCount) {
            try {
                result = response.nextResult(timeout);

                if (result == null) {
                    if (--failLimit == 0) {
                        break;
                    } else {
                        continue;
                    }
                }
                //get query package so we can associate responses with it
                queryPacket = packetIdMap.get(result.getPacketID());
                // A reply with no matching request is dropped but still counts as received.
                if(queryPacket != null) {
                    allResults.put(queryPacket, result);
                }
                receivedCnt++;
            } catch (Throwable t) {
                Ln.e(t, "error while getting multiple package");
            }
        }

        // Unregisters the collector so it stops queueing further replies.
        response.cancel();

        // Reaching the timeout limit throws, and any replies already collected are discarded.
        if(failLimit == 0) {
            throw new XMPPException("No response from server.");
        } else {
            return allResults;
        }
    }
}

/*
 * Rebuilds all stored ambient presences for a batch of packets, inside the transaction that
 * UpdateAmbientPresenceJob starts. run first deletes the non-openplace rows and seeds a map with
 * the presences still loaded from storage. For each packet it then builds and saves that sender's
 * presences and puts the top one in the map, replacing any loaded entry. Last, the controller
 * cache is cleared and filled from that map.
 */
package com.path.jobs.messaging;

import com.path.common.util.guava.Maps;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.server.path.model2.AmbientPresence;

import java.util.List;
import java.util.Map;

class BulkPresenceUpdateRunnable implements Runnable {
    final UpdateAmbientPresenceJob job;

    BulkPresenceUpdateRunnable(UpdateAmbientPresenceJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        Map<String,AmbientPresence> cacheMap = Maps.newHashMap();
        mergeCurrentPresences(cacheMap);
        for (AmbientPresencePacket presencePacket : job.ambientPresencePackets) {
            String from = presencePacket.getFrom();
            List<AmbientPresence> presences = job.buildPresences(from, presencePacket);
            // storing only the top presence in the cache
            if (!presences.isEmpty()) {
                // The map is keyed by sender, so a later packet from the same sender replaces the
                // earlier top presence.
                cacheMap.put(from, presences.get(0));
            }

            job.ambientPresenceModel.savePresences(presences);
        }
        // Clearing first means the cache ends up holding only the entries in cacheMap.
        job.ambientPresenceController.clearCache();
        job.ambientPresenceController.cachePresences(cacheMap);
    }

    private void mergeCurrentPresences(Map<String, AmbientPresence> currentPresences) {
        //delete non-openplace data
        job.ambientPresenceModel.deleteNonOpenPlace();
        //load the openplace data and give it back
        currentPresences.putAll(job.ambientPresenceModel.loadCurrentPresences());
    }
}

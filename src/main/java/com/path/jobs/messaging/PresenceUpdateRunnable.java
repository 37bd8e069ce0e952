/*
 * Replaces one sender's stored ambient presences inside the transaction that
 * UpdateAmbientPresenceJob starts. It deletes that sender's rows, saves the new list and caches
 * its first element, or caches null when the list is empty.
 */
package com.path.jobs.messaging;

import com.path.server.path.model2.AmbientPresence;

import java.util.List;

class PresenceUpdateRunnable implements Runnable {
    final UpdateAmbientPresenceJob job;
    final String from;
    final List presences;

    PresenceUpdateRunnable(UpdateAmbientPresenceJob job, String from, List presences) {
        this.job = job;
        this.from = from;
        this.presences = presences;
    }

    @Override
    public void run() {
        // Deleting first stops old rows from staying beside the new ones.
        job.ambientPresenceModel.deletePresencesFrom(from);
        if (presences.size() > 0) {
            job.ambientPresenceModel.savePresences(presences);
            // The cast is needed because the list is raw. Index 0 is the priority-0 presence from
            // buildPresences.
            job.ambientPresenceController.cachePresence(from, (AmbientPresence)presences.get(0));
        } else {
            job.ambientPresenceController.cachePresence(from, null);
        }
    }
}

/*
 * A low-priority chat job that turns ambient presence packets into AmbientPresence records and
 * stores them. performSync takes the single-sender path when there is exactly one packet, building
 * its presences before the transaction starts. Any other count goes to the bulk runnable, which
 * builds presences inside it. Both runnables read the injected model and controller through this
 * job and call back into buildPresences, so injection must be done before performSync runs.
 */
package com.path.jobs.messaging;

import com.path.base.util.TimeUtil;
import com.path.base.util.db.DbHelper;
import com.path.common.util.guava.Lists;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.message.SyncInterface;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.model.AmbientPresenceModel;
import com.path.server.path.model2.AmbientPresence;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class UpdateAmbientPresenceJob extends ChatJob {
    @Inject
    DbHelper dbHelper;

    @Inject
    AmbientPresenceModel ambientPresenceModel;

    @Inject
    AmbientPresenceController ambientPresenceController;

    final List<AmbientPresencePacket> ambientPresencePackets;

    /**
     * Wraps one packet in a list, so it is handled by the single-packet branch of performSync.
     */
    public UpdateAmbientPresenceJob(AmbientPresencePacket presence) {
        this(Lists.newArrayList(presence));
    }

    public UpdateAmbientPresenceJob(List<AmbientPresencePacket> ambientPresencePackets) {
        super(BaseChatJob$Priority.LOW);

        this.ambientPresencePackets = ambientPresencePackets;
    }

    @Override
    void performSync(SyncInterface syncInterface) {
        // With zero packets the bulk path still runs. It deletes non-openplace data and resets the
        // cache from the loaded presences.
        if (ambientPresencePackets.size() == 1) {
            AmbientPresencePacket packet = ambientPresencePackets.get(0);
            String from = packet.getFrom();
            List<AmbientPresence> presences = buildPresences(from, packet);
            dbHelper.runInTx(new PresenceUpdateRunnable(this, from, presences));
        } else {
            dbHelper.runInTx(new BulkPresenceUpdateRunnable(this));
        }
    }

    /**
     * Builds one presence per type in the packet's priority list, in list order. Each presence
     * carries that type's payload, and its server timestamps are shifted to local times by one
     * shared delta.
     */
    List<AmbientPresence> buildPresences(String jid, AmbientPresencePacket presencePacket) {
        List<AmbientType> priorityList = presencePacket.getAmbientTypePriorityList();
        List<AmbientPresence> presences = Lists.newArrayListWithExpectedSize(priorityList.size());

        int i=0;
        for (AmbientType ambientType : priorityList) {
            AmbientPayload ambientPayload = presencePacket.getPayloadForType(ambientType);
            AmbientPresence presence = new AmbientPresence();
            presence.setType(ambientType);
            presence.setPayload(ambientPayload);
            presence.setFromJabberId(jid);
            // Priority follows the list order, so index 0 is the top presence that both runnables
            // cache.
            presence.setPriority(i++);
            presence.setServerTime(AmbientPresenceController.parseTimestamp(presencePacket.getServerTime()));
            presence.setCreatedAtServerTime(AmbientPresenceController.parseTimestamp(ambientPayload.getCreated()));
            presence.setExpiresAtServerTime(AmbientPresenceController.parseTimestamp(ambientPayload.getExpires()));

            // The delta is the nanoTime reading in millis minus the server time. For example, if
            // the reading is 5000 and the server time is 3000, the delta is 2000, and a payload
            // created at server time 2500 gets local time 4500.
            long serverTimeDelta = TimeUtil.nanosToMillis(System.nanoTime()) - presence.getServerTime().getTime();
            presence.setServerTimeDelta(serverTimeDelta);
            presence.setCreatedAtLocalTime(new Date(presence.getCreatedAtServerTime().getTime() + serverTimeDelta));
            presence.setExpiresAtLocalTime(new Date(presence.getExpiresAtServerTime().getTime() + serverTimeDelta));

            presences.add(presence);
        }
        return presences;
    }

    @Override
    boolean isBackOffExempt() {
        // Returning false leaves this job subject to back-off.
        return false;
    }

    @Override
    void markCancelled() {
    }
}

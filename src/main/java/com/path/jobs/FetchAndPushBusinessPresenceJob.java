/*
 * Builds an open/closed status packet for the place behind a jabber id and hands it to the message
 * controller. When the job needs the network it fetches the place and posts a fetched event;
 * otherwise it reads the cache. If the cache has no entry, or has a place whose hours were never
 * fetched, it queues a network copy of itself and stops. Once it has a place with opening
 * timeframes, it works out whether the place is open, when that next changes and the since/until
 * times, and sends them as an ambient presence packet.
 */
package com.path.jobs;

import com.path.server.path.model2.Messageable$Type;
import com.path.base.App;
import com.path.base.Environment;
import com.path.base.events.messageable.FetchedMessageableEvent;
import com.path.base.events.messageable.FetchedMessageableEvent$Util;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.TimeUtil$FoursquareUtil;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.message.MessageController;
import com.path.messagebase.payloads.presence.OpenPlacePayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.model.PaperboyMessageableModel;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;

import java.util.Date;

import javax.inject.Inject;

public class FetchAndPushBusinessPresenceJob extends PathBaseJob {
    // Cached place data older than this is refetched from the network
    private static final long REFRESH_CACHE_PERIOD = Environment.isDebug() ? 60 * 1000 : 7 * 24 * 60 * 60 * 1000;

    @Inject PaperboyMessageableModel paperboyMessageableModel;
    @Inject AmbientPresenceController ambientPresenceController;
    @Inject JobManager jobManager;
    @Inject MessageController messageController;

    String jabberId;

    public FetchAndPushBusinessPresenceJob(String jabberId, Date fetchedAt) {
        // Example: data fetched 8 days ago is older than the 7-day period, so the job requires
        // network; data from yesterday does not. fetchedAt must not be null.
        this(jabberId, System.currentTimeMillis() - fetchedAt.getTime() > REFRESH_CACHE_PERIOD);
    }

    public FetchAndPushBusinessPresenceJob(String jabberId, boolean requiresNetwork) {
        // The network flag set here decides which branch onRun takes.
        super(new Params(JobPriority.URGENT).setRequiresNetwork(requiresNetwork));
        this.jabberId = jabberId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        Messageable messageable;
        if (requiresNetwork()) {
            messageable = paperboyMessageableModel.fetchMessageable(jabberId, Messageable$Type.PLACE);
            // Only the network branch posts this event, so listeners learn of freshly fetched data
            // but not of cache reads.
            eventBus.post(FetchedMessageableEvent$Util.create(messageable));
        } else {
            messageable = paperboyMessageableModel.getMessageableOrNull(jabberId);
            // Nothing usable in the cache: schedule a network fetch instead
            if (messageable == null || (messageable instanceof FoursquarePlace && !Boolean.TRUE.equals(((FoursquarePlace) messageable).getHoursFetched()))) {
                jobManager.addJob(new FetchAndPushBusinessPresenceJob(jabberId, true));
                return;
            }
        }
        // Messageables that are not places, or places without timeframes, end the job without
        // sending anything.
        if (messageable instanceof FoursquarePlace) {
            FoursquarePlace place = (FoursquarePlace) messageable;
            final FoursquarePlace.Hours hours = place.getHours();
            String timezone = place.getTimeZone();
            if (hours != null && hours.getTimeframes() != null && hours.getTimeframes().length > 0) {
                final long now = System.currentTimeMillis();

                final TimeUtil$FoursquareUtil.StatusesInfo statusesInfo = TimeUtil$FoursquareUtil.getStatusesInfo(hours.getTimeframes(), timezone);
                String currentTime = ambientPresenceController.formatTime(now);
                boolean open = statusesInfo.isOpen();
                // The next change is taken from the open-side or closed-side value to match the
                // current state, and is formatted the same way as the current time.
                long nextChange = open ? statusesInfo.nextChangeMillisWhenOpen() : statusesInfo.nextChangeMillisWhenClosed();
                String nextTime = ambientPresenceController.formatTime(nextChange);
                App.getContext();
                OpenPlacePayload openPlacePayload = new OpenPlacePayload();
                openPlacePayload.initPayload(currentTime, nextTime);
                openPlacePayload.setOpen(open);
                openPlacePayload.setUntilTime(open ? statusesInfo.untilTimeWhenOpen() : statusesInfo.untilTimeWhenClosed());
                openPlacePayload.setSinceTime(statusesInfo.sinceTime());
                openPlacePayload.setDay(statusesInfo.day());
                openPlacePayload.setTimeZone(timezone);
                AmbientPresencePacket ambientPresencePacket = new AmbientPresencePacket(openPlacePayload);
                // Server time is copied from the payload's creation time, so the packet and its
                // payload carry the same timestamp.
                ambientPresencePacket.setServerTime(openPlacePayload.getCreated());
                // The sender is set to the place's jabber id, so the presence is attributed to the
                // place itself.
                ambientPresencePacket.setFrom(jabberId);
                messageController.updateAmbientPresence(ambientPresencePacket);
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed fetch or push is dropped rather than retried.
        return false;
    }
}

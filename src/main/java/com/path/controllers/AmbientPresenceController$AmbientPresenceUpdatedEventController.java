/*
 * Batches presence and transit changes into one AmbientPresenceUpdatedEvent that is posted on the
 * main thread. Each mark call records a change and schedules a flush. flushScheduled allows only
 * one pending post at a time, so changes made within the 1000 ms window join the same batch. When
 * the handler runs this Runnable, flushUpdates posts the accumulated jid map and transit flag,
 * then resets them for the next batch.
 */
package com.path.controllers;

import android.os.Handler;
import android.os.Looper;

import com.path.base.App;
import com.path.common.util.guava.Maps;
import com.path.events.ambient.AmbientPresenceUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class AmbientPresenceController$AmbientPresenceUpdatedEventController implements Runnable {
    private final Map<String, Boolean> pendingPresenceUpdates = Maps.newConcurrentMap();
    private final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    private boolean transitChanged = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void scheduleFlush() {
        synchronized (flushScheduled) {
            // If a flush is already pending, return, because this change will go out with it.
            if (!flushScheduled.compareAndSet(false, true)) {
                return;
            }
            // batch updates and post them once after a short delay
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    private synchronized void flushUpdates() {
        synchronized (flushScheduled) {
            // Only a flush that finds the flag set posts an event. Resetting the flag here lets
            // the next mark call schedule a new flush.
            boolean isFlushingUpdates = flushScheduled.compareAndSet(true, false);
            if (isFlushingUpdates) {
                App.get(EventBus.class).post(new AmbientPresenceUpdatedEvent(pendingPresenceUpdates, transitChanged));
                pendingPresenceUpdates.clear();
                transitChanged = false;
            }
        }
    }

    final synchronized void markPresenceUpdated(String jid) {
        pendingPresenceUpdates.put(jid, true);
        scheduleFlush();
    }

    final synchronized void markTransitUpdated() {
        transitChanged = true;
        scheduleFlush();
    }

    @Override
    public void run() {
        flushUpdates();
    }
}

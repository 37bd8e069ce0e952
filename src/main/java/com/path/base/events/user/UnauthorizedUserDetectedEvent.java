/*
 * Sticky bus event naming a user id that was found unauthorized. clearSticky removes it from the
 * application EventBus, and tryStart gates how often the event may be acted on.
 */
package com.path.base.events.user;

import com.path.base.App;
import com.path.base.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class UnauthorizedUserDetectedEvent {

	// 30 seconds, converted to nanoseconds for comparison with System.nanoTime()
	private static final long TIMEOUT = TimeUtil.millisToNanos(30*1000);
	private String userId;
	private AtomicBoolean started;
	private Long expiryNanos;

	public UnauthorizedUserDetectedEvent(String userId) {
		this.userId = userId;
		started = new AtomicBoolean(false);
	}

	/**
	 * A null argument never matches, even if the stored id is null.
	 */
	public boolean matchesUserId(String userId) {
		return userId != null && userId.equals(this.userId);
	}

	public static void clearSticky() {
		App.get(EventBus.class).removeStickyEvent(UnauthorizedUserDetectedEvent.class);
	}

	/**
	 * The first call returns true and opens a 30-second window. One later call inside that window
	 * also returns true but sets the expiry to now, so any call after it, or any call after the
	 * window lapses, returns false.
	 */
	public boolean tryStart() {
		if(!started.getAndSet(true)) {
			expiryNanos = System.nanoTime() + TIMEOUT;
			return true;
		}
		if(expiryNanos > System.nanoTime()) {
			expiryNanos = System.nanoTime();
			return true;
		}
		return false;
	}
}

/*
 * Carries a notification message, while a shared counter limits how often one is shown.
 */
package com.path.base.events.error;

import java.util.concurrent.atomic.AtomicInteger;

public class NotiMessageEvent {
    public static AtomicInteger counter = new AtomicInteger();

    /**
     * Increments then compares, so only the first call sees 1 and returns true; later calls see 2,
     * 3 and so on and return false.
     */
    public static boolean shouldDisplay() {
        return counter.incrementAndGet() < 2;
    }

    private String message;

    public NotiMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Invite lifecycle states; unknown catches unrecognized names from JSON.
 */
package com.path.server.path.model2;

public enum Invite$State {
    sent,
    resent,
    error,
    cancelled,
    accepted,
    queued,
    requeued,
    clicked,
    unknown
}

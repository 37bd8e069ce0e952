/*
 * Open or closed state of a place, taken from an open-place payload.
 */
package com.path.server.path.model2;

public enum AmbientPresence$PlaceStatus {
    CLOSED,
    OPEN
}

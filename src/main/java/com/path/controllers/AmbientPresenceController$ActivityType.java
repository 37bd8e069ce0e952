/*
 * Activity kinds the controller stores and dispatches; NONE means none.
 */
package com.path.controllers;

public enum AmbientPresenceController$ActivityType {
    DRIVING, CYCLING, RUNNING, NONE
}

package com.path.base.events.location;

/**
 * Posted when no device location can be had.
 */
public class NoLocationEvent {
}

package com.path.base.events.place;

/**
 * Posted when a place search starts.
 */
public class StartedSearchEvent {
}

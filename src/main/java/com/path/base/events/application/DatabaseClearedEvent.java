package com.path.base.events.application;

/**
 * Posted (sticky) after the local database was wiped.
 */
public class DatabaseClearedEvent {
}

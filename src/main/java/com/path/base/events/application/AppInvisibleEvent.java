package com.path.base.events.application;

/**
 * Posted when the app goes to the background.
 */
public class AppInvisibleEvent {
}

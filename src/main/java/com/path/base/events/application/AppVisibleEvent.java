package com.path.base.events.application;

/**
 * Posted when the app comes to the foreground.
 */
public class AppVisibleEvent {
}

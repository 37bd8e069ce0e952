package com.path.events.messaging;

/**
 * Posted without data; listeners reload what they show.
 */
public class MarkedMessagesAsReadEvent {
}

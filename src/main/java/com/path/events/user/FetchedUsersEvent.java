package com.path.events.user;

/**
 * Carries no data; its type alone is the signal.
 */
public class FetchedUsersEvent {
}

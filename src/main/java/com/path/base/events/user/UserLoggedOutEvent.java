/*
 * Holds no fields, so receiving an instance is the whole message to subscribers.
 */
package com.path.base.events.user;

public class UserLoggedOutEvent {
}

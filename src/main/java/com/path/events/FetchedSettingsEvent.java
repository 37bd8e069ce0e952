/*
 * Empty marker event; its type alone carries the meaning to listeners.
 */
package com.path.events;

public class FetchedSettingsEvent {
}

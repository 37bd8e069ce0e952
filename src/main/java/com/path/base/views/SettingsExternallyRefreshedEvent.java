/*
 * Declares an empty class with no fields or methods, so only its type distinguishes it.
 */
package com.path.base.views;

public class SettingsExternallyRefreshedEvent {
}

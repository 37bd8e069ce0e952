/*
 * Names an announcement card asset may have; only background exists.
 */
package com.path.server.path.model2;

public enum AnnouncementCardAssetName {
    background
}

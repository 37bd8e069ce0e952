/*
 * Announcement card button kinds: a link button or a dismiss button.
 */
package com.path.server.path.model2;

public enum AnnouncementCardButtonType {
    link, dismiss
}

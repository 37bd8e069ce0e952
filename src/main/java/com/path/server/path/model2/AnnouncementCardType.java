/*
 * Announcement card kinds; basic is the only one defined.
 */
package com.path.server.path.model2;

public enum AnnouncementCardType {
    basic
}

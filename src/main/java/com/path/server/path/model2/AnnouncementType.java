/*
 * Announcement kinds; general is the only one defined.
 */
package com.path.server.path.model2;

public enum AnnouncementType {
    general
}

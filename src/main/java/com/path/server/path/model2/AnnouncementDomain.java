/*
 * The two announcement domains, feed and chats, as enum constants.
 */
package com.path.server.path.model2;

public enum AnnouncementDomain {
    feed, chats
}

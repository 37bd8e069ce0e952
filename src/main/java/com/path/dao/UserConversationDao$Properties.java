/*
 * Lists the four UserConversation columns for greenDAO. Unlike the other entities here, the key is
 * a Long mapped to an INTEGER _id column.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UserConversation, in column order (see UserConversationDao).
 */
public class UserConversationDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property ConvNodeId = new Property(1, String.class, "convNodeId", false, "CONV_NODE_ID");
    public final static Property UserJabberId = new Property(2, String.class, "userJabberId", false, "USER_JABBER_ID");
    public final static Property ParticipantCountWithoutMe = new Property(3, Integer.class, "participantCountWithoutMe", false, "PARTICIPANT_COUNT_WITHOUT_ME");
}

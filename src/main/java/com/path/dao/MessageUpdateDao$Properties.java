/*
 * Describes each MESSAGE_UPDATE column as a greenDAO Property: ordinal, Java type, entity field
 * name, key flag and column name. MessageUpdateDao reads column n at cursor offset + n and binds
 * it at statement index n + 1; for example, NodeId (ordinal 1) binds at 2.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity MessageUpdate, in column order (see MessageUpdateDao).
 */
public class MessageUpdateDao$Properties {
    /**
     * Id is the only key; its Long maps to the table's INTEGER PRIMARY KEY, so SQLite can assign
     * it on insert.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property NodeId = new Property(1, String.class, "nodeId", false, "NODE_ID");
    public final static Property ConvId = new Property(2, Long.class, "convId", false, "CONV_ID");
    public final static Property MessageId = new Property(3, String.class, "messageId", false, "MESSAGE_ID");
    public final static Property __pathMessage = new Property(4, byte[].class, "__pathMessage", false, "__PATH_MESSAGE");
    public final static Property LocalCreatedNanotime = new Property(5, Long.class, "localCreatedNanotime", false, "LOCAL_CREATED_NANOTIME");
    public final static Property __recordStatus = new Property(6, Integer.class, "__recordStatus", false, "__RECORD_STATUS");
}

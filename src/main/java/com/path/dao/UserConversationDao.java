/*
 * Stores UserConversation objects in a four-column SQLite table whose key is a numeric _id.
 * Because the key is an INTEGER PRIMARY KEY, SQLite can assign it. updateKeyAfterInsert then
 * copies the assigned rowid back into the entity, so a caller can insert an entity with no id and
 * read its id afterwards. bindValues and readEntity share the column order of createTable.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.UserConversation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_CONVERSATION", with one column for each property of UserConversation.
 */
public class UserConversationDao extends AbstractDao<UserConversation, Long> {

    public static final String TABLENAME = "USER_CONVERSATION";

    public UserConversationDao(DaoConfig config) {
        super(config);
    }

    public UserConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_CONVERSATION' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONV_NODE_ID' TEXT ," + // 1: convNodeId
                "'USER_JABBER_ID' TEXT ," + // 2: userJabberId
                "'PARTICIPANT_COUNT_WITHOUT_ME' INTEGER);"); // 3: participantCountWithoutMe
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_CONVERSATION'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserConversation entity) {
        // Clears any earlier bindings, so each field skipped because it is null stays NULL.
        stmt.clearBindings();
        // Runs before the getters, so anything the entity sets here is stored.
        entity.onBeforeSave();
        Long vId = entity.getId();
        if (vId != null) {
            // A null id is left unbound, and SQLite then assigns the rowid itself.
            stmt.bindLong(1, vId);
        }
        String vConvNodeId = entity.getConvNodeId();
        if (vConvNodeId != null) {
            stmt.bindString(2, vConvNodeId);
        }
        String vUserJabberId = entity.getUserJabberId();
        if (vUserJabberId != null) {
            stmt.bindString(3, vUserJabberId);
        }
        Integer vParticipantCountWithoutMe = entity.getParticipantCountWithoutMe();
        if (vParticipantCountWithoutMe != null) {
            stmt.bindLong(4, vParticipantCountWithoutMe);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a long from column 0 at the offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserConversation readEntity(Cursor cursor, int offset) {
        UserConversation entity = new UserConversation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserConversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConvNodeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserJabberId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParticipantCountWithoutMe(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UserConversation entity, long rowId) {
        // Writes the rowid back, so the entity carries its key after an insert. For example, if
        // SQLite assigns 42, getId() then returns 42. If an id was already set, the rowid equals
        // that id, because this column is the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserConversation entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Stores Sticker objects in a fourteen-column SQLite table keyed by a text id, using greenDAO's
 * AbstractDao. The schema in createTable, the bind indexes in bindValues and the cursor offsets in
 * readEntity all follow the ordinals in StickerDao$Properties, so adding or moving a column means
 * changing all four together. A null field is stored as SQL NULL and read back as null, never as 0
 * or false.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Sticker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STICKER", with one column for each property of Sticker.
 */
public class StickerDao extends AbstractDao<Sticker, String> {

    public static final String TABLENAME = "STICKER";

    public StickerDao(DaoConfig config) {
        super(config);
    }

    public StickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint. Every other column accepts NULL, which the null checks in
        // bindValues and readEntity depend on.
        db.execSQL("CREATE TABLE " + constraint + "'STICKER' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'URL' TEXT ," + // 1: url
                "'ORDER_INDEX' INTEGER ," + // 2: orderIndex
                "'PACK_ID' TEXT ," + // 3: packId
                "'WIDTH' INTEGER ," + // 4: width
                "'HEIGHT' INTEGER ," + // 5: height
                "'IS_DIRECTIONAL' INTEGER ," + // 6: isDirectional
                "'ONE_XWIDTH' INTEGER ," + // 7: oneXwidth
                "'ONE_XHEIGHT' INTEGER ," + // 8: oneXheight
                "'COMMENT_ONE_XWIDTH' INTEGER ," + // 9: commentOneXwidth
                "'COMMENT_ONE_XHEIGHT' INTEGER ," + // 10: commentOneXheight
                "'FEED_ONE_XWIDTH' INTEGER ," + // 11: feedOneXwidth
                "'FEED_ONE_XHEIGHT' INTEGER ," + // 12: feedOneXheight
                "'WIDTH_SCALE' INTEGER);"); // 13: widthScale
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STICKER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Sticker entity) {
        // Without this, a field skipped below because it is null would keep whatever value was
        // bound to that slot before, instead of NULL.
        stmt.clearBindings();
        // Called before the getters, so values the entity sets in this hook are the ones bound.
        entity.onBeforeSave();
        String vId = entity.getId();
        if (vId != null) {
            // A null id leaves slot 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, vId);
        }
        String vUrl = entity.getUrl();
        if (vUrl != null) {
            stmt.bindString(2, vUrl);
        }
        Integer vOrderIndex = entity.getOrderIndex();
        if (vOrderIndex != null) {
            // Integer values are widened to long for binding and read back through getInt, so any
            // value an Integer can hold comes back unchanged.
            stmt.bindLong(3, vOrderIndex);
        }
        String vPackId = entity.getPackId();
        if (vPackId != null) {
            stmt.bindString(4, vPackId);
        }
        Integer vWidth = entity.getWidth();
        if (vWidth != null) {
            stmt.bindLong(5, vWidth);
        }
        Integer vHeight = entity.getHeight();
        if (vHeight != null) {
            stmt.bindLong(6, vHeight);
        }
        Boolean vIsDirectional = entity.getIsDirectional();
        if (vIsDirectional != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            stmt.bindLong(7, vIsDirectional ? 1l : 0l);
        }
        Integer vOneXwidth = entity.getOneXwidth();
        if (vOneXwidth != null) {
            stmt.bindLong(8, vOneXwidth);
        }
        Integer vOneXheight = entity.getOneXheight();
        if (vOneXheight != null) {
            stmt.bindLong(9, vOneXheight);
        }
        Integer vCommentOneXwidth = entity.getCommentOneXwidth();
        if (vCommentOneXwidth != null) {
            stmt.bindLong(10, vCommentOneXwidth);
        }
        Integer vCommentOneXheight = entity.getCommentOneXheight();
        if (vCommentOneXheight != null) {
            stmt.bindLong(11, vCommentOneXheight);
        }
        Integer vFeedOneXwidth = entity.getFeedOneXwidth();
        if (vFeedOneXwidth != null) {
            stmt.bindLong(12, vFeedOneXwidth);
        }
        Integer vFeedOneXheight = entity.getFeedOneXheight();
        if (vFeedOneXheight != null) {
            stmt.bindLong(13, vFeedOneXheight);
        }
        Integer vWidthScale = entity.getWidthScale();
        if (vWidthScale != null) {
            stmt.bindLong(14, vWidthScale);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at the caller's offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Sticker readEntity(Cursor cursor, int offset) {
        // Builds a new entity and delegates to the three-argument form, which fills an existing
        // object field by field.
        Sticker entity = new Sticker();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sticker entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPackId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // Any non-zero stored value reads back as true; for example, 2 becomes true and 0 becomes
        // false. NULL stays null.
        entity.setIsDirectional(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setOneXwidth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOneXheight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCommentOneXwidth(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCommentOneXheight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFeedOneXwidth(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFeedOneXheight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setWidthScale(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(Sticker entity, long rowId) {
        // The SQLite rowId is ignored; the key is the text id set before the insert.
        return entity.getId();
    }

    @Override
    public String getKey(Sticker entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Stores StickerPack objects in a ten-column SQLite table keyed by a text id, using greenDAO's
 * AbstractDao. bindValues writes the fields in column order, and readEntity reads them back at the
 * same positions. Strings, integers, a boolean stored as 0/1 and two raw byte arrays stored as
 * BLOBs share this one layout, so createTable, bindValues, readEntity and
 * StickerPackDao$Properties change together.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.StickerPack;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STICKER_PACK", with one column for each property of StickerPack.
 */
public class StickerPackDao extends AbstractDao<StickerPack, String> {

    public static final String TABLENAME = "STICKER_PACK";

    public StickerPackDao(DaoConfig config) {
        super(config);
    }

    public StickerPackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id allows NULL, and the null handling in bindValues and readEntity
        // relies on this.
        db.execSQL("CREATE TABLE " + constraint + "'STICKER_PACK' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TITLE' TEXT ," + // 1: title
                "'SUB_TITLE' TEXT ," + // 2: subTitle
                "'ORDER_INDEX' INTEGER ," + // 3: orderIndex
                "'PRODUCT_ID' TEXT ," + // 4: productId
                "'FEATURED' INTEGER ," + // 5: featured
                "'ARTIST_URL' TEXT ," + // 6: artistUrl
                "'FULL_BACKGROUND_URL' TEXT ," + // 7: fullBackgroundUrl
                "'__DESCRIPTIONS' BLOB ," + // 8: __descriptions
                "'__IMAGES' BLOB);"); // 9: __images
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STICKER_PACK'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StickerPack entity) {
        // Clears bindings left on the statement, so a null field skipped below ends up NULL and
        // not as an earlier value.
        stmt.clearBindings();
        // Runs before the getters, so the bound values include anything the entity sets here.
        entity.onBeforeSave();
        String vId = entity.getId();
        if (vId != null) {
            // A null id leaves slot 1 NULL, and the NOT NULL primary key makes the insert fail.
            stmt.bindString(1, vId);
        }
        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(2, vTitle);
        }
        String vSubTitle = entity.getSubTitle();
        if (vSubTitle != null) {
            stmt.bindString(3, vSubTitle);
        }
        Integer vOrderIndex = entity.getOrderIndex();
        if (vOrderIndex != null) {
            stmt.bindLong(4, vOrderIndex);
        }
        String vProductId = entity.getProductId();
        if (vProductId != null) {
            stmt.bindString(5, vProductId);
        }
        Boolean vFeatured = entity.getFeatured();
        if (vFeatured != null) {
            // Stored as 1 or 0, because SQLite has no boolean column type.
            stmt.bindLong(6, vFeatured ? 1l : 0l);
        }
        String vArtistUrl = entity.getArtistUrl();
        if (vArtistUrl != null) {
            stmt.bindString(7, vArtistUrl);
        }
        String vFullBackgroundUrl = entity.getFullBackgroundUrl();
        if (vFullBackgroundUrl != null) {
            stmt.bindString(8, vFullBackgroundUrl);
        }
        byte[] vDescriptions = entity.get__descriptions();
        if (vDescriptions != null) {
            // An empty array is not null, so it is bound as a zero-length blob, not NULL, and
            // reads back as a non-null value.
            stmt.bindBlob(9, vDescriptions);
        }
        byte[] vImages = entity.get__images();
        if (vImages != null) {
            stmt.bindBlob(10, vImages);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StickerPack readEntity(Cursor cursor, int offset) {
        StickerPack entity = new StickerPack();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StickerPack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProductId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero value reads as true; NULL stays null.
        entity.setFeatured(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArtistUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFullBackgroundUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL column gives a null array, which keeps it apart from an empty array.
        entity.set__descriptions(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.set__images(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(StickerPack entity, long rowId) {
        // The SQLite rowId is ignored, and the entity's own text id is the key.
        return entity.getId();
    }

    @Override
    public String getKey(StickerPack entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

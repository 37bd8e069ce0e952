/*
 * Maps Product entities to rows of the PRODUCT table through greenDAO's AbstractDao, which calls
 * these hooks during insert, update and load. bindValues writes the 17 fields into a prepared
 * statement at indexes 1 to 17, and readEntity reads them back from cursor offsets 0 to 16. Both
 * follow ProductDao$Properties order and the createTable column list. Four Boolean fields are
 * stored as 1 or 0, three byte[] fields as BLOBs, and Integer fields widen to long on write. The
 * String id is supplied by the caller, so inserts never take the key from the rowid.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Product;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT", with one column for each property of Product.
 */
public class ProductDao extends AbstractDao<Product, String> {

    public static final String TABLENAME = "PRODUCT";

    public ProductDao(DaoConfig config) {
        super(config);
    }

    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, avoiding an
        // error when PRODUCT already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'__TYPE' INTEGER ," + // 1: __type
                "'FEATURED_IN_MESSAGING' INTEGER ," + // 2: featuredInMessaging
                "'VERSION' INTEGER ," + // 3: version
                "'ENABLED' INTEGER ," + // 4: enabled
                "'IS_NEW' INTEGER ," + // 5: isNew
                "'__PRODUCT_STATUS' INTEGER ," + // 6: __productStatus
                "'TITLE' TEXT ," + // 7: title
                "'GOOGLE_PLAY_ID' TEXT ," + // 8: googlePlayId
                "'AMAZON_STORE_ID' TEXT ," + // 9: amazonStoreId
                "'__IMAGES' BLOB ," + // 10: __images
                "'DISPLAY_INDEX' INTEGER ," + // 11: displayIndex
                "'__LENS' BLOB ," + // 12: __lens
                "'__PAYMENT_INFO' BLOB ," + // 13: __paymentInfo
                "'STICKER_PACK_ID' TEXT ," + // 14: stickerPackId
                "'LOCALIZED_PRICE' TEXT ," + // 15: localizedPrice
                "'_FREE_TAP_TO_DOWNLOAD' INTEGER);"); // 16: _freeTapToDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // The statement is reused, so bindings are cleared first. Every field skipped below
        // because it is null then stays NULL instead of carrying the previous product's value.
        stmt.clearBindings();
        // Called before any field is read, so whatever the entity adjusts in this hook is what
        // gets written.
        entity.onBeforeSave();
        String vId = entity.getId();
        if (vId != null) {
            // A null id leaves index 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, vId);
        }
        Integer vType = entity.get__type();
        if (vType != null) {
            // The Integer code is bound as a long and read back with getInt; for example, 3 is
            // stored as INTEGER 3 and returns as Integer 3.
            stmt.bindLong(2, vType);
        }
        Boolean vFeaturedInMessaging = entity.getFeaturedInMessaging();
        if (vFeaturedInMessaging != null) {
            // true binds 1 and false binds 0. A null value leaves the column NULL, so readEntity
            // can return null rather than false.
            stmt.bindLong(3, vFeaturedInMessaging ? 1l : 0l);
        }
        Integer vVersion = entity.getVersion();
        if (vVersion != null) {
            stmt.bindLong(4, vVersion);
        }
        Boolean vEnabled = entity.getEnabled();
        if (vEnabled != null) {
            stmt.bindLong(5, vEnabled ? 1l : 0l);
        }
        Boolean vIsNew = entity.getIsNew();
        if (vIsNew != null) {
            stmt.bindLong(6, vIsNew ? 1l : 0l);
        }
        Integer vProductStatus = entity.get__productStatus();
        if (vProductStatus != null) {
            stmt.bindLong(7, vProductStatus);
        }
        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(8, vTitle);
        }
        String vGooglePlayId = entity.getGooglePlayId();
        if (vGooglePlayId != null) {
            stmt.bindString(9, vGooglePlayId);
        }
        String vAmazonStoreId = entity.getAmazonStoreId();
        if (vAmazonStoreId != null) {
            stmt.bindString(10, vAmazonStoreId);
        }
        byte[] vImages = entity.get__images();
        if (vImages != null) {
            stmt.bindBlob(11, vImages);
        }
        Integer vDisplayIndex = entity.getDisplayIndex();
        if (vDisplayIndex != null) {
            stmt.bindLong(12, vDisplayIndex);
        }
        byte[] vLens = entity.get__lens();
        if (vLens != null) {
            stmt.bindBlob(13, vLens);
        }
        byte[] vPaymentInfo = entity.get__paymentInfo();
        if (vPaymentInfo != null) {
            stmt.bindBlob(14, vPaymentInfo);
        }
        String vStickerPackId = entity.getStickerPackId();
        if (vStickerPackId != null) {
            stmt.bindString(15, vStickerPackId);
        }
        String vLocalizedPrice = entity.getLocalizedPrice();
        if (vLocalizedPrice != null) {
            stmt.bindString(16, vLocalizedPrice);
        }
        Boolean vFreeTapToDownload = entity.get_freeTapToDownload();
        if (vFreeTapToDownload != null) {
            // The last field binds at index 17, one past its ordinal 16.
            stmt.bindLong(17, vFreeTapToDownload ? 1l : 0l);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        Product entity = new Product();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Each column is tested with isNull first, since the primitive getters cannot return null
        // and an unset field must stay null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.set__type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Any non-zero stored value reads as true, so the 1 written by bindValues comes back as
        // true and 0 as false.
        entity.setFeaturedInMessaging(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsNew(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.set__productStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGooglePlayId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAmazonStoreId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.set__images(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setDisplayIndex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.set__lens(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.set__paymentInfo(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setStickerPackId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalizedPrice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.set_freeTapToDownload(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(Product entity, long rowId) {
        // rowId is not used; the key is the caller-supplied text id, returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(Product entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows existing PRODUCT rows to be updated.
        return true;
    }
}

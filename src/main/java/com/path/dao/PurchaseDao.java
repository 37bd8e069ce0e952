/*
 * Maps Purchase objects to rows of a five-column SQLite table keyed by a text id, using greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into a statement in column order, and readEntity copies a cursor row back into an entity. The
 * CREATE order, the 1-based bind indexes and the 0-based cursor offsets all name the same columns,
 * so they must stay in step.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Purchase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PURCHASE", with one column for each property of Purchase.
 */
public class PurchaseDao extends AbstractDao<Purchase, String> {

    public static final String TABLENAME = "PURCHASE";

    public PurchaseDao(DaoConfig config) {
        super(config);
    }

    public PurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table is already there; with true, a
        // repeat call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PURCHASE' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'PRODUCT_ID' TEXT ," + // 1: productId
                "'__STATUS' INTEGER ," + // 2: __status
                "'CREATED' INTEGER ," + // 3: created
                "'__NECESSARY_ACCOUNT_TYPE' INTEGER);"); // 4: __necessaryAccountType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PURCHASE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Purchase entity) {
        // A null field below is skipped rather than bound. Clearing first makes a skipped slot
        // NULL instead of keeping a value bound earlier on this statement.
        stmt.clearBindings();
        // Runs before any getter, so any value the entity adjusts here is the one that gets
        // stored.
        entity.onBeforeSave();
        String vId = entity.getId();
        if (vId != null) {
            // If the id is null, slot 1 stays NULL and the NOT NULL primary key rejects the
            // insert.
            stmt.bindString(1, vId);
        }
        String vProductId = entity.getProductId();
        if (vProductId != null) {
            stmt.bindString(2, vProductId);
        }
        Integer vStatus = entity.get__status();
        if (vStatus != null) {
            stmt.bindLong(3, vStatus);
        }
        Long vCreated = entity.getCreated();
        if (vCreated != null) {
            stmt.bindLong(4, vCreated);
        }
        Integer vNecessaryAccountType = entity.get__necessaryAccountType();
        if (vNecessaryAccountType != null) {
            stmt.bindLong(5, vNecessaryAccountType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's columns, counted from the caller's offset; for
        // example, offset 3 reads cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Purchase readEntity(Cursor cursor, int offset) {
        Purchase entity = new Purchase();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Purchase entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column becomes a null Integer rather than 0, so an unset status stays distinct
        // from status 0.
        entity.set__status(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.set__necessaryAccountType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(Purchase entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the text id the entity already carries.
        return entity.getId();
    }

    @Override
    public String getKey(Purchase entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Persists Book objects in the BOOK table through greenDAO's AbstractDao, which calls bindValues
 * to fill insert and update statements and readEntity to rebuild a Book from a cursor row. The
 * string key lives in the _id column at index 1, behind LOCAL_CREATED_TIME_MILLIS, so every key
 * access uses offset 1 and not 0. Booleans are stored as 0 or 1 integers. The genres list is
 * turned into one TEXT value by serializeStringList and read back through deserializeStringList.
 */
package com.path.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Book;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import java.util.List;
import static de.greenrobot.dao.DbUtils.deserializeStringList;
import static de.greenrobot.dao.DbUtils.serializeStringList;

/**
 * DAO for table "BOOK", with one column for each property of Book.
 */
public class BookDao extends AbstractDao<Book, String> {

    public static final String TABLENAME = "BOOK";

    public BookDao(DaoConfig config) {
        super(config);
    }

    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is TEXT PRIMARY KEY NOT NULL, so a Book without an id cannot be inserted; the key
        // must be set before saving.
        db.execSQL("CREATE TABLE " + constraint + "'BOOK' (" +
                "'LOCAL_CREATED_TIME_MILLIS' INTEGER ," + // 0: localCreatedTimeMillis
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "'AUTHOR' TEXT ," + // 2: author
                "'COVER' TEXT ," + // 3: cover
                "'PUBLISHED' INTEGER ," + // 4: published
                "'TITLE' TEXT ," + // 5: title
                "'FROM_FEED' INTEGER ," + // 6: fromFeed
                "'DESCRIPTION' TEXT ," + // 7: description
                "'AUTHOR_ID' TEXT ," + // 8: authorId
                "'TOTAL_READS' INTEGER ," + // 9: totalReads
                "'GENRES' TEXT);"); // 10: genres
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Book entity) {
        // Clearing is needed because null fields are skipped instead of bound to NULL, and the
        // statement is reused from one entity to the next.
        stmt.clearBindings();
        entity.onBeforeSave();
        Long vLocalCreatedTimeMillis = entity.getLocalCreatedTimeMillis();
        if (vLocalCreatedTimeMillis != null) {
            stmt.bindLong(1, vLocalCreatedTimeMillis);
        }
        String vId = entity.getId();
        if (vId != null) {
            // The id goes to parameter 2, one past its zero-based column index of 1.
            stmt.bindString(2, vId);
        }
        String vAuthor = entity.getAuthor();
        if (vAuthor != null) {
            stmt.bindString(3, vAuthor);
        }
        String vCover = entity.getCover();
        if (vCover != null) {
            stmt.bindString(4, vCover);
        }
        Integer vPublished = entity.getPublished();
        if (vPublished != null) {
            stmt.bindLong(5, vPublished);
        }
        String vTitle = entity.getTitle();
        if (vTitle != null) {
            stmt.bindString(6, vTitle);
        }
        Boolean vFromFeed = entity.getFromFeed();
        if (vFromFeed != null) {
            // The Boolean becomes an integer: true is stored as 1 and false as 0.
            stmt.bindLong(7, vFromFeed ? 1l : 0l);
        }
        String vDescription = entity.getDescription();
        if (vDescription != null) {
            stmt.bindString(8, vDescription);
        }
        String vAuthorId = entity.getAuthorId();
        if (vAuthorId != null) {
            stmt.bindString(9, vAuthorId);
        }
        Integer vTotalReads = entity.getTotalReads();
        if (vTotalReads != null) {
            stmt.bindLong(10, vTotalReads);
        }
        List<String> vGenres = entity.getGenres();
        if (vGenres != null) {
            // The list is made into a single string so it fits the TEXT column; a null list leaves
            // the column NULL, which readEntity turns back into null.
            stmt.bindString(11, serializeStringList(vGenres));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads offset + 1 because _id is the second column; offset + 0 would return the creation
        // time instead of the key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setLocalCreatedTimeMillis(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublished(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true, so 1 becomes true and 0 becomes false; NULL
        // stays null.
        entity.setFromFeed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthorId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalReads(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGenres(cursor.isNull(offset + 10) ? null : deserializeStringList(cursor.getString(offset + 10)));
    }

    @Override
    protected String updateKeyAfterInsert(Book entity, long rowId) {
        // The rowId is not the key here, so the string id that the insert already stored is
        // returned.
        return entity.getId();
    }

    @Override
    public String getKey(Book entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true, so an existing Book may be refilled in place by the three-argument
        // readEntity.
        return true;
    }
}

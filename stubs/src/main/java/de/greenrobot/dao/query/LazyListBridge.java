// Stand-in for the older greenDAO's public LazyList constructor, which greenDAO 1.3.7 (the
// version Maven Central serves) keeps package-private. It hands on to 1.3.7's LazyList.
package de.greenrobot.dao.query;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.InternalQueryDaoAccess;

public class LazyListBridge<E> extends LazyList<E> {
    public LazyListBridge(AbstractDao<E, ?> dao, Cursor cursor, boolean cacheEntities) {
        super(new InternalQueryDaoAccess<E>(dao), cursor, cacheEntities);
    }

    /** Runs a built query and hands its cursor to a lazy list of the old API (see DbUtils). */
    public static <E> de.greenrobot.dao.LazyList<E> listLazy(Query<E> query, boolean cacheEntities) {
        Cursor cursor = query.dao.getSession().getDatabase().rawQuery(query.sql, query.parameters);
        return DbUtils.createLazyList(query.dao, cursor, cacheEntities);
    }
}

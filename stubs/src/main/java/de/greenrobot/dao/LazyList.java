// Stand-in for the older greenDAO's de.greenrobot.dao.LazyList, which can't be had here; it is
// greenDAO 1.3.7's de.greenrobot.dao.query.LazyList under the old name and constructor.
package de.greenrobot.dao;

import android.database.Cursor;

import de.greenrobot.dao.query.LazyListBridge;

public class LazyList<E> extends LazyListBridge<E> {
    public LazyList(AbstractDao<E, ?> dao, Cursor cursor, boolean cacheEntities) {
        super(dao, cursor, cacheEntities);
    }
}

/*
 * A greenDAO LazyList whose base close never runs on the main thread: a close called there is
 * reposted through ThreadUtil.executeNoNetwork, where the off-main branch calls the base close.
 */
package com.path.base.util.db;

import android.database.Cursor;

import com.path.base.util.ThreadUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.LazyList;

public class MainThreadSafeLazyList<E> extends LazyList<E> {
    public MainThreadSafeLazyList(AbstractDao<E, ?> dao, Cursor cursor, boolean sorted) {
        super(dao, cursor, sorted);
    }

    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            MainThreadSafeLazyList.this.close();
        }
    };

    @Override
    public void close() {
        if (ThreadUtil.isMainThread()) {
            ThreadUtil.executeNoNetwork(closeTask);
        } else {
            super.close();
        }
    }
}

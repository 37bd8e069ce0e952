/*
 * Implements DataStore on a greenDAO DAO, with subclasses choosing which rows gc removes. Writes,
 * clears, removals and gc deletes all take one static fair lock shared by every instance, so
 * writes across all tables run one at a time. lockAll and unlockAll let other code hold that lock
 * around its own work, while loads read the DAO without it. The put methods report failures and
 * return null instead of throwing.
 */
package com.path.model;

import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DaoDataStore<Key, Value> implements DataStore<Key, Value> {
    /**
     * Fair, so waiting threads get the lock in arrival order; reentrant, so a thread holding it
     * through lockAll can still call put.
     */
    private static final ReentrantLock lock = new ReentrantLock(true);
    protected AbstractDao<Value, Key> dao;

    public DaoDataStore(AbstractDao<Value, Key> dao) {
        this.dao = dao;
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            dao.deleteAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Value get(Key key) {
        // Reads take no lock.
        return dao.load(key);
    }

    @Override
    public Value put(Key key, Value value) {
        try {
            lock.lock();
            dao.insertOrReplace(value);
            return value;
        } catch(Exception e) {
            // Callers get null rather than the exception, and the row may not be stored.
            ErrorReporting.report("exception in put", e);
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<Value> putList(List<Value> values) {
        try {
            lock.lock();
            dao.insertOrReplaceInTx(values);
            // Returns the same list object it was given.
            return values;
        } catch(Exception e) {
            ErrorReporting.report("exception in putList", e);
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Map<Key, Value> putAll(Map<Key, Value> keyToValueMap) {
        try {
            lock.lock();
            dao.insertOrReplaceInTx(keyToValueMap.values());
            return keyToValueMap;
        } catch(Exception e) {
            ErrorReporting.report("error in put all", e);
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove(Key key) {
        try {
            lock.lock();
            dao.deleteByKey(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds the delete for numToCleanup surplus rows; a null result makes gc skip deletion.
     */
    protected abstract DeleteQuery<Value> buildGcQuery(int numToCleanup);

    /**
     * Deletes the first numToCleanup rows in orderBy order. A delete query keeps only the where
     * clause of its builder, so order and limit go into a sub-select.
     */
    protected DeleteQuery<Value> buildDeleteFirst(String orderBy, int numToCleanup) {
        // Example: orderBy "X ASC" with 5 gives pk IN (SELECT pk FROM table ORDER BY X ASC LIMIT
        // ?) with ? bound to 5, which deletes the first five rows in X order.
        String pk = dao.getPkProperty().columnName;
        return dao.queryBuilder().where(new WhereCondition.StringCondition(pk + " IN (SELECT " + pk + " FROM "
                + dao.getTablename() + " ORDER BY " + orderBy + " LIMIT ?)", numToCleanup)).buildDelete();
    }

    @Override
    public void gc(int cacheSize) {
        final long mySize = dao.count();
        Ln.d("DaoDataStore(%s) gc request, my size: %s  limit: %s", dao.getTablename(), mySize, cacheSize);
        if(mySize > cacheSize) {
            // Example: 120 rows with cacheSize 100 asks buildGcQuery for 20 rows; with cacheSize 0
            // every row counts as surplus.
            int numberGotOut = (int) (mySize - cacheSize);
            DeleteQuery<Value> query = buildGcQuery(numberGotOut);
            if(query != null) {
                try {
                    lock.lock();
                    query.executeDeleteWithoutDetachingEntities();
                } finally {
                    lock.unlock();
                }

                Ln.d("DaoDataStore(%s) gc request handled, new size: %s", dao.getTablename(), dao.count());
            }
        }
    }

    /** The stored rows of the given keys, found by primary key. */
    private List<Value> loadByKeys(Collection<Key> keys) {
        return dao.queryBuilder().where(dao.getPkProperty().in(keys)).list();
    }

    @Override
    public List<Value> getAll(Collection<Key> savedConversationNodeIds) {
        final List<Value> values;
        // Null or empty input gives a new empty list.
        if(savedConversationNodeIds == null || savedConversationNodeIds.size() < 1) {
            values = Lists.newArrayList();
        } else if(savedConversationNodeIds.size() < 800) { // large key sets are loaded in batches of 800
            values = loadByKeys(savedConversationNodeIds);
        } else {
            values = new ArrayList<>(savedConversationNodeIds.size());
            List<Key> coll = new ArrayList<>(800);
            int i=0;
            // Example with 1700 keys: the 801st key flushes the first 800, the 1601st flushes the
            // next 800, and the last 100 load after the loop. Exactly 800 keys load in one query
            // after the loop. The result follows query order, not key order, and keys with no row
            // are absent.
            for(Key elem : savedConversationNodeIds) {
                if(i < 800) {
                    coll.add(elem);
                    i++;
                } else {
                    values.addAll(loadByKeys(coll));
                    coll.clear();
                    coll.add(elem);
                    i = 1;
                }
            }
            values.addAll(loadByKeys(coll));
        }
        return values;
    }

    /**
     * Must be paired with unlockAll on the same thread, since a ReentrantLock can only be unlocked
     * by its owner.
     */
    public static void lockAll() {
        lock.lock();
    }

    public static void unlockAll() {
        lock.unlock();
    }
}

/*
 * Keeps arbitrary objects as ObjectCache rows keyed by string and fills misses through registered
 * Fetcher callbacks. Rows are read and written through the base model's data store, which sits on
 * the ObjectCache DAO. When a caller passes fromOrigin, the entry is also kept in an in-memory
 * concurrent map, and remove and delete clear it from there for the same key. Fetchers must be
 * added before a miss can be filled.
 */
package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.server.path.model2.ObjectCache;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ObjectCacheModel extends BaseModel<String, ObjectCache> {
    /**
     * Fetchers are consulted in the order addFetcher added them.
     */
    private List<Fetcher> fetchers = Lists.newArrayList();
    /**
     * Entries here are written only by calls with fromOrigin true; remove and delete take them out
     * again.
     */
    private Map<String, Object> cachedObjects = Maps.newConcurrentMap();

    @Inject
    public ObjectCacheModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected ObjectCache fetchModel(String key, BaseWebServiceClient client) {
        // The first fetcher whose canFetch accepts the key decides the result, even if a later one
        // could also handle it.
        for (Fetcher fetcher: fetchers) {
            if (fetcher.canFetch(key)) {
                return fetcher.fetch(key);
            }
        }
        // Reached when no fetcher is registered or none accepts the key.
        throw new UnsupportedOperationException();
    }

    public void addFetcher(Fetcher fetcher) {
        fetchers.add(fetcher);
    }

    @Override
    protected String getKey(ObjectCache objectCache) {
        return objectCache.getKey();
    }

    @Override
    protected DataStore<String, ObjectCache> createDataStore() {
        return new DaoDataStore<String, ObjectCache>(dbHelper.getDaoSession().getObjectCacheDao()) {
            @Override
            protected DeleteQuery<ObjectCache> buildGcQuery(int mode) {
                return null; // unsupported
            }
        };
    }

    public ObjectCache put(ObjectCache objectCache) {
        // Calls the base two-argument save with merge set, so the entry is not put in
        // cachedObjects.
        return save(objectCache, true);
    }

    public ObjectCache save(ObjectCache objectCache, boolean merge, boolean fromOrigin) {
        objectCache = super.save(objectCache, merge);
        // A null result from the base save leaves the map unchanged.
        if (objectCache != null && fromOrigin) {
            cachedObjects.put(objectCache.getKey(), objectCache);
        }
        return objectCache;
    }

    public <T> T refreshObject(String key, Class<T> clazz, boolean fromOrigin) {
        ObjectCache objectCache = super.refresh(key);
        if (objectCache == null) {
            // A refresh that yields no row is turned into an exception rather than a null return.
            throw new RuntimeException("Refreshing " + key + " failed!");
        }
        if (fromOrigin) {
            cachedObjects.put(key, objectCache);
        }
        return objectCache.getObj(clazz);
    }

    public <T> T getIfFresh(String key, Class<T> clazz, long maxAgeNs, boolean fromOrigin) {
        ObjectCache objectCache = findById(key);
        // Returns null both when no row exists and when the row's object of this class is older
        // than maxAgeNs.
        if (objectCache == null || !objectCache.isFresh(clazz, maxAgeNs)) {
            return null;
        }
        if (fromOrigin) {
            cachedObjects.put(key, objectCache);
        }
        return objectCache.getObj(clazz);
    }

    /**
     * Unlike getIfFresh, returns the stored object whatever its age.
     */
    public <T> T getCachedObject(String key, Class<T> clazz, boolean fromOrigin) {
        ObjectCache objectCache = findById(key);
        if (objectCache != null) {
            if (fromOrigin) {
                cachedObjects.put(key, objectCache);
            }
            return objectCache.getObj(clazz);
        } else {
            return null;
        }
    }

    public static interface Fetcher {
        public boolean canFetch(String key);
        public ObjectCache fetch(String key);
    }

    public void remove(String key) {
        super.remove(key);
        cachedObjects.remove(key);
    }

    @Override
    public void delete(ObjectCache entity) {
        super.delete(entity);
        // A null entity still goes to the base delete but leaves the map alone.
        if (entity != null) {
            cachedObjects.remove(entity.getKey());
        }
    }
}

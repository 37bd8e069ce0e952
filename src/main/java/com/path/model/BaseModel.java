/*
 * Generic cache of server models keyed by Key, backed by a lazily created DataStore. Reads go to
 * the store first. On a miss, when loading is allowed, queueLoad shares one
 * BaseModel$LoadQueueItem per key through pendingItems, hands it to the load-queue agent
 * (BaseModel$2), and blocks until the agent fetches, merges and completes it. Writes patch stored
 * copies field by field, unless a stored copy is a NeedFullUpdateOverride. Login and logout events
 * clear the store and pending loads, and a job queued at construction trims the store.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.LoginLogoutLog;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.jobs.JobManager;
import com.path.base.util.ThreadUtil;
import com.path.base.util.db.DbHelper;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.server.path.model2.NeedFullUpdateOverride;
import com.path.server.path.model2.SupportsUpdateNotNull;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import lombok.SneakyThrows;

public abstract class BaseModel<Key, T extends SupportsUpdateNotNull<T>> {
    @Inject ExecutorService executor;
    @Inject BaseWebServiceClient webServiceClient;

    /**
     * The load queue and event registration are set up here, before any subclass constructor body
     * runs, so an override of createLoadQueue would see subclass fields still unset.
     */
    public BaseModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.eventBus = eventBus;
        createLoadQueue(jobManager);
        registerEvents();
        jobManager.addJob(new BaseModel$1(this));
    }

    private void registerEvents() {
        eventBus.register(this, UserLoggedOutEvent.class, UserLoggedInEvent.class);
    }

    public final void onEvent(UserLoggedOutEvent event) {
        onLogout();
    }

    public final void onEvent(UserLoggedInEvent event) {
        onLogin();
    }

    public void remove(final Key key) {
        getDataStore().remove(key);
    }

    public void removeModel(final T model) {
        getDataStore().remove(getKey(model));
    }

    private DataStore<Key, T> dataStore;
    /**
     * One entry per key that has a load in flight, guarded by its own monitor. Entries leave only
     * when the agent finishes or when clear runs.
     */
    final Map<Key, BaseModel$LoadQueueItem> pendingItems = new HashMap<Key, BaseModel$LoadQueueItem>();

    protected int batchSize = 50;
    protected int maxCacheSize = 1500;
    /**
     * The gc job trims to cacheSize * trimFactor entries, which is 1125 with these defaults.
     */
    protected int cacheSize = maxCacheSize;
    float trimFactor = 0.75f;

    protected void onLogout() {
        clear();
    }

    protected void onLogin() {
        LoginLogoutLog.log("CLEAR MODEL");
        clear();
    }
    protected abstract T fetchModel(Key key, BaseWebServiceClient client) throws IOException;
    protected abstract Key getKey(T model);
    protected abstract DataStore<Key, T> createDataStore();
    protected final DbHelper dbHelper;
    protected final EventBus eventBus;
    private SharedLoadQueue$Agent<BaseModel$LoadQueueItem> loadQueue;

    protected void createLoadQueue(JobManager jobManager) {
        loadQueue = new BaseModel$2(this, this, jobManager);
        App.get(SharedLoadQueue.class).attach(loadQueue);
    }

    /**
     * Synchronized so that concurrent first calls create only one store.
     */
    protected synchronized DataStore<Key, T> getDataStore() {
        if(dataStore == null) {
            dataStore = createDataStore();
        }
        return dataStore;
    }

    public void clear() {
        getDataStore().clear();
        // pendingItems and the queue are cleared under the same lock that queueLoad uses, so no
        // new item can be enqueued between the two clears.
        synchronized (pendingItems) {
            pendingItems.clear();
            loadQueue.clear();
        }
    }
    
    /**
     * Store-only lookup that never loads over the network; any failure is logged and turns into
     * null.
     */
    public T getModelSafe(Key key) {
        T model = null;
        try {
            model = getModel(key, false);
        } catch(Throwable t) {
            Ln.e(t, "Unable to fetch model %s", key);
        }
        return model;
    }

    /*
    when allowLoading is set, must be called on background threads.
    to only fetch stuff already in the data store, use getModelSafe()
    */
    public T getModel(Key key, boolean allowLoading) {
        // The assertion runs before the store read, so calling with allowLoading on a forbidden
        // thread fails even when the model is already cached.
        if(allowLoading) {
            ThreadUtil.assertNetworkAllowed();
        }
        T model = getDataStore().get(key);
        if(model == null && allowLoading) {
            model = queueLoad(key);
        }
        return model;
    }

    /**
     * Always goes to the server, even when the store holds the key, and blocks the same way a
     * loading getModel does.
     */
    public T loadModel(Key key) {
        return queueLoad(key);
    }

    /*
    returns models already in the data store
    */
    public List<T> getModels(Collection<Key> keys) {
        // Failures are logged and give an empty immutable list.
        try {
            return getDataStore().getAll(keys);
        } catch (Throwable t) {
            Ln.e(t, "Unable to fetch models %s", keys);
        }
        return Collections.emptyList();
    }

    /*
    similar to getModels, but uses input keys to order output
    null values are ignored in result
    */
    public List<T> getModelList(Collection<Key> keys) {
        List<T> result;
        if(keys == null || keys.size() == 0) {
            result = Lists.newArrayList();
        } else {
            final Map<Key, T> all = getModelMap(keys);
            result = new ArrayList<T>(keys.size());

            for(Key k : keys) {
                T model = all.get(k);
                if(model != null) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Unlike getModels, store failures propagate here. Entries are keyed by each returned model's
     * own key, so keys the store lacks are simply absent.
     */
    public Map<Key, T> getModelMap(Collection<Key> keys) {
        List<T> models = getDataStore().getAll(keys);
        Map<Key, T> map = new HashMap<Key, T>(models.size());
        for(T model : models) {
            map.put(getKey(model), model);
        }
        return map;
    }

    public T refreshModel(T model) {
        return mergeModel(model, false);
    }

    /*
    model fields with null values are not overwritten
    - unless putOnly: reads the current model / merges into it / puts it back
    */
    public T mergeModel(T model, boolean putOnly) {
        // putOnly skips the read, so the model is stored as given and its null fields overwrite
        // the stored values.
        T current = putOnly ? null : getModelSafe(getKey(model));
        // A stored NeedFullUpdateOverride is replaced wholesale rather than patched.
        if(current == null || current instanceof NeedFullUpdateOverride) {
            return putModel(model);
        } else {
            // Patches the stored copy in place and puts that copy back; the caller gets whatever
            // put returns.
            current.updateNotNull(model);
            return putModel(current);
        }
    }

    /* read+patch models from memory then put resulting */
    public final List<T> mergeAllToList(Collection<T> models) {
        if(models == null || models.size() < 1) {
            return Lists.newArrayList();
        }
        final Map<Key, T> mergedModels = mergeAllToMap(models);
        return Lists.newArrayList(mergedModels.values());
    }

    public final Map<Key, T> mergeAllToMap(Collection<T> models) {
        Map<Key, T> returnMap;
        if(models == null || models.size() < 1) {
            returnMap = Maps.newLinkedHashMap();
        } else {
            // Models without a key are left out of the lookup and stored separately below.
            List<Key> allKeys = new ArrayList<Key>(models.size());
            for(T model : models) {
                final Key key = getKey(model);
                if(key != null) {
                    allKeys.add(key);
                }
            }
            // grab all models that have ids, pass em in a map
            final Map<Key, T> currentModels = getModelMap(allKeys);

            Map<Key, T> mergedMap = Maps.newLinkedHashMap();
            List<T> insertAllList = Lists.newArrayList();
            for(T model : models) {
                final Key key = getKey(model);
                if(key == null) {
                    insertAllList.add(model);
                    continue;
                }
                // With duplicate keys and a stored copy, each duplicate patches the same copy in
                // turn. Without a stored copy, the later model replaces the earlier one in
                // mergedMap.
                T currentModel = currentModels.get(key);
                if(currentModel != null && !(currentModel instanceof NeedFullUpdateOverride)) {
                    currentModel.updateNotNull(model);
                    mergedMap.put(key, currentModel);
                } else {
                    mergedMap.put(key, model);
                }
            }
            // Keyless models go through putList. Their keys are read again after storing, so the
            // result map uses whatever key each model holds once putList returns.
            List<T> mergedInsertAll = insertAllList.size() > 0 ? dataStore.putList(insertAllList) : insertAllList;
            returnMap = putAll(mergedMap);
            for(T model : mergedInsertAll) {
                returnMap.put(getKey(model), model);
            }
        }
        return returnMap;
    }

    @SneakyThrows
    private T queueLoad(final Key key) {
        ThreadUtil.assertNetworkAllowed();
        BaseModel$LoadQueueItem listener;
        // One item per key: concurrent callers for the same key share the first caller's item, and
        // the key is enqueued only once.
        synchronized (pendingItems) {
            listener = pendingItems.get(key);
            if(listener == null) {
                listener = new BaseModel$LoadQueueItem(this, key);
                pendingItems.put(key, listener);
                loadQueue.put(listener);
            }
        }
        // The item lock is held across the done check and addListener, so complete cannot run in
        // between and leave this thread waiting on a latch that nobody counts down.
        listener.lock.lock();
        T model;
        if(listener.done) {
            listener.lock.unlock();
            model = (T) listener.model;
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            listener.addListener(new BaseModel$5(this, latch), false);
            listener.lock.unlock();
            // Waits at most 20 seconds. After a failed fetch, or a timeout before completion,
            // model is null, and the exception stored on the item is not rethrown. @SneakyThrows
            // lets an InterruptedException from await escape unchecked.
            latch.await(20, TimeUnit.SECONDS);
            model = (T) listener.model;
        }
        return model;
    }

    protected T putModel(T model) {
        return getDataStore().put(getKey(model), model);
    }

    protected Map<Key, T> putAll(Map<Key, T> map) {
        return getDataStore().putAll(map);
    }

    // The names under which the app's controllers, jobs and model subclasses call the operations
    // above.

    public T getById(Key key) {
        return getModelSafe(key);
    }

    public T findById(Key key) {
        return getModelSafe(key);
    }

    public List<T> getByIds(Collection<Key> keys) {
        return getModels(keys);
    }

    /** Must be called on a background thread: loads from the server when the store lacks it. */
    public T fetchById(Key key) {
        return getModel(key, true);
    }

    public T getOrFetch(Key key, boolean allowFetch) {
        return getModel(key, allowFetch);
    }

    /** Reloads from the server when forced, else reads the store and loads only what it lacks. */
    public T load(Key key, boolean forceRefresh) {
        return forceRefresh ? loadModel(key) : getModel(key, true);
    }

    public T refresh(Key key) {
        return loadModel(key);
    }

    /** Merges into the stored copy, so fields left null keep their stored values. */
    public T save(T model) {
        return mergeModel(model, false);
    }

    /** Merges (as save(model)) or, when merge is false, stores the model as it is. */
    public T save(T model, boolean merge) {
        return merge ? mergeModel(model, false) : putModel(model);
    }

    public T saveEntity(T model, boolean merge) {
        return save(model, merge);
    }

    /** Gives a subclass the chance to prepare a model before it is stored; here it stays as it is. */
    public T prepareForSave(T model) {
        return model;
    }

    /**
     * Merges the batch through mergeAllToList; null or empty input gives an empty list.
     */
    public List<T> saveAll(Collection<T> models) {
        return mergeAllToList(models);
    }

    /**
     * update and put store the model as given, without merging, so its null fields replace the
     * stored values.
     */
    public T update(T model) {
        return putModel(model);
    }

    public T put(T model) {
        return putModel(model);
    }

    /**
     * A null model is ignored.
     */
    public void delete(T model) {
        if (model != null) {
            removeModel(model);
        }
    }
}

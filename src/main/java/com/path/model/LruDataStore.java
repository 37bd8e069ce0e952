/*
 * Implements DataStore purely in memory on an Android LruCache, where both get and put count as
 * uses that decide eviction order.
 */
package com.path.model;

import android.support.v4.util.LruCache;

import com.path.common.util.Ln;
import com.path.common.util.guava.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * an lru implementation of data store. Cannot handle addAll because list doesn't have keys.
 * getAll is implemented but it may return different size than keys because it won't be loaded into cache.
 * gc is implemented based on a loop and removes extra entries from cache.
 */
public class LruDataStore<Key, Value> implements DataStore<Key, Value> {
    private LruCache<Key, Value> cache;

    public LruDataStore(int cacheSize) {
        createCache(cacheSize);
    }

    private void createCache(int cacheSize) {
        cache = new LruCache<Key, Value>(cacheSize);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public Value get(Key key) {
        return cache.get(key);
    }

    @Override
    public Value put(Key key, Value value) {
        return cache.put(key, value);
    }

    @Override
    public List<Value> putList(List<Value> valueList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Value> getAll(Collection<Key> keys) {
        // Missing keys are skipped, so the result can be shorter than keys and its positions no
        // longer line up with them.
        List<Value> values = new ArrayList<Value>(keys.size());
        Value value;
        for (Key key : keys) {
            value = cache.get(key);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    @Override
    public Map<Key, Value> putAll(Map<Key, Value> keyValueMap) {
        // Returns a LinkedHashMap of the entries put, in the input map's iteration order; entries
        // that the cache evicts during the loop still appear in it.
        Map<Key, Value> putItems = Maps.newLinkedHashMap();
        for (Map.Entry<Key, Value> keyValueEntry : keyValueMap.entrySet()) {
            cache.put(keyValueEntry.getKey(), keyValueEntry.getValue());
            putItems.put(keyValueEntry.getKey(), keyValueEntry.getValue());
        }
        return putItems;
    }

    @Override
    public void remove(Key key) {
        cache.remove(key);
    }

    @Override
    public synchronized void gc(int cacheSizeSoftLimit) {
        Ln.d("LruDataStore gc request, limit %s, my size: %s", cacheSizeSoftLimit, cache.size());
        if(cache.size() <= cacheSizeSoftLimit) {
            return;
        }
        // snapshot lists entries from least to most recently accessed, so the loop removes the
        // coldest ones first: a size of 10 with a limit of 7 removes the 3 least recently used.
        Map<Key, Value> map = cache.snapshot();
        int removeCount = cache.size() - cacheSizeSoftLimit;
        for(Key key : map.keySet()) {
            if(removeCount < 1) {
                break;
            }
            --removeCount;
            cache.remove(key);
        }
        Ln.d("LruDataStore gc request handled, new size: %s", cache.size());
    }
}

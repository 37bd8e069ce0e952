/*
 * Keeps a process-wide, lazily created LRU map from jabber id to the messageable's type and id,
 * holding at most 150 entries. get returns null on a miss, and put replaces any entry already
 * stored for the same jabber id.
 */
package com.path.model;

import com.path.server.path.model2.Messageable$Type;
import android.support.v4.util.LruCache;

import com.path.server.path.model2.Messageable;

import java.util.Collection;

public class JabberIdCache {
    private static JabberIdCache instance;
    public static synchronized JabberIdCache getInstance() {
        if (instance == null) {
            instance = new JabberIdCache();
        }
        return instance;
    }

    private final LruCache<String, BaseMessageableModel.MessageableDaoEntry> cache = new LruCache<>(150);

    private JabberIdCache() {

    }

    public BaseMessageableModel.MessageableDaoEntry get(String jabberId) {
        return cache.get(jabberId);
    }

    public void put(Messageable messageable) {
        put(messageable.getJabberId(), messageable.getType(), messageable.getId());
    }

    public void put(String jabberId, Messageable$Type type, String id) {
        cache.put(jabberId, new BaseMessageableModel.MessageableDaoEntry(type, id));
    }


    /**
     * Adds entries one by one in iteration order, so with more than 150 distinct jabber ids only
     * the last 150 remain.
     */
    public void putAll(Collection<Messageable> messageables) {
        for (Messageable messageable : messageables) {
            put(messageable);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}

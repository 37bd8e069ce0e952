/*
 * Caches one serialized object under a string id, with nanosecond creation and update times. Reads
 * need the target class to decode the bytes. Merging through updateNotNull is a no-op, so changes
 * come only from replacing the whole record.
 */
package com.path.server.path.model2;

import de.greenrobot.dao.DbUtils;

public class ObjectCache extends ObjectCacheBase implements NeedFullUpdateOverride, SupportsUpdateNotNull<ObjectCache> {

    public ObjectCache() {
    }

    public ObjectCache(String id) {
        super(id);
    }

    public ObjectCache(String id, byte[] __obj, Long createdAtNs, Long updatedAtNs) {
        super(id, __obj, createdAtNs, updatedAtNs);
    }

    /**
     * Fresh when the decoded object exists and either no update time is set or the update falls
     * within maxAgeNs. For example, updated at 100s with a max age of 10s, and now 105s, gives 95
     * < 100, so it is fresh.
     */
    public boolean isFresh(Class type, long maxAgeNs) {
        return getObj(type) != null && (updatedAtNs == null  || System.nanoTime() - maxAgeNs < updatedAtNs);
    }

    @Override
    public void updateNotNull(ObjectCache other) {
        // full update only
    }

    @Override
    public Object getObj() {
        throw new RuntimeException("cannot call getObj in Object cache directly. use getObj with Type parameter so we know how to cast the response");
    }

    public <T> T getObj(Class<T> type) {
        if (__obj == null) {
            return (T) super.getObj();
        } else {
            setObj(DbUtils.deserializeObject(__obj, type));
            return (T) super.getObj();
        }
    }

    /**
     * createdAtNs is set once; updatedAtNs is reset on every save, before the parent hook runs.
     */
    @Override
    public void onBeforeSave() {
        if (createdAtNs == null) {
            createdAtNs = System.nanoTime();
        }
        updatedAtNs = System.nanoTime();
        super.onBeforeSave();
    }
}

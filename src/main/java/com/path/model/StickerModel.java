/*
 * Sticker model on the shared base model: it keys stickers by id, stores them through the sticker
 * DAO, and lists a pack's stickers with one reusable prepared query. fetchModel and getKey route
 * to overridable hooks.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.server.path.model2.Sticker;

import de.greenrobot.dao.query.Query;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StickerModel extends BaseModel<String, Sticker> {
    ThreadSafePreparedQuery$Builder<Query<Sticker>> queryBuilder = new StickerModel$2(this);

    ThreadSafePreparedQuery<Query<Sticker>> preparedQuery = new ThreadSafePreparedQuery<>(queryBuilder);

    @Override
    protected Sticker fetchModel(String key, BaseWebServiceClient service) {
        return fetchSticker(key, service);
    }

    @Override
    protected String getKey(Sticker model) {
        return stickerKey(model);
    }

    @Inject
    public StickerModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
        cacheSize = 10000;
    }

    public static StickerModel getInstance() {
        return App.getInjected(StickerModel.class);
    }

    protected Sticker fetchSticker(String stickerId, BaseWebServiceClient service) {
        throw new UnsupportedOperationException();
    }

    protected String stickerKey(Sticker sticker) {
        return sticker.getId();
    }

    @Override
    protected DataStore<String, Sticker> createDataStore() {
        return new StickerModel$1(this, dbHelper.getDaoSession().getStickerDao());
    }

    /**
     * Takes the cached query or builds a new one, binds it to the calling thread, sets the pack id
     * and lists matches in OrderIndex order. The finally block puts the thread-bound query back
     * into the cache even when listing throws, so the next caller can reuse it.
     */
    public List<Sticker> getStickersByPack(String packId) {
        Query<Sticker> query = preparedQuery.get().forCurrentThread();
        try {
            query.setParameter(0, packId);
            return query.list();
        } finally {
            preparedQuery.release(query);
        }
    }

}

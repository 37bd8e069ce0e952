/*
 * Keeps artists in their database table, keyed by iTunes id, and loads a missing one from the web
 * service. When the store trims rows, it deletes those created earliest on this device first,
 * ordered by the local nanotime column.
 */
package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.ArtistDao;
import com.path.dao.ArtistDao$Properties;
import com.path.server.path.model2.Artist;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Artists (with their song and fan leaderboards) by iTunes id, stored in their table.
 */
@Singleton
public class ArtistModel extends BaseModel<String, Artist> {
    @Inject
    public ArtistModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected DataStore<String, Artist> createDataStore() {
        final ArtistDao dao = dbHelper.getDaoSession().getArtistDao();
        return new DaoDataStore<String, Artist>(dao) {
            @Override
            protected DeleteQuery<Artist> buildGcQuery(int numToCleanup) {
                return buildDeleteFirst(ArtistDao$Properties.LocalCreatedNanotime.columnName + " ASC", numToCleanup);
            }
        };
    }

    @Override
    protected Artist fetchModel(String key, BaseWebServiceClient client) throws IOException {
        // Passes null as the first argument and unwraps the artist from the response.
        return client.getArtist(null, key).getArtist();
    }

    @Override
    protected String getKey(Artist model) {
        // Must give the same iTunes id used as the fetch key, so that stored rows are found again
        // by that key.
        return model.getItunesId();
    }
}

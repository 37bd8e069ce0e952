/*
 * Caches ItunesMusic records keyed by track id through BaseModel and runs a local text search
 * across track, artist and collection names. Its greenDAO store garbage-collects by FromFeed and
 * then by creation time. The four-argument load records the artist and collection names given for
 * a track id in two maps. fetchModel later hands those names to the web service when that id has
 * to be downloaded.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.util.ModelUtils;
import com.path.base.util.db.DbHelper;
import com.path.dao.ItunesMusicDao;
import com.path.dao.ItunesMusicDao$Properties;
import com.path.server.path.model2.ItunesMusic;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ItunesMusicModel extends BaseModel<String, ItunesMusic> {
    /**
     * Field-injected; GeneratedDIAgent.inject(ItunesMusicModel) assigns it from the generated
     * agent.
     */
    @Inject
    ReusableStringBuilderPool stringBuilderPool;
    /**
     * Keyed by track id and filled only by the four-argument load; a missing key makes fetchModel
     * pass null for that name.
     */
    private final Map<String, String> artistNames = new HashMap<>();
    private final Map<String, String> collectionNames = new HashMap<>();

    @Inject
    public ItunesMusicModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    public static <T extends ItunesMusicModel> T getInstance() {
        return (T) App.getInstance(ItunesMusicModel.class);
    }

    public List<ItunesMusic> search(String query, int limit) {
        final QueryBuilder<ItunesMusic> queryBuilder = dbHelper.getDaoSession().getItunesMusicDao().queryBuilder();
        // The match condition is built by ModelUtils.buildSearchCondition over the three name
        // columns; limit caps the rows returned, and no ordering is applied.
        queryBuilder.where(ModelUtils.buildSearchCondition(query, queryBuilder, ItunesMusicDao$Properties.TrackName,
                ItunesMusicDao$Properties.ArtistName, ItunesMusicDao$Properties.CollectionName));
        return queryBuilder.limit(limit).list();
    }

    @Override
    protected ItunesMusic fetchModel(String trackId, BaseWebServiceClient webServiceClient) throws IOException {
        // The names are whatever the last four-argument load stored for this id, or null if none
        // was stored.
        return webServiceClient.getItunesMusic(trackId, artistNames.get(trackId), collectionNames.get(trackId));
    }

    @Override
    public ItunesMusic load(String oldTrackId, boolean forceRefresh) {
        // Loads without recording any names, so a fetch triggered here uses only names stored by
        // earlier calls.
        return super.load(oldTrackId, forceRefresh);
    }

    public ItunesMusic load(String oldTrackId, String initialArtistName, String initialCollectionName, boolean forceRefresh) {
        // remember the names so that a later download can pass them along
        if (oldTrackId != null && StringUtils.isNotBlank(initialArtistName)) {
            artistNames.put(oldTrackId, initialArtistName);
        }
        if (oldTrackId != null && StringUtils.isNotBlank(initialCollectionName)) {
            collectionNames.put(oldTrackId, initialCollectionName);
        }
        return super.load(oldTrackId, forceRefresh);
    }

    @Override
    protected String getKey(ItunesMusic itunesMusic) {
        return itunesMusic.getTrackId();
    }

    @Override
    protected DataStore<String, ItunesMusic> createDataStore() {
        return new DaoDataStore<String, ItunesMusic>(dbHelper.getDaoSession().getItunesMusicDao()) {
            @Override
            protected DeleteQuery<ItunesMusic> buildGcQuery(int iterationSize) {
                // Rows are ranked by FromFeed ascending, then by LocalCreatedTimeMillis ascending,
                // and that ordering plus iterationSize goes to buildDeleteFirst for each pass.
                return buildDeleteFirst(ItunesMusicDao$Properties.FromFeed.columnName + " ASC, "
                        + ItunesMusicDao$Properties.LocalCreatedTimeMillis.columnName + " ASC", iterationSize);
            }
        };
    }
}

/*
 * TV show model: it fetches a show from the web service by id, keys shows by their id, and
 * searches stored shows by name prefix through the TV DAO.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.TvDao$Properties;
import com.path.server.path.model2.Tv;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TvModel extends BaseModel<String, Tv> {
    @Override
    protected Tv fetchModel(String key, BaseWebServiceClient service) throws IOException {
        return fetchTv(key, service);
    }

    @Override
    protected String getKey(Tv model) {
        return tvKey(model);
    }

    @Inject
    public TvModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    /**
     * The caller picks T and the injected TvModel is cast to it unchecked, so asking for a subtype
     * the injector does not provide fails with a ClassCastException at the caller's assignment.
     */
    public static <T extends TvModel> T getInstance() {
        return (T) App.getInjected(TvModel.class);
    }

    protected Tv fetchTv(String tvId, BaseWebServiceClient service) throws IOException {
        return service.getTv(tvId);
    }

    protected String tvKey(Tv tv) {
        return tv.getId();
    }

    @Override
    protected DataStore<String, Tv> createDataStore() {
        return new TvModel$1(this, dbHelper.getDaoSession().getTvDao());
    }

    /**
     * Matches show names that start with query using SQL LIKE, so % or _ inside query act as
     * wildcards. Returns at most 50 rows, and null rather than an empty list when nothing matches.
     */
    public List<Tv> findByShowNamePrefix(String query) {
        List<Tv> tvs = dbHelper.getDaoSession().getTvDao().queryBuilder()
                .where(TvDao$Properties.ShowName.like(query + "%"))
                .limit(50)
                .list();
        return tvs.size() > 0 ? tvs: null;
    }
}

package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.MovieDao;
import com.path.dao.MovieDao$Properties;
import com.path.server.path.model2.Movie;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MovieModel extends BaseModel<String, Movie> {
    public static <T extends MovieModel> T getInstance() {
        return (T) App.get(MovieModel.class);
    }

    @Inject
    public MovieModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected DataStore<String, Movie> createDataStore() {
        final MovieDao dao = dbHelper.getDaoSession().getMovieDao();
        return new DaoDataStore<String, Movie>((AbstractDao) dao) {
            @Override
            protected DeleteQuery<Movie> buildGcQuery(int numToCleanup) {
                // Movies shared in the feed go last, then the oldest ones first.
                return buildDeleteFirst(MovieDao$Properties.FromFeed.columnName + " ASC, "
                        + MovieDao$Properties.LocalCreatedTimeMillis.columnName + " ASC", numToCleanup);
            }
        };
    }

    @Override
    protected Movie fetchModel(String key, BaseWebServiceClient client) throws IOException {
        return client.getMovieInfo(key);
    }

    @Override
    protected String getKey(Movie model) {
        return model.getId();
    }

    /** Only what is stored here; never goes to the server. */
    public Movie getCachedMovie(String id) {
        return getModelSafe(id);
    }

    /** Must be called on a background thread: always asks the server. */
    public Movie getFreshMovie(String id) {
        return loadModel(id);
    }

    /** Stored movies whose title starts with the query, or null when there are none. */
    public List<Movie> findMovies(String query) {
        List<Movie> result = dbHelper.getDaoSession().getMovieDao().queryBuilder()
                .where(MovieDao$Properties.Title.like(query + '%')).limit(50).list();
        return result.size() > 0 ? result : null;
    }

    /** Stores search results, merged into what is stored, and gives back the stored copies. */
    public List<Movie> processMovies(List<Movie> movies) {
        return movies == null ? null : saveAll(movies);
    }
}

package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.server.path.model2.Author;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Authors (with their book leaderboards) by id, read from the server.
 */
@Singleton
public class AuthorModel extends BaseModel<String, Author> {
    @Inject
    public AuthorModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected DataStore<String, Author> createDataStore() {
        // Kept in memory only: there is no table for it.
        return new LruDataStore<String, Author>(cacheSize);
    }

    @Override
    protected Author fetchModel(String key, BaseWebServiceClient client) throws IOException {
        return client.getAuthor(key).getAuthor();
    }

    @Override
    protected String getKey(Author model) {
        return model.getId();
    }
}

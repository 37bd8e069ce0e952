package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.server.path.model2.Actor;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Actors (with their movie leaderboards) by id, read from the server.
 */
@Singleton
public class ActorModel extends BaseModel<String, Actor> {
    @Inject
    public ActorModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected DataStore<String, Actor> createDataStore() {
        // Kept in memory only: there is no table for it.
        return new LruDataStore<String, Actor>(cacheSize);
    }

    @Override
    protected Actor fetchModel(String key, BaseWebServiceClient client) throws IOException {
        return client.getActor(key).getActor();
    }

    @Override
    protected String getKey(Actor model) {
        return model.getId();
    }
}

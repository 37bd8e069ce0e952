/*
 * Keeps user covers in a DAO-backed store keyed by string id and finds a user's cover from a user
 * id. findCover resolves the user id through messageableModel. For a USER messageable, the
 * messageable's own id is the cover key passed to getOrFetch. Otherwise the cover is requested by
 * user id from the web service when fetchFromServer is set, and null is returned when it is not.
 */
package com.path.model;

import com.path.server.path.model2.Messageable$Type;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.CoverDao;
import com.path.dao.CoverDao$Properties;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.Messageable;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CoverModel extends BaseModel<String, Cover> {
    @Inject BaseUserModel userModel;
    @Inject BaseWebServiceClient webServiceClient;
    @Inject BaseMessageableModel messageableModel;

    @Inject
    public CoverModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    public Cover findCoverQuietly(String userId) {
        // Catches every Throwable, errors included, and returns null in its place.
        try {
            return findCover(userId, false);
        } catch(Throwable t) {
            return null;
        }
    }

    public Cover findCover(String userId, boolean fetchFromServer) {
        final Messageable userMask = messageableModel.getMessageableOrNull(userId);
        if(userMask == null || userMask.getType() != Messageable$Type.USER) {
            return fetchFromServer ? webServiceClient.fetchUserCover(userId).getCover() : null;
        }
        final String coverId = userMask.getId();
        return getOrFetch(coverId, fetchFromServer);
    }

    @Override
    protected Cover fetchModel(String id, BaseWebServiceClient webServiceClient) {
        // Uses the client passed in, not the injected webServiceClient field.
        return webServiceClient.fetchCover(id).getCover();
    }

    @Override
    protected String getKey(Cover cover) {
        return cover.getId();
    }

    @Override
    protected DataStore<String, Cover> createDataStore() {
        return new DaoDataStore<String, Cover>(dbHelper.getDaoSession().getCoverDao()) {
            @Override
            protected DeleteQuery<Cover> buildGcQuery(int numToCleanup) {
                // Rows with the smallest LocalCreatedNanotime are deleted first.
                return buildDeleteFirst(CoverDao$Properties.LocalCreatedNanotime.columnName + " ASC", numToCleanup);
            }
        };
    }
}

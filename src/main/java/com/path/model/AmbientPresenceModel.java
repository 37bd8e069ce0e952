/*
 * Keeps ambient presences in their database table through the greenDAO DAO and answers lookups by
 * sender's jabber id. Rows come only from messaging, because fetchModel refuses to load from the
 * web service, so callers save and delete rows directly. Cleanup and lookups are ordered by the
 * expiry and priority columns.
 */
package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.AmbientPresenceDao;
import com.path.dao.AmbientPresenceDao$Properties;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.model2.AmbientPresence;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The presences (status cards) that people send, several per person; the one with the lowest
 * priority number is the person's current one.
 */
@Singleton
public class AmbientPresenceModel extends BaseModel<Long, AmbientPresence> {
    @Inject
    public AmbientPresenceModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    private AmbientPresenceDao dao() {
        return dbHelper.getDaoSession().getAmbientPresenceDao();
    }

    @Override
    protected DataStore<Long, AmbientPresence> createDataStore() {
        return new DaoDataStore<Long, AmbientPresence>(dao()) {
            @Override
            protected DeleteQuery<AmbientPresence> buildGcQuery(int numToCleanup) {
                // When the store trims rows, those with the earliest local expiry time go first.
                return buildDeleteFirst(AmbientPresenceDao$Properties.ExpiresAtLocalTime.columnName + " ASC", numToCleanup);
            }
        };
    }

    @Override
    protected AmbientPresence fetchModel(Long key, BaseWebServiceClient client) {
        // Any read that misses the local store throws rather than going to the web service.
        throw new UnsupportedOperationException("presences arrive through messaging only");
    }

    @Override
    protected Long getKey(AmbientPresence model) {
        return model.getId();
    }

    public void savePresences(List<AmbientPresence> presences) {
        // Inserting a row whose id already exists replaces it, all in one transaction.
        dao().insertOrReplaceInTx(presences);
    }

    public void deletePresencesFrom(String fromJabberId) {
        dao().deleteInTx(dao().queryBuilder().where(AmbientPresenceDao$Properties.FromJabberId.eq(fromJabberId)).list());
    }

    /** Keeps only the open-place presences, which are not sent again with every update. */
    public void deleteNonOpenPlace() {
        List<AmbientPresence> others = new ArrayList<AmbientPresence>();
        // Every row is loaded and filtered in memory, then the rest are deleted in one
        // transaction.
        for (AmbientPresence presence : dao().loadAll()) {
            if (presence.getType() != AmbientType.OPEN_PLACE) {
                others.add(presence);
            }
        }
        dao().deleteInTx(others);
    }

    public void deleteExpired() {
        // Compared with the device's current time, so every row whose local expiry lies in the
        // past is removed.
        dao().deleteInTx(dao().queryBuilder()
                .where(AmbientPresenceDao$Properties.ExpiresAtLocalTime.lt(new Date())).list());
    }

    /** The person's current presence, or null. */
    public AmbientPresence getPresence(String fromJabberId) {
        // Sorting by ascending priority with a limit of one keeps the lowest priority number.
        List<AmbientPresence> presences = dao().queryBuilder()
                .where(AmbientPresenceDao$Properties.FromJabberId.eq(fromJabberId))
                .orderAsc(AmbientPresenceDao$Properties.Priority).limit(1).list();
        return presences.isEmpty() ? null : presences.get(0);
    }

    /** Each person's current presence, by jabber id. */
    public Map<String, AmbientPresence> loadCurrentPresences() {
        Map<String, AmbientPresence> current = new HashMap<String, AmbientPresence>();
        // Rows are read by descending priority, so a later put for the same sender overwrites an
        // earlier one. For example, priorities 5 then 1 leave the priority-1 row.
        for (AmbientPresence presence : dao().queryBuilder().orderDesc(AmbientPresenceDao$Properties.Priority).list()) {
            current.put(presence.getFromJabberId(), presence);
        }
        return current;
    }
}

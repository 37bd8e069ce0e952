/*
 * Lists contacts as lazily loaded users, ordered by first then last name, optionally leaving out
 * given ids. A contact is a User row whose ContactState is set and non-zero. With no exclusions
 * one built query is kept in allUsersQuery and reused. With exclusions a new query is built on
 * each call.
 */
package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.UserDao;
import com.path.dao.UserDao$Properties;
import com.path.server.path.model2.User;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyUserModel extends BaseUserModel {
    /**
     * Null until the first unfiltered listing builds it.
     */
    Query<User> allUsersQuery = null;

    @Inject
    public PaperboyUserModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper, UserSession userSession, BaseWebServiceClient webServiceClient) {
        super(jobManager, eventBus, dbHelper, userSession, webServiceClient);
    }

    private Query<User> buildExcludingQuery(Collection<String> excludedUserIds) {
        // A null or empty collection counts as no exclusions.
        if (excludedUserIds == null || excludedUserIds.size() < 1) {
            if (allUsersQuery == null) {
                allUsersQuery = buildDefaultQuery();
            }
            return allUsersQuery;
        }

        QueryBuilder<User> builder = newContactQueryBuilder();
        // Adds a NOT IN condition on user id to the contact conditions and ordering.
        return builder.where(UserDao$Properties.Id.notIn(excludedUserIds)).build();
    }

    private Query<User> buildDefaultQuery() {
        QueryBuilder<User> qb = newContactQueryBuilder();
        return qb.build();
    }

    protected QueryBuilder<User> newContactQueryBuilder() {
        QueryBuilder<User> qb = dbHelper.getDaoSession().getUserDao().queryBuilder();
        // Rows with a null or zero ContactState are left out.
        qb.where(qb.and(UserDao$Properties.ContactState.isNotNull(), UserDao$Properties.ContactState.notEq(0))).orderAsc(UserDao$Properties.FirstName, UserDao$Properties.LastName);
        return qb;
    }

    public LazyList<User> listAllUsers() {
        // A null collection selects every contact.
        return listUsers(null);
    }

    public LazyList<User> listUsers(Collection<String> excludedUserIds) {
        return DbUtils.listLazy(buildExcludingQuery(excludedUserIds));
    }
}

/*
 * Builds the user search query. It matches users whose first or last name matches fixed LIKE
 * patterns, and excludes the signed-in user when the session has a non-blank id. Results are
 * sorted by IsFriend descending, then by first and last name, and capped at 20 rows.
 */
package com.path.model;

import com.path.base.UserSession;
import com.path.dao.UserDao;
import com.path.dao.UserDao$Properties;
import com.path.server.path.model2.User;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import org.apache.commons.lang3.StringUtils;

class BaseUserModel$1 implements ThreadSafePreparedQuery$Builder<Query<User>>
{
    final BaseUserModel userModel;

    @Override
    public Query<User> buildQuery()
    {
        QueryBuilder<User> qb = userModel.dbHelper.getDaoSession().getUserDao().queryBuilder();
        qb.whereOr(UserDao$Properties.FirstName.like("term1"), UserDao$Properties.LastName.like("term2"));
        // The session id is read at build time, so the exclusion follows whoever is signed in when
        // the query is built.
        String me = UserSession.getInstance().getUserId();
        if(StringUtils.isNotBlank(me))
        {
            qb.where(UserDao$Properties.Id.notEq(me));
        }
        qb.orderDesc(UserDao$Properties.IsFriend);
        qb.orderAsc(UserDao$Properties.FirstName, UserDao$Properties.LastName);
        qb.limit(20);
        return qb.build();
    }

    BaseUserModel$1(BaseUserModel userModel)
    {
        super();
        this.userModel = userModel;
    }
}

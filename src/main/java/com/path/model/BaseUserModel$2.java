/*
 * Builds the friend search query from buildFriendQueryBuilder, so it keeps that builder's filter
 * on friends or outgoing requests and its name ordering. It then adds the same first-or-last-name
 * LIKE patterns and a limit of 20.
 */
package com.path.model;

import com.path.dao.UserDao;
import com.path.dao.UserDao$Properties;
import com.path.server.path.model2.User;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

class BaseUserModel$2 implements ThreadSafePreparedQuery$Builder<Query<User>>
{
    final BaseUserModel userModel;

    @Override
    public Query<User> buildQuery()
    {
        QueryBuilder<User> qb = userModel.buildFriendQueryBuilder();
        qb.whereOr(UserDao$Properties.FirstName.like("term1"), UserDao$Properties.LastName.like("term2"));
        qb.limit(20);
        return qb.build();
    }

    BaseUserModel$2(BaseUserModel userModel)
    {
        super();
        this.userModel = userModel;
    }
}

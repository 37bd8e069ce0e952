/*
 * User data store over the greenDAO user dao. Its gc query is null, so the periodic trim job gets
 * no delete query for users.
 */
package com.path.model;

import com.path.server.path.model2.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;

class BaseUserModel$3 extends DaoDataStore<String, User>
{
    final BaseUserModel userModel;

    // disabled
    @Override
    protected DeleteQuery<User> buildGcQuery(int finalCacheSize)
    {
        return null;
    }

    BaseUserModel$3(BaseUserModel userModel, AbstractDao dao)
    {
        super(dao);
        this.userModel = userModel;
    }
}

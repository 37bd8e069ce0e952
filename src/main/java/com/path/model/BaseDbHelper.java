package com.path.model;

import com.path.base.App;
import com.path.base.util.db.DbHelper;
import com.path.dao.mastersession.DaoMaster;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The database of the base app: the tables of DaoMaster, dropped and made again on a schema change.
 */
@Singleton
public class BaseDbHelper extends DbHelper {
    @Inject
    public BaseDbHelper() {
        super();
    }

    @Override
    public DaoMaster.DevOpenHelper createOpenHelper() {
        return new DaoMaster.DevOpenHelper(App.getContext(), getDbFileName(), null, null);
    }
}

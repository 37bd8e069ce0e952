/*
 * Supplies the database helper whose open helper is a PaperboyDbOpenHelper built on the
 * application context and the helper's own database file name, with no cursor factory.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.util.db.DbHelper;
import com.path.dao.mastersession.DaoMaster;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyDbHelper extends DbHelper {
    @Inject
    public PaperboyDbHelper() {
        super();
    }

    @Override
    public DaoMaster.DevOpenHelper createOpenHelper() {
        return new PaperboyDbOpenHelper(App.getContext(), getDbFileName(), null);
    }

}

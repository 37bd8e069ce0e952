/*
 * Extends the generated open helper so a new database also gets the
 * CURRENT_AMBIENT_PRESENCE_STATUS_VIEW view, and announces the new database with a sticky
 * DatabaseClearedEvent. On upgrade the view is dropped before the parent's upgrade runs.
 */
package com.path.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.path.base.App;
import com.path.base.events.application.DatabaseClearedEvent;
import com.path.common.util.Ln;
import com.path.dao.AmbientPresenceDao;
import com.path.dao.AmbientPresenceDao$Properties;
import com.path.dao.mastersession.DaoMaster;

import de.greenrobot.event.EventBus;

public class PaperboyDbOpenHelper extends DaoMaster.DevOpenHelper {
    public PaperboyDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, false);
        createView(db);
        // Posted sticky so subscribers that register after creation still receive it.
        App.get(EventBus.class).postSticky(new DatabaseClearedEvent());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The view selects from AMBIENT_PRESENCE, so it is dropped before the parent upgrade
        // changes tables.
        db.execSQL("DROP VIEW IF EXISTS CURRENT_AMBIENT_PRESENCE_STATUS_VIEW");
        super.onUpgrade(db, oldVersion, newVersion);
    }

    private void createView(SQLiteDatabase database) {
        // For each sender id, keeps the row whose priority equals that sender's lowest priority,
        // yielding one row per sender; e.g. rows with priorities 1 and 3 for one sender leave only
        // the priority 1 row.
        String viewSql = "CREATE VIEW IF NOT EXISTS CURRENT_AMBIENT_PRESENCE_STATUS_VIEW AS SELECT AP."+ AmbientPresenceDao$Properties.FromJabberId.columnName+", AP."+AmbientPresenceDao$Properties.Id.columnName+" FROM AMBIENT_PRESENCE AS AP  WHERE AP."+AmbientPresenceDao$Properties.Priority.columnName+" = (SELECT MIN("+AmbientPresenceDao$Properties.Priority.columnName+") FROM AMBIENT_PRESENCE WHERE "+AmbientPresenceDao$Properties.FromJabberId.columnName+" = AP."+ AmbientPresenceDao$Properties.FromJabberId.columnName+") GROUP BY AP."+AmbientPresenceDao$Properties.FromJabberId.columnName;
        Ln.d(viewSql);
        database.execSQL(viewSql);
    }
}

/*
 * Opens one SQLite database through a greenDAO open helper, builds the DAO master and session on
 * it, and installs greenDAO-wide hooks: a query-timing listener when profiling is on, an exception
 * listener and a lazy-list provider. The database file name carries the app version name, version
 * code and locale, so the constructor deletes other matching files in the same directory. A "nuke"
 * flag in the "db_helper" preferences links error handling to startup: any serialization or
 * deserialization error sets it, and the next construction wipes all data. A wipe deletes all DAO
 * data, clears the session cache, resets the flag and posts a sticky DatabaseClearedEvent.
 * Subclasses supply the open helper through createOpenHelper.
 */
package com.path.base.util.db;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.LoginLogoutLog;
import com.path.base.PathPreferenceManager;
import com.path.base.events.application.DatabaseClearedEvent;
import com.path.base.prefs.BuildPrefs;
import com.path.base.util.TimeUtil;
import com.path.base.util.performance.PerfAnalyzer;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.VersionUtil;
import com.path.common.util.bugs.ErrorReporting;
import com.path.dao.mastersession.DaoMaster;
import com.path.dao.mastersession.DaoSession;
import com.path.model.DaoDataStore;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.LazyList;
import de.greenrobot.dao.Query;
import de.greenrobot.dao.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang3.StringUtils;

@Singleton
public abstract class DbHelper
{
    /**
     * Queries whose query-phase time exceeds this value (100 ms, in nanoseconds) are passed to
     * reportSlowQuery; the listener compares raw nanosecond values against it.
     */
    static final long slowQueryThreshold = TimeUtil.millisToNanos(100);
    /**
     * Running sum of the nanoseconds returned by PerfAnalyzer.stopTracking across the
     * serialization and deserialization callbacks; being static, it is shared by all instances.
     */
    static final AtomicLong perfTimeTotal = new AtomicLong(0);
    /**
     * Computed once per process in the static block; a new version or locale gives a new name, and
     * so a fresh database file.
     */
    private static final String dbFileName;
    /**
     * Key in the "db_helper" preferences; true means all data is wiped on the next construction.
     */
    private final String nukeDbKey = "nuke_db";
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Fetched in the constructor before the nuke check, because wipeAllData posts on it.
     */
    EventBus eventBus;
    private DaoMaster.DevOpenHelper openHelper;

    static
    {
        // A blank locale string falls back to "en_US", so the locale segment of the file name is
        // never empty.
        String locale = Locale.getDefault().toString();
        if (StringUtils.isBlank(locale))
        {
            locale = "en_US";
        }
        VersionUtil.Info versionInfo = VersionUtil.getInfo(App.getContext());
        // Example: versionName "2.0", versionCode 15 and locale "fr_FR" give
        // "path_2.0_15_fr_FR.db"; the "path_" prefix and ".db" suffix are what cleanOlderDbFiles
        // matches.
        dbFileName = "path_" + versionInfo.versionName + "_" + versionInfo.versionCode + "_" + locale + ".db";
    }

    /**
     * The steps run in a fixed order: the global hooks are set before any query, the database is
     * opened and stale files removed before the DAOs are built, and the event bus is fetched
     * before a pending wipe runs.
     */
    @Inject
    protected DbHelper()
    {
        configureLogging(BuildPrefs.isLoggingEnabled());
        if (PerfAnalyzer.isEnabled()) {
            Query.setQueryListener(queryListener);
        }
        // Any serialization error sets the nuke flag, so bad data is wiped on the next startup
        // rather than during the current run.
        DbUtils.setExceptionListener(exceptionListener);
        // Every LazyList that greenDAO creates becomes a MainThreadSafeLazyList, so a close called
        // on the main thread is moved to a background executor.
        DbUtils.setLazyListProvider(new DbUtils.LazyListProvider() {
            @Override
            public <E> LazyList<E> createLazyList(AbstractDao<E, ?> dao, Cursor cursor, boolean sorted) {
                return new MainThreadSafeLazyList<E>(dao, cursor, sorted);
            }
        });
        openHelper = createOpenHelper();
        db = openHelper.getWritableDatabase();
        cleanOlderDbFiles(db);

        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        eventBus = App.getInstance(EventBus.class);
        // The flag survives restarts; requestNukeDb sets it and wipeAllData clears it.
        if (shouldNukeDb())
        {
            wipeAllData();
        }
    }

    /**
     * Called once, from the constructor, before any DAO exists; the helper it returns supplies the
     * writable database.
     */
    public abstract DaoMaster.DevOpenHelper createOpenHelper();

    /**
     * Static so it can be toggled at runtime; it switches SQL logging and bound-value logging on
     * or off together and also clears any greenDAO perf listener.
     */
    public static void configureLogging(boolean loggingEnabled)
    {
        QueryBuilder.LOG_SQL = loggingEnabled;
        QueryBuilder.LOG_VALUES = loggingEnabled;
        DbUtils.setPerfListener(null);
    }

    /**
     * Deletes each sibling file whose name starts with "path_" and ends with ".db", except the
     * current file. For example, "path_1.9_14_en_US.db" is deleted when the current file is
     * "path_2.0_15_en_US.db". A failure on one file is logged and skipped. Any other failure, such
     * as a null directory listing, is logged and the constructor continues.
     */
    private void cleanOlderDbFiles(SQLiteDatabase db) {
        try {
            Ln.d("cleaning older db files");
            File databasePath = App.getContext().getDatabasePath(getDbFileName());
            File[] toDelete = databasePath.getParentFile().listFiles((FileFilter) FileFilterUtils.and(FileFilterUtils.notFileFilter(new NameFileFilter(databasePath.getName())), new PrefixFileFilter("path_"), new SuffixFileFilter(".db")));
            for (File file : toDelete) {
                try {
                    Ln.d("deleting file %s", file.getName());
                    // Android's deleteDatabase also removes the database's companion files, such
                    // as its journal.
                    App.getContext().deleteDatabase(file.getAbsolutePath());
                } catch (Throwable e) {
                    Ln.e(e, "error while trying to delete %s", file.getAbsolutePath());
                }
            }
        } catch (Throwable e) {
            Ln.e(e, "error while cleaning older dbs...");
        }
    }

    public static DbHelper getInstance()
    {
        return App.getInstance(DbHelper.class);
    }

    /**
     * Same wipe as truncateAll, plus a debug log line.
     */
    public void truncateForLogin()
    {
        Ln.d("DbHelper truncating all daos prior to user login");
        wipeAllData();
    }

    public void truncateAll()
    {
        wipeAllData();
    }

    /**
     * The order matters. Rows are deleted first, then the session's cache is cleared so cached
     * entities do not outlive their rows. The flag is reset so the next startup does not wipe
     * again. The event is posted sticky last, so subscribers that register later still receive it.
     */
    private void wipeAllData()
    {
        LoginLogoutLog.log("DB WIPE OUT");
        daoSession.deleteAllData();
        daoSession.clear();
        clearNukeFlag();
        eventBus.postSticky(new DatabaseClearedEvent());
    }

    protected String getDbFileName()
    {
        // Debug builds place the file in app-specific external storage; otherwise the bare name is
        // resolved in the app's database directory.
        return isDebugMode() ? getExternalDbPath() : dbFileName;
    }

    public boolean exportTo(File output)
    {
        // Copies the current database file byte for byte; the result is the success flag from
        // IOUtils.copy.
        return IOUtils.copy(App.getContext().getDatabasePath(getDbFileName()), Uri.fromFile(output));
    }

    private boolean isDebugMode()
    {
        return Environment.isDebug();
    }

    private String getExternalDbPath()
    {
        // getExternalFilesDir returns null when shared storage is unavailable, and the bare file
        // name is used instead.
        File externalFilesDir = App.getContext().getExternalFilesDir(null);
        if (externalFilesDir != null)
        {
            return new File(externalFilesDir, dbFileName).getAbsolutePath();
        }
        else
        {
            return dbFileName;
        }
    }

    public DaoSession getDaoSession()
    {
        return daoSession;
    }

    /**
     * Holds all DaoDataStore locks for the whole transaction and releases them in finally, even
     * when the runnable throws.
     */
    public void runInTx(Runnable runnable)
    {
        DaoDataStore.lockAll();
        try
        {
            daoSession.runInTx(runnable);
        }
        finally
        {
            DaoDataStore.unlockAll();
        }
    }

    final void requestNukeDb()
    {
        // commit() writes synchronously, so the flag is on disk before reporting continues, even
        // if the process dies right after.
        getPrefs().edit().putBoolean(nukeDbKey, true).commit();
    }

    private boolean shouldNukeDb()
    {
        // Defaults to false when the key was never written.
        return getPrefs().getBoolean(nukeDbKey, false);
    }

    private SharedPreferences getPrefs()
    {
        return PathPreferenceManager.getInstance(App.getContext()).getPreferences("db_helper");
    }

    private void clearNukeFlag()
    {
        getPrefs().edit().putBoolean(nukeDbKey, false).commit();
    }

    /**
     * Installed only when PerfAnalyzer is enabled; all times are in nanoseconds.
     */
    private Query.QueryListener queryListener = new Query.QueryListener()
    {
        @Override
        public void onList(Query query, long listQueryNS, long totalObjectNS)
        {
            Ln.d("listQuery time: %,d, totalTime: %,d, sql: %s", listQueryNS, totalObjectNS, query.getSql());
            // Only the query phase is compared with the threshold. For example, 150,000,000 ns is
            // reported because it exceeds 100,000,000 ns, while the total object time is only
            // logged.
            if (listQueryNS > slowQueryThreshold)
                reportSlowQuery("slow_list_query", query, listQueryNS, totalObjectNS);
        }

        @Override
        public void onListLazy(Query query, long listQueryNS)
        {
            Ln.d("listLazyQuery time: %,d, sql: %s", listQueryNS, query.getSql());
            if (listQueryNS > slowQueryThreshold)
                reportSlowQuery("slow_list_lazy_query",query, listQueryNS, null);
        }

        @Override
        public void onUnique(Query query, long singleQueryNS, long totalNS)
        {
            Ln.d("uniqueQuery time: %,d, sql: %s", singleQueryNS, query.getSql());
            if (singleQueryNS > slowQueryThreshold)
                reportSlowQuery("slow_uniq_query", query, singleQueryNS, totalNS);
        }

        private void reportSlowQuery(final String kind, final Query queryType, final long listQueryNS, final Long totalObjectNS)
        {
             PerfAnalyzer.reportSlowOperation(new PerfAnalyzer.SlowOperationInfoProviderBaseImp() {
            });
        }
    };
    private DbUtils.PerfListener perfListener = new DbUtils.PerfListener()
    {
        @Override
        public void onStartDeserialization(Class clz)
        {
            PerfAnalyzer.startTracking(clz.getSimpleName());
        }

        @Override
        public void onFinishDeserialization()
        {
            // Adds the duration returned by stopTracking to the shared total; each finish call
            // pairs with the preceding start call.
            perfTimeTotal.addAndGet(PerfAnalyzer.stopTracking());
        }

        @Override
        public void onStartSerialization()
        {
            PerfAnalyzer.startTracking("serialize");
        }

        @Override
        public void onFinishSerialization()
        {
            perfTimeTotal.addAndGet(PerfAnalyzer.stopTracking());
        }
    };

    /**
     * Every error variant goes through reportError, whatever the exception type.
     */
    private DbUtils.ExceptionListener exceptionListener = new DbUtils.ExceptionListener()
    {
        @Override
        public void onSerializationError(IOException e)
        {
            reportError(e);
        }

        @Override
        public void onDeserializationError(ClassNotFoundException e)
        {
            reportError(e);
        }

        @Override
        public void onDeserializationError(IOException e)
        {
            reportError(e);
        }

        @Override
        public void onDeserializationError(Exception e)
        {
            reportError(e);
        }

        private void reportError(Throwable e)
        {
            // Only schedules a wipe for the next construction; the current data stays in use until
            // then.
            requestNukeDb();
            ErrorReporting.report("received error from database:/ bad...", e);
        }
    };
}

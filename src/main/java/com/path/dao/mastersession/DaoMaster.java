/*
 * Defines the schema of nineteen entity tables and hands out DAO sessions over one SQLiteDatabase.
 * The static createAllTables and dropAllTables run each DAO's table DDL. OpenHelper calls
 * createAllTables when Android first creates the database file and then runs an optional callback,
 * and DevOpenHelper answers any version change by dropping and recreating everything. Constructing
 * DaoMaster registers each DAO class, so the base class builds one DaoConfig per class in
 * daoConfigMap. newSession passes that shared map to a DaoSession, which clones the configs. A DAO
 * must appear in all three lists here, and in DaoSession, to be created, dropped and usable.
 */
package com.path.dao.mastersession;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.path.dao.AmbientPresenceDao;
import com.path.dao.ArtistDao;
import com.path.dao.BookDao;
import com.path.dao.CityDao;
import com.path.dao.ConversationDao;
import com.path.dao.CoverDao;
import com.path.dao.FoursquarePlaceDao;
import com.path.dao.ItunesMusicDao;
import com.path.dao.MessageDao;
import com.path.dao.MessageUpdateDao;
import com.path.dao.MovieDao;
import com.path.dao.ObjectCacheDao;
import com.path.dao.ProductDao;
import com.path.dao.PurchaseDao;
import com.path.dao.StickerDao;
import com.path.dao.StickerPackDao;
import com.path.dao.TvDao;
import com.path.dao.UserConversationDao;
import com.path.dao.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
  /**
   * Passed to both SQLiteOpenHelper and the base DAO master. Raising it makes Android call
   * onUpgrade on a device whose stored database has a lower version, and with DevOpenHelper that
   * wipes all data. Lowering it goes to onDowngrade, which nothing here overrides.
   */
  public static final int SCHEMA_VERSION = 196;

  /** Creates underlying database table using DAOs. */
  public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
    // With ifNotExists false, each CREATE TABLE fails if the table already exists. onCreate passes
    // false because SQLiteOpenHelper calls it only for a database with no version yet.
    BookDao.createTable(db, ifNotExists);
    ItunesMusicDao.createTable(db, ifNotExists);
    MovieDao.createTable(db, ifNotExists);
    TvDao.createTable(db, ifNotExists);
    UserDao.createTable(db, ifNotExists);
    FoursquarePlaceDao.createTable(db, ifNotExists);
    ArtistDao.createTable(db, ifNotExists);
    CityDao.createTable(db, ifNotExists);
    ObjectCacheDao.createTable(db, ifNotExists);
    ConversationDao.createTable(db, ifNotExists);
    MessageDao.createTable(db, ifNotExists);
    MessageUpdateDao.createTable(db, ifNotExists);
    UserConversationDao.createTable(db, ifNotExists);
    AmbientPresenceDao.createTable(db, ifNotExists);
    StickerDao.createTable(db, ifNotExists);
    StickerPackDao.createTable(db, ifNotExists);
    ProductDao.createTable(db, ifNotExists);
    PurchaseDao.createTable(db, ifNotExists);
    CoverDao.createTable(db, ifNotExists);
  }
  
  /** Drops underlying database table using DAOs. */
  public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
    // With ifExists true, as onUpgrade passes, a table missing from the older schema is skipped
    // instead of raising an error.
    BookDao.dropTable(db, ifExists);
    ItunesMusicDao.dropTable(db, ifExists);
    MovieDao.dropTable(db, ifExists);
    TvDao.dropTable(db, ifExists);
    UserDao.dropTable(db, ifExists);
    FoursquarePlaceDao.dropTable(db, ifExists);
    ArtistDao.dropTable(db, ifExists);
    CityDao.dropTable(db, ifExists);
    ObjectCacheDao.dropTable(db, ifExists);
    ConversationDao.dropTable(db, ifExists);
    MessageDao.dropTable(db, ifExists);
    MessageUpdateDao.dropTable(db, ifExists);
    UserConversationDao.dropTable(db, ifExists);
    AmbientPresenceDao.dropTable(db, ifExists);
    StickerDao.dropTable(db, ifExists);
    StickerPackDao.dropTable(db, ifExists);
    ProductDao.dropTable(db, ifExists);
    PurchaseDao.dropTable(db, ifExists);
    CoverDao.dropTable(db, ifExists);
  }
  
  /**
   * Left abstract because it supplies only onCreate; a subclass must provide onUpgrade, as
   * DevOpenHelper does.
   */
  public static abstract class OpenHelper extends SQLiteOpenHelper {
    /**
     * Hook run right after the tables are created; null means none.
     */
    private Runnable onPostTableCreateRunnable;

    public OpenHelper(Context context, String name, CursorFactory factory, Runnable onPostTableCreateRunnable) {
      super(context, name, factory, SCHEMA_VERSION);
      this.onPostTableCreateRunnable = onPostTableCreateRunnable;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
      Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      createAllTables(db, false);
      
      // Runs within the same SQLiteOpenHelper callback as table creation, so it sees the new empty
      // tables. It runs again after every DevOpenHelper upgrade.
      if (onPostTableCreateRunnable != null) {
        onPostTableCreateRunnable.run();
      }
    }
  }
  
  /** Drops and recreates every table on a schema upgrade, so stored data does not survive it. */
  public static class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name, CursorFactory factory, Runnable onPostTableCreateRunnable) {
      super(context, name, factory, onPostTableCreateRunnable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
      // Drops everything first, then onCreate recreates each table and reruns the post-create
      // hook. oldVersion is only logged, and every stored row is lost.
      dropAllTables(db, true);
      onCreate(db);
    }
  }

  /**
   * Each registerDaoClass call makes the base class build a DaoConfig for that DAO and store it in
   * daoConfigMap, keyed by DAO class. DaoSession looks configs up by these keys, so a DAO left out
   * here makes session construction throw a NullPointerException.
   */
  public DaoMaster(SQLiteDatabase db) {
    super(db, SCHEMA_VERSION);
    registerDaoClass(BookDao.class);
    registerDaoClass(ItunesMusicDao.class);
    registerDaoClass(MovieDao.class);
    registerDaoClass(TvDao.class);
    registerDaoClass(UserDao.class);
    registerDaoClass(FoursquarePlaceDao.class);
    registerDaoClass(ArtistDao.class);
    registerDaoClass(CityDao.class);
    registerDaoClass(ObjectCacheDao.class);
    registerDaoClass(ConversationDao.class);
    registerDaoClass(MessageDao.class);
    registerDaoClass(MessageUpdateDao.class);
    registerDaoClass(UserConversationDao.class);
    registerDaoClass(AmbientPresenceDao.class);
    registerDaoClass(StickerDao.class);
    registerDaoClass(StickerPackDao.class);
    registerDaoClass(ProductDao.class);
    registerDaoClass(PurchaseDao.class);
    registerDaoClass(CoverDao.class);
  }
  
  public DaoSession newSession() {
    // Defaults to the Session identity scope, so within one session, loading the same key gives
    // back the same cached entity object.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }
  
  public DaoSession newSession(IdentityScopeType type) {
    // Each call builds a new DaoSession with its own cloned configs, so sessions never share
    // identity caches; only the database handle is shared.
    return new DaoSession(db, type, daoConfigMap);
  }
  
}

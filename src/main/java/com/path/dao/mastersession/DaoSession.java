/*
 * Holds one DAO per entity for a single database handle, each with a private copy of its DaoConfig
 * and identity cache. The constructor first clones every config from the map DaoMaster built and
 * applies the caller's scope type. It then creates the DAOs bound to this session and registers
 * each one under its entity class, so the base session's entity-level operations can find it.
 * clear empties the per-DAO caches without touching rows, while deleteAllData removes the rows of
 * every table. The getters expose the DAOs, which live as long as the session.
 */
package com.path.dao.mastersession;

import android.database.sqlite.SQLiteDatabase;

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
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.Artist;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.City;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.MessageUpdate;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Sticker;
import com.path.server.path.model2.StickerPack;
import com.path.server.path.model2.Tv;
import com.path.server.path.model2.User;
import com.path.server.path.model2.UserConversation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

  /**
   * These per-session config copies carry the identity scopes, and clear reaches each scope
   * through them.
   */
  private final DaoConfig bookDaoConfig;
  private final DaoConfig itunesMusicDaoConfig;
  private final DaoConfig movieDaoConfig;
  private final DaoConfig tvDaoConfig;
  private final DaoConfig userDaoConfig;
  private final DaoConfig foursquarePlaceDaoConfig;
  private final DaoConfig artistDaoConfig;
  private final DaoConfig cityDaoConfig;
  private final DaoConfig objectCacheDaoConfig;
  private final DaoConfig conversationDaoConfig;
  private final DaoConfig messageDaoConfig;
  private final DaoConfig messageUpdateDaoConfig;
  private final DaoConfig userConversationDaoConfig;
  private final DaoConfig ambientPresenceDaoConfig;
  private final DaoConfig stickerDaoConfig;
  private final DaoConfig stickerPackDaoConfig;
  private final DaoConfig productDaoConfig;
  private final DaoConfig purchaseDaoConfig;
  private final DaoConfig coverDaoConfig;

  /**
   * Built once in the constructor and returned by the getters, so every caller of one session uses
   * the same DAO and the same cache.
   */
  private final BookDao bookDao;
  private final ItunesMusicDao itunesMusicDao;
  private final MovieDao movieDao;
  private final TvDao tvDao;
  private final UserDao userDao;
  private final FoursquarePlaceDao foursquarePlaceDao;
  private final ArtistDao artistDao;
  private final CityDao cityDao;
  private final ObjectCacheDao objectCacheDao;
  private final ConversationDao conversationDao;
  private final MessageDao messageDao;
  private final MessageUpdateDao messageUpdateDao;
  private final UserConversationDao userConversationDao;
  private final AmbientPresenceDao ambientPresenceDao;
  private final StickerDao stickerDao;
  private final StickerPackDao stickerPackDao;
  private final ProductDao productDao;
  private final PurchaseDao purchaseDao;
  private final CoverDao coverDao;

  public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
      daoConfigMap) {
    super(db);

    // clone gives this session its own DaoConfig, so initIdentityScope attaches a fresh scope
    // without altering the master's map, which other sessions share. If DaoMaster did not register
    // the class, get returns null and clone throws.
    bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
    // With the Session type, loading the same key twice in this session returns one cached
    // instance.
    bookDaoConfig.initIdentityScope(type);

    itunesMusicDaoConfig = daoConfigMap.get(ItunesMusicDao.class).clone();
    itunesMusicDaoConfig.initIdentityScope(type);

    movieDaoConfig = daoConfigMap.get(MovieDao.class).clone();
    movieDaoConfig.initIdentityScope(type);

    tvDaoConfig = daoConfigMap.get(TvDao.class).clone();
    tvDaoConfig.initIdentityScope(type);

    userDaoConfig = daoConfigMap.get(UserDao.class).clone();
    userDaoConfig.initIdentityScope(type);

    foursquarePlaceDaoConfig = daoConfigMap.get(FoursquarePlaceDao.class).clone();
    foursquarePlaceDaoConfig.initIdentityScope(type);

    artistDaoConfig = daoConfigMap.get(ArtistDao.class).clone();
    artistDaoConfig.initIdentityScope(type);

    cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
    cityDaoConfig.initIdentityScope(type);

    objectCacheDaoConfig = daoConfigMap.get(ObjectCacheDao.class).clone();
    objectCacheDaoConfig.initIdentityScope(type);

    conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
    conversationDaoConfig.initIdentityScope(type);

    messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
    messageDaoConfig.initIdentityScope(type);

    messageUpdateDaoConfig = daoConfigMap.get(MessageUpdateDao.class).clone();
    messageUpdateDaoConfig.initIdentityScope(type);

    userConversationDaoConfig = daoConfigMap.get(UserConversationDao.class).clone();
    userConversationDaoConfig.initIdentityScope(type);

    ambientPresenceDaoConfig = daoConfigMap.get(AmbientPresenceDao.class).clone();
    ambientPresenceDaoConfig.initIdentityScope(type);

    stickerDaoConfig = daoConfigMap.get(StickerDao.class).clone();
    stickerDaoConfig.initIdentityScope(type);

    stickerPackDaoConfig = daoConfigMap.get(StickerPackDao.class).clone();
    stickerPackDaoConfig.initIdentityScope(type);

    productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
    productDaoConfig.initIdentityScope(type);

    purchaseDaoConfig = daoConfigMap.get(PurchaseDao.class).clone();
    purchaseDaoConfig.initIdentityScope(type);

    // The configs above all repeat this clone-then-scope pair; a new entity needs the same two
    // lines.
    coverDaoConfig = daoConfigMap.get(CoverDao.class).clone();
    coverDaoConfig.initIdentityScope(type);

    // DAOs are created only after every config is scoped. Each takes its own config and this
    // session.
    bookDao = new BookDao(bookDaoConfig, this);
    itunesMusicDao = new ItunesMusicDao(itunesMusicDaoConfig, this);
    movieDao = new MovieDao(movieDaoConfig, this);
    tvDao = new TvDao(tvDaoConfig, this);
    userDao = new UserDao(userDaoConfig, this);
    foursquarePlaceDao = new FoursquarePlaceDao(foursquarePlaceDaoConfig, this);
    artistDao = new ArtistDao(artistDaoConfig, this);
    cityDao = new CityDao(cityDaoConfig, this);
    objectCacheDao = new ObjectCacheDao(objectCacheDaoConfig, this);
    conversationDao = new ConversationDao(conversationDaoConfig, this);
    messageDao = new MessageDao(messageDaoConfig, this);
    messageUpdateDao = new MessageUpdateDao(messageUpdateDaoConfig, this);
    userConversationDao = new UserConversationDao(userConversationDaoConfig, this);
    ambientPresenceDao = new AmbientPresenceDao(ambientPresenceDaoConfig, this);
    stickerDao = new StickerDao(stickerDaoConfig, this);
    stickerPackDao = new StickerPackDao(stickerPackDaoConfig, this);
    productDao = new ProductDao(productDaoConfig, this);
    purchaseDao = new PurchaseDao(purchaseDaoConfig, this);
    coverDao = new CoverDao(coverDaoConfig, this);

    // Maps each entity class to its DAO, so the inherited generic calls keyed by entity type, such
    // as insert or load, reach the right DAO. An entity class missing here cannot go through them.
    registerDao(Book.class, bookDao);
    registerDao(ItunesMusic.class, itunesMusicDao);
    registerDao(Movie.class, movieDao);
    registerDao(Tv.class, tvDao);
    registerDao(User.class, userDao);
    registerDao(FoursquarePlace.class, foursquarePlaceDao);
    registerDao(Artist.class, artistDao);
    registerDao(City.class, cityDao);
    registerDao(ObjectCache.class, objectCacheDao);
    registerDao(Conversation.class, conversationDao);
    registerDao(Message.class, messageDao);
    registerDao(MessageUpdate.class, messageUpdateDao);
    registerDao(UserConversation.class, userConversationDao);
    registerDao(AmbientPresence.class, ambientPresenceDao);
    registerDao(Sticker.class, stickerDao);
    registerDao(StickerPack.class, stickerPackDao);
    registerDao(Product.class, productDao);
    registerDao(Purchase.class, purchaseDao);
    registerDao(Cover.class, coverDao);
  }
    
  /**
   * Empties only the in-memory caches and leaves database rows untouched. The next load of a key
   * builds a new object from the database instead of returning the cached one. Objects that
   * callers already hold are not changed.
   */
  public void clear() {
    bookDaoConfig.getIdentityScope().clear();
    itunesMusicDaoConfig.getIdentityScope().clear();
    movieDaoConfig.getIdentityScope().clear();
    tvDaoConfig.getIdentityScope().clear();
    userDaoConfig.getIdentityScope().clear();
    foursquarePlaceDaoConfig.getIdentityScope().clear();
    artistDaoConfig.getIdentityScope().clear();
    cityDaoConfig.getIdentityScope().clear();
    objectCacheDaoConfig.getIdentityScope().clear();
    conversationDaoConfig.getIdentityScope().clear();
    messageDaoConfig.getIdentityScope().clear();
    messageUpdateDaoConfig.getIdentityScope().clear();
    userConversationDaoConfig.getIdentityScope().clear();
    ambientPresenceDaoConfig.getIdentityScope().clear();
    stickerDaoConfig.getIdentityScope().clear();
    stickerPackDaoConfig.getIdentityScope().clear();
    productDaoConfig.getIdentityScope().clear();
    purchaseDaoConfig.getIdentityScope().clear();
    coverDaoConfig.getIdentityScope().clear();
  }

  /**
   * Each deleteAll issues a DELETE over one whole table. The calls are not wrapped in a
   * transaction here, so a failure partway leaves the earlier tables already empty.
   */
  public void deleteAllData() {
    bookDao.deleteAll();
    itunesMusicDao.deleteAll();
    movieDao.deleteAll();
    tvDao.deleteAll();
    userDao.deleteAll();
    foursquarePlaceDao.deleteAll();
    artistDao.deleteAll();
    cityDao.deleteAll();
    objectCacheDao.deleteAll();
    conversationDao.deleteAll();
    messageDao.deleteAll();
    messageUpdateDao.deleteAll();
    userConversationDao.deleteAll();
    ambientPresenceDao.deleteAll();
    stickerDao.deleteAll();
    stickerPackDao.deleteAll();
    productDao.deleteAll();
    purchaseDao.deleteAll();
    coverDao.deleteAll();
  }

  /**
   * Like the other getters, returns the DAO tied to this session's scope. A DAO of the same type
   * from another session works on the same database but with a separate cache, so entities loaded
   * through it are different objects.
   */
  public BookDao getBookDao() {
    return bookDao;
  }

  public ItunesMusicDao getItunesMusicDao() {
    return itunesMusicDao;
  }

  public MovieDao getMovieDao() {
    return movieDao;
  }

  public TvDao getTvDao() {
    return tvDao;
  }

  public UserDao getUserDao() {
    return userDao;
  }

  public FoursquarePlaceDao getFoursquarePlaceDao() {
    return foursquarePlaceDao;
  }

  public ArtistDao getArtistDao() {
    return artistDao;
  }

  public CityDao getCityDao() {
    return cityDao;
  }

  public ObjectCacheDao getObjectCacheDao() {
    return objectCacheDao;
  }

  public ConversationDao getConversationDao() {
    return conversationDao;
  }

  public MessageDao getMessageDao() {
    return messageDao;
  }

  public MessageUpdateDao getMessageUpdateDao() {
    return messageUpdateDao;
  }

  public UserConversationDao getUserConversationDao() {
    return userConversationDao;
  }

  public AmbientPresenceDao getAmbientPresenceDao() {
    return ambientPresenceDao;
  }

  public StickerDao getStickerDao() {
    return stickerDao;
  }

  public StickerPackDao getStickerPackDao() {
    return stickerPackDao;
  }

  public ProductDao getProductDao() {
    return productDao;
  }

  public PurchaseDao getPurchaseDao() {
    return purchaseDao;
  }

  /**
   * A new entity needs entries throughout this class: a config field, a DAO field, the clone and
   * scope pair, the construction, the registerDao call, lines in clear and deleteAllData, and a
   * getter. It also needs the three lists in DaoMaster.
   */
  public CoverDao getCoverDao() {
    return coverDao;
  }

}

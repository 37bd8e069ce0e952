/*
 * Resolves jabber ids into Messageable objects, which are either User or FoursquarePlace records,
 * through three tiers: an in-memory JabberIdCache that maps a jid to a type and an id, the local
 * greenDAO tables, and the web service when the caller allows fetching. Lookups first sort jids by
 * their cached type and batch-load those, then query both tables by jid for the rest, and send
 * only the leftovers to the server. Anything fetched is persisted through the user or place model
 * and then put into the cache. The cache and the remembered self jabber id are shared state, and
 * both are cleared whenever a login or logout event arrives on the EventBus.
 */
package com.path.model;

import com.path.server.path.model2.Messageable$Type;
import android.database.Cursor;

import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.base.util.ThreadUtil;
import com.path.base.util.db.DbHelper;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Sets;
import com.path.dao.FoursquarePlaceDao;
import com.path.dao.FoursquarePlaceDao$Properties;
import com.path.dao.UserDao;
import com.path.dao.UserDao$Properties;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance per injector scope, so the cache reference and the remembered self jid below are
 * shared by every caller of that instance.
 */
@Singleton
public class BaseMessageableModel {

    // injected
    final BaseUserModel userModel;
    final FoursquarePlaceModel placeModel;
    final BaseWebServiceClient webServiceClient;
    /**
     * Supplies the DAO session used by the prepared single-jid queries, the IN queries and the raw
     * SQL in getExistingJabberIds.
     */
    final DbHelper dbHelper;

    // fields
    JabberIdCache jabberIdCache;

    // prepared queries that look up a single messageable by jabber id
    ThreadSafePreparedQuery<Query<? extends Messageable>> userQuery = null;
    /**
     * Each prepared query is handed out through get() and given back with release();
     * queryMessageable binds the jid at parameter 0 before each use.
     */
    ThreadSafePreparedQuery<Query<? extends Messageable>> placeQuery = null;

    /**
     * Template query on the user table with one jid condition and limit 1; the literal "jid" only
     * fills the slot, and in the shown use it is replaced through setParameter(0, ...) before the
     * query runs.
     */
    private ThreadSafePreparedQuery$Builder<Query<? extends Messageable>> userQueryBuilder = new ThreadSafePreparedQuery$Builder<Query<? extends Messageable>>() {
        @Override
        public Query<? extends Messageable> buildQuery() {
            QueryBuilder<User> builder = dbHelper.getDaoSession().getUserDao().queryBuilder();
            builder.where(UserDao$Properties.JabberId.eq("jid")).limit(1);
            return builder.build();
        }
    };
    /**
     * Same template for the place table; the jid condition must stay the only parameter so that
     * index 0 still refers to it.
     */
    private ThreadSafePreparedQuery$Builder<Query<? extends Messageable>> placeQueryBuilder = new ThreadSafePreparedQuery$Builder<Query<? extends Messageable>>() {
        @Override
        public Query<? extends Messageable> buildQuery() {
            QueryBuilder<FoursquarePlace> builder = dbHelper.getDaoSession().getFoursquarePlaceDao().queryBuilder();
            builder.where(FoursquarePlaceDao$Properties.JabberId.eq("jid")).limit(1);
            return builder.build();
        }
    };

    // cached jabber id of the logged-in user
    private String selfJabberId;

    /**
     * Wraps each template in a ThreadSafePreparedQuery and subscribes this object for the two
     * event classes, which is how the onEvent handlers below get called.
     */
    @Inject
    public BaseMessageableModel(BaseUserModel userModel, FoursquarePlaceModel placeModel,
                                BaseWebServiceClient webServiceClient, DbHelper dbHelper, EventBus eventBus) {
        this.userModel = userModel;
        this.placeModel = placeModel;
        this.webServiceClient = webServiceClient;
        this.dbHelper = dbHelper;
        jabberIdCache = JabberIdCache.getInstance();
        userQuery = new ThreadSafePreparedQuery<Query<? extends Messageable>>(userQueryBuilder);
        placeQuery = new ThreadSafePreparedQuery<Query<? extends Messageable>>(placeQueryBuilder);
        eventBus.register(this, UserLoggedInEvent.class, UserLoggedOutEvent.class);
    }

    //get messageables
    public List<Messageable> getMessageables(Collection<String> jabberIds, boolean excludeSelf, boolean tryFetch) {
        // Returns the messageables for the given jids in no particular order, because the result
        // is built from HashMap values, and can leave out the current user's own jid; the self jid
        // is resolved first so it can be skipped in the loop.
        String selfJabberId = getSelfJabberId();
        List<String> queryByJid = new ArrayList<String>();
        List<String> giveMeUserIds =  new ArrayList<String>();
        List<String> givePlaceIds = new ArrayList<String>();
        // Number of results expected: one per input jid, minus one for each occurrence of the self
        // jid when excludeSelf is set; it is compared with the merged map size below to decide
        // whether the slower path is needed.
        int jabberIdsLeftToRetrieve = jabberIds.size();
        for(String currentJid : jabberIds){
            if(excludeSelf && currentJid.equals(selfJabberId)){
                jabberIdsLeftToRetrieve--;
                continue;
            }
            // A cache hit already knows its table, so its id goes to the matching batch list; an
            // entry of any other type is dropped here and only shows up later as a shortfall in
            // the count check.
            MessageableDaoEntry messageableDaoEntry = jabberIdCache.get(currentJid);
            if(messageableDaoEntry!=null){
                switch (messageableDaoEntry.getType()) {
                    case USER:
                        giveMeUserIds.add(messageableDaoEntry.getId());
                        break;
                    case PLACE:
                        givePlaceIds.add(messageableDaoEntry.getId());
                        break;
                }
            }
            else{
                queryByJid.add(currentJid);
            }
        }
        // Batch lookup first; if the map comes back short, each missing id is retried alone with
        // fetching enabled, and a failure for one id is swallowed so the remaining ids are still
        // tried.
        Map<String, User> userMap = userModel.getMapByJabberIds(giveMeUserIds);
        if(userMap.size() < giveMeUserIds.size()){
            for(String userId : giveMeUserIds){
                if(!userMap.containsKey(userId)){
                    try {
                        User foundUser = userModel.getUserByJabberId(userId,true);
                        if(foundUser!=null){
                            userMap.put(userId,foundUser);
                        }
                    } catch (Throwable t) {

                    }
                }
            }
        }
        // Same batch-then-retry pattern for the ids taken from place cache entries.
        Map<String, FoursquarePlace> placeMap = placeModel.getMapByJabberIds(givePlaceIds);
        if(placeMap.size() < givePlaceIds.size()){
            for(String userId : givePlaceIds){
                if(!placeMap.containsKey(userId)){
                    try {
                        FoursquarePlace foundPlace = placeModel.getPlaceByJabberId(userId,true);
                        if(foundPlace!=null){
                            placeMap.put(userId,foundPlace);
                        }
                    } catch (Throwable t) {

                    }
                }
            }
        }
        // Jids without a cache entry have an unknown type, so both tables are searched with one IN
        // query each; hits are keyed by getId and are not added to the jid cache here.
        if(queryByJid.size() > 0){
            Query<User> userQuery = buildUserQuery(queryByJid);
            List<User> users = userQuery.list();
            for(User user : users){
                userMap.put(user.getId(),user);
            }
        }
        if(queryByJid.size() > 0) {
            Query<FoursquarePlace> placeQuery = buildPlaceQuery(queryByJid);
            List<FoursquarePlace> places = placeQuery.list();
            for(FoursquarePlace place : places){
                placeMap.put(place.getId(),place);
            }
        }

        // Users and places are merged into one map; on an equal key the place entry replaces the
        // user entry because putAll runs second.
        Map<String, Messageable> returnMap = new HashMap(userMap);
        returnMap.putAll(placeMap);


        // not everything was found locally: load the missing ids, fetching from the server if tryFetch
        ArrayList<Messageable> result;

        // Example: four input jids with self excluded leave 3 expected; if the merged map holds 3
        // entries it is returned as is, and if it holds 2, the jids of the found values are
        // collected and every other non-self input jid goes to loadMessageables.
        if(returnMap.size() == jabberIdsLeftToRetrieve){
            result = Lists.newArrayList(returnMap.values());
        } else {
            Set<String> resultJabberIds = new HashSet<String>(returnMap.size());
                for (Messageable messageable : returnMap.values()){
                    resultJabberIds.add(messageable.getJabberId());
                }
            Collection<String> jidsForWsFetch = Lists.newArrayList();
            for(String jidToFetch : jabberIds){
                // A jid counts as missing when no found messageable reports it as its jabber id;
                // the self check repeats the exclusion made in the first loop.
                if(!(resultJabberIds.contains(jidToFetch)) && !(excludeSelf && jidToFetch.equals(selfJabberId))){
                    jidsForWsFetch.add(jidToFetch);
                }
            }
            // Errors while loading the missing jids are reported and swallowed, so the caller
            // still gets whatever was found locally.
            try{
                for(Messageable messageable : loadMessageables(jidsForWsFetch, tryFetch)){
                    returnMap.put(messageable.getId(), messageable);
                }
            } catch (Exception e){
                ErrorReporting.report(e);
            }
            result = Lists.newArrayList(returnMap.values());
        }

        return result;
    }
    /**
     * Uses only the cache and the local tables, never the server; any Throwable, including the
     * IllegalStateException for an unknown cached type, becomes null.
     */
    public Messageable getMessageableOrNull(String identifier) {
        Messageable result = null;
        try {
            result = getMessageable(identifier, false, null);
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * A cached entry is resolved through its model with the caller's tryFetch. Without an entry,
     * the user table and then the place table are queried for a single row, and a hit is cached.
     * If both miss, the server is asked only when tryFetch is set. The type argument is used only
     * by that fetch step.
     */
    public Messageable getMessageable(String identifier, boolean tryFetch, Messageable$Type type) {
        Messageable result;
        MessageableDaoEntry daoEntry = jabberIdCache.get(identifier);
        if (daoEntry != null) {
            result = getMessageable(daoEntry, tryFetch);
        } else {
            result = queryMessageable(identifier, null);
            if (result != null) {
                jabberIdCache.put(result);
            } else {
                if (tryFetch) {
                    result = fetchMessageable(identifier, type);
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Bulk variant that also fills the cache. Uncached jids are collected in a set, so a repeated
     * jid is queried once. Each hit from the two IN queries is cached and struck from toQuery, and
     * only what remains goes to the server, and only when tryFetch is set. Example: for jids a, b
     * and c, with only a cached and b in the place table, c alone is fetched.
     */
    public Collection<Messageable> loadMessageables(Collection<String> jabberIds, boolean tryFetch) {
        Set<String> toQuery = Sets.newHashSet();
        Collection<MessageableDaoEntry> toLoad = Lists.newArrayList();
        for (String jid : jabberIds) {
            MessageableDaoEntry daoEntry = jabberIdCache.get(jid);
            if (daoEntry == null) {
                toQuery.add(jid);
            } else {
                toLoad.add(daoEntry);
            }
        }

        Collection<Messageable> messageables = getMessageablesFromDaos(toLoad);

        if (toQuery.size() > 0) {
            List<Messageable> queriedMessageables = Lists.newArrayList();
            queriedMessageables.addAll(buildUserQuery(toQuery).list());
            queriedMessageables.addAll(buildPlaceQuery(toQuery).list());
            for (Messageable messageable : queriedMessageables) {
                jabberIdCache.put(messageable);
                // Removing by the row's own jid leaves only unmatched jids for the server step; a
                // jid present in both tables is appended twice.
                toQuery.remove(messageable.getJabberId());
                messageables.add(messageable);
            }
        }

        if (toQuery.size() > 0 && tryFetch) {
            messageables.addAll(fetchMessageables(toQuery));
        }

        return messageables;
    }

    /**
     * With a known type, the type-specific endpoint is tried first and its errors are only
     * reported. If that yields nothing, or no type was given, the generic jid query is used, and
     * its exceptions reach the caller. A found object is persisted, then cached.
     */
    public Messageable fetchMessageable(String jid, Messageable$Type messageableType) {
        Messageable messageable = null;
        if (messageableType != null) {
            try {
                switch (messageableType) {
                    case USER:
                        messageable = webServiceClient.fetchUser(jid).getUser();
                        break;
                    case PLACE:
                        messageable = webServiceClient.fetchPlace(jid);
                        break;
                }
            } catch (Exception e) {
                ErrorReporting.report(e);
            }
        }
        if (messageable == null) {
            messageable = webServiceClient.queryByJabberIds(Lists.newArrayList(jid)).getByJabberId(jid);
        }
        if (messageable != null) {
            persistMessageable(messageable);
            jabberIdCache.put(messageable);
        }
        return messageable;
    }

    /**
     * One server round trip for all jids; jids the server does not know are simply absent from the
     * map. The returned collection is that map's values view, persisted and cached before it is
     * handed back.
     */
    public Collection<Messageable> fetchMessageables(Collection<String> jids) {
        Map<String, Messageable> messageableMap = webServiceClient.queryByJabberIds(jids).getAllByJabberIds(jids);
        Collection<Messageable> messageables = messageableMap.values();
        updateMessageables(messageables);
        jabberIdCache.putAll(messageables);

        return messageables;
    }

    /**
     * Sends a cache entry to the model for its table, passing the entry's id as the jabber id; any
     * type other than USER or PLACE throws IllegalStateException.
     */
    private Messageable getMessageable(MessageableDaoEntry daoEntry, boolean tryFetch) {
        Messageable messageable = null;
        switch (daoEntry.getType()) {
            case USER:
                messageable = userModel.getUserByJabberId(daoEntry.getId(), tryFetch);
                break;
            case PLACE:
                messageable = placeModel.getPlaceByJabberId(daoEntry.getId(), tryFetch);
                break;
            default:
                throw new IllegalStateException(String.format("Type %s is not a valida Messageable type", daoEntry.getType()));
        }

        return messageable;
    }

    /**
     * Splits the entries by type so each model gets a single batch call, and skips entries of any
     * other type without error; loadMessageables appends to the returned collection.
     */
    private Collection<Messageable> getMessageablesFromDaos(Collection<MessageableDaoEntry> daoEntries) {
        Collection<Messageable> messageables = Lists.newArrayList();
        Collection<String> userIds = Lists.newArrayList();
        Collection<String> placeIds = Lists.newArrayList();
        for (MessageableDaoEntry daoEntry : daoEntries) {
            switch (daoEntry.getType()) {
                case USER:
                    userIds.add(daoEntry.getId());
                    break;
                case PLACE:
                    placeIds.add(daoEntry.getId());
                    break;
            }
        }

        messageables.addAll(userModel.getUsersByJabberIds(userIds));
        messageables.addAll(placeModel.getPlacesByJabberIds(placeIds));

        return messageables;
    }

    /**
     * A null type means the type is unknown, so the user query runs first and the place query runs
     * only if the user query found nothing. Each prepared query is taken for the current thread,
     * bound at parameter 0, run with unique(), which yields at most one row under limit 1, and
     * released before the next one.
     */
    private Messageable queryMessageable(String jabberId, Messageable$Type messageableType) {
        Messageable messageable = null;

        List<ThreadSafePreparedQuery<Query<? extends Messageable>>> queries = Lists.newArrayList();
        if (messageableType == null) {
            queries.add(userQuery);
            queries.add(placeQuery);
        } else {
            switch (messageableType) {
                case USER:
                    queries.add(userQuery);
                    break;
                case PLACE:
                    queries.add(placeQuery);
                    break;
            }
        }

        Query<? extends Messageable> pQuery;
        for (ThreadSafePreparedQuery<Query<? extends Messageable>> pq : queries) {
            // forCurrentThread gives a query instance that this thread may bind and run, so
            // setting the parameter does not touch an instance used by another thread.
            pQuery = pq.get().forCurrentThread();
            pQuery.setParameter(0, jabberId);

            messageable = pQuery.unique();
            pq.release(pQuery);
            if (messageable != null) {
                break;
            }
        }

        return messageable;
    }

    /**
     * Resolves lazily and keeps the result. It tries the session's messaging id first, then the
     * user returned by fetchMe, which is called only while logged in. A blank jid from fetchMe is
     * not stored, so the next call tries again. Returns null when neither source has a jid.
     */
    public String getCachedSelfJabberId(){
        if(selfJabberId == null){
            selfJabberId = UserSession.getInstance().getMessagingId();
            if(selfJabberId == null){
                User me = null;
                if(UserSession.getInstance().isLoggedIn()){
                    me = userModel.fetchMe();
                }
                if(me != null && StringUtils.isNotBlank(me.getJabberId())){
                    selfJabberId = me.getJabberId();
                }
            }
        }
        return selfJabberId;
    }

    /**
     * Last resort for background threads: loadMe is called only when the cached path found nothing
     * and the caller is not on the main thread, so on the main thread this can return null.
     */
    public String getSelfJabberId(){
        if(getCachedSelfJabberId() == null && !ThreadUtil.isMainThread()){
            User me = userModel.loadMe();
            if(me != null && StringUtils.isNotBlank(me.getJabberId())){
                selfJabberId = me.getJabberId();
            }
        }
        return selfJabberId;
    }

    /**
     * Returns which of the given jids exist in either the user or the place table; an empty input
     * returns an empty set without touching the database.
     */
    public Set<String> getExistingJabberIds(Collection<String> jids) {
        final int SQLITE_MAX_PARAMETERS = 999;
        if (jids.size() < 1) {
            return Sets.newHashSet();
        } else if (jids.size() > SQLITE_MAX_PARAMETERS) {
            List<String> jidList = Lists.newArrayList(jids);
            // More than 999 ids are split into the first 999 and the rest, and the rest recurses
            // until every chunk fits under SQLite's bound-parameter limit; for example, 2500 ids
            // become queries of 999, 999 and 502.
            Set<String> result = Sets.newHashSetWithExpectedSize((int) Math.ceil(jids.size() / (double)SQLITE_MAX_PARAMETERS));
            result.addAll(getExistingJabberIds(jidList.subList(0, SQLITE_MAX_PARAMETERS)));
            result.addAll(getExistingJabberIds(jidList.subList(SQLITE_MAX_PARAMETERS, jids.size())));
            return result;
        } else {
            final ReusableStringBuilderPool$ReusableStringBuilder builder = ReusableStringBuilderPool.getInstance().obtain();
            // numbered parameters so both IN lists below bind the same arguments
            builder.append("?1");
            // Example: three jids give "?1, ?2, ?3", and the same text is placed in both halves of
            // the UNION.
            for (int i = 1, len = jids.size(); i < len; i++) {
                builder.append(", ?" + (i + 1));
            }

            Cursor cursor = null;
            try {
                final String jidList = builder.toStringAndRelease();
                final String sql = "SELECT " + UserDao$Properties.JabberId.columnName + " JABBER_ID FROM USER WHERE " + UserDao$Properties.JabberId.columnName + " IN (" + jidList + ")" +
                        " UNION ALL " +
                        " SELECT " + FoursquarePlaceDao$Properties.JabberId.columnName + " JABBER_ID FROM FOURSQUARE_PLACE WHERE " + FoursquarePlaceDao$Properties.JabberId.columnName + " IN (" + jidList + ")";
                // The argument array has exactly as many values as there are numbered
                // placeholders, which is at most 999 on this branch.
                cursor = dbHelper.getDaoSession().getDatabase().rawQuery(sql, jids.toArray(new String[jids.size()]));

                // UNION ALL returns a jid twice when it is in both tables; the set collapses such
                // duplicates.
                Set<String> existingJids = Sets.newHashSetWithExpectedSize(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        existingJids.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                return existingJids;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Routes one messageable to the model for its table by casting it to the concrete class; any
     * other type throws IllegalStateException.
     */
    public void persistMessageable(Messageable messageable) {
        switch (messageable.getType()) {
            case USER:
                userModel.persist((User) messageable);
                break;
            case PLACE:
                placeModel.persist((FoursquarePlace) messageable);
                break;
            default:
                throw new IllegalStateException(String.format("Unknown Messageable type: %s", messageable.getType()));
        }
    }

    /**
     * Batch counterpart used after server fetches. Messageables are grouped by type so each model
     * gets one persistAll call. Other types are ignored, and an empty group makes no call.
     */
    public void updateMessageables(Collection<Messageable> messageables) {
        List<User> users = Lists.newArrayList();
        List<FoursquarePlace> places = Lists.newArrayList();
        for (Messageable messageable : messageables) {
            switch (messageable.getType()) {
                case USER:
                    users.add((User) messageable);
                    break;
                case PLACE:
                    places.add((FoursquarePlace) messageable);
                    break;
            }
        }

        if (users.size() > 0) {
            userModel.persistAll(users);
        }
        if (places.size() > 0) {
            placeModel.persistAll(places);
        }
    }

    @SuppressWarnings("unused")
    public final void onEvent(UserLoggedOutEvent event) {
        this.clear();
    }

    @SuppressWarnings("unused")
    public final void onEvent(UserLoggedInEvent event) {
        this.clear();
    }

    /**
     * Both login and logout end here: the jid mappings and the remembered self jid are dropped, so
     * the next lookups rebuild them for the current session.
     */
    public void clear() {
        jabberIdCache.clear();
        selfJabberId = null;
    }

    /**
     * Unlike the prepared single-row queries, these IN queries are built anew on each call and
     * have no limit, so every row whose jid is in the collection is returned.
     */
    private Query<User> buildUserQuery(Collection<String> jids) {
        QueryBuilder<User> builder = dbHelper.getDaoSession().getUserDao().queryBuilder();
        builder.where(UserDao$Properties.JabberId.in(jids));

        return builder.build();
    }

    private Query<FoursquarePlace> buildPlaceQuery(Collection<String> jids) {
        QueryBuilder<FoursquarePlace> builder = dbHelper.getDaoSession().getFoursquarePlaceDao().queryBuilder();
        builder.where(FoursquarePlaceDao$Properties.JabberId.in(jids));

        return builder.build();
    }

    /** Where a cached jabber id is stored: in the user or the place table, under this id. */
    public static class MessageableDaoEntry {
        private final Messageable$Type type;
        private final String id;

        public MessageableDaoEntry(Messageable$Type type, String id) {
            this.type = type;
            this.id = id;
        }

        public Messageable$Type getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}

/*
 * Stores conversations in the local database by numeric id and answers the app's conversation
 * queries: lookups by node id or jabber id, lazy lists for the unread and sync views, and lists of
 * NEW or locally changed rows. Node-id lookups go through nodeIdCache, a map from node id to row
 * id that findByNodeId fills on each database hit and that login and logout empty. fetchModel
 * refuses single-conversation fetches, and the store's gc deletes cancelled rows.
 */
package com.path.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.common.util.bugs.ErrorReporting;
import com.path.dao.ConversationDao;
import com.path.dao.ConversationDao$Properties;
import com.path.dao.MessageDao;
import com.path.dao.MessageDao$Properties;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;
import com.path.server.path.model2.UserConversation;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ConversationModel extends BaseModel<Long, Conversation> {
    @Inject BaseUserModel userModel;
    /**
     * Built on the first listSyncLazy call and reused after that.
     */
    Query<Conversation> syncQuery = null;
    /**
     * Maps node id to conversation row id. A ConcurrentHashMap rejects null keys, and findByNodeId
     * only stores non-blank node ids.
     */
    Map<String, Long> nodeIdCache = new ConcurrentHashMap<>();

    /**
     * Both SQL strings are built once per instance from the DAO column names.
     */
    private final String unreadSql = buildUnreadSql();
    private final String recentSql = buildRecentSql();

    /**
     * Supplies byNodeIdQuery with a one-row query on NodeId; the condition's value is parameter 0
     * of the built query, which findByNodeId sets before each run.
     */
    private final ThreadSafePreparedQuery$Builder<Query<Conversation>> preparedQueryBuilder = new ThreadSafePreparedQuery$Builder<Query<Conversation>>() {
        @Override
        public Query<Conversation> buildQuery() {
            return buildNodeIdQuery();
        }

        public Query<Conversation> buildNodeIdQuery() {
            final QueryBuilder<Conversation> qb = dbHelper.getDaoSession().getConversationDao().queryBuilder();
            qb.where(ConversationDao$Properties.NodeId.eq("nodeId")).limit(1);
            return qb.build();
        }
    };
    /**
     * findByNodeId takes a query from here, adapts it to its thread and hands it back through
     * release.
     */
    ThreadSafePreparedQuery<Query<Conversation>> byNodeIdQuery = new ThreadSafePreparedQuery<Query<Conversation>>(preparedQueryBuilder);

    private ConversationDao conversationDao;

    @Override
    protected void onLogin() {
        super.onLogin();
        // Emptying the cache on each account change means node ids mapped in one session are not
        // resolved through that mapping in the next.
        nodeIdCache.clear();
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        nodeIdCache.clear();
    }

    @Inject
    public ConversationModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
        // Sets the inherited cacheSize after the super constructor has run; conversationDao is
        // kept for the raw cursor in listUnreadLazy.
        cacheSize = 0;
        conversationDao = dbHelper.getDaoSession().getConversationDao();
    }

    public static ConversationModel getInstance() {
        return App.getInstance(ConversationModel.class);
    }

    /**
     * Rows come back in database order; node ids with no row are simply absent.
     */
    public List<Conversation> findByNodeIds(Collection<String> nodeIds) {
        return dbHelper.getDaoSession().getConversationDao().queryBuilder().where(
                ConversationDao$Properties.NodeId.in(nodeIds)).list();
    }

    /**
     * Returns null for a blank id, after reporting it, or when no row has that node id.
     */
    public Conversation findByNodeId(String nodeId) {
        if(StringUtils.isBlank(nodeId)) {
            ErrorReporting.report("conversationModel#getByNodeId is called w/ empty node id :/");
            return null;
        }

        Conversation conversation = null;
        // On a cache hit the row is loaded by id through getById, and the node-id query is not
        // run.
        Long cachedId = nodeIdCache.get(nodeId);
        if(cachedId != null) {
            conversation = getById(cachedId);
        } else {
            // forCurrentThread yields the query instance for this thread, so setting parameter 0
            // does not touch other threads' copies.
            Query<Conversation> query =  byNodeIdQuery.get().forCurrentThread();
            try {
                query.setParameter(0, nodeId);
                // unique() returns null when nothing matches; limit(1) keeps the result to at most
                // one row.
                conversation = query.unique();
                if(conversation != null && StringUtils.isNotBlank(conversation.getNodeId())) nodeIdCache.put(conversation.getNodeId(), conversation.getId());
            } finally {
                // Released in finally, so the query goes back even when setParameter or unique
                // throws.
                byNodeIdQuery.release(query);
            }

        }
        return conversation;
    }

    public List<Conversation> searchByJabberIds(String jabberId) {
        // LIKE finds the rows whose JabberIds column contains jabberId, but its wildcards and case
        // folding also match other jids, so only conversations holding jabberId itself are kept.
        List<Conversation> conversations = new ArrayList<Conversation>();
        for (Conversation conversation : dbHelper.getDaoSession().getConversationDao().queryBuilder().where(ConversationDao$Properties.JabberIds.like("%" + jabberId + "%")).list()) {
            if (conversation.getJabberIds() != null && conversation.getJabberIds().contains(jabberId)) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    /**
     * The lazy list reads its rows from a raw cursor over unreadSql, which leaves out hidden and
     * cancelled conversations.
     */
    public LazyList<Conversation> listUnreadLazy() {
        final SQLiteDatabase db = DbHelper.getInstance().getDaoSession().getDatabase();
        final Cursor cursor = db.rawQuery(unreadSql, null);
        return DbUtils.createLazyList(conversationDao, cursor, true);
    }

    public LazyList<Conversation> listAllLazy() {
        return DbUtils.listLazyUncached(dbHelper.getDaoSession().getConversationDao().queryBuilder().build());
    }

    @Override
    protected Conversation fetchModel(Long key, BaseWebServiceClient webServiceClient) {
        // Any request to fetch one conversation from the server fails with this exception.
        throw new UnsupportedOperationException("cannot fetch single conversation");
    }

    @Override
    protected Long getKey(Conversation conversation) {
        return conversation.getId();
    }

    @Override
    protected DataStore<Long, Conversation> createDataStore() {
        return new DaoDataStore<Long, Conversation>(dbHelper.getDaoSession().getConversationDao()) {
            @Override
            protected DeleteQuery<Conversation> buildGcQuery(int numToCleanup) {
                return dbHelper.getDaoSession().getConversationDao()
                        .queryBuilder().where(ConversationDao$Properties.__recordStatus.eq(RecordStatus.CANCELLED.ordinal())).buildDelete();
            }
        };
    }

    public List<Conversation> listNew() {
        // __recordStatus holds the RecordStatus ordinal, so rows are matched against
        // NEW.ordinal().
        return dbHelper.getDaoSession().getConversationDao().queryBuilder().where(ConversationDao$Properties.__recordStatus.eq(RecordStatus.NEW.ordinal())).build().list();
    }

    public List<Conversation> listPendingUpdates() {
        // Lists the rows where UpdatedMute or UpdatedHidden holds a value.
        return dbHelper.getDaoSession().getConversationDao().queryBuilder().whereOr(ConversationDao$Properties.UpdatedMute.isNotNull(), ConversationDao$Properties.UpdatedHidden.isNotNull()).list();
    }

    @Override
    public Conversation prepareForSave(Conversation entityToPersist) {
        // Routes through saveEntity with save set to true.
        return super.saveEntity(entityToPersist, true);
    }

    @Override
    public Conversation saveEntity(Conversation entityToPersist, boolean save) {
        return super.saveEntity(entityToPersist, save);
    }

    public LazyList<Conversation> listSyncLazy() {
        // Each call opens a fresh uncached lazy list over the same built query.
        if(syncQuery == null) syncQuery = buildSyncQuery();
        return DbUtils.listLazyUncached(syncQuery);
    }

    /**
     * Selects conversations that are not hidden in aggregate and not CANCELLED. In the ORDER BY,
     * the IN test gives 1 for a conversation with at least one message where Read = 0, and 0
     * otherwise, so DESC puts those conversations first. Ties go to the newest
     * LastMessageTimestamp, then to LastUpdatedOnServerString. Example: A has one unread message
     * and an older timestamp, while B is fully read and newer, so A still comes before B.
     */
    private static String buildUnreadSql() {
        final StringBuilder builder = new StringBuilder()
                .append("SELECT C.* ")
                .append("FROM CONVERSATION C WHERE C.")
                .append(ConversationDao$Properties.AggregatedHidden.columnName).append(" = 0 AND C.")
                .append(ConversationDao$Properties.__recordStatus.columnName).append(" != ").append(RecordStatus.CANCELLED.ordinal()).append(" ")
                .append("ORDER BY C.").append(ConversationDao$Properties.Id.columnName)
                    .append(" IN ( SELECT ").append(MessageDao$Properties.ConvId.columnName)
                        .append(" FROM MESSAGE")
                        .append(" WHERE ").append(MessageDao$Properties.Read.columnName).append(" = 0")
                        .append(" GROUP BY CONV_ID) DESC, ")
                .append("C.").append(ConversationDao$Properties.LastMessageTimestamp.columnName).append(" DESC, ")
                .append("C.").append(ConversationDao$Properties.LastUpdatedOnServerString.columnName).append(" DESC");
        return builder.toString();
    }

    /**
     * Same filter and order as buildUnreadSql, plus _allParticipantsUsers = 0; LIMIT 0,3 keeps at
     * most the first three rows.
     */
    private static String buildRecentSql() {
        final StringBuilder builder = new StringBuilder()
                .append("SELECT C.* ")
                .append("FROM CONVERSATION C WHERE C.")
                .append(ConversationDao$Properties._allParticipantsUsers.columnName).append(" = 0 AND C.")
                .append(ConversationDao$Properties.AggregatedHidden.columnName).append(" = 0 AND C.")
                .append(ConversationDao$Properties.__recordStatus.columnName).append(" != ").append(RecordStatus.CANCELLED.ordinal()).append(" ")
                .append("ORDER BY C.").append(ConversationDao$Properties.Id.columnName)
                .append(" IN ( SELECT ").append(MessageDao$Properties.ConvId.columnName)
                .append(" FROM MESSAGE")
                .append(" WHERE ").append(MessageDao$Properties.Read.columnName).append(" = 0")
                .append(" GROUP BY CONV_ID) DESC, ")
                .append("C.").append(ConversationDao$Properties.LastMessageTimestamp.columnName).append(" DESC, ")
                .append("C.").append(ConversationDao$Properties.LastUpdatedOnServerString.columnName).append(" DESC")
                .append(" LIMIT 0,3");
        return builder.toString();
    }

    /**
     * Returns the builder unbuilt so callers can add conditions; the AggregatedMute = 0 test is
     * written as raw SQL.
     */
    QueryBuilder<Conversation> buildAggregatedMuteQuery() {
        final QueryBuilder<Conversation> queryBuilder = dbHelper.getDaoSession().getConversationDao().queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(
                ConversationDao$Properties.AggregatedMute.columnName + " = 0"
        ));
        return queryBuilder;
    }

    /**
     * The whereOr and the where are joined with AND. A row must be in SYNC status and have a null
     * received timestamp, a null updated string, or a received string that differs from the
     * updated string. The != test yields NULL when either column is NULL, which the two isNull
     * terms cover. Example: a SYNC row with received "5" and updated "7" is listed.
     */
    private Query<Conversation> buildSyncQuery() {
        final QueryBuilder<Conversation> qb = dbHelper.getDaoSession().getConversationDao().queryBuilder();
        qb.whereOr(ConversationDao$Properties.LastReceivedTimestampFromServer.isNull(), ConversationDao$Properties.LastUpdatedOnServerString.isNull(),
                new WhereCondition.StringCondition(
                        ConversationDao$Properties.LastReceivedTimestampFromServerString.columnName + " != " + ConversationDao$Properties.LastUpdatedOnServerString.columnName
        ));
        qb.where(ConversationDao$Properties.__recordStatus.eq(RecordStatus.SYNC.ordinal()));
        // obviously, descending order.
        qb.orderDesc(ConversationDao$Properties.LastUpdatedOnServerString);
        return qb.build();
    }

    public void saveUserConversations(List<UserConversation> userConversations){
        // All rows go in one transaction, and a row whose key already exists is replaced.
        dbHelper.getDaoSession().getUserConversationDao().insertOrReplaceInTx(userConversations);
    }

    /**
     * Stores a new message of the conversation. Returns true when it became the conversation's
     * last (or first) message, which is then saved too.
     */
    public boolean addMessage(Conversation conversation, Message message) {
        // The message is stored before the conversation is checked, so it stays stored even when
        // the conversation is not saved.
        dbHelper.getDaoSession().getMessageDao().insertOrReplace(message);
        if (conversation.onNewMessage(message)) {
            save(conversation);
            return true;
        }
        return false;
    }

    /** Marks every unread message of the conversation read. */
    public void clearUnread(long conversationId) {
        final MessageDao messageDao = dbHelper.getDaoSession().getMessageDao();
        // Only this conversation's messages with Read false are loaded.
        final List<Message> unread = messageDao.queryBuilder().where(MessageDao$Properties.ConvId.eq(conversationId),
                MessageDao$Properties.Read.eq(false)).list();
        for (Message message : unread) {
            message.setRead(true);
        }
        // All changed rows are written in one transaction; when there are no unread messages the
        // list is empty and nothing changes.
        messageDao.updateInTx(unread);
    }

}

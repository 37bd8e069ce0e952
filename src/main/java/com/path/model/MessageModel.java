package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.MessageDao;
import com.path.dao.MessageDao$Properties;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.RecordStatus;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.LazyList;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The chat messages kept on this device, by message id. Messages are never fetched one by one:
 * they come from the messaging server in the chat jobs.
 */
@Singleton
public class MessageModel extends BaseModel<String, Message> {
    @Inject
    public MessageModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
        cacheSize = 0;
    }

    public static MessageModel getInstance() {
        return App.getInstance(MessageModel.class);
    }

    private MessageDao dao() {
        return dbHelper.getDaoSession().getMessageDao();
    }

    @Override
    protected DataStore<String, Message> createDataStore() {
        return new DaoDataStore<String, Message>(dao()) {
            @Override
            protected DeleteQuery<Message> buildGcQuery(int numToCleanup) {
                // Messages go only with their conversation's history, never by age.
                return null;
            }
        };
    }

    @Override
    protected Message fetchModel(String key, BaseWebServiceClient client) {
        throw new UnsupportedOperationException("messages are loaded by the chat jobs");
    }

    @Override
    protected String getKey(Message model) {
        return model.getId();
    }

    public Message getMessage(String messageId) {
        return getById(messageId);
    }

    public int countUnreadMessages() {
        return (int) dao().queryBuilder().where(MessageDao$Properties.Read.eq(false)).count();
    }

    public long countNewMessages() {
        return dao().queryBuilder().where(MessageDao$Properties.__recordStatus.eq(RecordStatus.NEW.ordinal())).count();
    }

    /** Messages not yet sent, oldest first; the caller closes the list. */
    public LazyList<Message> newMessages() {
        return DbUtils.listLazyUncached(newQuery().build());
    }

    /** The conversation's messages not yet sent, oldest first; the caller closes the list. */
    public LazyList<Message> listForConversation(long convId) {
        return DbUtils.listLazyUncached(newQuery().where(MessageDao$Properties.ConvId.eq(convId)).build());
    }

    private QueryBuilder<Message> newQuery() {
        return dao().queryBuilder().where(MessageDao$Properties.__recordStatus.eq(RecordStatus.NEW.ordinal()))
                .orderAsc(MessageDao$Properties.Timestamp);
    }

    /** The conversation's messages, oldest first; the caller closes the list. */
    public LazyList<Message> getMessages(long convId) {
        return DbUtils.listLazyUncached(dao().queryBuilder().where(MessageDao$Properties.ConvId.eq(convId))
                .orderAsc(MessageDao$Properties.Timestamp).build());
    }

    /** The conversation's newest messages, newest first. */
    public List<Message> getRecentMessages(long convId, int count) {
        return dao().queryBuilder().where(MessageDao$Properties.ConvId.eq(convId))
                .orderDesc(MessageDao$Properties.Timestamp).limit(count).list();
    }

    public Message findOldestMessage(long convId) {
        List<Message> oldest = dao().queryBuilder().where(MessageDao$Properties.ConvId.eq(convId))
                .orderAsc(MessageDao$Properties.Timestamp).limit(1).list();
        return oldest.isEmpty() ? null : oldest.get(0);
    }

    /**
     * The user has seen the conversation up to the given time. Its messages are not marked read
     * here: the chat marks each one read as it shows it, and sends its read receipt then.
     */
    public void updateLastSeen(long convId, long timeMillis) {
    }

    /** Deletes the conversation's messages older than the given time. */
    public void deleteMessagesBefore(long convId, Date before) {
        if (before == null) {
            return;
        }
        dao().deleteInTx(dao().queryBuilder().where(MessageDao$Properties.ConvId.eq(convId),
                MessageDao$Properties.Timestamp.lt(before)).list());
    }

    public void clearMessagesBefore(long convId, Date before) {
        deleteMessagesBefore(convId, before);
    }
}

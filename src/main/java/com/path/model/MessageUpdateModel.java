package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.MessageUpdateDao;
import com.path.dao.MessageUpdateDao$Properties;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.MessageUpdate;
import com.path.server.path.model2.RecordStatus;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Changes to sent messages (read marks and the like), kept until the server has them.
 */
@Singleton
public class MessageUpdateModel extends BaseModel<Long, MessageUpdate> {
    @Inject
    public MessageUpdateModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    private MessageUpdateDao dao() {
        return dbHelper.getDaoSession().getMessageUpdateDao();
    }

    @Override
    protected DataStore<Long, MessageUpdate> createDataStore() {
        return new DaoDataStore<Long, MessageUpdate>(dao()) {
            @Override
            protected DeleteQuery<MessageUpdate> buildGcQuery(int numToCleanup) {
                // Updates that still wait for the server must not be lost, so nothing is cleaned.
                return null;
            }
        };
    }

    @Override
    protected MessageUpdate fetchModel(Long key, BaseWebServiceClient client) {
        throw new UnsupportedOperationException("message updates exist only on this device");
    }

    @Override
    protected Long getKey(MessageUpdate model) {
        return model.getId();
    }

    /** The updates not yet sent, oldest first. */
    public List<MessageUpdate> newUpdates() {
        return dao().queryBuilder().where(MessageUpdateDao$Properties.__recordStatus.eq(RecordStatus.NEW.ordinal()))
                .orderAsc(MessageUpdateDao$Properties.LocalCreatedNanotime).list();
    }

    public long countNewUpdates() {
        return dao().queryBuilder().where(MessageUpdateDao$Properties.__recordStatus.eq(RecordStatus.NEW.ordinal())).count();
    }

    public List<MessageUpdate> getByMessageId(String messageId) {
        return dao().queryBuilder().where(MessageUpdateDao$Properties.MessageId.eq(messageId)).list();
    }

    public void deleteForConversation(Conversation conversation) {
        // Deleted through the entities, so no cached copy of them survives.
        dao().deleteInTx(dao().queryBuilder().where(MessageUpdateDao$Properties.ConvId.eq(conversation.getId())).list());
    }
}

/*
 * Singleton model for users keyed by user id; it fetches through fetchUserResponse and keeps
 * results in a user DAO store. On top of the base cache it holds the signed-in user in me and a
 * cached friend count, and it prepares two thread-safe search queries. Friend-related
 * UpdatingUserEvent and UpdatedUserEvent types null the cached count, so the next getFriendCount
 * recounts. Logout also drops me.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.events.user.UpdatedUserEvent;
import com.path.base.events.user.UpdatingUserEvent;
import com.path.base.events.user.UserEvent$Type;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.user.FetchUserJob;
import com.path.base.util.db.DbHelper;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.dao.UserDao;
import com.path.dao.UserDao$Properties;
import com.path.server.path.model2.User;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BaseUserModel extends BaseModel<String, User> {

    /**
     * The unchecked cast lets callers receive a subclass type; it fails at the use site if the
     * registered instance is not that subclass.
     */
    public static <T extends BaseUserModel> T getUserModel() {
        return (T)App.get(BaseUserModel.class);
    }

    //region injected parameters
    final JobManager jobManager;
    final UserSession userSession;
    /**
     * This field is separate from BaseModel's injected webServiceClient, which is the one the load
     * agent passes to fetchModel.
     */
    final BaseWebServiceClient webServiceClient;
    //endregion

    User me;
    /**
     * Null means the count has not been taken yet or was reset by a friend event.
     */
    Long friendCount;

    ThreadSafePreparedQuery<Query<User>> searchUsersQuery = null;
    ThreadSafePreparedQuery<Query<User>> friendSearchQuery = null;

    /**
     * Event types that change friend status and therefore invalidate friendCount.
     */
    List<UserEvent$Type> friendRequestTypes = Lists.newArrayList(
            UserEvent$Type.AcceptFriendRequest,
            UserEvent$Type.RejectFriendRequest,
            UserEvent$Type.AddFriend,
            UserEvent$Type.RemoveFriend,
            UserEvent$Type.CancelFriendRequest
    );

    @Inject
    public BaseUserModel(JobManager jobManager, EventBus eventBus, DbHelper helper, UserSession userSession, BaseWebServiceClient webServiceClient) {
        super(jobManager, eventBus, helper);
        this.jobManager = jobManager;
        this.userSession = userSession;
        this.webServiceClient = webServiceClient;

        eventBus.register(this, UpdatingUserEvent.class, UpdatedUserEvent.class);
        // searchUsersBuilder and friendSearchBuilder are field initializers, which Java runs right
        // after super returns, so both are set by this line.
        searchUsersQuery = new ThreadSafePreparedQuery<Query<User>>(searchUsersBuilder);
        friendSearchQuery = new ThreadSafePreparedQuery<Query<User>>(friendSearchBuilder);
    }

    public void onEvent(UpdatingUserEvent event) {
        resetFriendCount(event.getType());
    }

    public void onEvent(UpdatedUserEvent event) {
        resetFriendCount(event.getType());
    }

    /**
     * Counts only IsFriend rows and is not cached, unlike getFriendCount, which also includes
     * outgoing requests.
     */
    public long countFriends() {
        return dbHelper.getDaoSession().getUserDao().queryBuilder().where(UserDao$Properties.IsFriend.eq(true)).count();
    }

    private void resetFriendCount(UserEvent$Type type) {
        if(friendRequestTypes.contains(type)) {
            friendCount = null;
        }
    }

    ThreadSafePreparedQuery$Builder<Query<User>> searchUsersBuilder = new BaseUserModel$1(this);

    ThreadSafePreparedQuery$Builder<Query<User>> friendSearchBuilder = new BaseUserModel$2(this);

    @Override
    protected DataStore<String, User> createDataStore() {
        return new BaseUserModel$3(this, dbHelper.getDaoSession().getUserDao());
    }
    @Override
    protected User fetchModel(String key, BaseWebServiceClient client) {
        return fetchUser(key, client);
    }

    protected User fetchUser(String key, BaseWebServiceClient client) {
        return client.fetchUserResponse(key).getUser();
    }

    @Override
    protected String getKey(User model) {
        return getUserId(model);
    }

    protected String getUserId(User model) {
        return model.getId();
    }

    /**
     * Only schedules a FetchUserJob; me itself is not set here.
     */
    public void fetchMeIfMissing() {
        if(me == null) {
            jobManager.addJob(FetchUserJob.create(userSession.getUserId(), false));
        }
    }
    /**
     * May block on the network through getModel. A failure is logged and me stays null, so the
     * next call tries again.
     */
    public User loadMe() {
        if(me == null) {
            try {
                me = getModel(userSession.getUserId(), true);
            } catch(Exception e) {
                Ln.e(e, "error while getting me");
            }
        }
        return me;
    }

    public User getMe() {
        return me;
    }

    /**
     * Reads the store only, never the network; a miss leaves me null.
     */
    public User fetchMe() {
        if(me == null) {
            me = getModelSafe(userSession.getUserId());
        }
        return me;
    }

    /**
     * Counted once from the friend-or-outgoing-request query and reused until resetFriendCount
     * nulls it.
     */
    public long getFriendCount() {
        if(friendCount != null) {
            return friendCount;
        } else {
            friendCount = buildFriendQueryBuilder().buildCount().count();
            return friendCount;
        }
    }

    protected QueryBuilder<User> buildFriendQueryBuilder() {
        final UserDao dao = dbHelper.getDaoSession().getUserDao();
        QueryBuilder<User> queryBuilder = dao.queryBuilder();
        queryBuilder.where(UserDao$Properties.IsFriendOrOutgoingRequest.eq(true));
        queryBuilder.orderAsc(UserDao$Properties.FirstName, UserDao$Properties.LastName);
        return queryBuilder;
    }

    /**
     * me is dropped before the base clear. onLogin clears the store but leaves me unchanged.
     */
    @Override
    protected void onLogout() {
        me = null;
        super.onLogout();
    }

    // Lookups by the ids that the jabber id cache keeps for each user (see BaseMessageableModel).

    public Map<String, User> getMapByJabberIds(Collection<String> ids) {
        return getModelMap(ids);
    }

    public User getUserByJabberId(String id, boolean allowFetch) {
        return getModel(id, allowFetch);
    }

    public List<User> getUsersByJabberIds(Collection<String> ids) {
        return getModels(ids);
    }

    /**
     * persist merges the same way save does, and persistAll merges the whole batch.
     */
    public User persist(User model) {
        return save(model);
    }

    public List<User> persistAll(List<User> models) {
        return saveAll(models);
    }
}

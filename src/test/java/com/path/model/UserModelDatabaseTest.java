/*
 * Checks that app models write to and read from the database session that DbHelper's single
 * instance hands out. The four tests cover a user saved by the user model, movie trimming by the
 * movie model's data store, and lookups by jabber id in the messageable and conversation models.
 * Before reading, each test that checks stored rows clears the session, so the following loads
 * build fresh objects instead of handing back ones held in memory.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.util.db.DbHelper;
import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.User;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A user saved through the app's user model comes back from the database, with its account
 * (kept as serialized bytes) and account type (kept as an ordinal).
 */
@RunWith(RobolectricTestRunner.class)
public class UserModelDatabaseTest {
    @Test
    public void savedUserIsReadBackFromTheDatabase() {
        User user = new User();
        user.setId("u1");
        user.setFirstName("Ann");
        user.setLastName("Lee");
        User.AccountInfo account = new User.AccountInfo();
        account.setAccountType(User.AccountType.premium_v1);
        user.setAccount(account);
        // The type is set on both the account object and the user so that the asserts below check
        // the two stored forms separately.
        user.setAccountType(User.AccountType.premium_v1);

        // Saving goes through the model's update rather than the DAO, so the model's write path is
        // what gets tested.
        BaseUserModel.getUserModel().update(user);

        DaoSession session = DbHelper.getInstance().getDaoSession();
        // Without this clear, load could return the very object saved above, and assertNotSame
        // would fail.
        session.clear();
        User stored = session.getUserDao().load("u1");
        assertNotSame(user, stored);
        assertEquals("Ann", stored.getFirstName());
        assertEquals("Lee", stored.getLastName());
        assertEquals(User.AccountType.premium_v1, stored.getAccountType());
        // Reading the type through getAccount proves the account object was rebuilt from its
        // stored form.
        assertEquals(User.AccountType.premium_v1, stored.getAccount().getAccountType());

        // a debug gap report exports the database to a file named by the local date and time
        File export = new File(App.getContext().getCacheDir(), "db_before_18.12.26, 00:30.db");
        // The name holds a comma, a space and a colon, so this also checks that such a file can be
        // created in the cache directory and filled.
        assertTrue(DbHelper.getInstance().exportTo(export));
        assertTrue(export.length() > 0);
    }

    @Test
    public void movieCleanupDropsOnlyTheMoviesOverTheCacheSize() {
        DaoSession session = DbHelper.getInstance().getDaoSession();
        // Four movies, m0 to m3. Only m2 and m3 (i >= 2) are marked as coming from the feed.
        for (int i = 0; i < 4; i++) {
            Movie movie = new Movie();
            movie.setId("m" + i);
            movie.setTitle("Movie " + i);
            movie.setFromFeed(i >= 2);
            session.getMovieDao().insert(movie);
        }

        // With a size of 2 and four rows, the asserts expect m0 and m1 to go and the two feed
        // movies m2 and m3 to stay.
        App.get(MovieModel.class).getDataStore().gc(2);

        session.clear();
        assertEquals(2, session.getMovieDao().count());
        assertNull(session.getMovieDao().load("m0"));
        assertNotNull(session.getMovieDao().load("m2"));
        assertNotNull(session.getMovieDao().load("m3"));
    }

    @Test
    public void messageableIsLookedUpByItsExactJabberId() {
        FoursquarePlace cafe = new FoursquarePlace();
        cafe.setId("p1");
        cafe.setName("Cafe Lee");
        cafe.setJabberId("cafe.lee@chat.example.org");
        // The place is saved through its model so that the messageable lookup below can find it by
        // jabber id.
        App.get(FoursquarePlaceModel.class).save(cafe);

        BaseMessageableModel messageables = App.get(BaseMessageableModel.class);
        // An id that differs only in an underscore for the dot gives null, so the lookup matches
        // the whole string as given.
        assertNull(messageables.getMessageableOrNull("cafe_lee@chat.example.org"));
        assertEquals("p1", messageables.getMessageableOrNull("cafe.lee@chat.example.org").getId());
    }

    @Test
    public void conversationsAreFoundByTheExactJabberIdOnly() {
        Conversation conversation = new Conversation();
        conversation.setNodeId("n1");
        conversation.setJabberIds(Arrays.asList("cafe.lee@chat.example.org"));
        // Inserted straight through the DAO, so only the model's search is under test.
        DbHelper.getInstance().getDaoSession().getConversationDao().insert(conversation);

        ConversationModel conversations = App.get(ConversationModel.class);
        // Zero hits for the underscore form and one for the exact id show that the search matches
        // exactly.
        assertEquals(0, conversations.searchByJabberIds("cafe_lee@chat.example.org").size());
        assertEquals(1, conversations.searchByJabberIds("cafe.lee@chat.example.org").size());
    }
}

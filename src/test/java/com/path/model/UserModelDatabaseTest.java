package com.path.model;

import com.path.base.util.db.DbHelper;
import com.path.dao.mastersession.DaoSession;
import com.path.server.path.model2.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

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
        user.setAccountType(User.AccountType.premium_v1);

        BaseUserModel.getUserModel().update(user);

        DaoSession session = DbHelper.getInstance().getDaoSession();
        session.clear();
        User stored = session.getUserDao().load("u1");
        assertNotSame(user, stored);
        assertEquals("Ann", stored.getFirstName());
        assertEquals("Lee", stored.getLastName());
        assertEquals(User.AccountType.premium_v1, stored.getAccountType());
        assertEquals(User.AccountType.premium_v1, stored.getAccount().getAccountType());
    }
}

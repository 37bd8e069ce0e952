/*
 * Stores per-user key/value settings as user data on the single system account, so they disappear
 * with that account. The account is found once through AuthenticatorHelper and cached;
 * resetAccountCache and logout clear the cache so the next access looks it up again. Strings are
 * stored as they are and booleans as their text form. With no account, reads return the default
 * and writes return false.
 */
package com.path.base.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.path.base.App;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserSessionHelper {
    final AuthenticatorHelper authenticatorHelper;
    /**
     * Null means either not looked up yet or not found; a miss is retried on every call, since
     * null never sticks as a result.
     */
    private Account account;

    private final AccountManager accountManager;

    @Inject
    public UserSessionHelper (AuthenticatorHelper authenticatorHelper) {
        this.authenticatorHelper = authenticatorHelper;
        this.accountManager = AccountManager.get(App.getContext());
    }

    /**
     * Returns the cached account, loading it on first use
     */
    private Account getCachedAccount() {
        if (account == null) {
            account = authenticatorHelper.getAccount();
        }
        return account;
    }

    public void resetAccountCache() {
        this.account = null;
    }

    public boolean hasAccount() {
        // Bypasses the cache and asks the system each time, so it sees a removed account even
        // before the cache is cleared.
        return authenticatorHelper.getAccount() != null;
    }

    public String getString(final String key) {
        return getString(key, null);
    }

    public String getString(final String key, final String defaultValue) {
        String value = defaultValue;
        final Account account = getCachedAccount();
        if (account != null) {
            final String stored = accountManager.getUserData(account, key);
            // A missing key keeps the default; any stored value, even an empty string, replaces
            // it.
            if (stored != null) {
                value = stored;
            }
        }
        return value;
    }

    public boolean setString(final String key, final String value) {
        boolean result;
        final Account account = getCachedAccount();
        if (account == null) {
            result = false;
        } else {
            accountManager.setUserData(account, key, value);
            result = true;
        }
        return result;
    }

    public boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(final String key, final boolean defaultVal) {
        boolean value = defaultVal;
        final Account account = getCachedAccount();
        if (account != null) {
            final String stored = accountManager.getUserData(account, key);
            if (stored != null) {
                // parseBoolean gives true only for "true" in any case; other stored text, such as
                // "yes", reads as false rather than the default.
                value = Boolean.parseBoolean(stored);
            }
        }
        return value;
    }

    public boolean setBoolean(final String key, final boolean value) {
        boolean result;
        final Account account = getCachedAccount();
        if (account == null) {
            result = false;
        } else {
            accountManager.setUserData(account, key, Boolean.toString(value));
            result = true;
        }
        return result;
    }

    public boolean contains(String key) {
        boolean result;
        final Account account = getCachedAccount();
        if (account == null) {
            result = false;
        } else {
            String stored = accountManager.getUserData(account, key);
            // A key whose stored value is null counts as absent.
            result = (stored != null);
        }
        return result;
    }

    public void logout() {
        // Drops only the cached account; the system account and its user data are left in place.
        this.account = null;
    }
}

/*
 * Reads and writes the one system account that stands for the signed-in user.
 */
package com.path.base.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.path.base.App;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticatorHelper {

    @Inject
    public AuthenticatorHelper() {

    }

    /**
     * Returns the account only when exactly one of this type exists; zero or several both give
     * null, so callers treat either case as signed out.
     */
    public Account getAccount() {
        Account[] pathAccounts = AccountManager.get(App.getAppContext()).getAccountsByType("com.path");

        if (pathAccounts.length == 1) {
            return pathAccounts[0];
        }
        return null;
    }

    public void saveAccount(Context context, String uid, String authToken) {
        Intent result = new Intent();
        final Account account = new Account(uid, "com.path");
        AccountManager am = AccountManager.get(context);
        // The account is added with no password or extras, then the token is stored under the
        // account-type string as its token type, the only type
        // BaseAccountAuthenticator.getAuthToken serves.
        am.addAccountExplicitly(account, null, null);
        am.setAuthToken(account, "com.path", authToken);

        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, uid);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.path");
        result.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
    }
}

/*
 * Answers the system account framework's requests for this app's account type. addAccount and
 * getAuthToken first require that this package and the package named by the account type share a
 * signing certificate. They then return an error bundle, a stored token, or an intent that opens
 * the sign-in splash screen carrying the framework's response object so that flow can report back.
 * Only one account is allowed: a second add is refused with an error and a toast shown on the main
 * thread. The remaining operations return null or a fixed answer.
 */
package com.path.base.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.util.ThreadUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BaseAccountAuthenticator extends AbstractAccountAuthenticator {
    private static volatile BaseAccountAuthenticator instance = null;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static BaseAccountAuthenticator getInstance() {
        if (instance == null) {
            instance = new BaseAccountAuthenticator();
        }
        return instance;
    }

    private final Context context;

    @Inject
    public BaseAccountAuthenticator() {
        // Both the superclass and the field use the application context, which outlives any single
        // component.
        super(App.getAppContext());
        context = App.getAppContext();
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, final Bundle options) {
        // Any signature mismatch returns only the denial bundle, before accounts are read.
        if (!isSignatureMatched()){
            return createPermissionDeniedBundle();
        }

        final Account[] pathAccounts = AccountManager.get(App.getAppContext()).getAccountsByType("com.path");
        // One existing account of this type is enough to block adding another.
        final boolean hasAccountAlready = pathAccounts.length > 0;

        Bundle result;
        if (hasAccountAlready) {
            // We already have an account. We do not want to add any more.
            result = new Bundle();
            // Shares code 1000 with the permission-denied bundle; only the message tells the two
            // apart.
            int errorCode = 1000;
            result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(R.string.account_maximum_reached));

            // Posted to the main thread because toasts are shown there, while this callback may
            // run on another thread.
            ThreadUtil.runOnMainThread(new MaxAccountToastTask(this));
        } else {
            // Return an Intent to the NUX flow
            result = createSignInBundle(response);
        }
        return result;
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account, final Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) {
        if (!isSignatureMatched()){
            return createPermissionDeniedBundle();
        }

        Bundle result;

        // Only the token type equal to the account-type string is served; any other gets error
        // 1002.
        if (!authTokenType.equals("com.path")) {
            // Return an error for an unsupported authTokenType
            result = new Bundle();
            int errorCode = 1002;

            result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
        } else {
            final AccountManager am = AccountManager.get(context);
            // peekAuthToken reads the cached token without calling back into an authenticator, so
            // this cannot recurse into getAuthToken.
            final String token = am.peekAuthToken(account, authTokenType);
            // A missing or empty token sends the caller to sign in instead of returning an empty
            // result.
            if (TextUtils.isEmpty(token)) {
                //No auth token stored in AccountManager
                //Return an Intent to the NUX flow
                result = createSignInBundle(response);
            } else {
                result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                result.putString(AccountManager.KEY_AUTHTOKEN, token);
            }
        }
        return result;
    }

    private Bundle createSignInBundle(final AccountAuthenticatorResponse response) {
        final Intent signInIntent = new Intent(context, NuxSplashScreen.class);
        // The response travels in the intent under the framework's key so the sign-in screen can
        // deliver its result to the waiting caller.
        signInIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, signInIntent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(final String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(final AccountAuthenticatorResponse  response, final Account  account, final String[]  features) {
        // Reports the features as unsupported for every account and feature list, including an
        // empty one.
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    private Bundle createPermissionDeniedBundle() {
        final Bundle result;
        result = new Bundle();
        int errorCode = 1000;
        result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, "No permission");
        return result;
    }

    private boolean isSignatureMatched() {
        // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and signed
        // alike; if the named package is absent, this is false.
        return context.getPackageManager().checkSignatures(context.getPackageName(), "com.path") == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Starts removal of each account of this type. Removal is asynchronous and its outcome
     * unreported because no callback is passed; removing the last one fires onAccountsUpdated in a
     * registered AccountAuthenticatorService, which then logs out.
     */
    public static void removeAllAccounts(Context context) {
        AccountManager am = AccountManager.get(context);
        final Account[] accounts = am.getAccountsByType("com.path");
        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                am.removeAccount(account, null /* callback */,
                        null /* use main thread as callback thread */);
            }
        }
    }
}

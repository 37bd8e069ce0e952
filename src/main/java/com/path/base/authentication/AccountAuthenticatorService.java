/*
 * Turns the disappearance of this app's system account into a logout. onCreate takes the shared
 * authenticator from the App registry, whose binder onBind hands to the system, and subscribes to
 * account changes. onDestroy unsubscribes. On each change the service lists accounts of its type;
 * if none remain, the prepared LogoutTask runs on a background thread instead of the main thread,
 * where these callbacks arrive.
 */
package com.path.base.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.path.base.App;
import com.path.base.LogoutManager;
import com.path.base.UserSession;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;

public class AccountAuthenticatorService extends Service implements OnAccountsUpdateListener {
    private BaseAccountAuthenticator authenticator;
    /**
     * Static, so every instance of the service guards the lazy authenticator lookup with the same
     * monitor.
     */
    private static final Object lock = new Object();
    private Runnable logoutRunnable = new LogoutTask(this);

    @Override
    public void onCreate() {
        LogoutManager.log("ACCOUNT UPDATE:  AccountAuthenticatorService");
        super.onCreate();
        synchronized (lock) {
            if (authenticator == null) {
                authenticator = App.get(BaseAccountAuthenticator.class);
            }
        }
        AccountManager am = AccountManager.get(this);
        // A null handler delivers callbacks on the main thread, and false skips an immediate
        // callback with the current accounts at registration.
        am.addOnAccountsUpdatedListener(this, null, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having already set authenticator.
        return authenticator.getIBinder();
    }

    @Override
    public void onDestroy() {
        LogoutManager.log("ACCOUNT UPDATE: Service destroyed");

        AccountManager am = AccountManager.get(this);
        // Unregistering here stops AccountManager from calling back into a destroyed service.
        am.removeOnAccountsUpdatedListener(this);

        super.onDestroy();
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        LogoutManager.log("ACCOUNT UPDATE: onAccountsUpdated");
        Account[] pathAccounts = AccountManager.get(this).getAccountsByType("com.path");

        final UserSession userSession = App.get(UserSession.class);
        final UserSessionHelper userSessionHelper = App.get(UserSessionHelper.class);

        LogoutManager.log("ACCOUNT UPDATE: Received update for " + App.getInstance().getPackageName());

        try {
            // The list is already filtered by type, so any element returns at once; logout runs
            // only when the list is empty.
            for (Account account : pathAccounts) {
                if (account.type.equals("com.path")) {
                    return;
                }
            }
            LogoutManager.log("ACCOUNT UPDATE: request logout " + App.getInstance().getPackageName());
            performLogoutCleanup();
        } catch (Exception e) {
            Ln.e(e, "ACCOUNT UPDATE INVALID");
        }

    }

    private void performLogoutCleanup() {
        ThreadUtil.executeOffMainThread(logoutRunnable);
    }

}

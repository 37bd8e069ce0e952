/*
 * Background job posted by AccountAuthenticatorService when the account is gone; it runs the
 * logout and app notification, logging any Throwable instead of letting it escape the worker
 * thread.
 */
package com.path.base.authentication;

import com.path.base.App;
import com.path.base.LogoutManager;

class LogoutTask implements Runnable {
    final AccountAuthenticatorService service;

    LogoutTask(AccountAuthenticatorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            App.get(LogoutManager.class).performLogoutAndNotifyApps();
        } catch (Throwable e) {
            LogoutManager.logError("AccountAuthenticatorService Error while performing logout", e);
        }
    }
}

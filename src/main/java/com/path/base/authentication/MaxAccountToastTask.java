/*
 * Shows the account-limit toast; BaseAccountAuthenticator posts it to the main thread when it
 * refuses a second account.
 */
package com.path.base.authentication;

import com.path.base.R;
import com.path.base.dialogs.SafeToast;

class MaxAccountToastTask implements Runnable {
    final BaseAccountAuthenticator authenticator;

    MaxAccountToastTask(BaseAccountAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        SafeToast.showToast(R.string.account_maximum_reached);
    }
}

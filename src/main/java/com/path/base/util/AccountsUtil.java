package com.path.base.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Patterns;

import com.path.common.util.CommonsEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the accounts on the device.
 */
public class AccountsUtil {

    /**
     * The distinct account names that are email addresses, in the order the device lists them.
     */
    public static List<String> getAccountEmails() {
        List<String> emails = new ArrayList<String>();
        Account[] accounts = AccountManager.get(CommonsEnvironment.getApplicationContext()).getAccounts();
        for (Account account : accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }
}

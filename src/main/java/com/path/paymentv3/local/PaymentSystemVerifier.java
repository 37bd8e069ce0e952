package com.path.paymentv3.local;


import com.path.server.path.model2.User;
import java.util.List;

/**
 * Finds, from what one payment system has recorded, the account upgrades the user is owed.
 */
public abstract class PaymentSystemVerifier {
    /**
     * Upgrades above currentAccountType; null or empty when there are none.
     */
    public abstract List<PaymentSystemVerifier$AccountEditAction> getAccountEdits(User.AccountType currentAccountType);
}

/*
 * Immutable description of an account change: a label, a duration, the account type and the
 * payment system to apply. getExpiryTime turns the duration into a deadline measured on the
 * monotonic clock.
 */
package com.path.paymentv3.local;

import com.path.server.path.model2.User;
import com.path.base.util.TimeUtil;

public class PaymentSystemVerifier$AccountEditAction {
    private final String label;
    private final long duration;
    private final User.AccountType accountType;
    private final User.AccountInfo.PaymentSystem paymentSystem;

    public PaymentSystemVerifier$AccountEditAction(String label, long duration, User.AccountType accountType, User.AccountInfo.PaymentSystem paymentSystem) {
        this.label = label;
        this.duration = duration;
        this.accountType = accountType;
        this.paymentSystem = paymentSystem;
    }

    public User.AccountType getAccountType() {
        return this.accountType;
    }

    public String getLabel() {
        return this.label;
    }

    public long getExpiryTime() {
        // System.nanoTime is only comparable with other nanoTime readings, not with wall-clock
        // time, so the result must be checked against nanoTime too.
        long now = System.nanoTime();
        // The clock is read on each call, so two calls return different deadlines.
        return now + TimeUtil.millisToNanos(this.duration);
    }

    public User.AccountInfo.PaymentSystem getPaymentSystem() {
        return this.paymentSystem;
    }
}

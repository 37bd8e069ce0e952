/*
 * Event describing an account type change from oldType to newType, with a silent flag; all three
 * are public final fields set at construction.
 */
package com.path.base.events.user;

import com.path.server.path.model2.User;

public class UpdatedAccountTypeEvent {

    public final User.AccountType oldType;
    public final User.AccountType newType;
    public final boolean silent;

    public UpdatedAccountTypeEvent(User.AccountType oldType, User.AccountType newType, boolean silent) {
        this.oldType = oldType;
        this.newType = newType;
        this.silent = silent;
    }
}

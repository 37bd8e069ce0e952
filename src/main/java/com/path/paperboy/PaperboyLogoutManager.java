/*
 * Singleton LogoutManager subclass whose injectable constructor adds nothing to the base behavior.
 */
package com.path.paperboy;

import com.path.base.LogoutManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyLogoutManager extends LogoutManager {
    @Inject
    protected PaperboyLogoutManager() {
        super();
    }
}

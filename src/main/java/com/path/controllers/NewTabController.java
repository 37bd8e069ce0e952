/*
 * Keeps one boolean preference per tab, defaulting to true, that marks the tab as new. The flags
 * are stored under the preference name returned below, are synced, and are not resettable.
 */
package com.path.controllers;

import com.path.base.UserSession;
import com.path.base.controllers.BasePreferencesController;
import com.path.base.controllers.BasePreferencesController.PrefBoolean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NewTabController extends BasePreferencesController {
    public enum BadgeableNewTabs {
        PLACES
    }

    private final Map<BadgeableNewTabs, PrefBoolean> tabPreferences = new HashMap<BadgeableNewTabs, PrefBoolean>();

    @Inject
    public NewTabController(UserSession userSession, EventBus eventBus) {
        super(userSession, eventBus);
        // One PrefBoolean is created per enum value, so adding a constant to BadgeableNewTabs adds
        // its flag automatically; for example, PLACES gets the key PLACES_IsNewTab.
        for(BadgeableNewTabs tab : BadgeableNewTabs.values()) {
            tabPreferences.put(tab, new PrefBoolean(this, prefKeyFor(tab), true));
        }
    }

    private String prefKeyFor(BadgeableNewTabs tab) {
        return tab.name()+"_IsNewTab";
    }

    @Override
    protected String getPreferenceName() {
        return "PaperboyMainTabToolTipController";
    }

    @Override
    protected boolean isSyncEnabled() {
        return true;
    }

    @Override
    protected boolean isResettable() {
        return false;
    }
}

/*
 * Telephony section whose rows are built from BuildPrefs$TELEPHONY_SET, one TelephonySettings per
 * constant. The list starts empty, so reset must run before getItems returns anything, and reset
 * returns this for chaining.
 */
package com.path.activities.test;

import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.base.fragments.settings.widgets.TelephonySettings;
import com.path.base.prefs.BuildPrefs$TELEPHONY_SET;
import com.path.common.util.guava.Lists;

import java.util.ArrayList;
import java.util.List;

class DebugActivity$TelephonySettings {
    private final ArrayList<TelephonySettings> items = Lists.newArrayList();

    final DebugActivity$TelephonySettings reset() {
        // Clearing first keeps repeated calls from adding duplicate rows; for example, two calls
        // still leave one row per constant.
        this.items.clear();
        for (BuildPrefs$TELEPHONY_SET telephony_set : BuildPrefs$TELEPHONY_SET.values()) {
            this.items.add(new TelephonySettings(telephony_set));
        }
        return this;
    }

    public List<? extends SettingsSectionItemObserver> getItems() {
        // Returns the live list, so a later reset changes what callers already hold.
        return this.items;
    }

    public void updateUI() {
        for (SettingsSectionItemObserver item : this.items) {
            item.notifyDataSetChanged();
        }
    }

}

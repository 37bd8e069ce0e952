/*
 * Reads comma-joined id lists stored under two keys in the music shared preferences and returns
 * them as lists of ids.
 */
package com.path.base.prefs;

import android.content.SharedPreferences;

import com.path.base.App;
import com.path.base.PathPreferenceManager;
import com.path.common.util.Strings;
import com.path.common.util.guava.Lists;

import java.util.List;

public class MusicPrefs {
    public static List<String> getRecommendations() {
        return getList("recommendations");
    }

    public static List<String> getRecents() {
        return getList("recents");
    }

    private static List<String> getList(String key) {
        String joinedIds = getPreferences().getString(key, "");
        // A missing key yields an empty string, which splits into one empty element; that element
        // and any empty segment, as in "a,,b", are dropped, so the list can be empty but holds no
        // empty ids.
        String[] ids = joinedIds.split(",");

        List<String> recents = Lists.newArrayList();
        for (String id : ids) {
            if (!Strings.isEmpty(id)) {
                recents.add(id);
            }
        }

        return recents;
    }

    private static SharedPreferences getPreferences() {
        return PathPreferenceManager.getInstance(App.getContext())
                .getSharedPreferences("music");
    }
}

/*
 * Lists the telephony values a debug build can override; each constant's preference key is
 * "telephony_" plus its ordinal, so reordering constants remaps stored overrides.
 */
package com.path.base.prefs;

import com.path.base.R;


public enum BuildPrefs$TELEPHONY_SET {
    SIM(R.string.debug_section_telephony_sim),
    NETWORK(R.string.debug_section_telephony_network),
    NETWORK_NAME(R.string.debug_section_telephony_network_name);

    String key;
    public int descResource;

    private BuildPrefs$TELEPHONY_SET(int descResource) {
        this.key = "telephony_" + ordinal();
        this.descResource = descResource;
    }
}

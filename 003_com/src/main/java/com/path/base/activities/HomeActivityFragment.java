package com.path.base.activities;

/**
 * Callbacks for the home action and for whether it is enabled.
 */
public interface HomeActivityFragment {
    void onHomeSelected();
    void setHomeEnabled(boolean enabled);
}

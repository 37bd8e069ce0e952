/*
 * Contract shared by card and full-screen fragments, so the flow controller can navigate, close,
 * reach the host activity, handle back and read a state number.
 */
package com.path.base.fragments.nux;

import android.os.Bundle;

import com.path.base.activities.nux.NuxBaseActivity;

public interface NuxFlowElement {
    void setKeepInBackground(boolean keepInBackground);
    void navigateTo(int state, Bundle args);
    void onCloseRequested();
    NuxBaseActivity getNuxActivity();
    boolean isActivityActive();
    boolean handleBack();
    int getState();
}

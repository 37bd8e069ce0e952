/*
 * Declares what a settings container needs from a row: its cached view, its view builder, a
 * divider to append, and the interactive flag.
 */
package com.path.base.fragments.settings.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface SettingsSectionItemObserverInterface {
    public View getItemView(LayoutInflater layoutInflater, ViewGroup container);

    public void addDivider(LayoutInflater layoutInflater, ViewGroup container);

    public boolean isInteractive();

    public View createView(LayoutInflater layoutInflater, ViewGroup container);
}

/*
 * Inserts settings section views into an existing container and binds each item's listeners.
 * Sections go above the children the container already had, in the order they are added, and are
 * kept by id. onDestroy drops the container and inflater, after which addSection does nothing.
 */
package com.path.base.activities.support;

import com.path.base.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.fragments.settings.SettingsSection;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.common.util.guava.Maps;

import java.util.Collection;
import java.util.Map;

public class SettingsHelper {
    private final Context applicationContext;
    private final int baseChildCount;
    private final Map<Integer,View> sectionViews = Maps.newLinkedHashMap();
    private ViewGroup container;
    private LayoutInflater inflater;

    public SettingsHelper(ViewGroup container) {
        applicationContext = container.getContext().getApplicationContext();
        // A snapshot of the children already present, used to insert before them. Example: with 2
        // original children, the first section goes at index 2-2=0 and the second at 3-2=1.
        baseChildCount = container.getChildCount();
        this.container = container;
        inflater = LayoutInflater.from(container.getContext());
    }

    
    public void addSection(int sectionId, Collection<? extends SettingsSectionItemObserver> items, boolean lastSection) {
        if (inflater == null || container == null) return;
        final View view = SettingsSection.createSectionView(inflater, sectionId, 0, 0, true, items, container);
        container.addView(view, container.getChildCount() - baseChildCount);
        for (SettingsSectionItemObserver item : items) {
            item.bindListeners();
        }
        int defaultMargin = (int) applicationContext.getResources().getDimension(R.dimen.settings_section_margin);
        // Only the last section gets the bottom margin; the cast requires the section's layout
        // params to be margin params.
        if (lastSection) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin = defaultMargin;
            view.setLayoutParams(params);
        }
        // A repeated id replaces the stored view, but the earlier view stays in the container.
        sectionViews.put(sectionId, view);
    }

    public void onDestroy() {
        container = null;
        inflater = null;
        sectionViews.clear();
    }

}

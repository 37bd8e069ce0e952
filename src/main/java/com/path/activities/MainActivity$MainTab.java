/*
 * A `TabLayout` tab whose view is treated as a `BadgedActionItem` so that it can show an icon and
 * a badge. The constructor sets the icon. Registering a click listener also stores the tab's
 * position on the view through `ViewTagger`.
 */
package com.path.activities;

import android.view.View;
import android.view.ViewGroup;

import com.path.base.views.BadgedActionItem;
import com.path.base.views.TabLayout;
import com.path.common.util.ViewTagger;

class MainActivity$MainTab extends TabLayout.Tab {
    int iconRes;

    public MainActivity$MainTab(ViewGroup tabsLayout, int iconRes) {
        super(tabsLayout);
        this.iconRes = iconRes;
        this.getActionItem().setIcon(iconRes);
    }

    public BadgedActionItem getActionItem() {
        // This cast throws `ClassCastException` if the view from the superclass is not a
        // `BadgedActionItem`.
        return (BadgedActionItem)super.getView();
    }

    @Override
    public int getResId() {
        return 2130968665;
    }

    @Override
    public View getView() {
        // Overridden so callers get the same view, typed as the badged item.
        return this.getActionItem();
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener, int position) {
        this.getActionItem().setOnClickListener(onClickListener);
        // The position is stored as the view's tag together with the listener.
        ViewTagger.setTag(this.getActionItem(), Integer.valueOf(position));
    }
}

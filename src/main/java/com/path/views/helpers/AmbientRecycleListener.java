/*
 * Releases the ambient presence icon inside a list row, found by the configured view id, when the
 * list moves that row to its scrap heap for reuse.
 */
package com.path.views.helpers;

import android.view.View;
import android.widget.AbsListView;

import com.path.base.App;
import com.path.util.AmbientPresenceUtil;
import com.path.views.AmbientPresenceIcon;

public class AmbientRecycleListener implements AbsListView.RecyclerListener {
    private final int iconViewId;
    private final AmbientPresenceUtil ambientPresenceUtil;

    public AmbientRecycleListener(int iconViewId) {
        this.iconViewId = iconViewId;
        ambientPresenceUtil = App.get(AmbientPresenceUtil.class);
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        AmbientPresenceIcon ambientPresenceIcon = (AmbientPresenceIcon) view.findViewById(iconViewId);
        // Rows without such an icon are skipped.
        if (ambientPresenceIcon != null) {
            ambientPresenceUtil.removeIcon(ambientPresenceIcon);
        }
    }
}

/*
 * Shows one chooser icon centred on a selector background, and defines ChooserItem, which holds
 * one or more icon resource ids with an index choosing the one to draw. setChooserItem draws the
 * item's current icon and keeps it; setIconIndex then changes the index on that same item and
 * redraws, so it needs setChooserItem to have run first.
 */
package com.path.base.views.chooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.path.base.R;
import com.path.common.util.guava.Lists;

import java.util.List;

public class ChooserItemView extends FrameLayout {

    /**
     * Icon alternatives for one entry; the index starts at 0, so the first id is shown until
     * changed.
     */
    public static class ChooserItem {
        private List<Integer> iconResIds;
        private int iconIndex = 0;
        private boolean selectable;
        public ChooserItem(int iconResId, boolean selectable) {
            // Wraps the single id in a one-element list, so only index 0 is valid.
            iconResIds = Lists.newArrayList((iconResId));
            this.selectable = selectable;
        }

        public ChooserItem(List<Integer> iconResIds, boolean selectable) {
            // Stores the caller's list itself, so later changes to it show here.
            this.iconResIds = iconResIds;
            this.selectable = selectable;
        }

        /**
         * No range check: with one icon, index 1 fails only when getIconResId calls get, throwing
         * IndexOutOfBoundsException.
         */
        public void setIconIndex(int iconIndex) {
            this.iconIndex = iconIndex;
        }

        public int getIconResId() {
            return iconResIds.get(iconIndex);
        }

        public boolean isSelectable() {
            return selectable;
        }
    }

    private ImageView iconView;
    private ChooserItem chooserItem;

    public ChooserItemView(Context context) {
        super(context);
        init(context);
    }

    public ChooserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooserItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors: the icon wraps its content, is centred, and CENTER_INSIDE
     * only ever scales it down.
     */
    private void init(Context context) {
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        addView(iconView, flp);
        setBackgroundResource(R.drawable.chooser_moment_button_selector);
    }

    public void setChooserItem(ChooserItem item) {
        iconView.setImageResource(item.getIconResId());
        this.chooserItem = item;
    }

    public void setIconIndex(int iconIndex) {
        // Changes the shared ChooserItem, so any other holder of it sees the new index.
        chooserItem.setIconIndex(iconIndex);
        iconView.setImageResource(chooserItem.getIconResId());
    }

    public View getIconView() {
        return iconView;
    }

    public ChooserItem getChooserItem() {
        return chooserItem;
    }
}

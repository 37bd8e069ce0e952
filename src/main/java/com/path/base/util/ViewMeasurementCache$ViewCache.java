/*
 * Snapshots a view's measured width and height, its class name and its layout params, and renders
 * the snapshot as an indented tree or compares it with another. For a ViewGroup the constructor
 * only allocates an empty child list, sized to the child count. toString and equals walk whatever
 * that list holds.
 */
package com.path.base.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewMeasurementCache$ViewCache {
    int width;
    int height;
    String className;
    /**
     * Null for plain views and non-null for ViewGroups, and both equals and toString rely on that
     * difference.
     */
    List<ViewMeasurementCache$ViewCache> childCaches;
    ViewGroup.LayoutParams layoutParams;

    public ViewMeasurementCache$ViewCache(View view) {
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        className = view.getClass().toString();
        layoutParams = view.getLayoutParams();
        if(view instanceof ViewGroup) {
            childCaches = new ArrayList<>(((ViewGroup) view).getChildCount());
        }
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean hasPositiveSize() {
        return width > 0 && height > 0;
    }

    @Override
    public String toString() {
        return toString(1);
    }

    /**
     * Each level adds one dash before the arrow: a root at level 1 prints "->" before its class
     * and size, and its children print "-->" lines beneath it.
     */
    public String toString(int level) {
        StringBuilder builder = new StringBuilder();
        for(int i=0; i<level; i++) {
            builder.append("-");
        }
        builder.append(">");
        builder.append(className + ", w/h:" + width + "/" + height);
        if(childCaches != null) {
            for(ViewMeasurementCache$ViewCache child : childCaches) {
                builder.append("\n").append(child.toString(level + 1));
            }
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof ViewMeasurementCache$ViewCache)) {
            return false;
        }
        ViewMeasurementCache$ViewCache oCache = (ViewMeasurementCache$ViewCache)o;
        // Layout params are not compared. Two snapshots match on class text, size, and equal child
        // lists in the same order.
        return className.equals(oCache.className) && width == oCache.width && height == oCache.height &&
                (childCaches == null ? oCache.childCaches == null : (oCache.childCaches != null && childCaches.equals(oCache.childCaches)));
    }
}

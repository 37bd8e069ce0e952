/*
 * Callback carrying four layout bounds: left, top, right and bottom.
 */
package com.path.base.views.listeners;

public interface LayoutChangedListener {
    void onLayoutChanged(int left, int top, int right, int bottom);
}

package com.path.base.views.listeners;

/**
 * Takes four int values; their order is fixed by the calling code
 */
public interface LayoutChangedListener {
    void onLayoutChanged(int i, int i2, int i3, int i4);
}

/*
 * Callback told which ImageView a listener has just drawn a bitmap into.
 */
package com.path.base.pools;

import android.widget.ImageView;

public interface HttpImageListenerPool$OnDrawListener {
    public void onDraw(ImageView view);
}

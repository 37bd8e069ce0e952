/*
 * Callback told which NativeImageView a listener has just drawn into.
 */
package com.path.base.pools;

import com.path.nativebitmap.widget.NativeImageView;

public interface HttpNativeImageListenerPool$OnDrawListener {
    public void onDraw(NativeImageView nativeImageView);
}

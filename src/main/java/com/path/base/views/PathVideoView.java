/*
 * A VideoView subtype with no added behaviour; each constructor passes its arguments unchanged to
 * the matching VideoView constructor, for code or layout XML.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view.
 */
public class PathVideoView extends VideoView {
    public PathVideoView(Context context) {
        super(context);
    }

    public PathVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

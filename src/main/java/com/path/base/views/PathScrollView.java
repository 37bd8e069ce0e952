/*
 * A ScrollView subtype with no added behaviour; each constructor passes its arguments to the
 * matching ScrollView constructor, for use from code or layout XML.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The app's scroll view base.
 */
public class PathScrollView extends ScrollView {
    public PathScrollView(Context context) {
        super(context);
    }

    public PathScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

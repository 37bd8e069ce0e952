/*
 * Shows a look-alike search box in the action bar by inflating a fixed layout into this
 * FrameLayout; callers can then change its text and icon.
 */
package com.path.base.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.R;

public class ActionBarFakeSearchView extends FrameLayout {

    public ActionBarFakeSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ActionBarFakeSearchView(Context context) {
        super(context);
        init(context);
    }

    public ActionBarFakeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every constructor runs this, so the search_box and icon children exist before either setter
     * is called.
     */
    private void init(Context context) {
        inflate(context, R.layout.actionbar_fake_search_view, this);
    }

    /**
     * Sets the TextView's text, not its hint, from a string resource id.
     */
    public void setHintText(int resId) {
        ((TextView)findViewById(R.id.search_box)).setText(resId);
    }

    public void setIconResId(int resId) {
        ((ImageView)findViewById(R.id.icon)).setImageResource(resId);
    }

}

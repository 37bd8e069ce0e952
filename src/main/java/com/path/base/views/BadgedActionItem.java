/*
 * Builds the icon and badge in code, then applies the XML attributes through setIcon and
 * setBadgeCount, so the attributes and those setters share one path. onMeasure reads
 * forceSquareSize, which only the attributes set.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.R;

/**
 * An action bar or tab item: an icon with a count drawn over its corner. A count of 0 hides the
 * badge; forceSquareSize makes the item as wide as it is tall.
 */
public class BadgedActionItem extends FrameLayout {
    private final ImageView iconView;
    private final TextView badgeView;
    private boolean forceSquareSize;

    public BadgedActionItem(Context context) {
        this(context, null);
    }

    public BadgedActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        // The icon is added first, so the badge added after it is drawn on top.
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(0xFFE0402F);
        badgeView.setTextSize(10);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        // With the one-argument constructor attrs is null, and each attribute falls back to its
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgedActionItem);
        try {
            int icon = a.getResourceId(R.styleable.BadgedActionItem_icon, 0);
            // A resource id of 0 means no icon was given; the image view stays empty.
            if (icon != 0) {
                setIcon(icon);
            }
            setBadgeCount(a.getInt(R.styleable.BadgedActionItem_badgeCount, 0));
            forceSquareSize = a.getBoolean(R.styleable.BadgedActionItem_forceSquareSize, false);
        } finally {
            a.recycle();
        }
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setBadgeCount(int count) {
        badgeView.setText(String.valueOf(count));
        // The text is set even when hidden; any count of 0 or less hides the badge, while 5 shows
        // "5".
        badgeView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (forceSquareSize) {
            int size = getMeasuredHeight();
            // The first pass yields the height; remeasuring both sides exactly at that size makes
            // a 48 px tall item 48 px wide, whatever width the parent offered.
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }
}

/*
 * A BasicButton whose normal and pressed shapes get either rounded bottom corners or none. The
 * choice comes from the buttonType attribute, read while attributes are initialised.
 * updateCornerRadii builds one eight-value radius array from getRadius() and applies it to both
 * shapes, so the two states match.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.path.base.R;

public class PartlyRoundedButton extends BasicButton {
    private Style style;

    public PartlyRoundedButton(Context context) {
        super(context);
    }

    public PartlyRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartlyRoundedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PartlyRoundedButton);
        if (a != null) {
            try {
                // A missing attribute defaults to BOTTOM_ROUNDED's ordinal, 1; the styled array is
                // recycled even if reading throws.
                style = Style.fromInt(a.getInt(R.styleable.PartlyRoundedButton_buttonType, Style.BOTTOM_ROUNDED.ordinal()));
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void updateCornerRadii() {
        float radius = getRadius();
        float[] radii;
        switch (style) {
            case BOTTOM_ROUNDED:
                // The first four entries stay zero and the last four carry the radius; any other
                // style gets all zeros.
                radii = new float[] {0,0,0,0, radius, radius, radius, radius};
                break;
            default:
                radii = new float[] {0,0,0,0, 0, 0, 0, 0};
        }

        getNormalButtonShape().setCornerRadii(radii);
        getPressedButtonShape().setCornerRadii(radii);
    }

    public enum Style {
        NOT_ROUNDED, BOTTOM_ROUNDED;
        /**
         * Any value other than 0 or 1 falls back to NOT_ROUNDED.
         */
        static Style fromInt(int v) {
            switch (v) {
                case 0:
                    return NOT_ROUNDED;
                case 1:
                    return BOTTOM_ROUNDED;
            }

            return NOT_ROUNDED;
        }
    }
}

/*
 * Button whose corner rounding depends on a style read from a styled attribute or set later
 * through setButtonStyle. initAttributes stores the style and the radius dimension resource, and
 * the base class gets the resource back through getButtonRadiusResource. updateCornerRadii turns
 * the style into one radii array that the normal and pressed shapes share.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.path.base.R;

public class NuxButton extends BasicButton {

    public enum Style {
        Left,
        Right,
        Single,
        Classic;

        static Style fromInt(int val) {
            // Attribute values do not follow declaration order: 1 is Single, 2 is Right, and any
            // unknown value falls back to Single.
            switch(val) {
                case 0: return Left;
                case 1: return Single;
                case 2: return Right;
                case 3: return Classic;
                default: return Single;
            }
        }
    }

    private Style style;
    int radiusResource;

    public NuxButton(Context context) {
        super(context);
    }

    public NuxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NuxButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NuxButton);

        if(a != null) {
            try {
                // A missing style attribute reads as 1, which is Single.
                style = Style.fromInt(a.getInt(0, 1));
                radiusResource = a.getResourceId(1, R.dimen.nux_button_radius);   
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void updateCornerRadii() {
        float radius = getRadius();
        float[] radii;
        // The array holds eight values in four pairs: Left rounds only the last pair, Right only
        // the third, Single both of the last two, and Classic none.
        switch (style) {
            case Left:
                radii = new float[] { 0, 0, 0, 0, 0, 0, radius, radius };
                break;
            case Right:
                radii = new float[] { 0, 0, 0, 0, radius, radius, 0, 0 };
                break;
            case Classic:
                radii = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
                break;
            default:
                radii = new float[] { 0, 0, 0, 0, radius, radius, radius, radius };
                break;
        }

        getNormalButtonShape().setCornerRadii(radii);
        getPressedButtonShape().setCornerRadii(radii);
    }
    
    @Override
    protected int getButtonRadiusResource() {
        return radiusResource;
    }
    
    public void setButtonStyle(Style style) {
        this.style = style;
        refreshButtonShape();
    }

    public Style getCurrentStyle() {
        return style;
    }
}

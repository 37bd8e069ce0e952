/*
 * A Button whose background is a StateListDrawable over three GradientDrawables (disabled,
 * pressed, normal), with a matching ColorStateList for its text. Each constructor calls init(),
 * which creates the shapes and lets initAttributes() fill in colours, stroke, radius and text
 * colours. init() then falls back to the radius dimension resource, rounds the shapes and installs
 * the background. The shapes and colour fields stay live afterwards: setters change them, and
 * refreshButtonShape() or refreshDrawables() reapply them. Subclasses can override
 * initAttributes(), getButtonRadiusResource() and updateCornerRadii().
 */
package com.path.base.views.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.path.base.R;

/**
 * A flat button drawn from shapes: one colour for normal, pressed and disabled each, rounded by
 * the radius resource, with an optional stroke. Colours come from the BasicButton attributes.
 */
public class BasicButton extends Button {
    /**
     * The same objects back the background and the getters, so changes made through either show on
     * the button.
     */
    private GradientDrawable normalButtonShape;
    private GradientDrawable pressedButtonShape;
    private GradientDrawable disabledButtonShape;
    /**
     * -1 marks "not set by an attribute" during init; afterwards it holds the corner radius in
     * pixels.
     */
    private float radius;
    private int disabledBackgroundColor;
    /**
     * Text colours are kept apart from the ColorStateList so the setters can change one of them
     * and refreshDrawables() can rebuild the list.
     */
    private int normalTextColor;
    private int pressedTextColor;
    private int disabledTextColor;

    public BasicButton(Context context) {
        super(context);
        // No attribute set is given, so every attribute read in initAttributes() takes its
        // fallback value.
        init(null);
    }

    public BasicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BasicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        normalButtonShape = new GradientDrawable();
        pressedButtonShape = new GradientDrawable();
        disabledButtonShape = new GradientDrawable();
        // Must be reset before initAttributes(), which only overwrites it when buttonCornerRadius
        // is given.
        radius = -1;
        initAttributes(attrs);
        // Example: with no radius attribute, radius stays -1 and is read from
        // getButtonRadiusResource(); with buttonCornerRadius 0dp it stays 0, giving square
        // corners.
        if (radius < 0) {
            radius = getResources().getDimension(getButtonRadiusResource());
        }
        updateCornerRadii();
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. Disabled must come before
        // pressed, so a pressed disabled button still looks disabled. The empty set matches
        // everything and so must be last.
        background.addState(new int[]{-android.R.attr.state_enabled}, disabledButtonShape);
        background.addState(new int[]{android.R.attr.state_pressed}, pressedButtonShape);
        background.addState(new int[]{}, normalButtonShape);
        setBackgroundDrawable(background);
    }

    /**
     * Reads the BasicButton attributes; subclasses read their own after calling this.
     */
    protected void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BasicButton);
        try {
            // Pressed and disabled colours default to the normal colour, so with only
            // normalButtonColor set the button shows no state change.
            int normal = a.getColor(R.styleable.BasicButton_normalButtonColor, getResources().getColor(R.color.basic_button_default_bg_normal));
            int pressed = a.getColor(R.styleable.BasicButton_pressedButtonColor, normal);
            if (a.getBoolean(R.styleable.BasicButton_alphaOnPressed, false)) {
                // Keeps the normal colour's RGB and sets its alpha to 0x99, overriding any
                // pressedButtonColor; e.g. 0xFF3366CC becomes 0x993366CC.
                pressed = (normal & 0x00FFFFFF) | 0x99000000;
            }
            int disabled = a.getColor(R.styleable.BasicButton_disabledButtonColor, normal);
            normalButtonShape.setColor(normal);
            pressedButtonShape.setColor(pressed);
            disabledButtonShape.setColor(disabled);
            disabledBackgroundColor = disabled;

            int stroke = a.getDimensionPixelSize(R.styleable.BasicButton_stroke, 0);
            if (stroke > 0) {
                // The normal shape is outlined in the pressed colour like the pressed shape; only
                // the disabled shape uses its own colour.
                normalButtonShape.setStroke(stroke, pressed);
                pressedButtonShape.setStroke(stroke, pressed);
                disabledButtonShape.setStroke(stroke, disabled);
            }
            if (a.hasValue(R.styleable.BasicButton_buttonCornerRadius)) {
                radius = a.getDimension(R.styleable.BasicButton_buttonCornerRadius, 0);
            }

            // A full selector takes precedence; pressedButtonTextColor and disabledButtonTextColor
            // are read only when it is absent.
            ColorStateList textColors = a.getColorStateList(R.styleable.BasicButton_buttonTextColorSelector);
            if (textColors == null) {
                // Whatever the superclass constructor set from textColor or the theme; it is the
                // normal colour and the fallback for the other two.
                int text = getCurrentTextColor();
                int pressedText = a.getColor(R.styleable.BasicButton_pressedButtonTextColor, text);
                int disabledText = a.getColor(R.styleable.BasicButton_disabledButtonTextColor, text);
                normalTextColor = text;
                pressedTextColor = pressedText;
                disabledTextColor = disabledText;
                // Same state order as the background: disabled, then pressed, then the catch-all.
                textColors = new ColorStateList(
                        new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                        new int[]{disabledText, pressedText, text});
            } else {
                // The three colours are read back by querying an enabled state, an enabled-pressed
                // state and an empty state set. The empty set lacks state_enabled, so it matches a
                // not-enabled entry if the selector has one.
                normalTextColor = textColors.getColorForState(new int[]{android.R.attr.state_enabled}, textColors.getDefaultColor());
                pressedTextColor = textColors.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, normalTextColor);
                disabledTextColor = textColors.getColorForState(new int[]{}, normalTextColor);
            }
            setTextColor(textColors);
        } finally {
            // The TypedArray must be recycled even if reading an attribute throws.
            a.recycle();
        }
    }

    /**
     * Consulted only when no buttonCornerRadius attribute was given.
     */
    protected int getButtonRadiusResource() {
        return R.dimen.basic_button_radius;
    }

    protected void updateCornerRadii() {
        normalButtonShape.setCornerRadius(radius);
        pressedButtonShape.setCornerRadius(radius);
        disabledButtonShape.setCornerRadius(radius);
    }

    /**
     * Applies a changed corner shape.
     */
    public void refreshButtonShape() {
        // Reapplies radius to all three shapes and redraws.
        updateCornerRadii();
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public GradientDrawable getNormalButtonShape() {
        return normalButtonShape;
    }

    public GradientDrawable getPressedButtonShape() {
        return pressedButtonShape;
    }

    public GradientDrawable getDisabledButtonShape() {
        return disabledButtonShape;
    }

    public int getDisabledBackgroundColor() {
        return disabledBackgroundColor;
    }

    public int getDisabledButtonTextColor() {
        return disabledTextColor;
    }

    /**
     * Changes only the normal shape; pressed and disabled keep their colours.
     */
    public void setNormalBackgroundColor(int color) {
        normalButtonShape.setColor(color);
    }

    public void setPressedBackGround(int color) {
        pressedButtonShape.setColor(color);
    }

    /**
     * With alsoPressed the pressed text takes the colour too.
     */
    public void setNormalTextColor(int color, boolean alsoPressed) {
        // Only stored; the button shows the colour after refreshDrawables().
        normalTextColor = color;
        if (alsoPressed) {
            pressedTextColor = color;
        }
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    /**
     * Applies the colours set since the last call.
     */
    public void refreshDrawables() {
        // Rebuilds a plain three-state list from the fields in the same order as init, so a
        // selector given in XML is replaced by its three read-back colours.
        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabledTextColor, pressedTextColor, normalTextColor}));
        invalidate();
    }

    /**
     * Same as setNormalBackgroundColor() followed by a redraw.
     */
    public void setButtonColor(int color) {
        normalButtonShape.setColor(color);
        invalidate();
    }

    static class InnerDimension {
        int width;
        int height;

        InnerDimension(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

/*
 * Shows an ambient-presence icon over a colored ring that can pulse. Two ImageViews are centered
 * in a frame, with the ring beneath the icon. Styled attributes supply the ring and background
 * drawables, which are tinted at runtime with colors that AmbientPresenceUtil picks. The
 * setAmbientPresence overloads choose the icon and its tinted background, then updateRing chooses
 * the ring drawable, its color and its scale range. startAnimating shows the ring and registers
 * the view with the shared AmbientPresenceUtil. hideRing, and any visibility other than VISIBLE,
 * unregister it. setRingAnimatorValue turns a progress value and an alpha into the ring's scale
 * and background alpha.
 */
package com.path.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.path.base.App;
import com.path.common.IgnoreProguard;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.paperboy.R;
import com.path.server.path.model2.AmbientPresence;
import com.path.util.AmbientPresenceUtil;

public class AmbientPresenceIcon extends FrameLayout {
    private ImageView iconView;
    private ImageView ringView;

    private AmbientPresenceUtil presenceUtil;

    /**
     * Ring drawables read from attributes; normalRingResId stays 0 when the attribute is absent.
     */
    private int normalRingResId;
    private int smallRingResId;
    /**
     * -1 means no background drawable was given, in which case applyBackground clears the icon
     * background.
     */
    private int backgroundResId = -1;
    /**
     * Last values given to setRingAnimatorValue. They stay -1 until the first call, and updateRing
     * reapplies them after swapping the ring drawable.
     */
    private int ringAlpha = -1;
    private float ringProgress = -1f;
    /**
     * How far beyond normal size the ring grows at progress 0.
     */
    private float ringScaleFactor;

    /**
     * With these factors, SMALL reaches 1 + 2 = 3 times its size at progress 0 and NORMAL reaches
     * 1.65 times.
     */
    enum RingSize {
        SMALL(2f),
        NORMAL(0.65f);

        private RingSize(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        private float scaleFactor;

        public float getScaleFactor() {
            return scaleFactor;
        }
    }

    private RingSize ringSize = null;

    public AmbientPresenceIcon(Context context) {
        super(context);
        init(context, null);
    }

    public AmbientPresenceIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AmbientPresenceIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ringView = new ImageView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // The ring is added first so the icon draws on top of it.
        addView(ringView, lp);
        addView(iconView, lp);

        if (attr != null) {
            TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.AmbientPresenceIcon);
            try {
                normalRingResId = a.getResourceId(0, normalRingResId);
                // Falls back to the normal ring when no small ring is set.
                smallRingResId = a.getResourceId(1, normalRingResId);
                backgroundResId = a.getResourceId(2, backgroundResId);
            } finally {
                a.recycle();
            }
        }
        presenceUtil = App.get(AmbientPresenceUtil.class);
        ringScaleFactor = RingSize.NORMAL.getScaleFactor();
    }

    /**
     * With a ring, the checked-in icon is tinted with the ring color and has no background, while
     * other icons get a status-colored background. Without a ring, the ring view is left as it is.
     * The icon itself is then tinted with the status color, or the plain checked-in icon is shown
     * when there is no status color.
     */
    public void setAmbientPresence(AmbientPresenceUtil.PresenceLocation location, AmbientPresence presence, boolean shouldShowRing) {
        int iconRes = AmbientPresenceUtil.getBackgroundColorResId(presence, location);
        if (shouldShowRing) {
            int drawableRes = AmbientPresenceUtil.getPresenceIconResource(presence, location);
            if (drawableRes == R.drawable.ic_checkedin) {
                int colorId = AmbientPresenceUtil.getRingColorResId(presence);
                Drawable placeIcon = getResources().getDrawable(drawableRes).mutate();
                placeIcon.setColorFilter(getResources().getColor(colorId), PorterDuff.Mode.MULTIPLY);
                iconView.setImageDrawable(placeIcon);
                iconView.setBackgroundDrawable(null);
                // The ring color is passed as the status color, so a type without its own
                // background gets a ring matching the tinted icon.
                updateRing(colorId, location, presence.getType(), true, false);
            } else {
                iconView.setImageResource(AmbientPresenceUtil.getPresenceIconResource(presence, location));
                applyBackground(iconView, iconRes, backgroundResId, false);
                // removeBackground is true here. If the status color replaces the ring color,
                // ONLINE, LOCATION and OPEN_PLACE fall back to the normal-size ring.
                updateRing(iconRes, location, presence.getType(), true, true);
            }
        } else if (iconRes != R.color.no_background) {
            Drawable placeIcon = getResources().getDrawable(AmbientPresenceUtil.getPresenceIconResource(presence, location)).mutate();
            placeIcon.setColorFilter(getResources().getColor(iconRes), PorterDuff.Mode.MULTIPLY);
            iconView.setImageDrawable(placeIcon);
            // The background drawable is used untinted, and resource 0 clears it when none is set.
            iconView.setBackgroundResource(backgroundResId != -1 ? backgroundResId : 0);
        } else {
            iconView.setImageResource(R.drawable.ic_checkedin);
            iconView.setBackgroundDrawable(null);
        }
    }

    public void setAmbientPresence(AmbientPresenceUtil.PresenceLocation location, AmbientType type, boolean animateRing) {
        int iconRes = AmbientPresenceUtil.getTypeIconResource(type, location);
        setAmbientPresence(iconRes, location, type, animateRing);
    }

    /**
     * The checked-in icon is tinted white and other icons are shown unchanged. animateRing reaches
     * updateRing as currentlyAnimating.
     */
    public void setAmbientPresence(int iconRes, AmbientPresenceUtil.PresenceLocation location, AmbientType type, boolean animateRing) {
        if (iconRes == R.drawable.ic_checkedin) {
            Drawable placeIcon = getResources().getDrawable(iconRes).mutate();
            placeIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            iconView.setImageDrawable(placeIcon);
        } else {
            iconView.setImageResource(iconRes);
        }
        int statusResId = AmbientPresenceUtil.getBackgroundColorResId(type, location);
        applyBackground(iconView, statusResId, backgroundResId, false);
        updateRing(statusResId, location, type, animateRing, false);
    }

    /**
     * The ring is normally tinted with the type's ring color and shown at normal size. ONLINE,
     * LOCATION and OPEN_PLACE switch to the small ring and its larger scale range while animating,
     * unless a swapped-in status color with removeBackground set turned keepAlpha off.
     */
    private void updateRing(int statusResId, AmbientPresenceUtil.PresenceLocation location, AmbientType type, boolean currentlyAnimating, boolean removeBackground) {
        int alphaResId = AmbientPresenceUtil.getRingColorResId(type, location);
        RingSize size = RingSize.NORMAL;
        boolean keepAlpha = true;
        int backgroundRes;
        // types without their own background color take the given status color for the ring
        if (AmbientPresenceUtil.getBackgroundColorResId(type, location) == R.color.no_background
                && statusResId != R.color.no_background
                && currentlyAnimating) {
            alphaResId = statusResId;
            if (removeBackground) {
                keepAlpha = false;
            }
        }
        // Example: ONLINE while animating with keepAlpha still true gets smallRingResId and scale
        // factor 2; any other type gets the normal ring at 0.65.
        switch (type) {
            case ONLINE:
            case LOCATION:
            case OPEN_PLACE:
                if (keepAlpha && currentlyAnimating) {
                    backgroundRes = smallRingResId;
                    size = RingSize.SMALL;
                    break;
                } else {
                    backgroundRes = normalRingResId;
                    break;
                }
            default:
                backgroundRes = normalRingResId;
        }

        applyBackground(ringView, alphaResId, backgroundRes, true);
        // The scale factor changes only with the size, so the reapplied animator value below
        // already uses the new range.
        if (ringSize != size) {
            ringSize = size;
            ringScaleFactor = ringSize.getScaleFactor();
        }
        // Reapplies the last animator state to the new ring background. Before any such state
        // exists, the ring sits at scale 1 and alpha 0.
        if (ringAlpha != -1 && ringProgress != -1) {
            setRingAnimatorValue(ringProgress, ringAlpha);
        } else {
            setRingAnimatorValue(1, 0);
        }
    }

    // tints the background drawable with the given color, or falls back to the plain drawable or none
    private void applyBackground(ImageView iconView, int statusId, int backgroundId, boolean allowDefault) {
        if (statusId != R.color.no_background && backgroundId != -1) {
            // mutate() keeps the tint from reaching other users of the same drawable resource.
            Drawable statusIcon = getResources().getDrawable(backgroundId).mutate();
            statusIcon.setColorFilter(getResources().getColor(statusId), PorterDuff.Mode.MULTIPLY);
            iconView.setBackgroundDrawable(statusIcon);
        } else if (allowDefault && backgroundId != -1) {
            iconView.setBackgroundResource(backgroundId);
        } else {
            iconView.setBackgroundDrawable(null);
        }
    }

    public void setIconResId(int iconResId) {
        iconView.setImageResource(iconResId);
        iconView.setBackgroundDrawable(null);
        // A plain icon has no ring, so the ring also stops being registered for animation.
        hideRing();
    }

    public void startAnimating() {
        ringView.setVisibility(View.VISIBLE);
        presenceUtil.addIcon(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view by any means also unregisters the ring.
        if (visibility != View.VISIBLE) {
            hideRing();
        }
    }

    public void hideRing() {
        presenceUtil.removeIcon(this);
        ringView.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: with the NORMAL factor 0.65, progress 0 gives scale 1.65 and progress 1 gives 1.
     * The ring view needs a background, since its alpha is set here.
     */
    public void setRingAnimatorValue(float value, int ringAlpha) {
        ringProgress = value;
        this.ringAlpha = ringAlpha;
        float scale = 1 + (1 - value) * ringScaleFactor;
        ringView.setScaleX(scale);
        ringView.setScaleY(scale);

        ringView.getBackground().setAlpha(ringAlpha);
    }

    @IgnoreProguard
    public int getRingAnimatorValue() {
        // Returns 0 no matter the state; the actual ring state lives in ringProgress and
        // ringAlpha.
        return 0;
    }
}

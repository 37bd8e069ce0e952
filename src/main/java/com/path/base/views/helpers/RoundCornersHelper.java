/*
 * Draws solid-colored wedges over the four corners of a view so that its content appears to have
 * rounded corners. The radius and color come from the OverlayImageView attributes. If no color is
 * set, the color is taken on attach from the nearest ColorDrawable background up the view
 * hierarchy. An inferred color is forgotten on detach. The host view must forward onSizeChanged to
 * set the bounds and build the path, and must call dispatchDraw to paint the wedges over what it
 * has already drawn.
 */
package com.path.base.views.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.path.base.R;
import com.path.base.views.ImageViewWithPhotoPadding;

public class RoundCornersHelper implements View.OnAttachStateChangeListener {
    private int cornerRadius;
    private int cornerDiameter;
    /**
     * Zero means no color has been chosen, because setCornerColor never stores zero; a color is
     * inferred on attach only while this is zero.
     */
    private int color = 0;
    private final Paint paint = new Paint();
    private final RectF bounds = new RectF();
    private Path cornerPath;
    private View view;
    /**
     * True when the color was taken from a background, so that detaching clears it and the next
     * attach looks it up again.
     */
    private boolean colorFromBackground = false;

    public static RoundCornersHelper create(View view, AttributeSet attributeSet, int defStyle) {
        return new RoundCornersHelper(view, attributeSet, defStyle);
    }

    private RoundCornersHelper(Context context, AttributeSet attributeSet, int defStyle) {
        paint.setAntiAlias(true);
        if (attributeSet != null) {
            TypedArray typedArray = null;
            try {
                // Both attributes default to 0, and the array is recycled in the finally block
                // even if a read throws.
                typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.OverlayImageView,
                        defStyle, 0);
                setCornerRadius(typedArray.getDimensionPixelSize(R.styleable.OverlayImageView_cornerRadius, 0));
                setCornerColor(typedArray.getColor(R.styleable.OverlayImageView_cornerColor, 0));
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    private RoundCornersHelper(View view, AttributeSet attributeSet, int defStyle) {
        this(view.getContext(), attributeSet, defStyle);
        this.view = view;
        // Listens for attach and detach so the corner color can follow the current parent's
        // background.
        view.addOnAttachStateChangeListener(this);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        cornerDiameter = radius * 2;
        ensurePath();
    }

    /**
     * Zero is ignored, so this cannot clear the color, and repeating the current color does
     * nothing; an explicit color is marked as not inferred.
     */
    public void setCornerColor(int color) {
        if (color != 0 && color != this.color) {
            this.color = color;
            paint.setColor(color);
            colorFromBackground = false;
        }
    }

    /**
     * Creates the path once the radius is positive, but builds it only after bounds have a size;
     * until then the path stays empty and dispatchDraw skips drawing.
     */
    private void ensurePath() {
        if (cornerRadius > 0) {
            if (cornerPath == null) {
                cornerPath = new Path();
            }
            if (bounds.width() > 0 && bounds.height() > 0) {
                buildCornerPath();
            }
        }
    }

    private void inferBackgroundColor(View v) {
        Drawable background = v.getBackground();
        View currentView = v;
        // Starts at the view's own background and climbs through parent Views until a
        // ColorDrawable is found or the parent is not a View; an ancestor ColorDrawable with color
        // 0 counts as absent, so the search goes past it.
        while ((background == null || !(background instanceof ColorDrawable))
                && currentView.getParent() != null
                && currentView.getParent() instanceof View) {
            currentView = (View) currentView.getParent();
            background = currentView.getBackground();
            if (background instanceof ColorDrawable && ((ColorDrawable)background).getColor() == 0) {
                background = null;
            }
        }
        if (background != null && background instanceof ColorDrawable) {
            setCornerColor(((ColorDrawable) background).getColor());
            // Set after setCornerColor because that call clears the flag.
            colorFromBackground = true;
        }
    }

    public void dispatchDraw(Canvas canvas) {
        // Paints over whatever was drawn on the canvas before this call, and only once a positive
        // radius and non-empty bounds exist.
        if (cornerRadius > 0 && bounds.width() > 0 && bounds.height() > 0) {
            canvas.drawPath(cornerPath, paint);
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds only for a positive radius, a non-zero size and an actual size change. For
        // example, w=200 and h=100 with 10px padding on every side give bounds (10,10,190,90).
        if (view != null && cornerRadius > 0 && w > 0 && h > 0 && (w != oldw || h != oldh)) {
            bounds.set(view.getPaddingLeft(), view.getPaddingTop(), w - view.getPaddingRight(),
                    h - view.getPaddingBottom());
            if (view instanceof ImageViewWithPhotoPadding) {
                ImageViewWithPhotoPadding imageViewWithPhotoPadding = ((ImageViewWithPhotoPadding)view);
                bounds.left += imageViewWithPhotoPadding.getPhotoPaddingLeft();
                bounds.right -= imageViewWithPhotoPadding.getPhotoPaddingRight();
                bounds.top += imageViewWithPhotoPadding.getPhotoPaddingTop();
                bounds.bottom -= imageViewWithPhotoPadding.getPhotoPaddingBottom();
            }
            buildCornerPath();
        }
    }

    private void buildCornerPath() {
        // rewind drops the old contours so a rebuild does not stack duplicates.
        cornerPath.rewind();

        // Top Left
        cornerPath.arcTo(new RectF(bounds.left, bounds.top, bounds.left + cornerDiameter, bounds.top + cornerDiameter),
                180, 90, true);
        // Each corner is its own closed wedge: arcTo with forceMoveTo starts a new contour at the
        // arc start, and two relative lines run to the bounds corner and back. With bounds
        // (0,0,100,100) and radius 10, the top-left wedge goes from (0,10) along the arc to
        // (10,0), then to (0,0) and back to (0,10).
        cornerPath.rLineTo(-cornerRadius, 0);
        cornerPath.rLineTo(0, cornerRadius);

        // Top Right
        cornerPath.arcTo(new RectF(bounds.right - cornerDiameter, bounds.top, bounds.right, bounds.top + cornerDiameter),
                270, 90, true);
        // The arc ends at (right, top+radius); these lines go up to the corner, then left to the
        // arc start.
        cornerPath.rLineTo(0, -cornerRadius);
        cornerPath.rLineTo(-cornerRadius, 0);

        // Bottom Left
        cornerPath.arcTo(new RectF(bounds.left, bounds.bottom - cornerDiameter, bounds.left + cornerDiameter, bounds.bottom),
                90, 90, true);
        cornerPath.rLineTo(0, cornerRadius);
        cornerPath.rLineTo(cornerRadius, 0);

        // Bottom Right
        cornerPath.arcTo(new RectF(bounds.right - cornerDiameter, bounds.bottom - cornerDiameter, bounds.right, bounds.bottom),
                0, 90, true);
        cornerPath.rLineTo(cornerRadius, 0);
        cornerPath.rLineTo(0, -cornerRadius);
    }

    /**
     * Returns the live rectangle, which onSizeChanged updates in place.
     */
    public RectF getBounds() {
        return bounds;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (color == 0) {
            inferBackgroundColor(v);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A color from attributes or setCornerColor survives detaching; only an inferred one is
        // reset so it can be re-inferred.
        if (colorFromBackground) {
            color = 0;
            colorFromBackground = false;
        }
    }
}

/*
 * An ImageView whose background can be mirrored horizontally or vertically while the image itself
 * stays unmirrored. The background is held in a field instead of being handed to the View, and
 * onDraw draws it through a mirror matrix before the image. updateMirror rebuilds that matrix, the
 * drawable's bounds and the view padding whenever the size, the mirror state or the background
 * changes. Touches tint the background with a selected color on press and an unselected color on
 * release or cancel.
 */
package com.path.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.path.paperboy.R;

public class MirrorableImageView extends ImageView {
    public enum MirrorState {
        NORMAL, HORIZONTAL, VERTICAL
    }

    private MirrorState mirrorState = MirrorState.NORMAL;
    private final Matrix mirrorMatrix = new Matrix();
    private final Rect paddingRect = new Rect();
    /**
     * Held here rather than passed to the View, so only onDraw draws it, through the mirror
     * matrix.
     */
    private Drawable backgroundDrawable;
    /**
     * When false, onDraw leaves the background out and draws only the image.
     */
    private boolean shouldDrawBackground = true;

    public MirrorableImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    public MirrorableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MirrorableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MirrorableImageView);
            try {
                // Attribute values 1, 2 and 3 map to the three states in order; an absent or
                // unknown value gives NORMAL.
                switch (a.getInt(0, 1)) {
                    default:
                    case 1:
                        mirrorState = MirrorState.NORMAL;
                        break;
                    case 2:
                        mirrorState = MirrorState.HORIZONTAL;
                        break;
                    case 3:
                        mirrorState = MirrorState.VERTICAL;
                        break;
                }
            } finally {
                a.recycle();
            }
        }
        setMirrorState(mirrorState);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundDrawable != null && shouldDrawBackground) {
            // Save and restore confine the mirror matrix to the background, so the image drawn by
            // super.onDraw is not flipped.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.concat(mirrorMatrix);
            backgroundDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public void setShouldDrawBackground(boolean shouldDrawBackground) {
        this.shouldDrawBackground = shouldDrawBackground;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (backgroundDrawable != null) {
                    // mutate() makes the pressed tint change only this view's copy of the
                    // drawable.
                    backgroundDrawable.mutate().setColorFilter(getResources().getColor(R.color.image_selected), PorterDuff.Mode.MULTIPLY);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (backgroundDrawable != null) {
                    // Release and cancel both restore the unselected tint, so a cancelled press
                    // does not stay highlighted.
                    backgroundDrawable.mutate().setColorFilter(getResources().getColor(R.color.image_unselected), PorterDuff.Mode.MULTIPLY);
                    invalidate();
                }
                break;
            }
        }
        // The superclass still handles the event, so clicks and its return value are unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * Flips by scaling by -1 about the origin and then shifting by the width or height, which
     * keeps the drawable inside the view. The drawable's padding is swapped on the same axis so
     * the image sits within the mirrored padding.
     */
    private void updateMirror(int width, int height) {
        // The final matrix can be null only while the superclass constructor runs, before field
        // initializers have set it.
        if (backgroundDrawable != null && mirrorMatrix != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            mirrorMatrix.reset();
            backgroundDrawable.getPadding(paddingRect);
            if (mirrorState == MirrorState.HORIZONTAL) {
                mirrorMatrix.setScale(-1, 1, 0, 0);
                mirrorMatrix.postTranslate(width, 0);
                // Example: drawable padding left 10 and right 4 becomes view padding left 4 and
                // right 10.
                setPadding(paddingRect.right, paddingRect.top, paddingRect.left, paddingRect.bottom);
            } else if (mirrorState == MirrorState.VERTICAL) {
                mirrorMatrix.setScale(1, -1, 0, 0);
                mirrorMatrix.postTranslate(0, height);
                setPadding(paddingRect.left, paddingRect.bottom, paddingRect.right, paddingRect.top);
            } else {
                // A scale of 1, 1 leaves the identity, so the background and padding are used as
                // they are.
                mirrorMatrix.setScale(1, 1, 0, 0);
                setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
            }
        }
    }

    public void setMirrorState(MirrorState mirrorState) {
        // Setting the same state does nothing. A change made before layout works with a 0 by 0
        // size until onSizeChanged redoes it.
        if (mirrorState != this.mirrorState) {
            this.mirrorState = mirrorState;
            updateMirror(getWidth(), getHeight());
            invalidate();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Only a different drawable triggers re-layout of bounds, matrix and padding.
        if (d != backgroundDrawable) {
            backgroundDrawable = d;
            updateMirror(getWidth(), getHeight());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Resource 0 clears the background, and any other id is loaded and routed through
        // setBackgroundDrawable.
        setBackgroundDrawable(resId != 0 ? getResources().getDrawable(resId) : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds, matrix and padding are rebuilt on every size change.
        updateMirror(w, h);
    }

}

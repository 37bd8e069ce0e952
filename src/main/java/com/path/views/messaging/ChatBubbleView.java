/*
 * RelativeLayout that paints its own bubble drawable beneath its children through a matrix, so one
 * bubble image can be shown as is or flipped horizontally or vertically. The drawable set through
 * setBackgroundResource lives only in a field, and setBackgroundColor tints that same drawable.
 * Size changes, mirror changes and drawable changes each recompute the bounds, the matrix and a
 * padding that matches the flip.
 */
package com.path.views.messaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatBubbleView extends RelativeLayout {
    private final Matrix mirrorMatrix = new Matrix();
    private final Rect drawablePadding = new Rect();
    private Drawable backgroundDrawable;
    private MirrorState mirrorState;

    public ChatBubbleView(Context context) {
        super(context);
    }

    public ChatBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            // Save and restore keep the mirror transform on the bubble only, so children draw
            // unflipped.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.concat(mirrorMatrix);
            backgroundDrawable.draw(canvas);
            canvas.restore();
        }

        super.dispatchDraw(canvas);
    }

    /**
     * A horizontal flip scales x by -1 about the origin, then shifts by w, so x maps to w - x. For
     * example, w 200 and x 30 gives 170. The left and right padding swap so content sits inside
     * the flipped bubble's insets.
     */
    private void updateMirrorMatrix(int w, int h) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, w, h);
            mirrorMatrix.reset();
            backgroundDrawable.getPadding(drawablePadding);

            if (mirrorState == MirrorState.HORIZONTAL) {
                mirrorMatrix.setScale(-1, 1, 0, 0);
                mirrorMatrix.postTranslate(w, 0);
                setPadding(drawablePadding.right, drawablePadding.top, drawablePadding.left, drawablePadding.bottom);
            } else if (mirrorState == MirrorState.VERTICAL) {
                mirrorMatrix.setScale(1, -1, 0, 0);
                mirrorMatrix.postTranslate(0, h);
                setPadding(drawablePadding.left, drawablePadding.bottom, drawablePadding.right, drawablePadding.top);
            } else {
                // Any other state, null included, uses the identity transform and the drawable's
                // own padding.
                mirrorMatrix.setScale(1, 1, 0, 0);
                setPadding(drawablePadding.left, drawablePadding.top, drawablePadding.right, drawablePadding.bottom);
            }
        }
    }

    public void setMirrorState(MirrorState mirrorState) {
        // Size may be 0 before layout, and onSizeChanged recomputes later anyway.
        if (mirrorState != this.mirrorState) {
            this.mirrorState = mirrorState;
            updateMirrorMatrix(getWidth(), getHeight());
            invalidate();
        }
    }

    @Override
    public void setBackgroundResource(int res) {
        // Super is not called, so the view's real background is unchanged, and 0 means no bubble
        // drawable.
        Drawable newBackgroundDrawable = res != 0 ? getResources().getDrawable(res) : null;
        if (newBackgroundDrawable != backgroundDrawable) {
            backgroundDrawable = newBackgroundDrawable;
            updateMirrorMatrix(getWidth(), getHeight());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (backgroundDrawable != null) {
            // Mutating first keeps the multiply tint from reaching other drawables that share this
            // one's state. Without a bubble drawable the call does nothing.
            backgroundDrawable = backgroundDrawable.mutate();
            backgroundDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            updateMirrorMatrix(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMirrorMatrix(w, h);
    }

    public enum MirrorState {
        NORMAL,
        HORIZONTAL,
        VERTICAL
    }

}

/*
 * View that draws a bitmap scaled to fit and centred, dims everything outside a crop rectangle and
 * lets a drag move that rectangle. The rectangle lives in a State object in bitmap pixels, and
 * getState returns that same object. The scale comes from fitScale on each draw and touch, so the
 * stored area does not depend on the view's size.
 */
package com.path.base.views.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.path.base.util.CropImageController;

/**
 * Shows a bitmap fitted into the view with the crop area over it; dragging moves the area. The
 * area is kept in bitmap pixels; a square crop takes the largest centred square.
 */
public class CropView2 extends View {
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private CropImageController controller;
    private Bitmap bitmap;
    private CropView2$CropType cropType = CropView2$CropType.RECT;
    private CropView2$State state;
    /**
     * Previous touch point in view pixels, updated on every event.
     */
    private float lastX;
    private float lastY;

    public CropView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(128, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setController(CropImageController controller) {
        this.controller = controller;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A state with a crop area (from an earlier visit) is kept; otherwise the area is reset. */
    public void setBitmap(Bitmap bitmap, CropView2$State state) {
        this.bitmap = bitmap;
        // Without a state, a fresh one at scale 1 with the view's current crop type is used.
        this.state = state != null ? state : new CropView2$State(1.0f, cropType);
        // A saved type wins over the view's own.
        if (this.state.cropType != null) {
            cropType = this.state.cropType;
        }
        if (!this.state.hasCropArea()) {
            resetCropArea();
        }
        invalidate();
    }

    public CropView2$State getState() {
        return state;
    }

    public CropView2$CropType getCropType() {
        return cropType;
    }

    public void setCropType(CropView2$CropType cropType) {
        this.cropType = cropType;
        if (state != null) {
            state.cropType = cropType;
            // Changing the type replaces any moved area with the default one.
            resetCropArea();
            invalidate();
        }
    }

    /** The crop area in bitmap pixels; empty without a bitmap. */
    public Rect getCropArea() {
        if (state == null || bitmap == null) {
            return new Rect();
        }
        return new Rect(state.left, state.top, state.left + state.width, state.top + state.height);
    }

    private void resetCropArea() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A 400x300 bitmap gives a 300 square at left 50, top 0; RECT takes the whole bitmap.
        if (cropType == CropView2$CropType.SQUARE) {
            int side = Math.min(w, h);
            state.left = (w - side) / 2;
            state.top = (h - side) / 2;
            state.width = side;
            state.height = side;
        } else {
            state.left = 0;
            state.top = 0;
            state.width = w;
            state.height = h;
        }
    }

    private float fitScale() {
        // The smaller ratio fits the whole bitmap: a 400x300 bitmap in an 800x800 view gives
        // min(2, 2.67) = 2.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || state == null) {
            return;
        }
        float scale = fitScale();
        // These are the centring offsets; with scale 2 above, dx = 0 and dy = (800 - 600) / 2 =
        // 100.
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, null);
        RectF crop = new RectF(dx + state.left * scale, dy + state.top * scale,
                dx + (state.left + state.width) * scale, dy + (state.top + state.height) * scale);
        // Four bands surround the crop, with top and bottom at full width and left and right only
        // at crop height, so none overlap and the dimming stays even.
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);
        canvas.drawRect(crop, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || state == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scale = fitScale();
            // Finger movement is divided by the scale to get bitmap pixels: 21 view pixels at
            // scale 2 moves the area 11.
            int moveX = Math.round((event.getX() - lastX) / scale);
            int moveY = Math.round((event.getY() - lastY) / scale);
            // Clamping keeps the area inside the bitmap: a width of 400 and an area width of 300
            // allow left from 0 to 100.
            state.left = Math.max(0, Math.min(bitmap.getWidth() - state.width, state.left + moveX));
            state.top = Math.max(0, Math.min(bitmap.getHeight() - state.height, state.top + moveY));
            invalidate();
        }
        // The point is stored for every event, so ACTION_DOWN sets the start of a drag and the
        // first move does not jump.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}

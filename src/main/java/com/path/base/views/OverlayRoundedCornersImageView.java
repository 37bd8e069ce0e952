/*
 * Extends the rounded-corner image view with an overlay drawn on top of the image and inset by
 * padding on each side. The overlay resource and the padding come from XML attributes, and
 * updateOverlay reloads the overlay whenever the size, resource or visibility changes. A visible
 * overlay is loaded as a drawable and drawn normally. A hidden overlay uses a bitmap sized to the
 * view, drawn with a DST_OUT paint that cuts the overlay's shape out of what is already drawn.
 * Those bitmaps live in a static cache shared by all instances and keyed by resource, width and
 * height.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.path.base.R;

import java.lang.ref.SoftReference;

public class OverlayRoundedCornersImageView extends RoundedCornersImageView {
    /**
     * Three levels of keys: resource id, then width, then height, leading to a soft reference. The
     * garbage collector may clear these bitmaps under memory pressure, so every lookup must handle
     * a cleared reference.
     */
    private static final SparseArray<SparseArray<SparseArray<SoftReference<Bitmap>>>> bitmapCache = new SparseArray<SparseArray<SparseArray<SoftReference<Bitmap>>>>();
    private static Paint framePaint;
    /**
     * Reused on every draw so that no Rect is allocated per frame.
     */
    private final Rect overlayBounds;
    private Bitmap overlayBitmap;
    private Drawable overlayDrawable;
    private int overlayResId;
    private int overlayPaddingLeft;
    private int overlayPaddingTop;
    private int overlayPaddingRight;
    private int overlayPaddingBottom;
    private boolean overlayVisible;
    
    public OverlayRoundedCornersImageView(Context context) {
        this(context, null);
    }

    public OverlayRoundedCornersImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public OverlayRoundedCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.overlayBounds = new Rect();
        this.overlayVisible = true;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayImageView);
            // -1 marks no overlay; updateOverlay only loads ids of 1 or more.
            this.overlayResId = a.getResourceId(R.styleable.OverlayImageView_overlay, -1);
            // The single padding value is the fallback for any side that is not set on its own.
            int padding = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_padding, 0);
            this.overlayPaddingLeft = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingLeft, padding);
            this.overlayPaddingTop = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingTop, padding);
            this.overlayPaddingRight = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingRight, padding);
            this.overlayPaddingBottom = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingBottom, padding);
            a.recycle();
        } else {
            this.overlayResId = -1;
            this.overlayPaddingBottom = this.overlayPaddingRight = this.overlayPaddingTop = this.overlayPaddingLeft = 0;
        }
        setOverlayResource(this.overlayResId);
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawCustom comes from the parent class. The overlay is painted only when it is set, and
        // only after the parent has drawn the image.
        if (drawCustom) {
            drawOverlay(canvas);
        }
    }
    
    protected void drawOverlay(Canvas canvas) {
        final int left = overlayPaddingLeft;
        final int top = overlayPaddingTop;
        // Right and bottom are measured in from the view's edges, so the overlay shrinks along
        // with the view. Example: a width of 100 with left and right padding of 5 gives bounds
        // from 5 to 95.
        final int right = getWidth() - overlayPaddingRight;
        final int bottom = getHeight() - overlayPaddingBottom;
        if (overlayBitmap != null || overlayDrawable != null) {
            overlayBounds.set(left, top, right, bottom);
            if (overlayBitmap != null) {
                if (this.overlayVisible) {
                    canvas.drawBitmap(overlayBitmap, null, overlayBounds, null);
                } else {
                    // DST_OUT keeps the existing pixels only where the overlay is transparent. A
                    // hidden overlay therefore erases the image under its opaque pixels instead of
                    // showing itself.
                    canvas.drawBitmap(overlayBitmap, null, overlayBounds, getFramePaint());  
                }
            } else if (overlayDrawable != null) {
                overlayDrawable.setBounds(overlayBounds);
                overlayDrawable.draw(canvas);
            }
        }
    }
    
    public static Paint getFramePaint() {
        if (framePaint == null) {
            // Created on first use and shared by every instance.
            Paint paint = framePaint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return framePaint; 
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the overlay for the new width and height; a hidden overlay fetches a cached
        // bitmap of exactly this size.
        updateOverlay(w, h);
        this.needsRedraw = true;
    }

    public void setOverlayVisibility(boolean overlayVisible) {
        if (this.overlayVisible != overlayVisible) {
            this.overlayVisible = overlayVisible;
            // Changing visibility switches between the drawable form and the bitmap form, so the
            // overlay has to be rebuilt.
            updateOverlay(getWidth(), getHeight());
            requestRedraw();
        }
    }
    
    public void setOverlayResource(int res) {
        if (overlayResId != res) {
            this.needsRedraw = true;
            overlayResId = res;
            updateOverlay(getWidth(), getHeight());
        }
    }
    
    private void updateOverlay(int w, int h) {
        // Needs a laid-out size. Before the first onSizeChanged, width and height are zero and the
        // overlay stays cleared; it loads once a size arrives.
        if (w != 0 && h != 0 && overlayResId >= 1) {
            final Resources res = getResources();
            if (this.overlayVisible) {
                this.overlayDrawable = loadDrawable(overlayResId);
                this.overlayBitmap = null;
            } else {
                // Keyed by the full view size rather than the padded overlay rectangle;
                // drawOverlay scales the bitmap into overlayBounds.
                this.overlayBitmap = getCachedBitmap(res, overlayResId, w, h); 
                this.overlayDrawable = null;
            }
        } else {
            this.overlayBitmap = null;
            this.overlayDrawable = null;
        }
    }
    
    public int getOverlayPaddingLeft() {
        return overlayPaddingLeft;
    }
    
    public int getOverlayPaddingTop() {
        return overlayPaddingTop;
    }
    
    public int getOverlayPaddingRight() {
        return overlayPaddingRight;
    }
    
    public int getOverlayPaddingBottom() {
        return overlayPaddingBottom;
    }
    
    public void setOverlayPaddingLeft(int overlayPaddingLeft) {
        if (this.overlayPaddingLeft != overlayPaddingLeft) {
            this.needsRedraw = true;
            this.overlayPaddingLeft = overlayPaddingLeft;
        }
    }
    
    public void setOverlayPaddingTop(int overlayPaddingTop) {
        if (this.overlayPaddingTop != overlayPaddingTop) {
            this.needsRedraw = true;
            this.overlayPaddingTop = overlayPaddingTop;
        }
    }
    
    public void setOverlayPaddingRight(int overlayPaddingRight) {
        if (this.overlayPaddingRight != overlayPaddingRight) {
            this.needsRedraw = true;
            this.overlayPaddingRight = overlayPaddingRight;
        }
    }
    
    public void setOverlayPaddingBottom(int overlayPaddingBottom) {
        if (this.overlayPaddingBottom != overlayPaddingBottom) {
            this.needsRedraw = true;
        }
        this.overlayPaddingBottom = overlayPaddingBottom;
    }
    
    public void setOverlayPadding(int overlayPadding) {
        setOverlayPaddingLeft(overlayPadding);
        setOverlayPaddingTop(overlayPadding);
        setOverlayPaddingRight(overlayPadding);
        setOverlayPaddingBottom(overlayPadding);
    }
    
    @Override
    public void setImageResource(int resId) {
        Drawable drawable = null;
        // An id of 0 or less clears the image by passing null.
        if (resId > 0) {
            drawable = loadDrawable(resId);   
        }
        setImageDrawable(drawable);
    }
    
    private static Bitmap getCachedBitmap(final Resources res, final int resId, final int width, final int height) {
        SparseArray<SparseArray<SoftReference<Bitmap>>> widths = bitmapCache.get(resId);
        Bitmap bitmap = null;
        SparseArray<SoftReference<Bitmap>> heights = null;
        if (widths != null) {
            heights = widths.get(width);
            if (heights != null) {
                SoftReference<Bitmap> reference = heights.get(height);
                if (reference != null) {
                    bitmap = reference.get();
                }
            }
        }
        // A cache miss, a cleared soft reference and a recycled bitmap all lead to decoding again.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = createOverlayBitmap(res, resId, width, height);
            // A failed decode is returned as null and is not cached, so the next call tries again.
            if (bitmap == null) {
                bitmap = null;
            } else {
                SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
                if (widths == null) {
                    widths = new SparseArray<SparseArray<SoftReference<Bitmap>>> ();
                    bitmapCache.put(resId, widths);
                }
                if (heights == null) {
                    heights = new SparseArray<SoftReference<Bitmap>> ();
                    widths.put(width, heights);
                }
                heights.put(height, reference);
            }
        }
        return bitmap;
    }
    
    public static Bitmap createOverlayBitmap(final Resources res, final int resId, final int width, final int height) {
        // Returns null when the resource cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            // Only nine-patch images are rendered to the requested size, stretched by their patch
            // data into a new ARGB_8888 bitmap. Plain images are returned at their own size and
            // scaled when drawn.
            if (chunk != null && chunk.length != 0) {
                NinePatchDrawable drawable = new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
                drawable.setBounds(0, 0, width, height);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }
}

/*
 * Renders an image plus an overlay into an offscreen DrawingCanvas that is kept across frames and
 * repainted only when needsRedraw is set, then copies that bitmap to the screen with a paint whose
 * alpha setAlpha controls. The image fills the rectangle left by the photo padding, with
 * hand-coded handling for CENTER_CROP and MATRIX bitmaps. The overlay fills the rectangle left by
 * the overlay padding. Setters for image, padding, overlay and visibility mark the cached render
 * stale. Once the view has a nonzero size, updateOverlayDrawable resolves the overlay as a
 * Drawable when visible, or as a pre-sized bitmap drawn with a DST_OUT paint when hidden.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.graphics.DrawingCanvas;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.OutOfMemoryHandler;
import com.path.base.util.ViewMeasurementCache$ViewCache;
import com.path.base.views.listeners.LayoutChangedListener;
import com.path.common.util.Ln;
import com.path.common.util.SmallIntToObjectMap;
import com.path.common.util.guava.Objects;
import com.path.common.view.widget.ContextBoundCache;

import java.lang.ref.SoftReference;

/**
 * ImageView that draws an overlay on top of its image. The image is drawn inside the photo padding,
 * the overlay inside the overlay padding.
 */
public class OverlayImageView extends ImageView implements ImageViewWithPhotoPadding {

    /**
     * Holds one resource-id-to-Drawable map per context, fetched in initDrawableCache, so views
     * given the same map share Drawable instances returned by loadDrawable.
     */
    private static ContextBoundCache<SmallIntToObjectMap<Drawable>> contextCache = new ContextBoundCache<SmallIntToObjectMap<Drawable>>();

    /**
     * Used only to copy the offscreen bitmap to the screen in onDraw; its alpha is the value
     * setAlpha stores.
     */
    private final Paint paint = new Paint();

    // bounds of the overlay
    private final Rect overlayBounds = new Rect();
    // used to calculate the photo bounds
    private final Rect photoBounds = new Rect();

    /**
     * Scratch rectangles reused by drawPhoto on every render so drawing allocates nothing; their
     * contents only matter within one call.
     */
    private final Rect sourceBounds = new Rect();
    private final Rect scaledBounds = new Rect();
    private final RectF matrixBounds = new RectF();

    private SmallIntToObjectMap<Drawable> drawableCache;

    /**
     * Soft reference, so the offscreen bitmap can be reclaimed under memory pressure; onDraw then
     * recreates it and forces a full redraw.
     */
    private SoftReference<DrawingCanvas> canvasRef;

    private boolean overlayVisible = true;

    private boolean customDrawEnabled = true;
    /**
     * Only one of these is non-null at a time: the Drawable when the overlay is visible, the
     * pre-rendered bitmap when it is hidden.
     */
    private Drawable overlayDrawable;
    private Bitmap overlayBitmap;
    /**
     * When false, onDraw reuses the offscreen bitmap as is, so anything that changes what
     * drawPhoto would produce must set it.
     */
    private boolean needsRedraw;

    /**
     * Insets in pixels from each view edge of the rectangle the image is drawn into.
     */
    private int photoPaddingBottom;

    private int photoPaddingLeft;

    private int photoPaddingTop;

    private int photoPaddingRight;

    /**
     * Insets of the overlay rectangle, set independently of the photo padding.
     */
    private int overlayPaddingBottom;

    private int overlayPaddingLeft;

    private int overlayPaddingTop;

    private int overlayPaddingRight;

    /**
     * Values below 1 mean no overlay; init passes -1 when the attribute is absent.
     */
    private int overlayResource;

    /**
     * When set with a positive size, onMeasure uses its width and height instead of measuring.
     */
    private ViewMeasurementCache$ViewCache viewCache;

    private LayoutChangedListener layoutChangedListener;

    public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OverlayImageView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Padding falls back in two levels: each side-specific attribute defaults to the general
     * photo_padding or overlay_padding, which defaults to 0. For example, photo_padding=4dp with
     * photo_paddingTop=0 gives 4dp in pixels on the left, right and bottom and 0 on top.
     */
    private void init(Context context, AttributeSet attrs) {
        int resId = -1;
        int padding = 0;
        int overlay_padding =0;
        initDrawableCache();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayImageView);
            resId = a.getResourceId(R.styleable.OverlayImageView_overlay, -1);
            padding = a.getDimensionPixelSize(R.styleable.OverlayImageView_photo_padding, padding);
            overlay_padding = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_padding, overlay_padding);

            photoPaddingLeft = a.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingLeft, padding);
            photoPaddingTop = a.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingTop, padding);
            photoPaddingRight = a.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingRight, padding);
            photoPaddingBottom = a.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingBottom, padding);
            overlayPaddingLeft = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingLeft, overlay_padding);
            overlayPaddingTop = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingTop, overlay_padding);
            overlayPaddingRight = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingRight, overlay_padding);
            overlayPaddingBottom = a.getDimensionPixelSize(R.styleable.OverlayImageView_overlay_paddingBottom, overlay_padding);
            a.recycle();
        } else {
            photoPaddingLeft = photoPaddingTop = photoPaddingRight = photoPaddingBottom = padding;
            overlayPaddingLeft = overlayPaddingTop = overlayPaddingRight = overlayPaddingBottom = overlay_padding;
        }
        // The field starts at 0, so even -1 counts as a change and is stored. At construction the
        // size is still 0, so this only clears the overlay, and onSizeChanged loads it once the
        // view has a size.
        setOverlayResource(resId);
    }

    /**
     * Creates and registers a map on first use, so later views with the same context find it.
     */
    private void initDrawableCache() {
        drawableCache = contextCache.get(getContext());
        if (drawableCache == null) {
            drawableCache = new SmallIntToObjectMap<Drawable>();
            contextCache.set(getContext(), drawableCache);
        }
    }

    /**
     * Marks the offscreen render stale and schedules onDraw; setters that only set the flag rely
     * on a later invalidate to show their change.
     */
    public void requestRedraw() {
        setShouldRedraw(true);
        invalidate();
    }

    public void setOverlayVisibility(boolean visible) {
        if (overlayVisible != visible) {
            this.overlayVisible = visible;
            // The overlay switches between a Drawable and a hidden-mode bitmap, so it must be
            // reloaded before the redraw.
            updateOverlayDrawable(getWidth(), getHeight());
            requestRedraw();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The listener fires only when the bounds actually changed, and receives the new left,
        // top, right and bottom.
        if (changed && layoutChangedListener !=null ) {
            layoutChangedListener.onLayoutChanged(l, t, r, b);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hidden-mode overlay bitmaps are rendered at the view's size, so a new size needs a new
        // bitmap; the offscreen render is also out of date.
        updateOverlayDrawable(w, h);
        setShouldRedraw(true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (customDrawEnabled) {
            try {
                DrawingCanvas drawingCanvas;
                // Recreate the offscreen canvas if it was never made or its soft reference was
                // cleared; a fresh canvas is blank, so it must be fully redrawn. A size change
                // reported by updateDimensions also forces a redraw.
                if (canvasRef == null || (drawingCanvas = canvasRef.get()) == null) {
                    drawingCanvas = DrawingCanvas.create(getWidth(), getHeight());
                    canvasRef = new SoftReference<DrawingCanvas>(drawingCanvas);
                    setShouldRedraw(true);
                } else if (drawingCanvas.updateDimensions(getWidth(), getHeight())) {
                    setShouldRedraw(true);
                }

                if (needsRedraw) {
                    drawPhoto(drawingCanvas);
                }

                // Copied every frame even when nothing was re-rendered; paint carries the alpha
                // from setAlpha.
                canvas.drawBitmap(drawingCanvas.getBitmap(), 0, 0, paint);
            } catch (OutOfMemoryError e) {
                // On out of memory the shared bitmap cache is emptied and the error logged, and
                // nothing is drawn this frame. If it happened inside drawPhoto, needsRedraw stays
                // set so the next draw tries again.
                App.getInstance(BitmapMemoryCache.class).clearCache();
                OutOfMemoryHandler.dumpOnOutOfMemory();
                Ln.e(e, "out of memory while drawing view, clearing cache. View ID = %s", Integer.toHexString(getId()));
            } catch (Throwable e) {
                // Any other failure is logged and swallowed, so one view's error does not abort
                // the rest of the draw pass.
                Ln.e(e, "Unable to draw. View ID = %s", Integer.toHexString(getId()));
            }
        } else {
            // With custom drawing off, ImageView draws itself, and the photo and overlay paddings,
            // the overlay and the paint alpha are not applied.
            super.onDraw(canvas);
        }
    }

    /**
     * Returns the cached Drawable for resid, loading and caching it on first request. The instance
     * may be shared with other views, so callers set its bounds right before each draw.
     */
    private Drawable loadDrawable(int resid) {
        final Drawable result;
        if (drawableCache == null) {
            result = getResources().getDrawable(resid);
        } else {
            result = drawableCache.get(resid);
            if (result == null) {
                Drawable drawable = getResources().getDrawable(resid);
                drawableCache.put(resid, drawable);
                return drawable;
            }
        }
        return result;
    }

    protected void drawPhoto(DrawingCanvas canvas) {
        // The offscreen bitmap keeps the previous render's pixels, so it is cleared to fully
        // transparent first.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


        // calculate the space we have for photo
        final int px1 = photoPaddingLeft;
        final int py1 = photoPaddingTop;
        final int px2 = getWidth() - photoPaddingRight;
        final int py2 = getHeight() - photoPaddingBottom;

        // With no image, only the overlay is drawn.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Matrix imageMatrix = getImageMatrix();
            ScaleType scaleType = getScaleType();
            // CENTER_CROP is done by hand: a source sub-rectangle with the photo rectangle's
            // aspect ratio, centered in the bitmap, is stretched onto the photo rectangle.
            if (scaleType == ScaleType.CENTER_CROP && drawable instanceof BitmapDrawable) {
                // perform center crop
                photoBounds.set(px1, py1, px2, py2);
                sourceBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                float scale;
                // Compares the width and height ratios. Source 400x300, photo 100x100: 4 < 3 is false, so the
                // photo fills the height with scale = 300 / 100 = 3.
                if ((float) sourceBounds.width() / (float) photoBounds.width() < (float) sourceBounds.height() / (float) photoBounds.height()) {
                    // photo will be full width
                    scale = (float)sourceBounds.width() / (float) photoBounds.width();

                } else {
                    // photo will be full height
                    scale = (float)sourceBounds.height() / (float) photoBounds.height();
                }

                // Maps the photo rectangle back into source pixels, and only its width and height
                // are used below. With the 400x300 source and a 100x100 photo rectangle, scale 3
                // gives 300x300.
                scaledBounds.set(
                        (int) (photoBounds.left * scale),
                        (int) (photoBounds.top * scale),
                        (int) (photoBounds.right * scale),
                        (int) (photoBounds.bottom * scale));

                // Half the surplus on each axis: (400 - 300) / 2 = 50 and (300 - 300) / 2 = 0, so
                // the source is trimmed to x 50..350, y 0..300, centered.
                int offsetW = (sourceBounds.width() - scaledBounds.width()) / 2;
                int offsetH = (sourceBounds.height() - scaledBounds.height()) /2;

                sourceBounds.inset(Math.abs(offsetW), Math.abs(offsetH));

                canvas.drawBitmap(((BitmapDrawable)drawable).getBitmap(), sourceBounds, photoBounds, getPhotoPaint());
            } else if (scaleType == ScaleType.MATRIX && imageMatrix != null && drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                matrixBounds.set(0, 0, b.getWidth(), b.getHeight());
                imageMatrix.mapRect(matrixBounds);
                matrixBounds.offset(px1, py1);
                canvas.drawBitmap(b, null, matrixBounds, getPhotoPaint());
            } else {
                // Any other scale type, or a drawable that is not a BitmapDrawable, is stretched
                // to fill the photo rectangle. Its bounds are set here each time because the
                // drawable may be shared through the drawable cache.
                drawable.setBounds(px1, py1, px2, py2);
                drawable.draw(canvas);
            }
        }

        // now draw the overlay on top of the photo
        drawOverlay(canvas);
        // Cleared only after a complete render, so an exception part-way leaves the flag set.
        setShouldRedraw(false);

    }
    protected void drawOverlay(Canvas canvas) {
        final int px1 = overlayPaddingLeft;
        final int py1 = overlayPaddingTop;
        final int px2 = getWidth() - overlayPaddingRight;
        final int py2 = getHeight() - overlayPaddingBottom;
        // Nothing is drawn when neither overlay form is loaded, as happens before the view has a
        // size or when overlayResource is below 1.
        if (overlayBitmap != null || overlayDrawable != null) {
            overlayBounds.set(px1, py1, px2, py2);
            // The bitmap exists only in hidden mode. There it is drawn with the DST_OUT frame
            // paint, which erases photo pixels where the overlay is opaque and adds no colour of
            // its own.
            if (overlayBitmap != null) {
                if (overlayVisible) canvas.drawBitmap(overlayBitmap, null, overlayBounds, null);
                else {
                    canvas.drawBitmap(overlayBitmap, null, overlayBounds, getFramePaint());
                }
            } else if (overlayDrawable != null){
                // disabling overlay isn't supported here
                overlayDrawable.setBounds(overlayBounds);
                overlayDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use the cached measurement when one is available
        if (viewCache != null && viewCache.hasPositiveSize()) {
            // A cached size bypasses the measure specs entirely, so the parent's constraints are
            // ignored while the cache is set.
            setMeasuredDimension(viewCache.getWidth(), viewCache.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Also applies the cache's layout params, which requests a new layout, and marks the render
     * stale. Passing null falls back to normal measuring.
     */
    public void setViewCache(ViewMeasurementCache$ViewCache cachedMeasurement) {
        this.viewCache = cachedMeasurement;
        if (cachedMeasurement != null) {
            setLayoutParams(cachedMeasurement.getLayoutParams());
        }
        requestRedraw();
    }

    @Override
    public void setImageResource(int resId) {
        // Ids above 0 go through the shared drawable cache; 0 or a negative id clears the image.
        setImageDrawable(resId > 0 ? loadDrawable(resId) : null);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Always marks the render stale; there is no check for an unchanged URI.
        setShouldRedraw(true);
        super.setImageURI(uri);
    }

    @Override
    public void setImageDrawable(Drawable d) {
        // Compared by identity, so setting the same instance again does not force a re-render,
        // though the superclass still runs.
        if (getDrawable() != d) {
            setShouldRedraw(true);
        }
        super.setImageDrawable(d);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Drawable d = getDrawable();
        // Skips everything, including the superclass, when the current drawable is a
        // BitmapDrawable already holding an equal bitmap. Objects.equal also treats two nulls as
        // equal.
        if (d == null || !(d instanceof BitmapDrawable) || !Objects.equal(((BitmapDrawable)d).getBitmap(), bm)) {
            setShouldRedraw(true);
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void refreshDrawableState() {
        // A state change can alter what a stateful drawable shows, and the offscreen render would
        // otherwise keep the old look.
        setShouldRedraw(true);
        super.refreshDrawableState();
    }

    public void setLayoutChangedListener(LayoutChangedListener layoutChangedListener) {
        this.layoutChangedListener = layoutChangedListener;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the compositing paint changes, so the offscreen render is kept and simply recopied
        // with the new alpha; super.setAlpha is not called.
        if ( paint.getAlpha() != alpha ) {
            paint.setAlpha(alpha);
            invalidate();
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

    @Override
    public int getPhotoPaddingLeft() {
        return photoPaddingLeft;
    }

    @Override
    public int getPhotoPaddingTop() {
        return photoPaddingTop;
    }

    @Override
    public int getPhotoPaddingRight() {
        return photoPaddingRight;
    }

    @Override
    public int getPhotoPaddingBottom() {
        return photoPaddingBottom;
    }

    /**
     * Padding setters only mark the render stale and neither invalidate nor relayout, so callers
     * must follow with invalidate or requestRedraw for the change to show.
     */
    public void setPhotoPaddingLeft(int photoPaddingLeft) {
        if (this.photoPaddingLeft != photoPaddingLeft) {
            setShouldRedraw(true);
            this.photoPaddingLeft = photoPaddingLeft;
        }
    }

    public void setPhotoPaddingTop(int photoPaddingTop) {
        if (this.photoPaddingTop != photoPaddingTop) {
            setShouldRedraw(true);
            this.photoPaddingTop = photoPaddingTop;
        }
    }

    public void setPhotoPaddingRight(int photoPaddingRight) {
        if (this.photoPaddingRight != photoPaddingRight) {
            setShouldRedraw(true);
            this.photoPaddingRight = photoPaddingRight;
        }
    }

    public void setPhotoPaddingBottom(int photoPaddingBottom) {
        if (this.photoPaddingBottom != photoPaddingBottom) {
            setShouldRedraw(true);
            this.photoPaddingBottom = photoPaddingBottom;
        }
    }

    public void setOverlayPaddingLeft(int overlayPaddingLeft) {
        if (this.overlayPaddingLeft != overlayPaddingLeft) {
            setShouldRedraw(true);
            this.overlayPaddingLeft = overlayPaddingLeft;
        }
    }

    public void setOverlayPaddingTop(int overlayPaddingTop) {
        if (this.overlayPaddingTop != overlayPaddingTop) {
            setShouldRedraw(true);
            this.overlayPaddingTop = overlayPaddingTop;
        }
    }

    public void setOverlayPaddingRight(int overlayPaddingRight) {
        if (this.overlayPaddingRight != overlayPaddingRight) {
            setShouldRedraw(true);
            this.overlayPaddingRight = overlayPaddingRight;
        }
    }

    public void setOverlayPaddingBottom(int overlayPaddingBottom) {
        if (this.overlayPaddingBottom != overlayPaddingBottom) {
            setShouldRedraw(true);
        }
        this.overlayPaddingBottom = overlayPaddingBottom;
    }

    /**
     * Each side goes through its own setter, so the render is marked stale if any side changed.
     */
    public void setOverlayPadding(int overlayPadding) {
        setOverlayPaddingLeft(overlayPadding);
        setOverlayPaddingTop(overlayPadding);
        setOverlayPaddingRight(overlayPadding);
        setOverlayPaddingBottom(overlayPadding);
    }

    /**
     * Like setOverlayPadding, this marks the render stale only if some side actually changed.
     */
    public void setPhotoPadding(int photoPadding) {
        setPhotoPaddingLeft(photoPadding);
        setPhotoPaddingTop(photoPadding);
        setPhotoPaddingRight(photoPadding);
        setPhotoPaddingBottom(photoPadding);
    }

    /**
     * Reloads the overlay at once when the view already has a size; otherwise onSizeChanged does
     * it later.
     */
    public void setOverlayResource(int overlayResource) {
        if (this.overlayResource != overlayResource) {
            setShouldRedraw(true);
            this.overlayResource = overlayResource;
            updateOverlayDrawable(getWidth(), getHeight());
        }
    }

    private void updateOverlayDrawable(int w, int h) {
        // Nothing is loaded while either dimension is 0, since the hidden-mode bitmap needs a real
        // size to render at.
        if (w != 0 && h != 0 && overlayResource >= 1) {
            final Resources resources = getResources();
            if (overlayVisible) {
                overlayDrawable = loadDrawable(overlayResource);
                overlayBitmap = null;
            } else {
                overlayBitmap = loadOverlayBitmap(resources, overlayResource, w, h);
                overlayDrawable = null;
            }
        } else {
            overlayBitmap = null;
            overlayDrawable = null;
        }
    }

    /**
     * Only records the flag; the work happens in the next onDraw.
     */
    protected void setShouldRedraw(boolean status) {
        needsRedraw = status;
    }

    /**
     * Switches between the offscreen render and plain ImageView drawing; a change forces a fresh
     * render.
     */
    public void setDrawCustom(boolean drawCustom) {
        if (drawCustom != this.customDrawEnabled) {
            this.customDrawEnabled = drawCustom;
            requestRedraw();
        }
    }

    // frame paint cuts the overlay out of the canvas (DST_OUT)
    private static Paint framePaint;
    /**
     * Static and created lazily, so all instances share one of each. Bitmap filtering smooths the
     * scaling when a bitmap is drawn into a rectangle of another size, as in the CENTER_CROP and
     * MATRIX paths.
     */
    private static Paint photoPaint;

    // keyed by overlay resource id, then width, then height
    private final static SparseArray<SparseArray<SparseArray<SoftReference<Bitmap>>>> bitmapCache = new SparseArray<SparseArray<SparseArray<SoftReference<Bitmap>>>>();

    public static Paint getFramePaint() {
        if (framePaint == null) {
            framePaint = new Paint();
            framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return framePaint;

    }
    public static Paint getPhotoPaint() {
        if (photoPaint == null) {
            photoPaint = new Paint();
            photoPaint.setFilterBitmap(true);
        }
        return photoPaint;
    }

    /**
     * Looks up by resource, then width, then height. It renders a new bitmap when any level is
     * missing, the soft reference was cleared or the bitmap was recycled, and creates the missing
     * levels so later calls find it. For example, after a 200x150 request, a 200x100 request
     * reuses the width-200 node and adds only a height entry. A null render is not cached.
     */
    private static Bitmap loadOverlayBitmap(final Resources res, final int overlayResource, final int width, final int height) {
        SparseArray<SparseArray<SoftReference<Bitmap>>> cachedBitmapSize = bitmapCache.get(overlayResource);
        SparseArray<SoftReference<Bitmap>> cachedHeight = null;
        Bitmap result = null;
        SoftReference<Bitmap> bitmap = null;
        if (cachedBitmapSize != null) {
            cachedHeight = cachedBitmapSize.get(width);
            if (cachedHeight != null) {
                bitmap = cachedHeight.get(height);
                if (bitmap != null) {
                    result = bitmap.get();
                }
            }
        }
        if (result == null || result.isRecycled()) {
            result = createNinePatchBitmap(res, overlayResource, width, height);
            if (result != null) {
                bitmap = new SoftReference<Bitmap>(result);
                if (cachedBitmapSize == null) {
                    cachedBitmapSize = new SparseArray<SparseArray<SoftReference<Bitmap>>>();
                    bitmapCache.put(overlayResource, cachedBitmapSize);
                }
                if (cachedHeight == null) {
                    cachedHeight = new SparseArray<SoftReference<Bitmap>>();
                    cachedBitmapSize.put(width, cachedHeight);
                }
                cachedHeight.put(height, bitmap);
            }
        }
        return result;
    }

    /**
     * Decodes the resource and returns null if decoding fails. Without a nine-patch chunk, the
     * decoded bitmap is returned at its own size and stretched when drawn.
     */
    public static Bitmap createNinePatchBitmap(final Resources res, final int overlayResource, final int width, final int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, overlayResource);
        if (bitmap == null) return null;
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || chunk.length == 0) return bitmap;

        // Drawing through NinePatchDrawable keeps the fixed parts at their own size and grows only
        // the stretchable areas to fill the bounds.
        NinePatchDrawable frameDrawable = new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
        frameDrawable.setBounds(0, 0, width, height);

        // The bitmap matches the whole view size, not the overlay rectangle; drawOverlay later
        // scales it into overlayBounds.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        frameDrawable.draw(canvas);
        return result;
    }
}

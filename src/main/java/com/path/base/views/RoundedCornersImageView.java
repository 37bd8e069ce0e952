/*
 * Draws an ImageView's picture into an offscreen DrawingCanvas and copies that bitmap to the
 * screen on each draw. It re-renders only when needsRedraw is set, and the image setters, size
 * changes, padding setters and drawable-state refreshes all set it. drawPhoto insets the picture
 * by the photo padding and picks a path by scale type: a center crop computed by hand, the image
 * matrix mapped over the bitmap, or the drawable drawing itself. In shader-corners mode with a
 * positive radius, it instead fills the helper's rounded bounds through a BitmapShader. Drawable
 * resources are cached once per context, and a ViewCache can replace measuring.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.path.base.R;
import com.path.base.graphics.DrawingCanvas;
import com.path.base.util.ViewMeasurementCache;
import com.path.base.views.helpers.RoundCornersHelper;
import com.path.common.util.Ln;
import com.path.common.util.SmallIntToObjectMap;
import com.path.common.util.guava.Objects;
import com.path.common.view.widget.ContextBoundCache;

import java.lang.ref.SoftReference;
import com.path.base.util.ViewMeasurementCache$ViewCache;

/**
 * Performs a rather complicated task of drawing a photograph nicely.
 */
public class RoundedCornersImageView extends ImageView implements ImageViewWithPhotoPadding {
    /**
     * When set and holding a positive size, onMeasure uses its width and height instead of
     * measuring.
     */
    private ViewMeasurementCache$ViewCache viewCache;
    /**
     * Used only to copy the offscreen bitmap to the screen, so setAlpha changes its alpha without
     * re-rendering the photo.
     */
    private final Paint bitmapPaint = new Paint();
    /**
     * Scratch rectangles, together with the next three, refilled by drawPhoto on every pass rather
     * than allocated per draw.
     */
    private final Rect paddedRect = new Rect();
    private final Rect srcRect = new Rect();
    private final Rect scaledRect = new Rect();
    private final RectF matrixRect = new RectF();

    /**
     * Static and shared by every instance, holding one resource-id-to-Drawable map per context.
     */
    private static ContextBoundCache<SmallIntToObjectMap<Drawable>> drawableCaches = new ContextBoundCache<SmallIntToObjectMap<Drawable>>();
    private SmallIntToObjectMap<Drawable> drawableCache;
    /**
     * Created on first call to getPhotoPaint and then shared by all instances.
     */
    private static Paint sharedPhotoPaint;

    /**
     * The soft reference lets the offscreen canvas be reclaimed under memory pressure; onDraw then
     * builds a new one and forces a redraw.
     */
    private SoftReference<DrawingCanvas> canvasRef;
    /**
     * True means the next custom onDraw re-renders into the offscreen canvas; drawPhoto clears it
     * when done.
     */
    protected boolean needsRedraw;

    /**
     * When false, onDraw falls back to plain ImageView drawing with the corner overlay drawn on
     * top.
     */
    protected boolean drawCustom = true;

    private RoundCornersHelper roundCornersHelper;
    private int photoPaddingLeft;
    private int photoPaddingRight;
    private int photoPaddingTop;
    private int photoPaddingBottom;

    /**
     * Only affects drawing when the helper's corner radius is above zero; otherwise the normal
     * paths are used.
     */
    private boolean shaderCornersMode = false;
    private BitmapShader shader;
    private final Paint shaderPaint = new Paint();
    private final Matrix shaderMatrix = new Matrix();

    /**
     * Every constructor ends in initAttributes; with null attrs the photo padding stays 0 and
     * shader mode stays off.
     */
    public RoundedCornersImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Reads view-specific XML attributes. Each side's padding falls back to photo_padding.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Created first because setShaderCornersMode below reaches updateShaderMatrix, which reads
        // the helper's bounds.
        roundCornersHelper = RoundCornersHelper.create(this, attrs, defStyle);
        // Anti-aliasing smooths the curved edges when the shader fills a rounded rectangle.
        shaderPaint.setAntiAlias(true);
        loadDrawableCache();

        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = context.obtainStyledAttributes(attrs, R.styleable.OverlayImageView, defStyle, 0);
                // Example: photo_padding of 8px and photo_paddingTop of 2px gives top 2 and the
                // other three sides 8.
                int defaultPhotoPadding = ta.getDimensionPixelSize(R.styleable.OverlayImageView_photo_padding, 0);
                photoPaddingLeft = ta.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingLeft, defaultPhotoPadding);
                photoPaddingTop = ta.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingTop, defaultPhotoPadding);
                photoPaddingRight = ta.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingRight, defaultPhotoPadding);
                photoPaddingBottom = ta.getDimensionPixelSize(R.styleable.OverlayImageView_photo_paddingBottom, defaultPhotoPadding);

                // If no BitmapDrawable is set yet, no shader is built here; a later image setter
                // builds it through updateShader.
                setShaderCornersMode(ta.getBoolean(R.styleable.OverlayImageView_cornerShaderMode, false));
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
    }

    /** Loads a per-context cache of drawable resources. */
    private void loadDrawableCache() {
        // The first view in a context gets null and creates and registers the map that later views
        // in that context reuse.
        drawableCache = drawableCaches.get(getContext());
        if (drawableCache == null) {
            drawableCache = new SmallIntToObjectMap<Drawable>();
            drawableCaches.set(getContext(), drawableCache);
        }
    }

    @SuppressWarnings(value = "unused")
    public void setDrawCustom(boolean drawCustom) {
        // Only a real change triggers requestRedraw, since re-rendering is costly.
        if (drawCustom != this.drawCustom) {
            this.drawCustom = drawCustom;
            requestRedraw();
        }
    }

    public void setShaderCornersMode(boolean shaderCornersMode) {
        this.shaderCornersMode = shaderCornersMode;
        updateShader();
    }

    public boolean isShaderCornersMode() {
        return shaderCornersMode;
    }

    private void updateShader() {
        // If the current drawable is missing or not a BitmapDrawable, it returns early and leaves
        // shader as it was.
        if (isShaderCornersMode()) {
            Drawable drawable = getDrawable();
            if (drawable == null || !(drawable instanceof BitmapDrawable)) {
                return;
            }
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // CLAMP repeats the edge pixels if the shader is sampled outside the bitmap.
            shader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderPaint.setShader(shader);
            // The matrix is applied after the shader exists, because updateShaderMatrix returns
            // early while shader is null.
            updateShaderMatrix();
        } else {
            // shaderPaint keeps its old shader, but drawPhoto uses shaderPaint only while shader
            // mode is on.
            shader = null;
        }
    }

    private void updateShaderMatrix() {
        Drawable drawable = getDrawable();
        if (shader == null || drawable == null) {
            return;
        }
        
        RectF bounds = roundCornersHelper.getBounds();
        float dwidth = bounds.width();
        float dheight = bounds.height();

        // Before the first layout the bounds are empty, so it returns; onSizeChanged calls it
        // again once the size is known.
        if (!(dwidth > 0 && dheight > 0)) {
            return;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        shaderMatrix.reset();
        // Each axis is scaled on its own, so the bitmap is stretched to fill the bounds. Example:
        // a 200x100 bitmap in 100x100 bounds scales by 0.5 horizontally and 1.0 vertically.
        shaderMatrix.setScale(dwidth / intrinsicWidth, dheight / intrinsicHeight);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawCustom) {
            super.onDraw(canvas);
            roundCornersHelper.dispatchDraw(canvas);
        } else {
            // Recorded so the canvas save level is restored even when drawing throws.
            int restoreCount = canvas.getSaveCount();
            try {
                DrawingCanvas canvasBitmap = canvasRef == null ? null : canvasRef.get();
                if (canvasBitmap != null) {
                    // A size change makes the cached picture stale, so it is re-rendered.
                    if (canvasBitmap.updateDimensions(getWidth(), getHeight())) {
                        needsRedraw = true;
                    }
                } else {
                    // Reached on first draw or after the soft reference was cleared; the fresh
                    // canvas is empty, so it must be drawn.
                    canvasBitmap = DrawingCanvas.create(getWidth(), getHeight());
                    canvasRef = new SoftReference<DrawingCanvas>(canvasBitmap);
                    needsRedraw = true;
                }

                if (needsRedraw) {
                    drawPhoto(canvasBitmap);
                }
                // The bitmap is drawn at the view's origin; bitmapPaint carries any alpha set by
                // setAlpha.
                canvas.drawBitmap(canvasBitmap.getBitmap(), 0, 0, bitmapPaint);
            } catch (Throwable t) {
                Ln.e(t, "Unable to draw. View ID = %s", Integer.toHexString(getId()));
            }
            canvas.restoreToCount(restoreCount);
        }
    }

    protected void drawPhoto(DrawingCanvas canvasBitmap) {
        // CLEAR wipes the previous frame to transparent, so the padding and rounded corners stay
        // see-through.
        canvasBitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        int left = photoPaddingLeft;
        int top = photoPaddingTop;
        int right = getWidth() - photoPaddingRight;
        // Example: a 100x100 view with 10px padding on every side gives a target of (10,10,90,90).
        int bottom = getHeight() - photoPaddingBottom;

        Drawable drawable = getDrawable();
        if (drawable != null) {
            Matrix matrix = getImageMatrix();

            if (getScaleType() == ScaleType.CENTER_CROP && drawable instanceof BitmapDrawable) {
            // Computes a crop rect only for CENTER_CROP bitmaps.
                paddedRect.set(left, top, right, bottom);
                srcRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                // Worked example: a 400x300 bitmap going into a padded rect of (0,0,100,100) gives
                // ratios of 4 and 3, so the height sets the scale at 300/100 = 3.
                float srcWidthExceeds = (float) srcRect.width() / paddedRect.width();
                float srcHeightExceeds = (float) srcRect.height() / paddedRect.height();

                float srcToDestScale;
                // The smaller ratio sets the scale, so one axis fits exactly and the other is
                // cropped.
                if (srcWidthExceeds < srcHeightExceeds) {
                // we have enough width, shrink source rect vertically only
                    srcToDestScale = (float) srcRect.width() / paddedRect.width();
                } else {
                // we have enough height, shrink source rect horizontally only
                    srcToDestScale = (float) srcRect.height() / paddedRect.height();
                }

                // This is the padded rect expressed in source pixels; only its width and height
                // matter for the inset below.
                scaledRect.set(
                    (int) (paddedRect.left * srcToDestScale),
                    (int) (paddedRect.top * srcToDestScale),
                    (int) (paddedRect.right * srcToDestScale),
                    (int) (paddedRect.bottom * srcToDestScale)
                );
                // Trims half of the excess from each side. Continuing the 400x300 case: scaledRect
                // is 300x300, the insets are 50 and 0, and srcRect becomes (50,0,350,300), the
                // central square.
                srcRect.inset(Math.abs((srcRect.width() - scaledRect.width()) / 2), Math.abs((srcRect.height() - scaledRect.height()) / 2));

                // The shader path ignores srcRect; it fills the helper's bounds with the bitmap
                // stretched by the shader matrix.
                if (isShaderCornersMode() && roundCornersHelper.getCornerRadius() > 0) {
                    canvasBitmap.drawRoundRect(roundCornersHelper.getBounds(), roundCornersHelper.getCornerRadius(), roundCornersHelper.getCornerRadius(), shaderPaint);
                } else {
                    canvasBitmap.drawBitmap(((BitmapDrawable) drawable).getBitmap(), srcRect, paddedRect, getPhotoPaint());
                }

            } else if (getScaleType() == ScaleType.MATRIX && matrix != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                matrixRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // mapRect gives the bitmap's bounding box after the image matrix. Example: a scale
                // of 0.5 on a 200x100 bitmap gives (0,0,100,50), and a 10px left and top padding
                // moves it to (10,10,110,60).
                matrix.mapRect(matrixRect);
                matrixRect.offset(left, top);

                if (isShaderCornersMode() && roundCornersHelper.getCornerRadius() > 0) {
                    canvasBitmap.drawRoundRect(roundCornersHelper.getBounds(), roundCornersHelper.getCornerRadius(), roundCornersHelper.getCornerRadius(), shaderPaint);
                } else {
                    // A null source rect draws the whole bitmap into matrixRect.
                    canvasBitmap.drawBitmap(bitmap, null, matrixRect, getPhotoPaint());
                }

            } else {
                // complex scale type - draw using the canvas.
                if (drawable instanceof BitmapDrawable && isShaderCornersMode() && roundCornersHelper.getCornerRadius() > 0) {
                    canvasBitmap.drawRoundRect(roundCornersHelper.getBounds(), roundCornersHelper.getCornerRadius(), roundCornersHelper.getCornerRadius(), shaderPaint);
                } else {
                    // Other drawables and scale types are stretched by the drawable itself into
                    // the padded rect.
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(canvasBitmap);
                }
            }
        }

        // In shader mode the round-rect fill already shapes the corners, so the helper's overlay
        // is drawn only in the other modes.
        if (!isShaderCornersMode()) {
            roundCornersHelper.dispatchDraw(canvasBitmap);
        }

        needsRedraw = false;
    }


    /**
     * Causes redrawing, which includes scaling the photo into the drawing canvas. Redrawing
     * is an expensive operation; use sparingly and only when absolutely necessary.
     */
    public void requestRedraw() {
        // Setting the flag before invalidate makes the next onDraw re-render rather than reuse the
        // cached bitmap.
        needsRedraw = true;
        invalidate();
    }

    public static Paint getPhotoPaint() {
        // Bitmap filtering smooths scaled photos.
        if (sharedPhotoPaint == null) {
            sharedPhotoPaint = new Paint();
            sharedPhotoPaint.setFilterBitmap(true);
        }
        return sharedPhotoPaint;
    }

    protected Drawable loadDrawable(int resId) {
        Drawable drawable;
        // drawableCache is only null if a cache lookup runs before loadDrawableCache; then every
        // call loads a fresh drawable.
        if (drawableCache == null) {
            drawable = getResources().getDrawable(resId);
        } else {
            // On a hit, every view in the same context gets the very same Drawable object.
            drawable = drawableCache.get(resId);
            if (drawable == null) {
                drawable = getResources().getDrawable(resId);
                drawableCache.put(resId, drawable);
            }
        }
        return drawable;
    }

    @Override
    public void setImageResource(int resId) {
        // A resource id of 0 or below clears the image.
        setImageDrawable(resId > 0 ? loadDrawable(resId) : null);
    }

    @Override
    public void setImageURI(Uri uri) {
        // A URI's content can't be compared with the current image, so a redraw is always
        // requested.
        needsRedraw = true;
        super.setImageURI(uri);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Compared by identity, so setting the same object again keeps the cached picture; the
        // shader is still rebuilt.
        if (getDrawable() != drawable) {
            needsRedraw = true;
        }
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable oldDrawable = getDrawable();
        Bitmap oldBitmap = null;
        if (oldDrawable != null) {
            if (oldDrawable instanceof BitmapDrawable) {
                oldBitmap = ((BitmapDrawable) oldDrawable).getBitmap();
            }
        }
        // The same bitmap already shown as a BitmapDrawable (both null, or equal) is skipped
        // entirely, including the super call.
        if (oldDrawable == null || !(oldDrawable instanceof BitmapDrawable) || !Objects.equal(oldBitmap, bitmap)) {
            needsRedraw = true;
            super.setImageBitmap(bitmap);
            updateShader();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is applied when the cached bitmap is copied, so only an invalidate is needed.
        if (bitmapPaint.getAlpha() != alpha) {
            bitmapPaint.setAlpha(alpha);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        needsRedraw = true;
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper must recompute its bounds before updateShaderMatrix reads them, so these two
        // calls must stay in this order.
        roundCornersHelper.onSizeChanged(w, h, oldw, oldh);
        updateShaderMatrix();
    }

    /**
     * Causes the rounded corners to be recomputed based on new view size.
     * Does not cause a redraw.
     */
    protected void updateCornersBounds() {
        // The old size is passed as 0,0 because only the current size is used here.
        roundCornersHelper.onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void refreshDrawableState() {
        // A change of state (for example pressed) can change how the drawable looks, so the
        // picture is re-rendered.
        needsRedraw = true;
        super.refreshDrawableState();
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
     * This setter and the other three padding setters only mark the picture stale; nothing is
     * invalidated, so the new padding shows on the next draw that happens.
     */
    public void setPhotoPaddingLeft(int photoPaddingLeft) {
        if (this.photoPaddingLeft != photoPaddingLeft) {
            needsRedraw = true;
            this.photoPaddingLeft = photoPaddingLeft;
        }
    }

    public void setPhotoPaddingTop(int photoPaddingTop) {
        if (this.photoPaddingTop != photoPaddingTop) {
            needsRedraw = true;
            this.photoPaddingTop = photoPaddingTop;
        }
    }

    public void setPhotoPaddingRight(int photoPaddingRight) {
        if (this.photoPaddingRight != photoPaddingRight) {
            needsRedraw = true;
            this.photoPaddingRight = photoPaddingRight;
        }
    }

    public void setPhotoPaddingBottom(int photoPaddingBottom) {
        if (this.photoPaddingBottom != photoPaddingBottom) {
            needsRedraw = true;
            this.photoPaddingBottom = photoPaddingBottom;
        }
    }

    public void setPhotoPadding(int photoPadding) {
        setPhotoPaddingLeft(photoPadding);
        setPhotoPaddingTop(photoPadding);
        setPhotoPaddingRight(photoPadding);
        setPhotoPaddingBottom(photoPadding);
    }

    public void setCornerRadius(int cornerRadius) {
        // Passed to the helper only; no redraw is requested here.
        roundCornersHelper.setCornerRadius(cornerRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewCache == null || !viewCache.hasPositiveSize()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(viewCache.getWidth(), viewCache.getHeight());
        }
    }

    public void setViewCache(ViewMeasurementCache$ViewCache viewCache) {
        this.viewCache = viewCache;
        if (viewCache != null) {
            // The cache's layout params are applied, and the view is then forced to re-render.
            setLayoutParams(viewCache.getLayoutParams());
        }
        requestRedraw();
    }

    public RoundCornersHelper getRoundCornersHelper() {
        return roundCornersHelper;
    }
}

/*
 * Turns each loaded photo into a fixed-size circular image: the source is scaled to cover the
 * target, centered, drawn onto a new ARGB bitmap, and masked by a circle bitmap. The circle mask
 * depends only on the target size, so it is built once and held through a SoftReference, and
 * rebuilt if the garbage collector clears it. The cache key carries the app version name, so
 * processed images cached under one version are not reused by another.
 */
package com.path.base.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.path.base.App;
import com.path.base.views.CircularImage;
import com.path.base.views.MaskedImage;
import com.path.common.util.Ln;
import com.path.common.util.VersionUtil;

import java.lang.ref.SoftReference;

public class CircularPhotoProcessor extends HttpImageViewProcessor {
    private int width;
    private int height;
    private SoftReference<Bitmap> cachedBitmap;
    private final String cacheKey;

    public CircularPhotoProcessor(int width, int height, String cacheKey) {
        this(true, width, height, cacheKey);
    }

    public CircularPhotoProcessor(boolean preserveAspect, int width, int height, String cacheKey) {
        Context context = App.getContext();
        Resources res = context.getResources();

        // When set, width and height are dimension resource ids
        if(preserveAspect) {
            // Dimension resources are converted to whole pixels here.
            this.width = res.getDimensionPixelSize(width);
            this.height = res.getDimensionPixelSize(height);
        } else {
            this.width = width;
            this.height = height;
        }

        this.cacheKey = cacheKey + VersionUtil.getVersionNameFromManifest(context);
    }

    private Bitmap getMaskBitmap() {
        // A null reference, or one whose bitmap has been collected, leads to a fresh mask.
        Bitmap target = cachedBitmap != null?cachedBitmap.get():null;
        if(target == null){
            target = CircularImage.createCircleBitmap(width, height);
            cachedBitmap = new SoftReference<Bitmap>(target);
        }
        return target;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the mask reference lets it be collected; a later processBitmap call rebuilds
        // it.
        cachedBitmap = null;
    }

    @Override
    protected Bitmap processBitmap(String loaderUrl, Bitmap sourceBitmap) {
        try {
            int sourceWidth = sourceBitmap.getWidth(), sourceHeight = sourceBitmap.getHeight();

            // Scale the shorter source side to the larger target dimension
            float scale = (float) Math.max(width, height) / Math.min(sourceWidth, sourceHeight);

            float scaledWidth = scale * sourceWidth;
            float scaledHeight = scale * sourceHeight;

            float left = (width - scaledWidth) / 2;
            float top = (height - scaledHeight) / 2;
            Matrix transformation = new Matrix();
            transformation.setScale(scale, scale);
            // Scaling is applied before the translation, so left and top are in target pixels.
            transformation.postTranslate(left, top);


            Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Paint paint = new Paint();
            canvas.drawBitmap(sourceBitmap, transformation, paint);

            MaskedImage.drawMaskedBitmap(canvas, getMaskBitmap(), paint);

            return target;
        } catch (Throwable e) {
            Ln.e(e, "Unable to process photo %s", loaderUrl);
            return null;
        }
    }

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }
}

/*
 * Loads, downsamples, rotates and crops images from content URIs, files or byte arrays, and saves
 * downloaded images into a public media folder and the media store. Every decode goes through
 * decodeScaledBitmap, which reads the bounds first, picks a power-of-two sample size with
 * calculateSampleSize against bounds swapped for the EXIF rotation from getExifRotation, retries
 * on OutOfMemoryError with a doubled sample size, and can rotate the result. scaleToFile,
 * loadScaledBitmap and loadBitmapWithOrientation are built on it. loadImage runs loadScaledBitmap
 * on the injected executor and stores results in the memory cache under the URI string plus a
 * secondary key. saveImageToGallery fetches the file through the disk cache and hands it to
 * addImageToMediaStore; the one piece of static state, leakCleaned, is set by the first
 * scaleToFile call.
 */
package com.path.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.path.base.App;
import com.path.base.R;
import com.path.base.dialogs.SafeDialog;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.BaseBackgroundTask;
import com.path.base.util.ManagedTempFileUtil.ManagedTempFile;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.util.network.HttpDiskCache$HttpDiskCacheListener;
import com.path.common.util.IOUtils;
import com.path.common.util.IOUtils.SafeFile;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.view.PathHtml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class BaseImageUtils {
    public static final int[] SIZE_SMALL = { 267, 128 };
    public static final int[] SIZE_MEDIUM = { 400, 192 };
    public static final int[] SIZE_LARGE = { 534, 256 };

    // set once leaked scaled photo files have been cleaned up
    private static boolean leakCleaned = false;

    /**
     * Used only by saveImageToGallery, to fetch the full image for a URL as a local file.
     */
    protected final HttpDiskCache httpDiskCache;
    /**
     * Checked before and filled after each background load in loadImage, keyed by the URI string
     * together with the secondary key.
     */
    protected final BitmapMemoryCache memoryCache;
    /**
     * Every background decode task started by loadImage runs here.
     */
    protected final Executor executor;

    @Inject
    public BaseImageUtils(final HttpDiskCache httpDiskCache, final BitmapMemoryCache memoryCache, final Executor executor){
        this.httpDiskCache = httpDiskCache;
        this.memoryCache = memoryCache;
        this.executor = executor;
    }

    /**
     * Same as the full form with Transformation.NONE, so the output is only scaled and rotated.
     */
    public static SafeFile scaleToFile(final Context context, final Uri uri, final int maxsize) throws ImageException {
        return scaleToFile(context, uri, maxsize, Transformation.NONE);
    }

    /**
     * Copies the URI's image into a readable SafeFile and then tries to replace it with a JPEG
     * decoded with ScaleType.BIGGER against maxsize, rotated per EXIF and optionally
     * center-cropped. Only a failed makeSafe throws; any later Exception is logged and the
     * unscaled SafeFile is returned, so callers still get a usable file when decoding fails.
     */
    public static SafeFile scaleToFile(
                final Context context, 
                final Uri uri,
                final int maxsize,
                final Transformation transform
            ) throws ImageException
    {
        // The static flag limits the sweep of leftover scaledPhoto files in the app files
        // directory to the first call in the process.
        if (!leakCleaned) {
            deleteLeakedScaledPhotos(context.getFilesDir());
            leakCleaned = true;
        }

        final SafeFile input = new SafeFile(uri);
        // makeSafe returning false means the URI could not be turned into a local file this code
        // can read.
        if (!input.makeSafe(context)) {
            String message = String.format(Locale.getDefault(),
                "Reading original image failed. URI = %s", uri);
            throw new ImageException(message);
        }

        Bitmap loaded = null;
        BufferedOutputStream out = null;
        try {
            loaded = decodeScaledBitmap(input.file, maxsize, maxsize, true, ScaleType.BIGGER);
            // The second argument is 60 * 60 * 1000 = 3,600,000, which is one hour in
            // milliseconds.
            final ManagedTempFile output = App.getInstance(ManagedTempFileUtil.class).createTempFile("jpg", 60 * 60 * 1000);
            out = new BufferedOutputStream(new FileOutputStream(output.getAbsolutePath()), 8 * 1024);
            // The single transform goes in an array so the loop applies transforms in order; NONE
            // matches no case and leaves the bitmap unchanged.
            final Transformation[] transformations = { transform };
            for (final Transformation t : transformations) {
                switch(t) {
                    case SQUARE_CENTER_CROP:
                        loaded = centerCropSquare(loaded);
                        break;
                }
            }
            // JPEG at quality 100, written and flushed before the SafeFile is touched, so a
            // failure here leaves input pointing at the original image.
            loaded.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The old file is released and the SafeFile is pointed at the temp output only after
            // the JPEG is complete; any earlier exception skips these three steps.
            input.clearIfNecessary();
            input.file = output.getFile();
            input.copied = true;
        } catch (Exception e) {
            // The stack trace is logged only when debug logging is enabled.
            if (Ln.isDebugEnabled()) {
                Ln.w(e, "Unable to pre-scale and rotate image. Returning original ...");
            } else {
                Ln.w("Unable to pre-scale and rotate image. Returning original ...");
            }
        } finally {
            IOUtils.closeQuietly(out);
        }
        return input;
    }

    /**
     * Deletes each file in parent whose name starts with "scaledPhoto". A null listing throws at
     * files.length, and that and every other Throwable are swallowed, so this cleanup can't make
     * scaleToFile fail.
     */
    private static void deleteLeakedScaledPhotos(final File parent) {
        try {
            if (parent != null && parent.exists()) {
                final FileFilter filter = new PrefixFileFilter("scaledPhoto");
                final File[] files = parent.listFiles(filter);
                Ln.d("IMAGE_UTILS found %s leaked scaledPhoto files, cleaning...", files.length);
                for (final File file : files) {
                    file.delete();
                }
            }
        } catch (Throwable t) {
            // suppress exceptions while we look for leaked files
        }
    }

    /**
     * File form: when deleteLocalAfterLoad is set, the file is deleted in the finally block
     * whether decoding succeeds or throws.
     */
    public static BitmapWithOrientation loadBitmapWithOrientation(File file, final int requiredWidth,
                                                                  final int requiredHeight, final boolean deleteLocalAfterLoad) throws ImageException {
        return loadBitmapWithOrientation((Object) file, requiredWidth, requiredHeight, deleteLocalAfterLoad);
    }

    /**
     * Byte form: nothing is deleted, and since no EXIF is read the orientation is always 0.
     */
    public static BitmapWithOrientation loadBitmapWithOrientation(byte[] imageBytes, final int requiredWidth,
                                                                  final int requiredHeight) throws ImageException {
        return loadBitmapWithOrientation(imageBytes, requiredWidth, requiredHeight, false);
    }

    /**
     * Decodes with rotate = false and returns the EXIF rotation beside the bitmap, so the pixels
     * stay in stored order and the caller applies the rotation. The required bounds describe the
     * displayed box, which is why they are swapped below for 90 and 270 degrees.
     */
    protected static BitmapWithOrientation loadBitmapWithOrientation(Object inputFromBytesOrFile, final int requiredWidth,
                                                                     final int requiredHeight, final boolean deleteLocalAfterLoad)
            throws ImageException {
        File file = null;
        byte[] imageBytes = null;
        final boolean isFileUpload = inputFromBytesOrFile instanceof File;
        if (isFileUpload) {
            file = (File) inputFromBytesOrFile;
        } else {
            imageBytes = (byte[]) inputFromBytesOrFile;
        }

        Bitmap bitmap = null;
        int orientation = 0;
        try {
            if (isFileUpload) {
                // EXIF is read only from files; byte input keeps orientation 0.
                orientation = getExifRotation(file.toString());
            }

            // With ScaleType.SMALLER the power-of-two sample size brings both sampled sides to or
            // below the bounds; the exact rescale below handles any remaining overshoot.
            bitmap = decodeScaledBitmap(inputFromBytesOrFile, requiredWidth, requiredHeight, false, ScaleType.SMALLER);

            // make sure we are in the correct space [width, height] < [requiredWidth, requiredHeight]
            int maxWidth;
            int maxHeight;
            // The bitmap is still unrotated, so for 90 or 270 degrees its stored width becomes the
            // displayed height. Example: required 400 x 300 with orientation 90 gives maxWidth 300
            // and maxHeight 400.
            if (orientation % 180 == 0) {
                maxWidth = requiredWidth;
                maxHeight = requiredHeight;
            } else {
                maxWidth = requiredHeight;
                maxHeight = requiredWidth;
            }

            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                // Dividing by the larger ratio fits both sides. Example: 500 x 300 against 400 x
                // 400 gives scale max(1.25, 0.75) = 1.25, so the result is 400 x 240.
                float scale = Math.max(
                    (float) bitmap.getWidth() / maxWidth,
                    (float) bitmap.getHeight() / maxHeight);
                int scaled_width = (int) (bitmap.getWidth() / scale);
                int scaled_height = (int) (bitmap.getHeight() / scale);
                // Requests a collection before the scaled copy is allocated next to the decoded
                // bitmap.
                System.gc();
                bitmap = Bitmap.createScaledBitmap(bitmap, scaled_width, scaled_height, true);
            }

            if (bitmap != null) {
                Ln.d("prepared BitmapWithOrientation with dimensions: %s %s and orientation %s",
                    bitmap.getWidth(), bitmap.getHeight(), orientation);
            }
        } catch (Throwable e) {
            String message = null;
            if (isFileUpload) {
                message = String.format(
                    Locale.getDefault(), "Exception: Cannot read bitmap %s", file.toString());
            } else {
                message = String.format(
                    Locale.getDefault(), "Exception: Cannot read bitmap from bytes: %d", imageBytes.length);
            }
            Ln.e(e, message);
            ErrorReporting.report(message, e);
            throw new ImageException();
        } finally {
            // Runs on success and on failure, so with deleteLocalAfterLoad the file is gone even
            // when ImageException is thrown.
            if (deleteLocalAfterLoad && file != null) {
                file.delete();
            }
        }
        return new BitmapWithOrientation(bitmap, orientation);
    }

    /**
     * Decodes the URI's image rotated per EXIF, with the sample size chosen by ScaleType.BIGGER
     * against a dimension x dimension box. The temporary SafeFile is always cleared, so only the
     * bitmap remains.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int dimension) throws ImageException {
        Bitmap bitmap = null;
        SafeFile file = null;
        try {
            file = new SafeFile(uri);
            if (!file.makeSafe(context)) {
                // Caught by the catch below like any other Exception, so callers receive a
                // message-less ImageException, not this message.
                throw new ImageException("could not read input");
            }

            bitmap = decodeScaledBitmap(file.file, dimension, dimension, true, ScaleType.BIGGER);
        } catch (Exception e) {
            final String message = String.format(
                    Locale.getDefault(), "Exception: Cannot read bitmap %s", uri);
            Ln.e(e, message);
            ErrorReporting.report(message, e);
            throw new ImageException();
        } finally {
            IOUtils.clearQuietly(file);
        }
        return bitmap;
    }

    /** returns {width, height} of the photo described by Uri, swapped when the photo is rotated by 90 or 270 degrees. */
    public static int[] decodeImageSize(final Context context, final Uri uri) throws Exception {
        // The size is read from a local copy made by makeSafe; the copy is cleared in the finally
        // block.
        final SafeFile input = new SafeFile(uri);
        if (!input.makeSafe(context)) {
            throw new Exception("cannot make file safe");
        }
        // decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels; on a decode
        // error Android sets them to -1, and those values are returned unchanged.
        o.inJustDecodeBounds = true;
        InputStream in = null;
        int rotation;
        try {
            in = new FileInputStream(input.file);
            BitmapFactory.decodeStream(in, null, o);
            // EXIF is read before the finally block clears the SafeFile, because it needs the file
            // path.
            rotation = getExifRotation(input.file.getAbsolutePath());
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.clearQuietly(input);
        }
        
        // orientation
        if (rotation%180 == 0) {
            // Rotation 0 or 180 keeps stored order. Example: a 4000 x 3000 image with EXIF
            // rotation 90 falls through to the swap below and returns {3000, 4000}.
            return new int[]{ o.outWidth, o.outHeight };
        }
        
        // rotated by 90 or 270 degrees - swap
        return new int[]{ o.outHeight, o.outWidth };
    }
    
    /** either file or byteArray should be non-null, not both. you can pass in either */
    private static Bitmap decodeScaledBitmap(Object inputFromBytesOrFile,
            int width, int height, boolean rotate, ScaleType prefer) throws ImageException {

        // Two passes over the same source: a bounds-only decode to get the original size, then a
        // pixel decode with inSampleSize. width and height describe the target in displayed
        // orientation.
        Bitmap thumbnail = null;

        File file = null;
        byte[] byteArray = null;
        
        boolean isFileUpload = inputFromBytesOrFile instanceof File;
        if (isFileUpload) {
            file = (File)inputFromBytesOrFile;
        } else {
            byteArray = (byte[])inputFromBytesOrFile;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream inputStream = null;
        InputStream bufferedStream = null;
        int orientation = 0;
        
        if (isFileUpload) {
            // Read outside the try because getExifRotation logs unreadable EXIF and returns 0
            // without throwing.
            orientation = getExifRotation(file.toString());
        }
        
        // scale starts at 1; orig_w and orig_h stay 0 only if the bounds pass throws, and then
        // this method throws too.
        int orig_w = 0, orig_h = 0, scale = 1;
        try {
            // first pass - just get dimensions
            options.inJustDecodeBounds = true;
            if (isFileUpload) {
                inputStream = new FileInputStream(file);
                bufferedStream = new BufferedInputStream(inputStream, 8*1024);
                BitmapFactory.decodeStream(bufferedStream, null, options);
            } else {
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            }

            // orig_w, orig_h
            orig_w  = options.outWidth;
            orig_h = options.outHeight;

            // scale
            if (orientation % 180 == 0) {
                // For 90 and 270 degrees the target is swapped to match the stored pixel order.
                // Example: a 400 x 300 target for a 90-degree image is passed as 300 x 400.
                scale = calculateSampleSize(orig_w, orig_h, width, height, prefer);
            } else {
                scale = calculateSampleSize(orig_w, orig_h, height, width, prefer);
            }

        } catch (Exception e) {
            if (isFileUpload) {
                throw new ImageException(String.format(
                    Locale.getDefault(), "Unable to decode image dimensions. File = %s", file), e);
            } else {
                throw new ImageException(String.format(
                    Locale.getDefault(), "Unable to decode image dimensions. bytes length = %d", byteArray.length), e);
            }
        } finally {
            IOUtils.closeQuietly(bufferedStream);
            IOUtils.closeQuietly(inputStream);
        }

        // Repeats only after an OutOfMemoryError, with scale doubled, while both sampled sides
        // stay above 480. Example: 4000 x 3000 starting at scale 2: OOM gives 4 (1000 x 750,
        // retry); OOM again gives 8 (500 x 375, and 375 <= 480), so the loop ends with no bitmap.
        do {
            // second pass - get scaled bitmap (note: w,h should be same as h,w for 90 or 270 degree image)
            try {
                options.inJustDecodeBounds = false;

                options.inSampleSize = scale;
                options.inPurgeable = true;
                // Cleared so the finally block closes only the streams opened in this iteration.
                bufferedStream = null;
                inputStream = null;

                if (isFileUpload) {
                    inputStream = new FileInputStream(file);
                    bufferedStream = new BufferedInputStream(inputStream);
                    thumbnail = BitmapFactory.decodeStream(bufferedStream, null, options);
                } else {
                    thumbnail =  BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                }
                if (thumbnail == null) {
                    // This ImageException is caught by the Throwable handler below and rewrapped,
                    // so it ends the loop at once and is not retried.
                    throw new ImageException("Decoder returned no bitmap");
                }
                // Logs the original dimensions and sample size, not the decoded bitmap's size.
                Ln.d("Successfully decoded %d x %d bitmap using scale = %d", orig_w, orig_h, scale);
            } catch (OutOfMemoryError e) {
                Ln.w("OutOfMemoryError: Cannot decode bitmap -- original "
                            + "dimensions = %d x %d, scale = %d, attempting to downsample "
                            + "even more ...", orig_w, orig_h, scale);
                System.gc();
                // retry with a smaller sample size
                scale *= 2;
            } catch (Throwable e) {
                if (isFileUpload) {
                    throw new ImageException(String.format(
                        Locale.getDefault(), "Unable to decode image. File = %s", file), e);
                } else {
                    throw new ImageException(String.format(
                        Locale.getDefault(), "Unable to decode image. bytes length = %d", byteArray.length), e);
                }
            } finally {
                IOUtils.closeQuietly(bufferedStream);
                IOUtils.closeQuietly(inputStream);
            }
        } while (thumbnail == null && (orig_w / scale > 480) && ((orig_h / scale) > 480));

        // thumbnail is still null here only when repeated OutOfMemoryErrors pushed a sampled side
        // to 480 or below.
        if (thumbnail == null) {
            String message = String.format(Locale.getDefault(),
                            "Unable to decode bitmap due to " + "repeated OutOfMemoryErrors -- original "
                            + "dimensions = %d x %d, scale = %d", orig_w, orig_h, scale);
            Ln.e(message);
            OutOfMemoryHandler.dumpOnOutOfMemory();
            ErrorReporting.report(message);
            throw new ImageException(message);
        }

        // apply the EXIF rotation if requested
        if (rotate && orientation > 0) {
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
                        thumbnail.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                OutOfMemoryHandler.dumpOnOutOfMemory();
                throw new ImageException("Unable to rotate bitmap", e);
            }
        }
        return thumbnail;
    }
    
    /**
     * Maps the EXIF ROTATE_90, ROTATE_180 and ROTATE_270 values to degrees. Normal, missing (-1)
     * and flipped or transposed orientations give 0, and so does a file whose EXIF can't be read,
     * after it is logged.
     */
    public static int getExifRotation(String file) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file);
        } catch (IOException e) {
            Ln.e(e, "cannot read exif");
        }

        int orientation = 0;
        if (exif != null) {
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        }

        return orientation;
    }

    /** Note: maxWidth/maxHeight referred to the target's width/height, so if the orientation
        * of the bitmap (orig_w, orig_h) is 90 or 270 degrees, maxWidth should be the
        * target's height, and maxHeight should be the target's width.
        */
    public static int calculateSampleSize(int orig_w, int orig_h, int maxWidth, int maxHeight,
                                                 ScaleType prefer) {
        // Each side is halved on its own to find a power-of-two factor, and the larger factor
        // wins. With BIGGER a side stops once another halving would drop it below its bound; with
        // SMALLER it keeps halving while it is above. Example: 3000 x 2000 against 400 x 400 gives
        // 4 (750 x 500) with BIGGER and 8 (375 x 250) with SMALLER.
        int scale = 1;
        int length = orig_w;
        while ((length / 2 >= maxWidth) || (length > maxWidth && prefer == ScaleType.SMALLER)) {
            length /= 2;
            scale *= 2;
        }
        // new_w and the final length are used only in the log line; they come from integer halving
        // and can differ from what the decoder produces.
        int new_w = length;
        int scale_h = 1;
        length = orig_h;
        while ((length / 2 >= maxHeight)
                || (length > maxHeight && prefer == ScaleType.SMALLER)) {
            length /= 2;
            scale_h *= 2;
        }

        // The larger factor guarantees SMALLER fits both sides, but with BIGGER the other side can
        // end below its bound. Example: 4000 x 1000 against 500 x 500 gives factors 8 and 2, so 8,
        // and the height drops to 125.
        scale = Math.max(scale, scale_h);
        Ln.d(
                "Original dimensions = %d x %d, Max dimensions = %d %d, Scale = %d, "
                        + "scaled dimensions: %d, %d", orig_w, orig_h, maxWidth, maxHeight, scale,
                new_w, length);

        return scale;
    }

    /**
     * Clearing the old drawable's callback detaches it from the view before the new bitmap is set;
     * HttpCachedImageLoader.cancelImageLoad is then called for the view.
     */
    static void setImageBitmapSafely(final ImageView view, final Bitmap bitmap) {
        if (view.getDrawable() != null) {
            view.getDrawable().setCallback(null);
        }
        view.setImageBitmap(bitmap);
        HttpCachedImageLoader.cancelImageLoad(view);
    }

    /**
     * Same sequence as setImageBitmapSafely, but with a resource id.
     */
    public static void setImageResourceSafely(final ImageView view, final int resource) {
        if (view.getDrawable() != null) {
            view.getDrawable().setCallback(null);
        }
        view.setImageResource(resource);
        HttpCachedImageLoader.cancelImageLoad(view);
    }
    
    /**
     * No handler and a null secondary key, so the cache lookup and store use the URI with a null
     * second key.
     */
    public void loadImage(final ImageView view, final Uri uri, final int targetSize) {
        this.loadImage(view, uri, targetSize, null, null);
    }
    
    @SuppressWarnings("unchecked")
    @SuppressLint("WrongCall")
    public void loadImage(final ImageView view, final Uri uri, final int targetSize, final BitmapHandler handler, final String secondaryKey) {
        // The memory cache is keyed by the URI string together with secondaryKey, so the same
        // URI can hold differently processed bitmaps.
        final Bitmap cached = memoryCache.get(uri.toString(), secondaryKey);
        if (cached != null){
            if (handler != null) { handler.onViewReady(view); }
            setImageBitmapSafely(view, cached);
        } else {
            new BaseBackgroundTask<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return loadAndScaleBitmap();
                }

                @Override
                public void onSuccess(final Bitmap result) {
                    cacheAndShow(result);
                }

                public Bitmap loadAndScaleBitmap() throws Exception {
                    try {
                        final Bitmap bitmap = loadScaledBitmap(App.getContext(), uri, targetSize);
                        // Rescales so the shorter side equals targetSize exactly, because the
                        // power-of-two sampling of loadScaledBitmap leaves it somewhere above or
                        // below. Example: decoded 750 x 500 with target 400 gives ratio 0.8 and
                        // 600 x 400; a smaller image is enlarged the same way.
                        final int orig = Math.min( bitmap.getWidth(), bitmap.getHeight() );
                        Bitmap baseBitmap = bitmap;
                        if (targetSize != orig) {
                            final float ratio = (float) targetSize / (float) orig;
                            baseBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                                    Math.round(bitmap.getHeight() * ratio), true);
                        }
                        // The handler's processBitmap result is what is cached and displayed, so
                        // the cache holds the processed bitmap under the secondary key.
                        if (handler == null) {
                            return baseBitmap;
                        } else {
                            return handler.processBitmap(view, baseBitmap);
                        }
                    } catch(Throwable t) {
                        // wrap errors too, so the task reports them as a failure
                        if (t instanceof OutOfMemoryError) {
                            // An OutOfMemoryError triggers a memory dump before it is wrapped;
                            // onFailure unwraps it again with getCause.
                            OutOfMemoryHandler.dumpOnOutOfMemory();
                        }
                        throw new Exception(t);
                    }
                }

                public void cacheAndShow(final Bitmap result) {
                    // Checked before the put, so onBitmapLoaded learns whether an entry for the
                    // same key was already present. The handler callbacks run before the bitmap is
                    // set on the view.
                    final boolean cached = memoryCache.get(uri.toString(), secondaryKey) != null;
                    memoryCache.put(uri.toString(), secondaryKey, result);
                    if (handler != null) {
                        handler.onBitmapLoaded(result, cached);
                        handler.onViewReady(view);
                    }
                    setImageBitmapSafely(view, result);
                }

                @Override
                public void onFailure(final Throwable t) {
                    if (handler != null) {
                        // getCause undoes the Exception wrapping done in loadAndScaleBitmap, so
                        // the handler sees the original error.
                        handler.onLoadFailed(view, t.getCause());
                    }
                }

            }.executeOn(executor);
        }
    }

    /**
     * Walks a view tree and clears the drawable callbacks so the drawables stop referring to their
     * views. Image views also have their pending load cancelled. For an AbsListView, reclaimViews
     * moves its child and recycled views into the list and each is released. Other view groups
     * recurse into their children.
     */
    public static void releaseViewDrawables(View v) {
        if (v != null) {
            if (v.getBackground() != null) {
                v.getBackground().setCallback(null);
            }

            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                ((ImageView) v).getDrawable().setCallback(null);
                HttpCachedImageLoader.cancelImageLoad((ImageView)v);
            } else if (v instanceof ProgressBar) {
                if (((ProgressBar) v).getProgressDrawable() != null) {
                    ((ProgressBar) v).getProgressDrawable().setCallback(null);
                }
                if (((ProgressBar) v).getIndeterminateDrawable() != null) {
                    ((ProgressBar) v).getIndeterminateDrawable().setCallback(null);
                }
            } else if (v instanceof ViewGroup) {
                if (v instanceof AbsListView) {
                    final List<View> scrappedViews = Lists.newLinkedList();
                    ((AbsListView)v).reclaimViews(scrappedViews);
                    if (scrappedViews != null) {
                        for (final View scrappedView : scrappedViews) {
                            releaseViewDrawables(scrappedView);
                        }
                    }
                } else {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        releaseViewDrawables(((ViewGroup) v).getChildAt(i));
                    }
                }
            }
        }
    }
    
    /**
     * A blank title is replaced by a timestamp title. The full image is fetched through the disk
     * cache, copied into the media folder and registered in the media store. Result toasts are
     * posted through ThreadUtil.executeNoNetwork, and accepts returns true for every path and key.
     */
    public void saveImageToGallery(final Activity activity, final String imageUrl, String titleRaw){
        final String title = StringUtils.isNotBlank(titleRaw) ? titleRaw : createDefaultTitle();

        SafeToast.showToast(R.string.save_media_saving_photo_to_gallery);
        this.httpDiskCache.load(imageUrl, null, new HttpDiskCache$HttpDiskCacheListener(){
            @Override
            public void onLoaded(String url, String rawCacheKey, File file) {
                try {
                    System.gc();
                    // The title's HTML is stripped here and stripped again inside
                    // addImageToMediaStore.
                    addImageToMediaStore(activity, file, PathHtml.fromHtml(title).toString());
                    ThreadUtil.executeNoNetwork(new Runnable() {
                        @Override
                        public void run() {
                            SafeToast.showToast(R.string.save_media_saved_photo_to_gallery);
                        }
                    });
                    // Deleted only after the media store entry exists; the entry refers to the
                    // copy in the media folder, not to this file. On an exception the file is left
                    // in place.
                    file.delete();
                } catch(Throwable e) {
                    Ln.e(e, "received error while saving bitmap to media store");
                    ThreadUtil.executeNoNetwork(new Runnable() {
                        @Override
                        public void run() {
                            SafeToast.showToast(R.string.error_could_not_save_photo);
                        }
                    });
                }
            }
            @Override
            public void onFailed(String url, String rawCacheKey) {
                Ln.e("could not download original image while trying to save to gallery");
                ThreadUtil.executeNoNetwork(new Runnable() {
                    @Override
                    public void run() {
                        SafeToast.showToast(R.string.error_could_not_save_photo);
                    }
                });
            }
            @Override
            public boolean accepts(String path, String rawCacheKey) {
                return true;
            }
        });
    }

    public static void showPhotoErrorDialog(final Activity activity) {
        SafeDialog.show(new AlertDialog.Builder(activity)
        .setTitle(R.string.error_photo_title)
        .setMessage(R.string.error_photo_message)
        .setPositiveButton(R.string.dialog_ok, null)
        .create());
    }
    
    /**
     * A fixed prefix plus the local time to the minute, so two saves in the same minute get the
     * same title.
     */
    public static String createDefaultTitle(){
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        return "Path " + time;
    }
    
    /**
     * Copies srcFile into the media folder, appends ".jpg" to the copy's full name ("abc" becomes
     * "abc.jpg", "x.jpg" becomes "x.jpg.jpg"), inserts a media store row pointing at it, and asks
     * the media scanner to scan it. Each failed step throws; a failed rename also deletes the
     * copy.
     */
    public static Uri addImageToMediaStore(Context context, File srcFile, String title) throws Exception {
        final File pathMediaFolder = getPathMediaFolder();
        if (StringUtils.isBlank(title)) {
            title = createDefaultTitle();
        }
        
        // copy file to the Path media folder, with full filename
        FileUtils.copyFileToDirectory(srcFile, pathMediaFolder);
        final File filePathMediaFolder = new File(pathMediaFolder, srcFile.getName());
        if (!filePathMediaFolder.exists()) {
            throw new Exception("could not copy file to path photos directory");
        }

        // add a .jpg extension to it
        final File newFilePathMediaFolder = new File(pathMediaFolder, srcFile.getName()+".jpg");
        if (!filePathMediaFolder.renameTo(newFilePathMediaFolder)) {
            filePathMediaFolder.delete();
            throw new Exception("could not add .jpg extension to file");
        }
        
        // register in the media store
        final ContentValues content = new ContentValues(8);
        content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        content.put(MediaStore.Images.ImageColumns.TITLE, PathHtml.fromHtml(title).toString());
        content.put("_display_name", PathHtml.fromHtml(title).toString());
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, both taken from the same clock.
        content.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000L);
        content.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        content.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, pathMediaFolder.getName());
        // The bucket id is the hash of the folder path string, so every image saved here lands in
        // the same bucket.
        content.put(MediaStore.Images.ImageColumns.BUCKET_ID, pathMediaFolder.toString().hashCode());
        content.put(MediaStore.Images.ImageColumns.SIZE, newFilePathMediaFolder.length());
        content.put(MediaStore.Images.ImageColumns.DATA, newFilePathMediaFolder.getAbsolutePath());

        final Uri result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
        if (result == null) {
            throw new Exception("Could not save image to Media Store");
        }
        
        // scan file
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFilePathMediaFolder)));
        
        return result;
    }
    
    /**
     * A single folder under the external storage root; mkdir creates only that one level, and the
     * method throws if the folder neither exists nor can be created.
     */
    public static File getPathMediaFolder() throws Exception {
        final File pathMediaFolder = new File(Environment.getExternalStorageDirectory(), "Path");
        if (!pathMediaFolder.exists() && !pathMediaFolder.mkdir()) {
            throw new Exception("could not create path media folder!");
        }
        return pathMediaFolder;
    }

    /**
     * Each output channel is set to 0.3 R + 0.59 G + 0.11 B, so pure red (255, 0, 0) becomes a
     * gray of about 76. The RGB_565 target has no alpha channel, so transparency from the source
     * is not kept.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal){
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(
                new float[] {
                        0.3f, 0.59f, 0.11f, 0.0f, 0.0f,
                        0.3f, 0.59f, 0.11f, 0.0f, 0.0f,
                        0.3f, 0.59f, 0.11f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                });
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Writes a quality-100 JPEG; a null argument throws before any file is opened, and the stream
     * is closed even if compress throws.
     */
    public static void saveBitmapToFile(Bitmap photoBitmap, File photoFile) throws IOException {
        if (photoFile == null || photoBitmap == null) {
            throw new IOException("Bitmap or destination File is null");
        }
        FileOutputStream out = new FileOutputStream(photoFile);
        try {
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Fits by width first and falls back to height when the height still overflows; sizes are
     * never enlarged. Example: 800 x 600 into 400 x 200 gives 400 x 300, then 300 > 200, so the
     * height fit gives round(200 / 600 * 800) = 267 and the result is 267 x 200.
     */
    public static int[] scaleDimensionsToBounds(final int target_w, final int target_h, final int dst_w,
            final int dst_h) {
        int scaled_target[] = scaleDimensionsByWidth(target_w, target_h, dst_w);
        if (scaled_target[1] > dst_h) {
            scaled_target = scaleDimensionsByHeight(target_w, target_h, dst_h);
        }
        return scaled_target;
    }

    /**
     * Unchanged when dst_w is at least w; otherwise the height is scaled by the same factor and
     * rounded, e.g. 800 x 600 with dst_w 400 gives 400 x 300.
     */
    public static int[] scaleDimensionsByWidth(final int w, final int h, final int dst_w) {
        if (dst_w >= w) {
            return new int[] {
                    w, h
            };
        } else {
            return new int[] {
                    dst_w, Math.round( (float) dst_w / (float) w * h)
            };
        }
    }

    /**
     * Unchanged when dst_h is at least h; otherwise the width is scaled by the same factor and
     * rounded, e.g. 800 x 600 with dst_h 200 gives 267 x 200.
     */
    public static int[] scaleDimensionsByHeight(final int w, final int h, final int dst_h) {
        if (dst_h >= h) {
            return new int[] {
                    w, h
            };
        } else {
            return new int[] {
                    Math.round( (float) dst_h / (float) h * w), dst_h
            };
        }
    }

    /**
     * Crops the middle square whose side is the shorter dimension; a square input is returned as
     * the same object, not a copy. Example: 1000 x 600 gives a 600 x 600 crop starting at x = 500
     * - 300 = 200.
     */
    public static Bitmap centerCropSquare(Bitmap src) {
        final Bitmap square;
        if (src.getWidth() == src.getHeight()) {
            square = src;
        } else if ( src.getWidth() > src.getHeight()){
            square = Bitmap.createBitmap(src,
                (src.getWidth()/2) - (src.getHeight()/2),
                0,
                src.getHeight(),
                src.getHeight());
        } else {
            square = Bitmap.createBitmap(src,
                0,
                (src.getHeight()/2) - (src.getWidth()/2),
                src.getWidth(),
                src.getWidth());
        }
        Ln.d("Original image dimensions = %d x %d, Cropped image dimensions = %d x %d",
                src.getWidth(), src.getHeight(), square.getWidth(), square.getHeight());
        return square;
    }

    /**
     * loadImage calls these in a fixed order. On a cache hit only onViewReady is called. On a
     * fresh load processBitmap runs in the background task, then onBitmapLoaded and onViewReady.
     * On failure onLoadFailed receives the unwrapped cause.
     */
    public interface BitmapHandler {
        void onViewReady(ImageView view);
        Bitmap processBitmap(ImageView view, Bitmap loadedBitmap);
        void onBitmapLoaded(Bitmap loadedBitmap, boolean cachedInMemory);
        void onLoadFailed(ImageView view, Throwable t);
    }

    /** Which way calculateSampleSize rounds: keep both sides at or above the bounds, or within them. */
    public enum ScaleType {
        BIGGER, SMALLER
    }

    /** What scaleToFile does to the scaled bitmap before writing it. */
    public enum Transformation {
        /**
         * scaleToFile applies SQUARE_CENTER_CROP through centerCropSquare, after rotation and
         * before the JPEG is written.
         */
        NONE, SQUARE_CENTER_CROP
    }

    /** An image that can't be read, decoded or rotated. */
    public static class ImageException extends Exception {
        /**
         * Used without a message where the detail has already been logged and reported, as in
         * loadBitmapWithOrientation and loadScaledBitmap.
         */
        public ImageException() {
        }

        public ImageException(String message) {
            super(message);
        }

        public ImageException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * The bitmap is in stored pixel order and orientation is the clockwise rotation in degrees (0,
     * 90, 180 or 270) from getExifRotation, or 0 for byte input; the receiver applies it when
     * drawing.
     */
    public static class BitmapWithOrientation {
        public Bitmap bitmap;
        public int orientation;

        public BitmapWithOrientation(Bitmap bitmap, int orientation) {
            this.bitmap = bitmap;
            this.orientation = orientation;
        }
    }
}

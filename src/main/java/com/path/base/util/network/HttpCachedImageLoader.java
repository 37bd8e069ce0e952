/*
 * Shows remote, local-file and bundled-resource images in ImageViews through one static Universal
 * Image Loader that every instance shares. The displayImage and loadImage overloads all pass
 * through displayWithSize and displayWithFade, which picks fade or plain options, into
 * displayWithOptions. That method sets resource and cached images at once and hands cache misses
 * to the loader to load asynchronously. A separate displayImage overload does the same for
 * NativeImageView. Only the constructor initializes the shared loader, so the static cache helpers
 * depend on an instance having been created first.
 */
package com.path.base.util.network;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.path.base.R;
import com.path.base.graphics.DrawableFadeInBitmapDisplayer;
import com.path.base.pools.HttpImageListenerPool;
import com.path.base.pools.HttpNativeImageListenerPool;
import com.path.base.pools.HttpNativeImageListenerPool$OnDrawListener;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;
import com.path.base.util.ImageLoader;
import com.path.base.util.OutOfMemoryHandler;
import com.path.base.views.CircularImage;
import com.path.base.views.StickerView;
import com.path.base.views.widget.CacheableProfilePhoto;
import com.path.common.util.CommonsEnvironment;
import com.path.common.util.Ln;
import com.path.nativebitmap.NativeBitmapLruCache;
import com.path.nativebitmap.NativeBitmapLruCache$NativeBitmap;
import com.path.nativebitmap.widget.NativeImageView;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Besides DI creation, getInstance can create its own instance. All instances share the static
 * loader and options, so cached state lives in that loader.
 */
@Singleton
public class HttpCachedImageLoader implements ImageLoader {
    /**
     * Every instance and every static helper reads and writes this one loader, so its memory and
     * disk caches are shared by the whole process.
     */
    private static final com.nostra13.universalimageloader.core.ImageLoader universalLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Built once when the class loads, so every fade load shares a single
     * DrawableFadeInBitmapDisplayer set to 400.
     */
    private static final DisplayImageOptions fadeOptions =  HttpCachedImageLoader.createFadeDisplayOptions().build();
    /**
     * These match fadeOptions but have no fade-in displayer. They are used for CircularImage and
     * whenever fading is off.
     */
    private static final DisplayImageOptions circularOptions= new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .build();


    /**
     * Calls init only if the loader is not yet initialized, so a configuration set up earlier is
     * kept and later constructions do nothing to the loader.
     */
    @Inject
    public HttpCachedImageLoader() {
        if (!universalLoader.isInited()) {
            universalLoader.init(ImageLoaderConfiguration.createDefault(CommonsEnvironment.getApplicationContext()));
        }
    }

    /**
     * volatile is needed for the double-checked lock, so other threads see the instance only after
     * it is fully constructed.
     */
    private static volatile HttpCachedImageLoader instance = null;

     /**
      * The first null check avoids taking the lock once the instance exists. The second check,
      * inside the lock, stops two threads that both saw null from each building an instance.
      */
     public static HttpCachedImageLoader getInstance() {
        if (instance == null) {
            // Locks on the ImageLoader interface class, so any other code synchronizing on it
            // competes with this lock.
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new HttpCachedImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only clears the tag that HttpImageListenerPool keeps on iv. It does not call
     * cancelDisplayTask on the shared loader.
     */
    public static void cancelImageLoad(ImageView iv) {
        HttpImageListenerPool.clearImageTag(iv);
    }

    /**
     * Returns a new builder each call, so callers can extend it without touching fadeOptions.
     * Every fadeOptions load uses the 400 passed here.
     */
    public static DisplayImageOptions.Builder createFadeDisplayOptions() {
         return new DisplayImageOptions.Builder()
                 .cacheInMemory(true)
                 .cacheOnDisk(true)
                 .bitmapConfig(Bitmap.Config.RGB_565)
                 .imageScaleType(ImageScaleType.EXACTLY)
                 .displayer(new DrawableFadeInBitmapDisplayer(400))
                 .considerExifParams(true);
    }

    public void displayImage(ImageView iv, String url) {
        // 0 means no default drawable, because the null-url branch only uses ids above 0.
        displayImage(iv, url, 0);
    }

    @Override
    public void displayImage(ImageView iv, String url, int defaultDrawableId) {
        // Uses no default bitmap and no draw listener, so a null url falls back to
        // defaultDrawableId alone.
        displayImage(iv,url,defaultDrawableId,null,false,null);
    }

    public void displayImage(ImageView iv, String url, int defaultDrawableId,Bitmap defaultBitmap) {
        displayImage(iv, url, defaultDrawableId, defaultBitmap,false, null);
    }

    public void loadImage(ImageView iv, String url) {
        displayImage(iv, url);
    }

    public void loadImage(ImageView iv, String url, int defaultDrawableId) {
        displayImage(iv, url, defaultDrawableId);
    }

    @Override
    public void loadImage(ImageView iv, String url, int defaultDrawableId, HttpImageListenerPool$OnDrawListener onDrawListener) {
        displayImage(iv, url, defaultDrawableId, onDrawListener);
    }

    public void displayImage(ImageView iv, String url, int defaultDrawableId, HttpImageListenerPool$OnDrawListener onDrawListener) {
        displayImage(iv, url, defaultDrawableId, null,false, onDrawListener);
    }

    /**
     * Passes a width and height of 0 down the chain, which ends in displayWithOptions.
     */
    public void displayImage(ImageView iv, String url, int defaultDrawableId, Bitmap defaultBitmap, boolean isFast, HttpImageListenerPool$OnDrawListener onDrawListener) {
        displayWithSize(iv,url,0,0,defaultDrawableId,defaultBitmap,false,onDrawListener);
    }

    @SuppressLint("WrongCall")
    public void displayWithSize(ImageView iv, String url, int width, int height,int defaultDrawableId,Bitmap defaultBitmap,boolean isFast,HttpImageListenerPool$OnDrawListener onDrawListener) {
        // Always asks for a fade here. Only displayWithFade can turn it off, either for a
        // CircularImage or when a caller passes false.
        displayWithFade(iv,url ,width,height, defaultDrawableId,defaultBitmap, isFast,onDrawListener,true);
    }

    @SuppressLint("WrongCall")
    public void displayWithFade(ImageView iv, String url, int width, int height,int defaultDrawableId,Bitmap defaultBitmap,boolean isFast,HttpImageListenerPool$OnDrawListener onDrawListener,boolean shouldFade) {
        // A CircularImage never fades, even when the caller asks for it.
        shouldFade &= !(iv instanceof CircularImage);
        // For example, a plain ImageView with shouldFade true gets fadeOptions, while a
        // CircularImage always gets circularOptions because of the line above.
        DisplayImageOptions options= shouldFade?fadeOptions:circularOptions;
        displayWithOptions(iv,url,width,height,defaultDrawableId,defaultBitmap,isFast,onDrawListener,options);
    }

    /**
     * If url is null, the default is shown. An internal_resource url or a cache hit is set
     * synchronously. Anything else is handed to the shared loader with options.
     */
    public void displayWithOptions(ImageView iv, String url, int width, int height,int defaultDrawableId,Bitmap defaultBitmap,boolean isFast,HttpImageListenerPool$OnDrawListener onDrawListener,DisplayImageOptions options) {

        if (url != null) {
            // The prefix check comes first, so resource urls never reach the cache lookups or the
            // loader.
            if (url.startsWith("internal_resource://")) {
                try{
                    iv.setImageResource(Integer.parseInt(url.replace("internal_resource://","")));
                }catch(Exception e){
                    iv.setImageResource(R.drawable.default_image_background);
                }
                // The listener fires synchronously here, whether the parsed id or the fallback was
                // used.
                if (onDrawListener != null)
                    onDrawListener.onDraw(iv);
            } else {
                // Cache lookups below use the raw url, while only the loader gets resolvedUrl.
                String resolvedUrl = resolveFilePath(url);

                Bitmap cachedBitmap;
                // loadCachedBitmap may decode a file on the calling thread, so these two view
                // types can block the caller on disk I/O when memory misses.
                if(iv instanceof CacheableProfilePhoto || iv instanceof StickerView) {
                	//these views also fall back to the disk cache
                	cachedBitmap = loadCachedBitmap(url);
                } else {
                	cachedBitmap = getMemoryCachedBitmap(url);
                }

                // A cache hit skips options entirely, so it never fades in.
                if (cachedBitmap != null) {
                    // Cancels any pending loader task for iv first. Otherwise a slower load
                    // started for an earlier url could finish later and replace the cached bitmap
                    // set below.
                    universalLoader.cancelDisplayTask(iv);
                    iv.setImageBitmap(cachedBitmap);
                	if (onDrawListener != null) {
	                    onDrawListener.onDraw(iv);
	                }
                } else if (onDrawListener != null) {
                    // onDraw fires only on successful completion. Failure and cancellation never
                    // call it.
                    universalLoader.displayImage(resolvedUrl, iv, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) { }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) { }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap loadedBitmap) {
                            if (onDrawListener != null) {
                                onDrawListener.onDraw(iv);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) { }
                    });
                } else {
                    // With no listener, the loader alone updates iv when the image arrives.
                    universalLoader.displayImage(resolvedUrl, iv, options);

                }
            }
        } else {
            // Cancels first so that a load still in flight cannot later overwrite the default set
            // below.
            universalLoader.cancelDisplayTask(iv);

            // Order of precedence: defaultBitmap, then defaultDrawableId if it is above 0, else
            // the drawable is cleared.
            if (defaultBitmap != null) {
                iv.setImageBitmap(defaultBitmap);
            } else if (defaultDrawableId > 0) {
                try {
                    iv.setImageResource(defaultDrawableId);
                } catch (OutOfMemoryError err) {
                    // After an OutOfMemoryError the view is left empty and its pool tag is reset
                    // to null, so no stale tag stays on it.
                    Ln.w("Caught OutOfMemoryError while attempting to populate default drawable");
                    OutOfMemoryHandler.dumpOnOutOfMemory();
                    iv.setImageDrawable(null);
                    HttpImageListenerPool.setImageTag(iv, null);
                }
            } else {
                iv.setImageDrawable(null);
            }
        }
    }

    private String resolveFilePath(String url) {
        return (url.startsWith("/") && new File(url).exists()) ? "file://" + url : url;
    }

    /**
     * Draws into niv's currently activated ImageView and reports niv to onDraw. Non-circular views
     * get the loader's own defaults, not fadeOptions. For a null url, defaultBitmap comes first,
     * then nativeBitmap, then defaultDrawableId.
     */
    public void displayImage(final NativeImageView niv, String url, int defaultDrawableId,
                               Bitmap defaultBitmap, NativeBitmapLruCache$NativeBitmap<String> nativeBitmap, boolean isFast,
                               final HttpNativeImageListenerPool$OnDrawListener onDrawListener) {

        // Every view update below targets this activated view, while listeners receive niv itself.
        final ImageView iv = niv.getActivatedImageView();

        if (url != null) {
            if (url.startsWith("internal_resource://")) {
                try{
                    iv.setImageResource(Integer.parseInt(url.replace("internal_resource://","")));
                }catch(Exception e){
                    iv.setImageResource(R.drawable.default_image_background);
                }
                if (onDrawListener != null)
                    onDrawListener.onDraw(niv);
            } else {
                String resolvedUrl = resolveFilePath(url);

                Bitmap cachedBitmap;
                // The instanceof checks are made on the activated ImageView, not on niv.
                if(iv instanceof CacheableProfilePhoto || iv instanceof StickerView) {
                    //these views also fall back to the disk cache
                    cachedBitmap = loadCachedBitmap(url);
                } else {
                    cachedBitmap = getMemoryCachedBitmap(url);
                }

                if (cachedBitmap != null) {
                    // Cancels any pending task so a late result for an older url cannot replace
                    // the cached bitmap.
                    universalLoader.cancelDisplayTask(iv);
                    iv.setImageBitmap(cachedBitmap);
                    if (onDrawListener != null) {
                        onDrawListener.onDraw(niv);
                    }
                } else if (onDrawListener != null) {
                    // Only a CircularImage gets explicit options here. Other views take the
                    // options from the loader's configuration, so they get no fade from this
                    // class.
                    if (iv instanceof CircularImage) {
                        universalLoader.displayImage(resolvedUrl, iv, circularOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) { }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) { }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedBitmap) {
                                if (onDrawListener != null) {
                                    onDrawListener.onDraw(niv);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) { }
                        });
                    } else {
                        // This overload takes no options, so the loader applies its configured
                        // default display options.
                        universalLoader.displayImage(resolvedUrl, iv, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) { }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) { }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedBitmap) {
                                if (onDrawListener != null) {
                                    onDrawListener.onDraw(niv);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) { }
                        });
                    }
                } else {

                    // Uses the same option choice as the listener branch above, just without a
                    // completion callback.
                    if (iv instanceof CircularImage) {
                        universalLoader.displayImage(resolvedUrl, iv, circularOptions);
                    } else {
                        universalLoader.displayImage(resolvedUrl, iv);
                    }
                }
            }
        } else {
            // Cancels the pending load before the fallback is drawn, for the same reason as in
            // displayWithOptions.
            universalLoader.cancelDisplayTask(iv);

            if (defaultBitmap != null) {
                iv.setImageBitmap(defaultBitmap);
            } else if (nativeBitmap != null) {
                // nativeBitmap is used only when defaultBitmap is null, and its getBitmap result
                // is set directly.
                iv.setImageBitmap(nativeBitmap.getBitmap());
            } else if (defaultDrawableId > 0) {
                try {
                    // Only ids above 0 are tried, so 0 falls through to clearing the drawable.
                    iv.setImageResource(defaultDrawableId);
                } catch (OutOfMemoryError err) {
                    Ln.w("Caught OutOfMemoryError while attempting to populate default drawable");
                    OutOfMemoryHandler.dumpOnOutOfMemory();
                    iv.setImageDrawable(null);
                    HttpImageListenerPool.setImageTag(iv, null);
                }
            } else {
                iv.setImageDrawable(null);
            }
        }
    }

    /**
     * Checks memory first and takes the first entry found for uri. Otherwise it decodes the
     * disk-cached file on the calling thread. Returns null if neither source has it.
     */
    public static Bitmap loadCachedBitmap(String uri) {
        Bitmap bitmap = null;
        // The memory cache can hold several sized copies for one uri. Taking index 0 returns
        // whichever copy the lookup lists first, not a particular size.
        List<Bitmap> references = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, universalLoader.getMemoryCache());
        if (references!= null && references.size() > 0) {
            bitmap = references.get(0);
        } else {
	        // The disk lookup uses the raw uri, which must match the key the loader stored the
	        // file under.
	        File file = DiskCacheUtils.findInCache(uri, universalLoader.getDiskCache());
            if (file != null && file.exists()) {
                String filePath = file.getAbsolutePath();
                // Decodes the whole file at full size with no options and does not add the result
                // to the memory cache, so repeated misses decode again.
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        }

        return bitmap;
    }

    /**
     * Memory only, with no disk read. Returns null when nothing is cached for uri.
     */
    public static Bitmap getMemoryCachedBitmap(String uri) {
        // Unlike loadCachedBitmap, this never touches disk, so it is cheap enough for the ordinary
        // view path.
        List<Bitmap> references = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, universalLoader.getMemoryCache());
        if (references != null && references.size() > 0) {
            return references.get(0);
        }

        return null;
    }

    /**
     * Returns the memory cache's put result. Because the key includes the size,
     * getMemoryCachedBitmap(uri) finds the bitmap by uri. For example, a 200x100 bitmap is stored
     * under uri with size 200x100.
     */
    public boolean cacheBitmap(String uri, Bitmap bitmap) {
        // The key combines uri with the bitmap's own width and height, so bitmap must be non-null.
        return universalLoader.getMemoryCache().put(MemoryCacheUtils.generateKey(uri, new ImageSize(bitmap.getWidth(), bitmap.getHeight())), bitmap);
    }

    /**
     * Clears only the shared memory cache. Files in the disk cache stay and can still be found by
     * loadCachedBitmap.
     */
    public void clear() {
        // Skips clearing when the loader has no memory cache.
        if (universalLoader.getMemoryCache() != null) {
            universalLoader.getMemoryCache().clear();
        }
    }
}

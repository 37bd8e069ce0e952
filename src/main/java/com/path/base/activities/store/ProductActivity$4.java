/*
 * Receives the product background bitmap from the disk cache and wraps it in a drawable built with
 * the activity's resources. It then posts the drawable to the UI thread for the scrolling header;
 * a null bitmap is ignored.
 */
package com.path.base.activities.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.path.base.util.network.HttpDiskCache$BitmapHttpCacheListener;

import java.io.File;

class ProductActivity$4 implements HttpDiskCache$BitmapHttpCacheListener {
    final ProductActivity activity;
    
    ProductActivity$4(final ProductActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoaded(final String url, final String key, final Bitmap bitmap, final File file) {
        if (bitmap != null) {
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(this.activity.getResources(), bitmap);
            this.activity.runOnUiThread(new ProductActivity$4$1(this, bitmapDrawable));
        }
    }
    
    @Override
    public boolean accepts(final String url, final String key) {
        // Tells the cache whether the result is still wanted: it is not once the activity is
        // finishing or has no header view.
        return !this.activity.isFinishing() && this.activity.scrollingBackground != null;
    }
}

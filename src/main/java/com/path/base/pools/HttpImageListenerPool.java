/*
 * Singleton pool of HttpImageListener objects, plus static helpers for two ImageView tags. The Tag
 * stored under external_image_tag holds the URL the view wants. The String under
 * assigned_image_url records the URL actually drawn. Listeners compare their result against the
 * first tag and write the second.
 */
package com.path.base.pools;

import com.path.base.R;
import android.widget.ImageView;

import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;
import com.path.common.util.bugs.ErrorReporting;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpImageListenerPool extends BaseObjectPool {
    @Override
    protected BaseObjectPool$Poolable createItem(BaseObjectPool owner) {
        return createListener(owner);
    }

    @Inject
    public HttpImageListenerPool() {
        // Pool sizes passed straight to BaseObjectPool.
        super(10, 15);
    }

    protected HttpImageListenerPool$HttpImageListener createListener(BaseObjectPool<HttpImageListenerPool$HttpImageListener> owner) {
        // Every listener is bound to this pool as both owner and parent; the owner argument is not
        // used.
        return new HttpImageListenerPool$HttpImageListener(this, this);
    }

    public static HttpImageListenerPool$Tag getImageTag(ImageView imageView) {
        Object tag = null;
        try {
            tag = ViewTagger.getTag(imageView, R.id.external_image_tag);
        } catch(Exception e) {
            Ln.e(e, "Couldn't fetch tag");
        }
        // Returns null when the read fails or the stored object is not a Tag, so callers need only
        // a null check.
        return tag != null && tag instanceof HttpImageListenerPool$Tag ? (HttpImageListenerPool$Tag) tag : null;
    }

    public static void clearImageTag(ImageView imageView) {
        try {
            HttpImageListenerPool$Tag tag = getImageTag(imageView);
            if(tag != null) {
                // The Tag object is changed in place, so any listener still in flight for this
                // view sees a null URL and skips drawing.
                tag.url = null;
                setAssignedImageUrl(imageView, null);
            }
        } catch(Exception e) {
            ErrorReporting.report("Couldn't clear image tag", e);
        }

    }

    public static void setImageTag(ImageView imageView, HttpImageListenerPool$Tag tag) {
        ViewTagger.setTag(imageView, R.id.external_image_tag, tag);
    }

    public static String getAssignedImageUrl(ImageView imageView) {
        Object tag = null;
        try {
            tag = ViewTagger.getTag(imageView, R.id.assigned_image_url);
        } catch(Exception e) {
            Ln.e(e, "Couldn't fetch tag");
        }

        // Null when the tag is missing, cannot be read, or is not a String.
        return tag != null && tag instanceof String ? (String) tag : null;
    }

    public static void setAssignedImageUrl(ImageView imageView, String url) {
        ViewTagger.setTag(imageView, R.id.assigned_image_url, url);
    }
}

/*
 * Pools the listeners that draw HTTP-loaded native bitmaps and reads and writes two view tags: the
 * external image tag, whose url must match before a listener draws, and the URL last drawn.
 */
package com.path.base.pools;

import com.path.base.R;
import com.path.common.util.ViewTagger;
import com.path.nativebitmap.widget.NativeImageView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpNativeImageListenerPool extends BaseObjectPool {
    @Override
    protected BaseObjectPool$Poolable createItem(BaseObjectPool owner) {
        return createListener(owner);
    }

    @Inject
    public HttpNativeImageListenerPool() {
        super(10, 15);
    }

    protected HttpNativeImageListenerPool$HttpNativeImageListener createListener(BaseObjectPool<HttpNativeImageListenerPool$HttpNativeImageListener> owner) {
        // The owner argument is ignored, and this pool becomes both owner and parent of each new
        // listener.
        return new HttpNativeImageListenerPool$HttpNativeImageListener(this, this);
    }

    public static HttpNativeImageListenerPool$Tag getImageTag(NativeImageView imageView) {
        // Unlike the other pool, lookup errors are not caught here and reach the caller.
        Object tag = ViewTagger.getTag(imageView, R.id.external_image_tag);
        // A tag of any other type yields null, so run() skips drawing.
        return tag != null && tag instanceof HttpNativeImageListenerPool$Tag ? (HttpNativeImageListenerPool$Tag) tag : null;
    }

    /**
     * A null url marks the view as showing no loaded image.
     */
    public static void setAssignedImageUrl(NativeImageView imageView, String url) {
        ViewTagger.setTag(imageView, R.id.assigned_image_url, url);
    }
}

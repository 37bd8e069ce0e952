package com.path.base.util;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.path.base.graphics.HttpImageViewProcessor;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds back image loads while a list flings fast, and loads the held-back images of the rows
 * still visible once the list comes to rest. Rows are known by a key of type K, set with
 * {@link #setCurrentKey} before a row asks for its image.
 */
public class ScrollAwareImageLoader<K> {
    /**
     * Rows per second above which a fling holds loads back.
     */
    private static final float MAX_LOADING_VELOCITY = 5f;

    private final HttpImageViewProcessor processor;
    private final Map<K, Object[]> pending = new LinkedHashMap<K, Object[]>();
    private Collection<K> visibleKeys;
    private K currentKey;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private float velocity;

    public ScrollAwareImageLoader(HttpImageViewProcessor processor) {
        this.processor = processor;
    }

    public HttpImageViewProcessor getProcessor() {
        return processor;
    }

    public void setCurrentKey(K key) {
        currentKey = key;
    }

    /**
     * Null when the visible rows are unknown; all held-back loads then go ahead.
     */
    public void setVisibleKeys(Collection<K> keys) {
        visibleKeys = keys;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            for (Map.Entry<K, Object[]> entry : pending.entrySet()) {
                if (visibleKeys == null || visibleKeys.contains(entry.getKey())) {
                    processor.loadImage((ImageView) entry.getValue()[0], (String) entry.getValue()[1]);
                }
            }
            pending.clear();
        }
    }

    public void loadImage(ImageView imageView, String url) {
        // a recycled view shows another row now, so its earlier request is dropped
        for (Iterator<Object[]> requests = pending.values().iterator(); requests.hasNext(); ) {
            if (requests.next()[0] == imageView) {
                requests.remove();
            }
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && Math.abs(velocity) > MAX_LOADING_VELOCITY) {
            pending.put(currentKey, new Object[] {imageView, url});
            imageView.setImageDrawable(null);
        } else {
            pending.remove(currentKey);
            processor.loadImage(imageView, url);
        }
    }
}

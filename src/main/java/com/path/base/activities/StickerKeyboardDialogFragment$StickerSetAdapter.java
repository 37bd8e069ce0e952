/*
 * Pager adapter that turns each StickerSet page into a FrameLayout of absolutely positioned
 * sticker images, loaded by URL through the cached image loader. Taps go through a send rate
 * limiter before reaching the click listener. The draw callback clears each image's loading
 * background once the image draws. instantiateItem creates pages and destroyItem detaches them and
 * releases their drawables. The rate-limit ring and its index are static, so every adapter
 * instance shares them and they persist across keyboard reloads.
 */
package com.path.base.activities;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.pools.HttpImageListenerPool;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.common.stickers.StickerProvider;
import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.Sticker;

import java.util.List;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;

class StickerKeyboardDialogFragment$StickerSetAdapter extends PagerAdapter
        implements View.OnClickListener, HttpImageListenerPool$OnDrawListener {

    private static final long minSendIntervalNanos;
    private static int sendIndex;
    // ring of the last ten send times: at most ten stickers per interval
    private static final long sendTimes[] = new long[10];

    static
    {
        minSendIntervalNanos = TimeUtil.millisToNanos(4000L);
        long initNanoTime = System.nanoTime();
        for(int i = 0; i < sendTimes.length; i++)
            sendTimes[i] = initNanoTime;

        sendIndex = 0;
    }

    List<StickerKeyboardDialogFragment$StickerSet> stickerSets;
    HttpCachedImageLoader imageLoader;
    HttpDiskCache httpDiskCache;
    StickerKeyboardDialogFragment$OnStickerClickListener clickListener;
    View loadingView;

    public StickerKeyboardDialogFragment$StickerSetAdapter(View loadingView, StickerKeyboardDialogFragment$OnStickerClickListener clickListener, List<StickerKeyboardDialogFragment$StickerSet> stickerSets)
    {
        this.loadingView = loadingView;
        this.stickerSets = stickerSets;
        this.clickListener = clickListener;
        imageLoader = App.getComponent(HttpCachedImageLoader.class);
        httpDiskCache = App.getComponent(HttpDiskCache.class);
    }

    @Override
    public void destroyItem(View parent, int position, Object object)
    {
        // The object is the FrameLayout returned by instantiateItem.
        View layout = (View)object;
        ((ViewPager)parent).removeView(layout);
        // Detaches the page first, then releases its drawables through BaseImageUtils.
        BaseImageUtils.releaseViewDrawables(layout);
    }

    @Override
    public void finishUpdate(View view)
    {
    }

    @Override
    public int getCount()
    {
        return stickerSets.size();
    }

    @Override
    public Object instantiateItem(View parent, int position)
    {
        FrameLayout layout = new FrameLayout(parent.getContext());
        ((ViewPager)parent).addView(layout);
        StickerKeyboardDialogFragment$StickerSet page = stickerSets.get(position);
        if(page.rows.size() > 0)
        {
            // The first row starts one vertical gap below the top, and each later row moves down
            // by item height plus gap, e.g. gap 10 and height 60 give tops 10, 80, 150.
            int topMargin = StickerKeyboardDialogFragment$StickerSet.verticalGap;
            for(int i = 0; i < page.rows.size(); i++)
            {
                for (StickerKeyboardDialogFragment$StickerSet$RowItem item : page.rows.get(i))
                {
                    ImageView image = new ImageView(parent.getContext());
                    ViewTagger.setTag(image, R.id.sticker_tag, item.sticker);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setOnClickListener(this);
                    // Width spans the sticker's cells but not the gaps between them; height is the
                    // shared item height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, StickerKeyboardDialogFragment$StickerSet.itemHeight);
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    params.setMargins(item.leftMargin, topMargin, 0, 0);
                    // This loading placeholder stays until onDraw clears it.
                    image.setBackgroundResource(R.drawable.keyboard_loading);
                    // Passes this adapter as the draw listener, so onDraw runs for this image.
                    imageLoader.loadImage(image, item.sticker.getFullUrl(StickerProvider.StickerLocation.GENERIC), -1, this);
                    layout.addView(image, params);
                }

                topMargin += StickerKeyboardDialogFragment$StickerSet.verticalGap + StickerKeyboardDialogFragment$StickerSet.itemHeight;
            }

        }
        return layout;
    }

    @Override
    public boolean isViewFromObject(View origin, Object object)
    {
        // Each page object is its own view, so an identity check suffices.
        return origin == (FrameLayout)object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        // No state is saved; pages are rebuilt from stickerSets.
        return null;
    }

    @Override
    public void startUpdate(View view)
    {
    }

    @Override
    public void onClick(View v)
    {
        // Reads the slot written ten accepted taps ago. A value still in the future means ten
        // stickers were sent within the last four seconds.
        long time = sendTimes[sendIndex];
        long now = System.nanoTime();
        if(time > now)
        {
            Ln.d("rate limiting sticker sending");
            // The tap is dropped rather than queued; the loading view is shown and
            // StickerSetAdapter$1 is posted after one second.
            loadingView.setVisibility(View.VISIBLE);
            ThreadUtil.postMainDelayed(new StickerKeyboardDialogFragment$StickerSetAdapter$1(this), 1000L);
            return;
        }
        // Claims the slot until four seconds from now and advances the ring, even if the view
        // turns out to carry no sticker.
        sendTimes[sendIndex] = now + minSendIntervalNanos;
        sendIndex = (sendIndex + 1) % sendTimes.length;
        Sticker sticker = (Sticker)ViewTagger.getTag(v, R.id.sticker_tag);
        if(sticker != null)
            clickListener.onStickerClick(sticker);
    }

    @Override
    public void onDraw(ImageView imageView)
    {
        // Clears the loading placeholder once the image has drawn.
        imageView.setBackgroundResource(0);
    }


}

/*
 * Pager adapter for the product's store carousel, with one page per URL in the list read from the
 * product at construction. Each page is a FrameLayout wrapping an ImageView that the activity's
 * image loader fills. The FrameLayout serves both as the page view added to the pager and as the
 * key object returned to it, which is why isViewFromObject compares the two directly and
 * destroyItem removes the object as a view. No page state is saved or restored.
 */
package com.path.base.activities.store;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.path.server.path.model2.Product;

import java.util.List;

class ProductActivity$ImageAdapter extends PagerAdapter {
    final ProductActivity activity;
    List<String> imageUrls;

    public ProductActivity$ImageAdapter(final ProductActivity activity, final Product product) {
        super();
        this.activity = activity;
        this.imageUrls = product.getStoreCarouselImageUrls();
    }

    @Override
    public void destroyItem(final View view, final int position, final Object object) {
        final View itemView = (View)object;
        ((ViewPager) view).removeView(itemView);
    }

    @Override
    public void finishUpdate(final View view) {
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object instantiateItem(final View view, final int position) {
        final FrameLayout frameLayout = new FrameLayout(view.getContext());
        final ImageView imageView = new ImageView(view.getContext());
        frameLayout.addView(imageView);
        ((ViewPager)view).addView(frameLayout);
        // The URL at the page's position is loaded into the new ImageView by the activity's shared
        // HttpCachedImageLoader.
        activity.imageLoader.loadImage(imageView, this.imageUrls.get(position));
        return frameLayout;
    }

    @Override
	public boolean isViewFromObject(final View view, final Object object) {
        return view == (FrameLayout)object;
    }

    @Override
    public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(final View view) {
    }
}

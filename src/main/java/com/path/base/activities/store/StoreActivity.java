/*
 * Shows the store as a pager of product pages with a matching tab strip, or only the closed view
 * when the store controller reports the store disabled. onCreate fills pages in tab order, and
 * both the pager adapter and the tabs read it by index, so a tab's position is its page's index.
 * Tabs drive the pager, and pager scrolls drive the tabs. Extras from intentFor and
 * intentForProduct choose the opening tab and an optional product popup; only a fresh start tracks
 * entry, refreshes and opens that popup.
 */
package com.path.base.activities.store;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.controllers.StoreController;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.CameraController;
import com.path.base.util.PaymentUtil;
import com.path.base.views.TabLayout;
import com.path.common.util.ViewTagger;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.ProductType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The store: one page per kind of product (sticker packs, camera filters when the device has a
 * camera, premium), with tabs on top. A closed store shows only that it is closed.
 */
public class StoreActivity extends BaseActivity {
    /** Where the store was opened from; the name travels in intents and analytics. */
    public enum Source {
        unknown,
        messaging,
        camera,
        system_activity
    }

    /**
     * Extras carry enum names as strings; readEnum turns them back, falling back on missing or
     * unknown names.
     */
    private static final String EXTRA_SOURCE = "store_source";
    private static final String EXTRA_PRODUCT_TYPE = "product_type";
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_PRODUCT_SOURCE = "product_source";

    @Inject BitmapMemoryCache bitmapCache;
    @Inject CameraController cameraController;
    @Inject StoreController storeController;

    @InjectView ViewPager viewPager;
    @InjectView("store_close_container") View unavailableView;
    @InjectView TabLayout tabLayout;

    Source source;
    final List<ProductType> pages = new ArrayList<ProductType>();

    public static Intent intentFor(Context context, Source source, ProductType productType) {
        Intent intent = new Intent(context, StoreActivity.class);
        // A null source is stored as unknown, so this extra is always present.
        intent.putExtra(EXTRA_SOURCE, (source == null ? Source.unknown : source).name());
        if (productType != null) {
            intent.putExtra(EXTRA_PRODUCT_TYPE, productType.name());
        }
        return intent;
    }

    /** Opens the store and then the product's popup. */
    public static Intent intentForProduct(Context context, Source source, String productId, PaymentUtil.Source productPopupSource) {
        Intent intent = intentFor(context, source, null);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        // Without a popup source, the product opens as if from the shop.
        intent.putExtra(EXTRA_PRODUCT_SOURCE, (productPopupSource == null ? PaymentUtil.Source.shop : productPopupSource).name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity);
        Intent intent = getIntent();
        // A missing or unrecognised source becomes unknown.
        source = readEnum(Source.class, intent.getStringExtra(EXTRA_SOURCE), Source.unknown);

        // Returning here skips pages, tabs and tracking, so a closed store leaves the pager
        // without an adapter and records no entry.
        if (!storeController.isStoreEnabled()) {
            unavailableView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            return;
        }
        unavailableView.setVisibility(View.GONE);

        pages.add(ProductType.stickerPack);
        // The filters page exists only where the custom camera can be used, so indexes shift: with
        // it premium is at 2, without it at 1.
        if (cameraController.canUseCustomCamera()) {
            pages.add(ProductType.lens);
        }
        pages.add(ProductType.subscription);

        viewPager.setAdapter(new PagesAdapter(getFragmentManager()));
        for (ProductType page : pages) {
            tabLayout.addTab(new StoreTab(tabLayout, titleOf(page)));
        }
        // Tab taps move the pager; the pager's scroll and selection callbacks move the tab strip
        // back, keeping both on the same index.
        tabLayout.setOnTabChangedListener(new TabLayout.OnTabChangedListener() {
            @Override
            public void onTabChanged(int position, boolean shouldAnimate) {
                viewPager.setCurrentItem(position, shouldAnimate);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position, false);
            }
        });

        ProductType productType = readEnum(ProductType.class, intent.getStringExtra(EXTRA_PRODUCT_TYPE), null);
        // A requested type absent from pages, such as lens without the custom camera, is ignored.
        if (productType != null && pages.contains(productType)) {
            tabLayout.setCurrentTab(pages.indexOf(productType), false);
        }

        // This runs only on a fresh start, so a restore neither tracks entry twice nor reopens the
        // product popup.
        if (savedInstanceState == null) {
            storeController.trackShopEntered(source);
            // Entering the store clears the new-product flag and forces a refresh.
            storeController.setHasNewProduct(false);
            storeController.refresh(true);
            String productId = intent.getStringExtra(EXTRA_PRODUCT_ID);
            if (productId != null) {
                storeController.loadAndOpenProduct(this, productId,
                        readEnum(PaymentUtil.Source.class, intent.getStringExtra(EXTRA_PRODUCT_SOURCE), PaymentUtil.Source.shop), source);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shop_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** "My purchases" opens the user's purchases, where they can also be restored. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.purchases) {
            PurchasesFragment.show(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null name gives the fallback, and so does a name valueOf rejects; e.g. "foo" for Source
     * gives the fallback instead of throwing.
     */
    private static <E extends Enum<E>> E readEnum(Class<E> type, String name, E fallback) {
        try {
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Any type other than lens and subscription, stickerPack included, gets the stickers title.
     */
    private static int titleOf(ProductType page) {
        switch (page) {
            case lens:
                return R.string.store_tab_filters;
            case subscription:
                return R.string.store_tab_premium;
            default:
                return R.string.store_tab_stickers;
        }
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Premium gets its own fragment with shop as its popup source; every other page is a
            // product list of that type, with the last flag true only for sticker packs.
            ProductType page = pages.get(position);
            Fragment fragment;
            if (page == ProductType.subscription) {
                fragment = new StorePremiumFragment();
                fragment.setArguments(PremiumFragment.createArguments(null, PaymentUtil.Source.shop, source));
            } else {
                fragment = new ProductListFragment();
                fragment.setArguments(ProductListFragment.createArguments(page, source, page == ProductType.stickerPack));
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    private static class StoreTab extends TabLayout.Tab {
        StoreTab(ViewGroup parent, int titleResId) {
            super(parent);
            ((TextView) getView()).setText(titleResId);
        }

        @Override
        public int getResId() {
            return com.path.R.layout.store_tab;
        }

        @Override
        public void setClickListener(View.OnClickListener listener, int position) {
            // The position is stored as the view's tag before the listener is attached, since the
            // listener receives only the view on click.
            ViewTagger.setTag(getView(), position);
            getView().setOnClickListener(listener);
        }
    }
}

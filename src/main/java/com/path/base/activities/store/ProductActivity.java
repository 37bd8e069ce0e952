/*
 * Popover screen that shows one store product, either a sticker pack or a lens, with an image
 * carousel, title, descriptions and purchase buttons. onCreate and onNewIntent read the product id
 * and payment sources from the intent and start the product load task. When that task succeeds,
 * showProduct fills the views and starts the purchase-state task, which later sets up the buy and
 * premium buttons. Event bus callbacks for purchases and account changes rerun the button task for
 * the product on screen, while a general purchases update reruns showProduct. The A/B variant read
 * at creation controls the title and artist line, description headings and the premium button.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.path.abtesting.AbTestConfig;
import com.path.base.activities.PopoverActivity;
import com.path.base.controllers.StoreController;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.events.purchase.PurchasesUpdatedEvent;
import com.path.base.events.user.UpdatedAccountTypeEvent;
import com.path.base.popover.AnimationState;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.PaymentUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.views.AutoSliderViewPager;
import com.path.base.views.DotPagerView;
import com.path.base.views.widget.RelativeLayoutWithScrollingBackground;
import com.path.di.library.annotations.InjectView;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Product$Description;
import com.path.server.path.model2.Product$InfoProvider;
import com.path.server.path.model2.Product$ProductImageSet;
import com.path.server.path.model2.ProductType;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ProductActivity extends PopoverActivity {
    @Inject EventBus eventBus;
    @Inject HttpCachedImageLoader imageLoader;
    @Inject HttpDiskCache httpDiskCache;
    @Inject StoreController storeController;
    @Inject BitmapMemoryCache bitmapCache;
    @Inject PaymentControllerV3 paymentController;

    @InjectView("product_title") TextView titleView;
    @InjectView("product_subtitle") TextView artistView;
    @InjectView TextView buyButton;
    @InjectView("go_premium_button") TextView premiumButton;
    @InjectView("product_description_container") LinearLayout descriptionContainer;
    @InjectView("product_container") LinearLayout footerContainer;
    @InjectView("product_top_container") RelativeLayoutWithScrollingBackground scrollingBackground;
    @InjectView("product_image_pager") AutoSliderViewPager imagePager;
    @InjectView("image_pager_dots_container") DotPagerView dotPager;

    /**
     * Product popup test variant. Variant 0 shows the title and artist line and never offers the
     * premium button. Any other value hides the title and lets a heading-less description borrow
     * the product title. Variant 1 also makes the premium button buy a 1-month option instead of a
     * 12-month one.
     */
    int abTestVariant;
    PaymentUtil paymentUtil;
    private String productId;
    /**
     * Stays true until the first successful load reports a product view. onCreate sets it false
     * when restoring from saved state so a recreated activity does not report the view again.
     */
    boolean firstLoad = true;
    /**
     * Product currently on screen, null until the first load succeeds; every event handler does
     * nothing while it is null.
     */
    Product product;

    /**
     * Only the product id and the sources go into the intent, so the product itself is read again
     * by id when the screen loads.
     */
    public static Intent intentFor(Context context, Product product, PaymentUtil.Source source, StoreActivity.Source storeSource) {
        Intent i = new Intent(context, ProductActivity.class);
        i.putExtra("extra_product_id", product.getId());
        PaymentUtil.putSourceExtras(i, source, storeSource);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        abTestVariant = (Integer)AbTestConfig.productPopupTest.getValue();
        imagePager.setScrollDurationFactor(3.0);

        paymentUtil = new PaymentUtil();
        readIntent(getIntent());
        eventBus.register(this, NewPurchaseEvent.class, DeletedPurchaseEvent.class, PurchasesUpdatedEvent.class, UpdatedAccountTypeEvent.class);
        // Without a product id there is nothing to load, so the popover closes right away.
        if (StringUtils.isBlank(productId)) {
            requestFinish();
        } else {
            // A null saved state means a fresh open. Only then is the product marked viewed and
            // later tracked, so a recreated activity does not count it twice.
            firstLoad = savedInstanceState == null;
            if (savedInstanceState == null) {
                storeController.markProductViewed(productId);
            }
            init(productId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        // A new intent replaces the id and sources and reloads. firstLoad is left as it was, so
        // the product is tracked only if no view has been reported yet.
        init(productId);
    }

    private void readIntent(Intent i) {
        paymentUtil.readSources(i);
        productId = i.getStringExtra("extra_product_id");
    }

    @Override
    protected void onDestroy() {
        bitmapCache.clearCache();
        super.onDestroy();
    }

    protected void init(String productId) {
        // This activity is both the task's owner and its host. The loaded product goes to
        // showProduct, while a missing product or an error closes the popover.
        new ProductActivity$1(this, this, null, productId).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to PaymentUtil, which received this activity when a
        // purchase was started from the buy or premium button.
        paymentUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the whole screen for a loaded product and runs again on each purchases update. It
     * hides both buttons before the purchase-state task decides what they show.
     */
    void showProduct(Product product) {
        this.product = product;
        // Lenses get their own carousel height; every other type uses the sticker height.
        if (product.getType() == ProductType.lens) {
            imagePager.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.product_popup_view_pager_lens_height);
        } else {
            imagePager.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.product_popup_view_pager_sticker_height);
        }
        imagePager.requestLayout();

        imagePager.setAdapter(new ProductActivity$ImageAdapter(this, product));
        // The scroll listener's page count comes from the same URL list the adapter uses, so the
        // background scroll spans exactly the carousel pages.
        final int pageCount = product.getStoreCarouselImageUrls().size();
        imagePager.setOnPageChangeListener(new ProductActivity$2(this, pageCount));

        switch (product.getType()) {
            case stickerPack:
                titleView.setText(product.getStickerPack().getTitle());
                break;
            case lens:
                titleView.setText(product.getLens().getTitle());
                break;
        }
        if (abTestVariant == 0) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        buyButton.setVisibility(View.GONE);
        premiumButton.setVisibility(View.GONE);
        updateBuyButton(product);
        switch (product.getType()) {
            case stickerPack:
                showProductInfo(product, product.getStickerPack());
                break;
            case lens:
                showProductInfo(product, product.getLens());
                break;
        }

        // The dots are sized from the adapter just installed and synced to the pager's current
        // page.
        dotPager.setPageCount(imagePager.getAdapter().getCount());
        dotPager.setSelectedDot(imagePager.getCurrentItem());
    }

    /**
     * Hides and disables the buy button until the purchase-state task finishes, so an outdated
     * label cannot be tapped in the meantime.
     */
    private void updateBuyButton(final Product product) {
        buyButton.setVisibility(View.GONE);
        buyButton.setEnabled(false);
        new ProductActivity$3(this, this, null, product).execute();
    }

    /**
     * With one button, the buy button sits at the right; with two, it moves left and the premium
     * button takes the right. Both layout params are cast to FrameLayout.LayoutParams, so both
     * buttons must sit in a FrameLayout.
     */
    final void layoutButtons(int count) {
        if (count == 1) {
            ((FrameLayout.LayoutParams)buyButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        } else {
            ((FrameLayout.LayoutParams)buyButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            ((FrameLayout.LayoutParams)premiumButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }
    }

    private void showProductInfo(Product product, Product$InfoProvider provider) {
        // The image set is read through getStickerImageSet for every product type. The background
        // loads only if the set and its background entry exist.
        Product$ProductImageSet manifest = product.getStickerImageSet();
        if (manifest != null && manifest.getBackground() != null) {
            httpDiskCache.getDrawable(manifest.getFullUrl(manifest.getBackground()), null, false, new ProductActivity$4(this));
        }

        showDescriptions(provider, manifest, provider.getDescriptions());

        // The artist line appears only in variant 0, for sticker packs with a non-blank subtitle.
        if (abTestVariant == 0 && product.getType() == ProductType.stickerPack && StringUtils.isNotBlank(product.getStickerPack().getSubTitle())) {
            artistView.setVisibility(View.VISIBLE);
            artistView.setText(getString(R.string.store_product_by_artist_name, product.getStickerPack().getSubTitle()));
        } else {
            artistView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the description rows from scratch, one inflated row per description in list order.
     * A null list leaves the container empty. Only the second row, at index 1, may show the artist
     * photo and the website link.
     */
    private void showDescriptions(Product$InfoProvider provider, Product$ProductImageSet productImageSet, List<Product$Description> descriptionList) {
        descriptionContainer.removeAllViews();
        if (descriptionList == null) {
            return;
        }

        Product$ProductImageSet manifest = productImageSet;
        // Outside variant 0, the first row with a blank heading takes the provider title. Later
        // rows with blank headings hide their title.
        boolean displayTitle = abTestVariant != 0;
        int i = 0;
        for (Product$Description description : descriptionList) {
            View infoPartial = getLayoutInflater().inflate(R.layout.product_popup_description_partial, descriptionContainer, false);
            ImageView photo = (ImageView)infoPartial.findViewById(R.id.photo);
            TextView title = (TextView)infoPartial.findViewById(R.id.headline);
            TextView body = (TextView)infoPartial.findViewById(R.id.body);
            TextView artistUrl = (TextView)infoPartial.findViewById(R.id.artist_url);

            // The row at index 1 loads the artist photo when the image set has one; every other
            // row hides its photo view.
            if (i == 1 && manifest != null && manifest.getArtistPhoto() != null) {
                imageLoader.loadImage(photo, manifest.getFullUrl(manifest.getArtistPhoto()));
                manifest = null;
            } else {
                photo.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(description.getHeading())) {
                title.setText(description.getHeading());
            } else if (displayTitle) {
                title.setText(provider.getTitle());
                displayTitle = false; //only use it once
            } else {
                title.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(description.getBody())) {
                body.setText(description.getBody());
            } else {
                body.setVisibility(View.GONE);
            }

            if (i == 1) {
                Uri uri = null;
                // A blank artist URL, or one whose parsing throws, leaves uri null, which hides
                // the link instead of failing the screen.
                try {
                    if (StringUtils.isNotBlank(provider.getArtistUrl())) {
                        uri = Uri.parse(provider.getArtistUrl());
                    }
                } catch (Throwable t) {}
                if (uri == null) {
                    artistUrl.setVisibility(View.GONE);
                } else {
                    artistUrl.setText(R.string.store_product_website);
                    artistUrl.setVisibility(View.VISIBLE);
                    artistUrl.setOnClickListener(new ProductActivity$5(this, uri));
                    artistUrl.setVisibility(View.VISIBLE);
                }
            } else {
                artistUrl.setVisibility(View.GONE);
            }

            descriptionContainer.addView(infoPartial);
            i += 1;
        }
    }


    /**
     * Refreshes the buttons only when the new purchase is for the product on screen.
     */
    public void onEventMainThread(NewPurchaseEvent event) {
        if (product != null && product.getId().equals(event.getPurchase().getProductId())) {
            updateBuyButton(product);
        }
    }

    /**
     * A general purchases update redraws the whole product, not just the buttons.
     */
    public void onEventMainThread(PurchasesUpdatedEvent event) {
        if (product != null) {
            showProduct(product);
        }
    }

    public void onEventMainThread(DeletedPurchaseEvent event) {
        if (product != null && product.getId().equals(event.getPurchase().getProductId())) {
            updateBuyButton(product);
        }
    }

    /**
     * An account type change can alter premium access and the available subscription, so the
     * buttons are recomputed.
     */
    public void onEventMainThread(UpdatedAccountTypeEvent event) {
        if (product != null) {
            updateBuyButton(product);
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.product_activity;
    }

    /**
     * Auto-sliding runs only while the popover is at rest. Any enter, exit or general animation
     * pauses it, and other states leave it unchanged.
     */
    @Override
    public void onAnimationStateChanged(AnimationState state) {
        super.onAnimationStateChanged(state);
        switch (state) {
            case ANIMATION_DONE:
            case ENTER_ANIMATION_DONE:
                imagePager.setAutoSliderEnabled(true);
                break;
            case ANIMATING:
            case ANIMATING_ENTER:
            case ANIMATING_EXIT:
                imagePager.setAutoSliderEnabled(false);
                break;
        }
    }
}

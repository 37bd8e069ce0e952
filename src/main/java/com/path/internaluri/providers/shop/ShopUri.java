/*
 * Turns a shop link into a store screen. The server form "shop/{what}" is read by _setWhat, while
 * the internal form fills shopType, productId and forceOpenStore from separate path segments. The
 * paired getters write the same values back into those segments. getFragmentClass then sends
 * category types to a store intent through the callback, and sends single products to
 * StoreController.
 */
package com.path.internaluri.providers.shop;

import android.app.Activity;

import com.path.base.activities.store.StoreActivity;
import com.path.base.controllers.StoreController;
import com.path.base.util.PaymentUtil;
import com.path.common.util.bugs.ErrorReporting;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;
import com.path.server.path.model2.ProductType;

import lombok.Getter;

@UriClass(serverUri = "shop/{what}",
        value = "{shopType}/{productId}/force_store_activity/{forceOpenStore}",
        prefixInternalScheme = true, prefixServerScheme = true)
public class ShopUri extends BaseInternalUriProvider {
    public enum ShopType {
        LENSES("filters"), STICKERS("stickers"), PREMIUM("com_path_shop_premium_basic"), PRODUCT("product");

        String value;
        ShopType(String value) {
            this.value = value;
        }

        String toValueString() {
            return value;
        }

        /**
         * Returns null when no constant's value matches, so each caller decides the fallback; the
         * matching is exact and case-sensitive.
         */
        static ShopType fromValueString(String value) {
            for (ShopType type : values()) {
                if (type.value.equals(value)) return type;
            }
            return null;
        }
    }

    @UriField @Getter
    String productId;
    @Getter
    ShopType shopType;
    @UriField
    Boolean forceOpenStore;

    public ShopUri(ShopType shopType, String productId, Boolean forceOpenStore) {
        this.shopType = shopType;
        this.productId = productId;
        this.forceOpenStore = forceOpenStore;
    }

    public ShopUri(ShopType shopType, String productId) {
        this(shopType, productId, false);
    }

    public ShopUri(ShopType shopType, boolean forceOpenStore) {
        this(shopType, null, forceOpenStore);
    }

    public ShopUri(ShopType shopType) {
        this(shopType, false);
    }

    public ShopUri() { }

    @UriField("what")
    void _setWhat(String what) {
        // Example: "stickers" gives STICKERS and leaves productId unchanged, while "abc123"
        // matches no type, so it becomes PRODUCT with productId "abc123". The server form has no
        // flag, so forceOpenStore is reset to false.
        shopType = ShopType.fromValueString(what);
        if (shopType == null) {
            shopType = ShopType.PRODUCT;
            productId = what;
        }
        forceOpenStore = false;
    }

    @UriField("what")
    String _getWhat() {
        // Mirrors _setWhat, so a PRODUCT link writes its id back into the same slot that parsing
        // read it from.
        if (shopType == ShopType.PRODUCT) return productId;
        if (shopType != null) return shopType.toValueString();
        return "";
    }

    @UriField("shopType")
    void _setShopType(String shopType) {
        this.shopType = ShopType.fromValueString(shopType);
        if (this.shopType == null) {
            // An unknown type is reported and left null, which makes getFragmentClass open the
            // store with no product type.
            ErrorReporting.report("Shop type not valid: " + shopType);
        }
    }

    @UriField("shopType")
    String _getShopType() {
        if (shopType != null) return shopType.toValueString();
        return "";
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean finishActivityWhenDone) {
        // No type, whether unparsed or invalid, falls back to the whole store with a null product
        // type.
        if (shopType == null) {
            callback.onIntentResolved(StoreActivity.intentFor(activity, StoreActivity.Source.system_activity, null), finishActivityWhenDone);
            return;
        }
        switch (shopType) {
            case LENSES:
                callback.onIntentResolved(StoreActivity.intentFor(activity, StoreActivity.Source.system_activity, ProductType.lens), finishActivityWhenDone);
                break;
            case STICKERS:
                callback.onIntentResolved(StoreActivity.intentFor(activity, StoreActivity.Source.system_activity, ProductType.stickerPack), finishActivityWhenDone);
                break;
            case PREMIUM:
                callback.onIntentResolved(StoreActivity.intentFor(activity, StoreActivity.Source.system_activity, ProductType.subscription), finishActivityWhenDone);
                break;
            case PRODUCT:
                // True opens the store page for the product, and false loads the product and opens
                // it directly.
                if (forceOpenStore) {
                    StoreController.getInstance().openStoreForProduct(activity, productId, PaymentUtil.Source.system_activity, StoreActivity.Source.system_activity);
                } else {
                    StoreController.getInstance().loadAndOpenProduct(activity, productId, PaymentUtil.Source.system_activity, null);
                }
                // This branch does not go through the callback, so it finishes the activity
                // itself; the other branches pass finishActivityWhenDone on to the callback
                // instead.
                if (finishActivityWhenDone) activity.finish();
                break;
        }
    }
}

/*
 * Describes three purchasable app features for the shop screen. Each constant pairs an icon
 * drawable resource ID with the string resource IDs for its title and description.
 */
package com.path.paymentv3;

import com.path.base.R;

public enum AppFeature {
    all_stickers_filters(R.drawable.stickers_icon,
            com.path.base.R.string.app_feature_all_items_title,
            com.path.base.R.string.app_feature_all_items_desc),
    early_access(R.drawable.earlyaccess_icon,
            com.path.base.R.string.app_feature_early_access_title,
            com.path.base.R.string.app_feature_early_access_desc),
    places(R.drawable.place_icon,
            com.path.base.R.string.app_feature_places_title,
            com.path.base.R.string.app_feature_places_desc);


    /**
     * All three fields are Android resource IDs, not text; resolve them through resources before
     * display.
     */
    public final int shopIcon;
    public final int title;
    public final int description;

    private AppFeature(int shopIcon, int title, int description) {
        this.shopIcon = shopIcon;
        this.title = title;
        this.description = description;
    }
}

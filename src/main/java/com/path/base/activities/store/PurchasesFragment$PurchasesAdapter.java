/*
 * Shows a list of products, one row per product with its title and an icon image. The fragment
 * uses two instances, one for purchases and one for downloads, and refills each with clear and
 * addAll. Rows are inflated once and then reused through a view holder kept as the row's tag.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.base.App;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Product$BaseProductImageSet;

class PurchasesFragment$PurchasesAdapter extends ArrayAdapter<Product> {
    private HttpCachedImageLoader imageLoader;

    public PurchasesFragment$PurchasesAdapter(Context context) {
        super(context, R.layout.purchases_list_item);
        imageLoader = App.get(HttpCachedImageLoader.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchasesFragment$PurchasesAdapter$ViewHolder viewHolder;
        // Only freshly inflated rows get a new holder; a reused row must already carry one from an
        // earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.purchases_list_item, parent, false);
            viewHolder = new PurchasesFragment$PurchasesAdapter$ViewHolder(convertView);
            ViewTagger.setTag(convertView, viewHolder);
        } else {
            viewHolder = (PurchasesFragment$PurchasesAdapter$ViewHolder) ViewTagger.getTag(convertView);
        }

        Product product = getItem(position);

        viewHolder.titleView.setText(product.getTitle());
        // The icon comes from the image set chosen for the screen density, and its purchased-feed
        // image is turned into a full URL.
        Product$BaseProductImageSet imageSet = product.getImages().getProperDpiSet();
        if (imageSet != null) {
            imageLoader.loadImage(viewHolder.iconView, imageSet.getFullUrl(imageSet.getFeedPurchased()), R.drawable.default_image_background);
        } else {
            // Even with no suitable image set, the loader is still called with a null URL, so a
            // reused row shows the default background instead of the previous product's icon.
            imageLoader.loadImage(viewHolder.iconView, (String) null, R.drawable.default_image_background);
        }
        return convertView;
    }
}

/*
 * Backs the store's product list with recycled rows inflated from store_product_list_item.
 * setProducts and setUser swap their state and call notifyDataSetChanged, so getView redraws rows
 * from the current products and the current user's premium flag. Each newly inflated row's holder
 * is registered with the pendulum, which then pushes rotation matrices to that row's icon. Taps on
 * an unbought product's button go to the listener given at construction.
 */
package com.path.base.activities.store;

import android.content.Context;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Product$BaseProductImageSet;
import com.path.server.path.model2.User;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * The store's product rows: icon (swinging with the pendulum when there is one), title and a buy
 * button that shows the price, or that the product is bought.
 */
public class ProductAdapter extends BaseAdapter {
    public interface OnBuyButtonClickListener {
        void onBuyButtonClick(Product product);
    }

    private final Context context;
    private final Pendulum pendulum;
    private final OnBuyButtonClickListener buyButtonClickListener;
    private final HttpCachedImageLoader imageLoader;
    private List<Product> products = new ArrayList<Product>();
    private User user;

    public ProductAdapter(Context context, Pendulum pendulum, OnBuyButtonClickListener buyButtonClickListener) {
        this.context = context;
        this.pendulum = pendulum;
        this.buyButtonClickListener = buyButtonClickListener;
        this.imageLoader = App.get(HttpCachedImageLoader.class);
    }

    public void setUser(User user) {
        this.user = user;
        notifyDataSetChanged();
    }

    public void setProducts(List<Product> products) {
        // The list is copied, so later changes to the caller's list don't reach the rows until
        // setProducts runs again; null becomes an empty list, so getCount returns 0.
        this.products = products == null ? new ArrayList<Product>() : new ArrayList<Product>(products);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row gets a holder and a pendulum listener; recycled rows reuse
        // both, so each holder is added to the pendulum once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_product_list_item, parent, false);
            holder = new ViewHolder(convertView);
            ViewTagger.setTag(convertView, holder);
            if (pendulum != null) {
                pendulum.addListener(holder);
            }
        } else {
            holder = (ViewHolder) ViewTagger.getTag(convertView);
        }
        final Product product = getItem(position);
        holder.title.setText(product.getTitle());
        // A missing image list or density set gives a null URL, which is passed to the loader
        // along with the default background resource.
        Product$BaseProductImageSet imageSet = product.getImages() == null ? null : product.getImages().getProperDpiSet();
        imageLoader.displayImage(holder.icon, imageSet == null ? null : imageSet.getFullUrl(imageSet.getFeedPurchased()), R.drawable.default_image_background);
        if (product.isPurchased()) {
            holder.buyButton.setText(R.string.store_bought);
            holder.buyButton.setEnabled(false);
            // A recycled row may still carry the click listener of an unbought product, so it is
            // cleared here.
            holder.buyButton.setOnClickListener(null);
        } else {
            holder.buyButton.setEnabled(true);
            // Early access wins over free and price for non-premium users and when no user is set
            // yet; e.g. a free early-access product shows the early-access label to a non-premium
            // user.
            if (product.isEarlyAccess() && (user == null || !user.isPremium())) {
                holder.buyButton.setText(R.string.store_early_access);
            } else if (product.isFree()) {
                holder.buyButton.setText(R.string.store_free);
            } else if (StringUtils.isNotBlank(product.getLocalizedPrice())) {
                // A non-blank localized price is shown as given; otherwise the price field is
                // formatted as cents in US dollars, e.g. 199 becomes $1.99.
                holder.buyButton.setText(product.getLocalizedPrice());
            } else {
                // as the product popup does: without a price from the billing service, the US price
                holder.buyButton.setText(NumberFormat.getCurrencyInstance(Locale.US).format(product.getPrice() / 100.0));
            }
            // A new listener per bind captures this row's product, so a recycled row never buys
            // the product it showed before.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyButtonClickListener.onBuyButtonClick(product);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder implements Pendulum.Listener {
        final ImageView icon;
        final TextView title;
        final TextView buyButton;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.product_title);
            buyButton = (TextView) view.findViewById(R.id.buy_button);
        }

        @Override
        public void onRotationChanged(Matrix rotationMatrix) {
            icon.setImageMatrix(rotationMatrix);
            icon.invalidate();
        }
    }
}

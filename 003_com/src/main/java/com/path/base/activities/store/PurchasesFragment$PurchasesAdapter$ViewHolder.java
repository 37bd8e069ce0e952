package com.path.base.activities.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.R$id;

/**
 * Caches the icon and title of a product row, stored on the row through ViewTagger.
 */
class PurchasesFragment$PurchasesAdapter$ViewHolder {
    ImageView iconView;
    TextView titleView;

    public PurchasesFragment$PurchasesAdapter$ViewHolder(View view) {
        iconView = (ImageView) view.findViewById(R$id.icon);
        titleView = (TextView) view.findViewById(R$id.title);

    }
}

/*
 * Caches the icon and title views of a product row, so the purchases adapter can rebind a recycled
 * row without looking them up again.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


class PurchasesFragment$PurchasesAdapter$ViewHolder {
    ImageView iconView;
    TextView titleView;

    public PurchasesFragment$PurchasesAdapter$ViewHolder(View view) {
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.title);

    }
}

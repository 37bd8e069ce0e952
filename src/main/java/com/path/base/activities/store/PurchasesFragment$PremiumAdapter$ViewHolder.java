/*
 * Caches the three child views of a premium subscription row, so a recycled row can be rebound
 * without looking them up again; the ids must exist in the layout the premium adapter inflates.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


class PurchasesFragment$PremiumAdapter$ViewHolder {
    Button manageButton;
    TextView memberSinceText;
    TextView timeText;

    public PurchasesFragment$PremiumAdapter$ViewHolder(View convertView) {
        timeText = (TextView) convertView.findViewById(R.id.subscription_time_text);
        memberSinceText = (TextView) convertView.findViewById(R.id.subscription_member_since_text);
        manageButton = (Button) convertView.findViewById(R.id.subscription_manage_button);
    }
}

/*
 * Supplies the premium section of the purchases list, which has at most one row describing the
 * user's subscription. The fragment pushes the premium flag and the account info through the two
 * setters and then notifies the section adapter. getView inflates a row or reuses one, keeps a
 * view holder as the row's tag, and fills the row from the stored account info.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.path.base.App;
import com.path.common.util.ViewTagger;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.User;

class PurchasesFragment$PremiumAdapter extends BaseAdapter {
    private boolean premium;
    private Context context;
    private View.OnClickListener manageClickListener;
    private User.AccountInfo accountInfo;
    private PaymentControllerV3 paymentController;

    public void setPremium(boolean value) {
        premium = value;
    }

    public void setAccountInfo(User.AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public PurchasesFragment$PremiumAdapter(Context c, View.OnClickListener listener) {
        context = c;
        manageClickListener = listener;
        paymentController = App.get(PaymentControllerV3.class);
    }

    @Override
    public int getCount() {
        // The row appears only when the premium flag is true and the account info is non-null. For
        // example, premium true with null info gives 0, which leaves the section empty.
        return premium && accountInfo != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAccountInfo(position);
    }

    /**
     * The index is ignored because the adapter holds a single account info.
     */
    public User.AccountInfo getAccountInfo(int index) {
        return accountInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchasesFragment$PremiumAdapter$ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.purchases_premium_subscription_item, parent, false);
            viewHolder = new PurchasesFragment$PremiumAdapter$ViewHolder(convertView);
            ViewTagger.setTag(convertView, viewHolder);
            // The click listener is attached once, when the row is first inflated; recycled rows
            // keep it.
            viewHolder.manageButton.setOnClickListener(manageClickListener);
        } else {
            viewHolder = (PurchasesFragment$PremiumAdapter$ViewHolder) ViewTagger.getTag(convertView);
        }

        // The manage button's visibility is decided again on every bind, so it hides whenever the
        // payment controller reports no Google Play account.
        viewHolder.manageButton.setVisibility(paymentController.hasGooglePlayAccount() ? View.VISIBLE : View.GONE);

        // getView is only reached for position 0 while getCount is 1, so accountInfo is non-null
        // here.
        User.AccountInfo accountInfo = getAccountInfo(position);
        viewHolder.memberSinceText.setText(accountInfo.getMemberSinceText());
        viewHolder.timeText.setText(accountInfo.getSubscriptionDurationText());
        return convertView;
    }
}

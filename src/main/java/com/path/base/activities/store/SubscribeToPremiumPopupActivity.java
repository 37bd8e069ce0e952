/*
 * Hosts a PremiumFragment in a popover and builds that fragment from the extras that intentFor
 * puts on the intent. The fragment is added only on a fresh start. A later intent delivered to the
 * running activity is handed to the same fragment, found by its tag, as new arguments.
 */
package com.path.base.activities.store;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.R;
import com.path.base.activities.PopoverActivity;
import com.path.base.util.PaymentUtil;

/**
 * Popover that offers a premium subscription; it holds a PremiumFragment for the subscription
 * that the intent names.
 */
public class SubscribeToPremiumPopupActivity extends PopoverActivity {
    private static final String FRAGMENT_TAG = "premium";

    /**
     * The class parameter lets subclasses of this popover be launched with the extras that
     * PremiumFragment.createArguments builds.
     */
    public static Intent intentFor(Activity activity, Class<? extends SubscribeToPremiumPopupActivity> activityClass,
                                   String subscriptionId, PaymentUtil.Source popupSource, StoreActivity.Source shopSource) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(PremiumFragment.createArguments(subscriptionId, popupSource, shopSource));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after a restore, because the fragment manager re-adds the tagged fragment
        // itself; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new PremiumFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.premium_popover_container, fragment, FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The instanceof test also covers the case where no fragment carries the tag and the
        // lookup returns null.
        if (fragment instanceof PremiumFragment && intent.getExtras() != null) {
            ((PremiumFragment) fragment).onNewArguments(intent.getExtras());
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.premium_popover_container;
    }
}

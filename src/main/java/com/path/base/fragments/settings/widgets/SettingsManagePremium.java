/*
 * Shows a premium-membership row whose text is filled in by a background task rather than from an
 * observed value, so its value type is Void and getValue, onViewChanged and showValue do nothing.
 * createView inflates the row, keeps its duration, member-since and manage views in fields, and
 * starts a FetchPremiumInfoTask that loads the current user. On success the task writes the
 * account texts into those fields and shows the manage button only when the payment controller
 * reports a Google Play account. bindListeners reads manageButton, so it must run after
 * createView.
 */
package com.path.base.fragments.settings.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.store.PremiumFragment;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.model.BaseUserModel;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.User;

public class SettingsManagePremium extends SettingsSectionItemObserver<Void> {
    Activity activity;
    TextView durationView;
    TextView memberSinceView;
    View manageButton;
    private View rootView;

    public SettingsManagePremium(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void getValue() {
        return null;
    }

    @Override
    protected final void onViewChanged(Void value) {

    }

    @Override
    public final void showValue(Object value) {

    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup container) {
        rootView = layoutInflater.inflate(R.layout.settings_bubble_item_manage_premium, container, false);

        durationView = (TextView)rootView.findViewById(R.id.settings_key);
        memberSinceView = (TextView)rootView.findViewById(R.id.settings_key_hint);

        manageButton = rootView.findViewById(R.id.manage_button);

        configureDurationView(durationView);
        configureMemberSinceView(memberSinceView);

        new FetchPremiumInfoTask(this).execute();
        return rootView;
    }

    /**
     * Hook for subclasses to adjust the duration text view before any data arrives; empty by
     * default.
     */
    protected void configureDurationView(TextView durationView) {

    }

    protected void configureMemberSinceView(TextView memberSinceView) {

    }

    @Override
    public void bindListeners() {
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PremiumFragment.OpenManagePremiumAccountTask(activity).execute();
            }
        });
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public int getTitleResId() {
        // Returns no title resource, and createView here never reads one.
        return 0;
    }

    /**
     * Holds the owning row so onSuccess can write straight into its views; it is started from
     * createView, so those views are already assigned by then.
     */
    static class FetchPremiumInfoTask extends SafeBackgroundTaskWithoutNetwork<User> {
        private final SettingsManagePremium owner;

        public FetchPremiumInfoTask(SettingsManagePremium owner) {
            super(owner.activity);
            this.owner = owner;
        }

        @Override
        protected void onSuccess(User user) {
            owner.durationView.setText(user.getAccount().getSubscriptionDurationText());
            owner.memberSinceView.setText(user.getAccount().getMemberSinceText());

            owner.manageButton.setVisibility(App.get(PaymentControllerV3.class).hasGooglePlayAccount() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onFailure(Throwable e) {
        }

        @Override
        public User call() {
            return App.get(BaseUserModel.class).fetchMe();
        }
    }
}

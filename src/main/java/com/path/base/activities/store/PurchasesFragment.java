/*
 * Shows a popover that lists the user's premium subscription, purchased products and downloaded
 * products as three sections of one list, with a footer for restoring purchases. Content is loaded
 * by a background task and applied on success. Each purchase, product or account-type event the
 * fragment subscribes to starts a fresh load; product updates do so only when they succeed. The
 * restore button asks the payment controller to query purchases and reports payment failures as
 * dialog error events. Event registration is tied to the view: it starts in onViewCreated and ends
 * in onDestroyView.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.path.base.activities.BaseActivity;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.events.inApp.InAppProductsUpdatedEvent;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.events.purchase.PurchasesUpdatedEvent;
import com.path.base.events.user.UpdatedAccountTypeEvent;
import com.path.base.fragments.BasePopoverFragment;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.views.SectionAdapter;
import com.path.common.util.Ln;
import com.path.di.library.annotations.InjectView;
import com.path.paymentv3.PaymentControllerV3;
import com.path.paymentv3.util.IabException;
import com.path.paymentv3.util.SyncIabHelper$CannotInitializeException;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PurchasesFragment extends BasePopoverFragment {
    /**
     * Opens the popover from the given activity, passing this class and a fixed name to the base
     * class's show.
     */
    public static void show(BaseActivity activity) {
        show(activity, PurchasesFragment.class, "PURCHASES");
    }

    @InjectView
    ListView listView;
    /**
     * Merges the premium, purchases and downloads adapters into the single adapter the list view
     * uses.
     */
    SectionAdapter sectionAdapter;
    @Inject
    PaymentControllerV3 paymentController;
    @Inject
    EventBus eventBus;
    PurchasesFragment$PurchasesAdapter purchasesAdapter;
    PurchasesFragment$PurchasesAdapter downloadsAdapter;
    PurchasesFragment$PremiumAdapter premiumAdapter;
    /**
     * Text in the restore footer that is visible only while the purchases list is empty.
     * addRestoreFooter sets it before the first load is started.
     */
    View restoreEmptyTitleView;

    @Override
    protected int getContentViewResId() {
        return R.layout.purchases_fragment;
    }

    @Override
    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // the content goes into the popover frame first, so that its views are found and injected
        attachPopover();
        super.onViewCreated(view, savedInstanceState);
        sectionAdapter = new SectionAdapter(getContext());
        premiumAdapter = new PurchasesFragment$PremiumAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PremiumFragment.OpenManagePremiumAccountTask(getActivity()).execute();
            }
        });
        purchasesAdapter = new PurchasesFragment$PurchasesAdapter(getContext());
        downloadsAdapter = new PurchasesFragment$PurchasesAdapter(getContext());
        // The order of addSection calls fixes the display order: premium first, then purchases,
        // then downloads. Only the premium header carries an icon.
        sectionAdapter.addSection(new PurchasesFragment$PurchaseSection(getString(R.string.store_premium_title), R.drawable.premium, premiumAdapter));
        sectionAdapter.addSection(new PurchasesFragment$PurchaseSection(getString(R.string.store_purchases_title), null, purchasesAdapter));
        sectionAdapter.addSection(new PurchasesFragment$PurchaseSection(getString(R.string.store_downloads_title), null, downloadsAdapter));
        // The footer is added before setAdapter because older Android versions reject footers
        // added to a ListView after its adapter is set. This call also sets restoreEmptyTitleView,
        // which applyResponse needs.
        addRestoreFooter();
        listView.setAdapter(sectionAdapter);
        // Subscribes only to these five event types, and each handler below runs on the main
        // thread.
        eventBus.register(this, InAppProductsUpdatedEvent.class, NewPurchaseEvent.class, DeletedPurchaseEvent.class,
                PurchasesUpdatedEvent.class, UpdatedAccountTypeEvent.class);
        // The first load starts only after every adapter and the footer exist, since applyResponse
        // writes into all of them.
        loadPurchases();

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops event handlers from starting loads that would fill the adapters
        // of a destroyed view.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Each call starts a new task, so several events in quick succession start several loads. Each
     * result fully replaces the earlier contents because the product adapters are cleared before
     * they are filled.
     */
    private void loadPurchases() {
        new PurchasesFragment$LoadPurchasesTask(this) {
            @Override
            protected void onSuccess(Object result) {
                applyResponse((PurchasesFragment$LoadPurchasesTask$PurchasesResponse) result);
            }

            protected void applyResponse(PurchasesFragment$LoadPurchasesTask$PurchasesResponse response) {
                downloadsAdapter.clear();
                downloadsAdapter.addAll(response.downloads);
                purchasesAdapter.clear();
                purchasesAdapter.addAll(response.purchases);
                // The premium flag and the account info together decide whether the premium
                // section shows its one row.
                premiumAdapter.setPremium(response.user.isPremium());
                premiumAdapter.setAccountInfo(response.user.getAccount());
                // Notifying the merged adapter after all three row adapters are updated makes the
                // list redraw every section, including the premium one, whose setters do not
                // notify.
                sectionAdapter.notifyDataSetChanged();
                // the empty title below the restore button is only shown when nothing was purchased
                if (response.purchases.isEmpty()) {
                    restoreEmptyTitleView.setVisibility(View.VISIBLE);
                } else {
                    restoreEmptyTitleView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(Throwable e) {
                Ln.d("error while loading purchases", e);
            }
        }.execute();
    }

    /**
     * Runs the purchase query in a background task while showing the restoring message.
     * handleResult does nothing, so any refresh of the list has to come from the events this
     * fragment listens to.
     */
    final void restorePurchases() {
        new SafeBackgroundTask(this, getString(R.string.store_restoring_many_purchases)) {
            @Override
            public Void call() throws IabException {
                paymentController.queryPurchases(false);
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                handleResult((Void) result);
            }

            protected void handleResult(Void response) {
            }

            @Override
            protected void onError(Throwable e) {
                // This case is checked first, so it gets the no-Google-Play message even if the
                // exception is also an IabException. Other IabExceptions get the restore-failed
                // message, and any other error shows nothing.
                if (e instanceof SyncIabHelper$CannotInitializeException) {
                    PurchasesFragment.this.eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_payment_error_message_no_google_play));
                } else if (e instanceof IabException) {
                    PurchasesFragment.this.getHelper().getEventBus().post(new ErrorEvent(ErrorEvent$DisplayType.dialog, R.string.store_payment_error_title, R.string.store_payment_error_restore_failed));
                }
            }
        }.execute();
    }

    /**
     * This handler and the next three reload the whole list, whatever the event carries.
     */
    public void onEventMainThread(NewPurchaseEvent event) {
        Ln.d("received a notification about a new purchase");
        loadPurchases();
    }

    public void onEventMainThread(PurchasesUpdatedEvent event) {
        Ln.d("received a notification about purchase list update");
        loadPurchases();
    }

    public void onEventMainThread(UpdatedAccountTypeEvent event) {
        Ln.d("received a notification about account type update");
        loadPurchases();
    }

    public void onEventMainThread(DeletedPurchaseEvent event) {
        Ln.d("a product is deleted");
        loadPurchases();
    }

    public void onEventMainThread(InAppProductsUpdatedEvent event) {
        Ln.d("received a notification about in app products update, refreshing list...");
        // A failed product update leaves the current list in place instead of reloading.
        if (event.isSuccessful()) {
            loadPurchases();
        }
    }

    /**
     * Builds the restore footer, keeps its empty-list title for applyResponse and wires its button
     * to restorePurchases.
     */
    private void addRestoreFooter() {
        // Inflating with the list as parent but without attaching gives the footer the list's
        // layout params; addFooterView then attaches it.
        View restoreFooter = LayoutInflater.from(getContext()).inflate(R.layout.restore_purchases_item, listView, false);
        View restorePurchasesButton = restoreFooter.findViewById(R.id.restore_button);
        restoreEmptyTitleView = restoreFooter.findViewById(R.id.restore_empty_title);
        restorePurchasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchases();
            }
        });
        listView.addFooterView(restoreFooter);
    }
}

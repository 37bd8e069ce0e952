/*
 * Stores purchases and keeps an in-memory, newest-first set of the product ids whose purchase
 * status is purchased. The set is loaded from the database on first use and reloaded once login,
 * logout or a deletion clears the loaded flag. save updates the set in place and, when a product
 * becomes purchased, queues its sticker pack download and posts NewPurchaseEvent. The deletion
 * helpers remove purchases by id or by product and post DeletedPurchaseEvent.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.store.DownloadStickerPackJob;
import com.path.base.util.ThreadUtil;
import com.path.base.util.db.DbHelper;
import com.path.dao.PurchaseDao;
import com.path.dao.PurchaseDao$Properties;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.Purchase;
import com.path.server.path.model2.Purchase$Status;
import com.path.server.path.model2.StickerPack;
import com.path.server.path.model2.User;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PurchaseModel extends BaseModel<String, Purchase> {
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * False means purchasedProductIds must be rebuilt from the database before it is read.
     */
    private boolean loaded = false;
    /**
     * Insertion order is kept: loading adds ids newest first, and addPurchasedProductId puts a new
     * id at the front.
     */
    private final Set<String> purchasedProductIds = new LinkedHashSet<String>();
    final StickerPackModel stickerPackModel;

    @Inject
    public PurchaseModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper, StickerPackModel stickerPackModel) {
        super(jobManager, eventBus, dbHelper);
        this.stickerPackModel = stickerPackModel;
    }
    /**
     * Builds the id prefix that deleteForAccountType and ProductModel's queries match; "pack1"
     * gives "fake_purchase_pack1".
     */
    public static String fakePurchaseId(String productId) {
        return "fake_purchase_"+productId;
    }

    @Override
    protected Purchase fetchModel(String id, BaseWebServiceClient server) {
        throw new UnsupportedOperationException("cannot fetch a single purchase item");
    }

    @Override
    protected String getKey(Purchase purchase) {
        return purchase.getId();
    }

    public boolean isPurchased(final String productId) {
        if (!loaded) {
            loadPurchasedProductIds();
        }
        return purchasedProductIds.contains(productId);
    }

    public Set<String> getPurchasedProductIds() {
        synchronized (purchasedProductIds) {
            if (!loaded) {
                loadPurchasedProductIds();
            }
            // Returns the live set, so callers see later changes to it.
            return purchasedProductIds;
        }
    }

    public Set<String> getPurchasedProductIdsFiltered() {
        synchronized (purchasedProductIds) {
            if (!loaded) {
                loadPurchasedProductIds();
            }
            Set<String> filteredIds = new HashSet<String>();
            // Subscription ids, which the payment controller keeps, are left out. The result is a
            // new HashSet, so newest-first order is lost.
            PaymentControllerV3 paymentController = App.get(PaymentControllerV3.class);
            for (String id: purchasedProductIds) {
                if (!paymentController.isSubscription(id)) {
                    filteredIds.add(id);
                }
            }
            return filteredIds;
        }
    }

    @Override
    protected DataStore<String, Purchase> createDataStore() {
        return new DaoDataStore<String, Purchase>(dbHelper.getDaoSession().getPurchaseDao()) {
            @Override
            protected DeleteQuery<Purchase> buildGcQuery(int deleteMode) {
                return null; // unsupported
            }
        };
    }

    public List<Purchase> findByProductId(String productId) {
        // limit(1) means the list holds at most one purchase per product.
        return dbHelper.getDaoSession().getPurchaseDao().queryBuilder().where(PurchaseDao$Properties.ProductId.eq(productId)).limit(1).build().list();
    }

    public static PurchaseModel getInstance() {
        return App.get(PurchaseModel.class);
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        // Clearing the flag makes the next read rebuild the set from the database for the new
        // session.
        loaded = false;
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        loaded = false;
    }

    public Purchase save(final Purchase purchase, boolean fromServer) {
        if (purchase == null) {
            return null;
        }
        // Read before saving so the code can tell whether this save turns the product into a
        // purchased one.
        final boolean wasPurchased = isPurchased(purchase.getProductId());
        final Purchase saved = super.save(purchase, fromServer);
        if (!wasPurchased && saved.getStatus() == Purchase$Status.purchased) {
            // Finding the sticker pack and queuing its download run off the calling thread; any
            // Throwable there is caught and dropped, so the save still completes.
            ThreadUtil.executeNoNetwork(new Runnable() {
                @Override
                public void run() {
                    try {
                        StickerPack stickerPack = stickerPackModel.findByProductId(purchase.getProductId());
                        if (stickerPack != null) {
                            App.get(JobManager.class).addJob(new DownloadStickerPackJob(stickerPack.getId()));
                        }
                    } catch (Throwable t) {

                    }
                }
            });
        }
        // A full reload picks up the row just saved; otherwise the set is updated from the
        // incoming purchase's status.
        if (!loaded) {
            loadPurchasedProductIds();
        } else {
            if (purchase.getStatus() == Purchase$Status.purchased) {
                addPurchasedProductId(purchase.getProductId());
            } else {
                purchasedProductIds.remove(purchase.getProductId());
            }
        }
        // Posted after the set is updated, so listeners calling isPurchased already see the
        // product as purchased.
        if (!wasPurchased && saved.getStatus() == Purchase$Status.purchased) {
            eventBus.post(new NewPurchaseEvent(saved));
        }
        return saved;
    }

    private void addPurchasedProductId(String productId) {
        synchronized (purchasedProductIds) {
            // Rebuilds the set with the new id first; with set [b, a], adding c gives [c, b, a]
            // and adding a gives [a, b].
            Set<String> aux = new LinkedHashSet<String>();
            aux.add(productId);
            aux.addAll(purchasedProductIds);
            purchasedProductIds.clear();
            purchasedProductIds.addAll(aux);
        }
    }

    private void loadPurchasedProductIds() {
        synchronized (purchasedProductIds) {
            purchasedProductIds.clear();
            // Status is stored as the enum ordinal; rows come newest created first, which sets the
            // set's order.
            for (Purchase purchase: dbHelper.getDaoSession().getPurchaseDao().queryBuilder().where(PurchaseDao$Properties.__status.eq(Purchase$Status.purchased.ordinal())).orderDesc(PurchaseDao$Properties.Created).build().listLazyUncached()) {
                purchasedProductIds.add(purchase.getProductId());
            }
            // Set inside the lock, after the set is complete.
            loaded = true;
        }
    }

    public void putIfValid(Purchase purchase) {
        // Invalid purchases are ignored without any error.
        if (purchase.validate()) {
            put(purchase);
        }
    }

    public void deletePurchase(String purchaseId) {
        Purchase purchase = findById(purchaseId);
        if (purchase != null) {
            getDataStore().remove(purchaseId);
            // The set is rebuilt on the next read, which restores the product id if another
            // purchased row still holds it.
            loaded = false;
            purchasedProductIds.remove(purchase.getProductId());
            eventBus.post(new DeletedPurchaseEvent(purchase));
        }
    }

    public void deleteForAccountType(Collection<String> productIds, User.AccountType userAccountType, boolean onlyFakePurchases) {
        List<String> purchaseIds = new ArrayList<String>();
        for (String productId: productIds) {
            List<Purchase> purchases = findByProductId(productId);
            for (Purchase purchase: purchases) {
                if (onlyFakePurchases && purchase.getId().startsWith("fake_purchase_")) {
                    // Compares ordinals; a required type with ordinal 2 against a user with
                    // ordinal 1 is deleted, and a null required type is kept.
                    if (purchase.getNecessaryAccountType() != null && purchase.getNecessaryAccountType().ordinal() > userAccountType.ordinal()) {
                        // a fake purchase is kept while the user's account type still covers it
                        purchaseIds.add(purchase.getId());
                    }
                } else {
                    // Every purchase that the fake-purchase branch does not take is collected
                    // here.
                    purchaseIds.add(purchase.getId());
                }
            }
        }
        // Ids are collected before any deletion; each deletion posts its own DeletedPurchaseEvent.
        for (String purchaseId: purchaseIds) {
            deletePurchase(purchaseId);
        }
    }
}

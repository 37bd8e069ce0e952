/*
 * Sticker pack model: finds packs by store product id, lists purchased packs in a user's saved
 * order, stores that order, and lists featured packs not yet bought. Purchased product ids come
 * from the injected PurchaseModel and packs come from the pack DAO. The order is kept in permanent
 * preferences under a key ending in the current user id, so each user keeps their own order.
 */
package com.path.model;

import android.content.SharedPreferences;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.PathPreferenceManager;
import com.path.base.UserSession;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.common.util.Strings;
import com.path.common.util.guava.Lists;
import com.path.dao.StickerPackDao$Properties;
import com.path.server.path.model2.StickerPack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StickerPackModel extends BaseModel<String, StickerPack> {
    @Inject
    UserSession userSession;

    @Inject
    PurchaseModel purchaseModel;

    /**
     * Filled by getSharedPreferences on first use; null until then.
     */
    private SharedPreferences prefs;

    @Override
    protected StickerPack fetchModel(String key, BaseWebServiceClient service) {
        return fetchPack(key, service);
    }

    @Override
    protected String getKey(StickerPack model) {
        return packKey(model);
    }

    public static StickerPackModel getInstance() {
        return App.getInjected(StickerPackModel.class);
    }

    @Inject
    public StickerPackModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    protected StickerPack fetchPack(String packId, BaseWebServiceClient service) {
        throw new UnsupportedOperationException();
    }

    protected String packKey(StickerPack pack) {
        return pack.getId();
    }

    /**
     * Returns the first pack whose product id matches, or null when none does, since the query is
     * limited to one row before unique().
     */
    public StickerPack findByProductId(String productId) {
        StickerPack pack = dbHelper.getDaoSession().getStickerPackDao().queryBuilder()
                .where(StickerPackDao$Properties.ProductId.eq(productId))
                .limit(1)
                .build()
                .unique();
        return pack;
    }

    public List<StickerPack> getPurchasedPacks() {
        // A copy: filterByOrder changes it in place, and the saved order must not add purchases.
        Set<String> purchasedProductIds = new LinkedHashSet<String>(purchaseModel.getPurchasedProductIds());
        List<StickerPack> packs = dbHelper.getDaoSession().getStickerPackDao().queryBuilder()
                .where(StickerPackDao$Properties.ProductId.in(purchasedProductIds))
                .build()
                .list();
        return filterByOrder(purchasedProductIds, packs);
    }

    /**
     * Orders packs. Product ids missing from the saved order keep their set order and come first,
     * then the saved order follows. Each id picks the first pack with that product id, and ids
     * with no pack are skipped. Example: purchased {A, B, C} and saved "C,X,A" leave {B}, which
     * becomes {B, C, X, A} and gives packs B, C, A.
     */
    private List<StickerPack> filterByOrder(Set<String> productIds, List<StickerPack> packs) {
        List<StickerPack> filteredPacks = new ArrayList<StickerPack>();
        String[] savedOrder = loadSavedOrder();
        if (savedOrder != null && savedOrder.length > 0) {
            for (String productId: savedOrder) {
                if (productIds.contains(productId)) {
                    productIds.remove(productId);
                }
            }
            // Adds every saved id, purchased or not; unpurchased ids match nothing in the loop
            // below, because packs holds only purchased ones.
            productIds.addAll(Lists.newArrayList(savedOrder));
        }
        for(String productId: productIds) {
            for(StickerPack pack: packs) {
                if (pack.getProductId().equals(productId)) {
                    filteredPacks.add(pack);
                    break;
                }
            }
        }

        return filteredPacks;
    }

    /**
     * Returns the comma-split order saved for the current user, or null when nothing is stored
     * under that user's key.
     */
    private String[] loadSavedOrder() {
        String[] orderProductIds = null;
        SharedPreferences prefs = getSharedPreferences();
        String key = "sticker_pack_order" + userSession.getUserId();
        if(prefs.contains(key)) {
            String orderProductIdsCSV = prefs.getString(key, null);
            if (orderProductIdsCSV != null) {
                orderProductIds = orderProductIdsCSV.split(",");
            }
        }
        return orderProductIds;
    }

    public void saveOrder(List<StickerPack> packsOrdered) {
        // A null or empty list leaves any earlier saved order in place.
        if (packsOrdered == null || packsOrdered.size() == 0) {
            return;
        }
        List<String> productIds = Lists.newArrayList();
        for(StickerPack pack: packsOrdered) {
            productIds.add(pack.getProductId());
        }
        // Ids are joined with commas to match the split in loadSavedOrder, and commit() writes
        // before returning.
        getSharedPreferences().edit().putString("sticker_pack_order" + userSession.getUserId(), Strings.join(",", productIds)).commit();
    }

    public List<StickerPack> getFeaturedUnpurchased() {
        // The set is only read here, so unlike getPurchasedPacks no copy is made.
        Set<String> purchasedProductIds = purchaseModel.getPurchasedProductIds();
        List<StickerPack> packs = dbHelper.getDaoSession().getStickerPackDao().queryBuilder()
                .where(StickerPackDao$Properties.ProductId.notIn(purchasedProductIds))
                .where(StickerPackDao$Properties.Featured.eq(true))
                .orderAsc(StickerPackDao$Properties.OrderIndex)
                .build()
                .list();
        return packs;
    }

    @Override
    protected DataStore<String, StickerPack> createDataStore() {
        return new StickerPackModel$1(this, dbHelper.getDaoSession().getStickerPackDao());
    }

    private SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = PathPreferenceManager.getInstance(App.getInstance()).getPermanentPreferences();
        }
        return prefs;
    }
}

/*
 * Reads the product catalog from the Product table and groups it for display. getActiveProducts
 * splits enabled products into early-access and lens or sticker-pack groups. getRealProducts and
 * getFakeProducts run raw SQL, built once in the constructor, that picks enabled products by
 * whether the ids of the purchases referencing them start with fake_purchase_. fetchModel always
 * throws, and the data store has no garbage-collection query.
 */
package com.path.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.ProductDao;
import com.path.dao.ProductDao$Properties;
import com.path.dao.PurchaseDao;
import com.path.dao.PurchaseDao$Properties;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.ProductType;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProductModel extends BaseModel<String, Product> {
    /**
     * Raw SQL for enabled products bought through purchases whose ids do not match the fake
     * purchase prefix.
     */
    private final String realProductsQuery;
    /**
     * Raw SQL for enabled products bought through purchases whose ids match the fake purchase
     * prefix.
     */
    private final String fakeProductsQuery;
    private ProductDao productDao;

    @Inject
    public ProductModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
        productDao = dbHelper.getDaoSession().getProductDao();
        String productClause = "SELECT " + PurchaseDao$Properties.ProductId.columnName + " FROM PURCHASE WHERE " + PurchaseDao$Properties.Id.columnName;
        // Ends the LIKE pattern with its closing quote and appends the subquery's newest-first
        // ordering.
        String fakePurchaseId = "fake_purchase_%' ORDER BY " + PurchaseDao$Properties.Created.columnName + " DESC";
        String nonFakeProductClause = productClause + " NOT LIKE '"+fakePurchaseId;
        String fakeProductClause = productClause + " LIKE '"+fakePurchaseId;
        String wholeProductClause = "SELECT * FROM PRODUCT WHERE "+ProductDao$Properties.Id.columnName+" IN (";
        String conclusionProductClause = ") AND " + ProductDao$Properties.Enabled.columnName+" = 1";
        // The result reads SELECT * FROM PRODUCT WHERE id IN (SELECT product id FROM PURCHASE
        // WHERE id NOT LIKE 'fake_purchase_%' ORDER BY created DESC) AND enabled = 1, using the
        // DAO column names.
        realProductsQuery = wholeProductClause + nonFakeProductClause + conclusionProductClause;
        fakeProductsQuery = wholeProductClause + fakeProductClause + conclusionProductClause;
    }

    public static ProductModel getInstance() {
        return App.get(ProductModel.class);
    }

    public ActiveProductsResponse getActiveProducts(ProductType productType) {
        QueryBuilder<Product> queryBuilder = dbHelper.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(ProductDao$Properties.Enabled.eq(true));
        if (productType != null) {
            // The type column holds the enum ordinal, so the filter compares ordinals; a null type
            // keeps every type.
            queryBuilder.where(ProductDao$Properties.__type.eq(productType.ordinal()));
        }
        queryBuilder.orderAsc(ProductDao$Properties.Title);
        Query<Product> query = queryBuilder.build();
        List<Product> contents = query.list();

        ActiveProductsResponse activeProductsResponse = new ActiveProductsResponse();
        for (Product content: contents) {
            // A discontinued product is listed only if it has been purchased.
            if (content.isDiscontinued() && !content.isPurchased()) {
                continue; //skip discontinued stuff, unless we own them
            }
            // Early access takes precedence, so an early-access lens goes only to that group;
            // products of other types that are not early access are left out.
            if (content.isEarlyAccess()) {
                activeProductsResponse.earlyAccessProducts.add(content);
            } else if (content.getType() == ProductType.lens || content.getType() == ProductType.stickerPack) {
                activeProductsResponse.lensAndStickerPackProducts.add(content);
            }
        }

        return activeProductsResponse;
    }

    public List<Product> getRealProducts() {
        SQLiteDatabase db = DbHelper.getInstance().getDaoSession().getDatabase();
        Cursor c = db.rawQuery(realProductsQuery, null);
        // Builds the list over the raw cursor, then loads every row so the cursor can be closed
        // while the list stays readable.
        LazyList<Product> results = DbUtils.createLazyList(productDao, c, true);
        results.loadRemaining();
        results.close();
        return results;
    }

    public List<Product> getFakeProducts() {
        SQLiteDatabase db = DbHelper.getInstance().getDaoSession().getDatabase();
        Cursor c = db.rawQuery(fakeProductsQuery, null);
        LazyList<Product> results = DbUtils.createLazyList(productDao, c, true);
        results.loadRemaining();
        results.close();
        return results;
    }

    public List<Product> getAllProducts() {
        return dbHelper.getDaoSession().getProductDao().queryBuilder().list();
    }


    public boolean hasProducts() {
        // Reads at most one row; the result is null only when the table is empty.
        return dbHelper.getDaoSession().getProductDao().queryBuilder().limit(1).unique() != null;
    }

    @Override
    protected Product fetchModel(String id, BaseWebServiceClient server) {
        throw new UnsupportedOperationException("cannot fetch single product, or can in one day?");
    }

    @Override
    protected String getKey(Product product) {
        return product.getId();
    }

    @Override
    protected DataStore<String, Product> createDataStore() {
        return new DaoDataStore<String, Product>(dbHelper.getDaoSession().getProductDao()) {
            @Override
            protected DeleteQuery<Product> buildGcQuery(int deleteMode) {
                return null; // unsupported
            }
        };
    }

    public Product findByStickerPackId(String stickerPackId) {
        // Sorting enabled descending makes an enabled product win when several share the sticker
        // pack id; returns null when none match.
        List<Product> products = dbHelper.getDaoSession().getProductDao().queryBuilder().where(ProductDao$Properties.StickerPackId.eq(stickerPackId)).orderDesc(ProductDao$Properties.Enabled).limit(1).build().list();
        if (products.size() > 0) {
            return products.get(0);
        } else {
            return null;
        }
    }

    /**
     * Filled by getActiveProducts; the getters return the lists themselves, not copies.
     */
    public static class ActiveProductsResponse {
        List<Product> lensAndStickerPackProducts = new ArrayList<Product>();
        List<Product> earlyAccessProducts = new ArrayList<Product>();

        public List<Product> getEarlyAccessProducts() {
            return earlyAccessProducts;
        }

        public List<Product> getLensAndStickerPackProducts() {
            return lensAndStickerPackProducts;
        }
    }
}

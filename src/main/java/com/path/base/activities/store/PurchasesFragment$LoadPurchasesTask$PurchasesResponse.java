/*
 * Holds the result of one purchases load: the purchased and downloaded product lists and the
 * current user. The load task fills it through the setters, and the fragment then reads the fields
 * directly.
 */
package com.path.base.activities.store;

import com.path.server.path.model2.Product;
import com.path.server.path.model2.User;

import java.util.List;

class PurchasesFragment$LoadPurchasesTask$PurchasesResponse {
    List<Product> purchases;
    List<Product> downloads;

    User user;

    final PurchasesFragment$LoadPurchasesTask task;

    PurchasesFragment$LoadPurchasesTask$PurchasesResponse(PurchasesFragment$LoadPurchasesTask task) {
        this.task = task;
    }

    public void setPurchases(List<Product> purchases) {
        this.purchases = purchases;
    }

    public void setDownloads(List<Product> downloads) {
        this.downloads = downloads;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

/*
 * Describes the five purchase columns as greenDAO Properties: a String Id key at ordinal 0, the
 * productId text, two Integer codes and a Long created value. Each ordinal gives the cursor offset
 * its DAO reads that column from.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Purchase, in column order (see PurchaseDao).
 */
public class PurchaseDao$Properties {
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
    public final static Property __status = new Property(2, Integer.class, "__status", false, "__STATUS");
    public final static Property Created = new Property(3, Long.class, "created", false, "CREATED");
    public final static Property __necessaryAccountType = new Property(4, Integer.class, "__necessaryAccountType", false, "__NECESSARY_ACCOUNT_TYPE");
}

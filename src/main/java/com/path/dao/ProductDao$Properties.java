/*
 * Lists each PRODUCT column as a greenDAO Property with its ordinal, Java type, entity field name,
 * key flag and column name. ProductDao reads column n at cursor offset + n and binds it at index n
 * + 1. The String Id at ordinal 0 is the only key.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Product, in column order (see ProductDao).
 */
public class ProductDao$Properties {
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    /**
     * Double-underscore Integer properties such as __type and __productStatus hold raw numeric
     * codes stored as INTEGER; what each number means is not decided here.
     */
    public final static Property __type = new Property(1, Integer.class, "__type", false, "__TYPE");
    /**
     * Each Boolean property is stored in an INTEGER column as 1 or 0.
     */
    public final static Property FeaturedInMessaging = new Property(2, Boolean.class, "featuredInMessaging", false, "FEATURED_IN_MESSAGING");
    public final static Property Version = new Property(3, Integer.class, "version", false, "VERSION");
    public final static Property Enabled = new Property(4, Boolean.class, "enabled", false, "ENABLED");
    public final static Property IsNew = new Property(5, Boolean.class, "isNew", false, "IS_NEW");
    public final static Property __productStatus = new Property(6, Integer.class, "__productStatus", false, "__PRODUCT_STATUS");
    public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
    public final static Property GooglePlayId = new Property(8, String.class, "googlePlayId", false, "GOOGLE_PLAY_ID");
    public final static Property AmazonStoreId = new Property(9, String.class, "amazonStoreId", false, "AMAZON_STORE_ID");
    /**
     * The byte[] properties map to BLOB columns that the DAO stores and loads unchanged.
     */
    public final static Property __images = new Property(10, byte[].class, "__images", false, "__IMAGES");
    public final static Property DisplayIndex = new Property(11, Integer.class, "displayIndex", false, "DISPLAY_INDEX");
    public final static Property __lens = new Property(12, byte[].class, "__lens", false, "__LENS");
    public final static Property __paymentInfo = new Property(13, byte[].class, "__paymentInfo", false, "__PAYMENT_INFO");
    public final static Property StickerPackId = new Property(14, String.class, "stickerPackId", false, "STICKER_PACK_ID");
    public final static Property LocalizedPrice = new Property(15, String.class, "localizedPrice", false, "LOCALIZED_PRICE");
    /**
     * The last ordinal, 16, which ProductDao binds at index 17.
     */
    public final static Property _freeTapToDownload = new Property(16, Boolean.class, "_freeTapToDownload", false, "_FREE_TAP_TO_DOWNLOAD");
}

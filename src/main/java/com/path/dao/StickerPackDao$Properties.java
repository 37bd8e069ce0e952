/*
 * Lists StickerPack's ten columns for greenDAO with each one's ordinal, Java type, property name,
 * key flag and SQL name. StickerPackDao binds each column at ordinal + 1 and reads it at offset +
 * ordinal, so the order must match its CREATE TABLE.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity StickerPack, in column order (see StickerPackDao).
 */
public class StickerPackDao$Properties {
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    public final static Property SubTitle = new Property(2, String.class, "subTitle", false, "SUB_TITLE");
    public final static Property OrderIndex = new Property(3, Integer.class, "orderIndex", false, "ORDER_INDEX");
    public final static Property ProductId = new Property(4, String.class, "productId", false, "PRODUCT_ID");
    public final static Property Featured = new Property(5, Boolean.class, "featured", false, "FEATURED");
    public final static Property ArtistUrl = new Property(6, String.class, "artistUrl", false, "ARTIST_URL");
    public final static Property FullBackgroundUrl = new Property(7, String.class, "fullBackgroundUrl", false, "FULL_BACKGROUND_URL");
    /**
     * The two byte[] entries map to BLOB columns and are bound with bindBlob rather than
     * bindString or bindLong.
     */
    public final static Property __descriptions = new Property(8, byte[].class, "__descriptions", false, "__DESCRIPTIONS");
    public final static Property __images = new Property(9, byte[].class, "__images", false, "__IMAGES");
}

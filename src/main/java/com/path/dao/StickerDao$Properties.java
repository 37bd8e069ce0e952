/*
 * Describes each Sticker column for greenDAO: its position, Java type, property name, primary-key
 * flag and SQL column name. The position is the ordinal StickerDao relies on, where the bind index
 * is ordinal + 1 and the cursor column is offset + ordinal, so the entries must stay in CREATE
 * TABLE order.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Sticker, in column order (see StickerDao).
 */
public class StickerDao$Properties {
    /**
     * The only entry flagged as primary key. Its SQL column is _id, not ID.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "_id");
    public final static Property Url = new Property(1, String.class, "url", false, "URL");
    public final static Property OrderIndex = new Property(2, Integer.class, "orderIndex", false, "ORDER_INDEX");
    public final static Property PackId = new Property(3, String.class, "packId", false, "PACK_ID");
    public final static Property Width = new Property(4, Integer.class, "width", false, "WIDTH");
    public final static Property Height = new Property(5, Integer.class, "height", false, "HEIGHT");
    /**
     * Boolean on the entity, but stored as an INTEGER 1 or 0 by StickerDao.
     */
    public final static Property IsDirectional = new Property(6, Boolean.class, "isDirectional", false, "IS_DIRECTIONAL");
    public final static Property OneXwidth = new Property(7, Integer.class, "oneXwidth", false, "ONE_XWIDTH");
    public final static Property OneXheight = new Property(8, Integer.class, "oneXheight", false, "ONE_XHEIGHT");
    public final static Property CommentOneXwidth = new Property(9, Integer.class, "commentOneXwidth", false, "COMMENT_ONE_XWIDTH");
    public final static Property CommentOneXheight = new Property(10, Integer.class, "commentOneXheight", false, "COMMENT_ONE_XHEIGHT");
    public final static Property FeedOneXwidth = new Property(11, Integer.class, "feedOneXwidth", false, "FEED_ONE_XWIDTH");
    public final static Property FeedOneXheight = new Property(12, Integer.class, "feedOneXheight", false, "FEED_ONE_XHEIGHT");
    /**
     * Last ordinal, 13, which matches bind index 14 and the last column in createTable.
     */
    public final static Property WidthScale = new Property(13, Integer.class, "widthScale", false, "WIDTH_SCALE");
}

/*
 * Lists Tv's sixteen columns for greenDAO with each one's ordinal, Java type, property name, key
 * flag and SQL name. TvDao binds each column at ordinal + 1 and reads it at offset + ordinal, so
 * the order here, the CREATE TABLE order and both of those methods must agree.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Tv, in column order (see TvDao).
 */
public class TvDao$Properties {
    /**
     * Ordinal 0 is the creation time, ahead of the key. That places the primary key at ordinal 1,
     * unlike the other entities in this package.
     */
    public final static Property LocalCreatedTimeMillis = new Property(0, Long.class, "localCreatedTimeMillis", false, "LOCAL_CREATED_TIME_MILLIS");
    /**
     * The primary key, stored in the _id column and bound at index 2.
     */
    public final static Property Id = new Property(1, String.class, "id", true, "_id");
    public final static Property ItunesId = new Property(2, String.class, "itunesId", false, "ITUNES_ID");
    public final static Property ShowName = new Property(3, String.class, "showName", false, "SHOW_NAME");
    public final static Property ThumbnailUrl = new Property(4, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
    public final static Property LargestThumbnailUrl = new Property(5, String.class, "largestThumbnailUrl", false, "LARGEST_THUMBNAIL_URL");
    public final static Property SeasonNumber = new Property(6, String.class, "seasonNumber", false, "SEASON_NUMBER");
    public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
    public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
    public final static Property SeasonName = new Property(9, String.class, "seasonName", false, "SEASON_NAME");
    public final static Property SeasonUrl = new Property(10, String.class, "seasonUrl", false, "SEASON_URL");
    public final static Property Rated = new Property(11, String.class, "rated", false, "RATED");
    public final static Property CountryCode = new Property(12, String.class, "countryCode", false, "COUNTRY_CODE");
    public final static Property Genre = new Property(13, String.class, "genre", false, "GENRE");
    public final static Property Year = new Property(14, String.class, "year", false, "YEAR");
    /**
     * Boolean on the entity, stored as an INTEGER 1 or 0.
     */
    public final static Property FromFeed = new Property(15, Boolean.class, "fromFeed", false, "FROM_FEED");
}

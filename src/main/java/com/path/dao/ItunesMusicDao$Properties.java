/*
 * Names each column of the ITUNES_MUSIC table for greenDAO as a Property. The first argument is
 * the zero-based position that ItunesMusicDao reads from a cursor, followed by the Java type, the
 * field name, the primary-key flag and the SQL column name. Query builders accept these objects in
 * place of raw column names, so each ordinal and column name has to track createTable.
 */
package com.path.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ItunesMusic, in column order (see ItunesMusicDao).
 */
public class ItunesMusicDao$Properties {
    /**
     * TrackId is the only entry flagged as the primary key, matching the TEXT _id column.
     */
    public final static Property TrackId = new Property(0, String.class, "trackId", true, "_id");
    public final static Property TrackName = new Property(1, String.class, "trackName", false, "TRACK_NAME");
    public final static Property ArtistName = new Property(2, String.class, "artistName", false, "ARTIST_NAME");
    public final static Property ArtistId = new Property(3, String.class, "artistId", false, "ARTIST_ID");
    public final static Property ThumbnailUrl = new Property(4, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
    public final static Property ReleaseYear = new Property(5, String.class, "releaseYear", false, "RELEASE_YEAR");
    public final static Property FormattedTime = new Property(6, String.class, "formattedTime", false, "FORMATTED_TIME");
    public final static Property PreviewUrl = new Property(7, String.class, "previewUrl", false, "PREVIEW_URL");
    public final static Property CollectionName = new Property(8, String.class, "collectionName", false, "COLLECTION_NAME");
    public final static Property Genre = new Property(9, String.class, "genre", false, "GENRE");
    public final static Property LocalCreatedTimeMillis = new Property(10, Long.class, "localCreatedTimeMillis", false, "LOCAL_CREATED_TIME_MILLIS");
    public final static Property Kind = new Property(11, String.class, "kind", false, "KIND");
    /**
     * IsExplicit and FromFeed are Boolean here but INTEGER columns holding 0 or 1 in the table.
     */
    public final static Property IsExplicit = new Property(12, Boolean.class, "isExplicit", false, "IS_EXPLICIT");
    public final static Property FromFeed = new Property(13, Boolean.class, "fromFeed", false, "FROM_FEED");
}

/*
 * Lists each MOVIE column as a greenDAO Property, giving its ordinal, Java type, entity field
 * name, key flag and column name. MovieDao reads column n at cursor offset + n and binds it at
 * index n + 1. Unlike the other tables here, the key is not first: Id has ordinal 1, after
 * LocalCreatedTimeMillis.
 */
package com.path.dao;

import de.greenrobot.dao.Property;
import java.util.List;

/**
 * Properties of entity Movie, in column order (see MovieDao).
 */
public class MovieDao$Properties {
    public final static Property LocalCreatedTimeMillis = new Property(0, Long.class, "localCreatedTimeMillis", false, "LOCAL_CREATED_TIME_MILLIS");
    /**
     * The only property flagged as primary key. It is a String, so rows are identified by
     * caller-supplied text rather than a generated rowid.
     */
    public final static Property Id = new Property(1, String.class, "id", true, "_id");
    public final static Property Rated = new Property(2, String.class, "rated", false, "RATED");
    public final static Property Runtime = new Property(3, Integer.class, "runtime", false, "RUNTIME");
    public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
    public final static Property Year = new Property(5, Integer.class, "year", false, "YEAR");
    /**
     * Boolean properties have no SQLite type of their own and are stored in an INTEGER column as 1
     * or 0.
     */
    public final static Property FromFeed = new Property(6, Boolean.class, "fromFeed", false, "FROM_FEED");
    /**
     * Declared with List.class but kept in a single TEXT column as one serialized string.
     */
    public final static Property Genres = new Property(7, List.class, "genres", false, "GENRES");
    public final static Property TotalViews = new Property(8, Integer.class, "totalViews", false, "TOTAL_VIEWS");
    public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
    public final static Property Synopsis = new Property(10, String.class, "synopsis", false, "SYNOPSIS");
    public final static Property CriticsConsensus = new Property(11, String.class, "criticsConsensus", false, "CRITICS_CONSENSUS");
    /**
     * The byte[] properties map to BLOB columns; MovieDao stores and loads the bytes as they are,
     * without reading into them.
     */
    public final static Property __ratings = new Property(12, byte[].class, "__ratings", false, "__RATINGS");
    public final static Property __cast = new Property(13, byte[].class, "__cast", false, "__CAST");
    public final static Property __posters = new Property(14, byte[].class, "__posters", false, "__POSTERS");
    public final static Property __directors = new Property(15, byte[].class, "__directors", false, "__DIRECTORS");
    public final static Property __links = new Property(16, byte[].class, "__links", false, "__LINKS");
}

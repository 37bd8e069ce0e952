/*
 * Lists the BOOK table's columns as greenDAO Property objects. Each first argument is the
 * zero-based column index that BookDao reads from a cursor, and each last argument is the SQL
 * column name. The key is not the first column: Id has ordinal 1 and carries the primary-key flag,
 * after LocalCreatedTimeMillis at 0.
 */
package com.path.dao;

import de.greenrobot.dao.Property;
import java.util.List;

/**
 * Properties of entity Book, in column order (see BookDao).
 */
public class BookDao$Properties {
    public final static Property LocalCreatedTimeMillis = new Property(0, Long.class, "localCreatedTimeMillis", false, "LOCAL_CREATED_TIME_MILLIS");
    public final static Property Id = new Property(1, String.class, "id", true, "_id");
    public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
    public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
    public final static Property Published = new Property(4, Integer.class, "published", false, "PUBLISHED");
    public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
    public final static Property FromFeed = new Property(6, Boolean.class, "fromFeed", false, "FROM_FEED");
    public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
    public final static Property AuthorId = new Property(8, String.class, "authorId", false, "AUTHOR_ID");
    public final static Property TotalReads = new Property(9, Integer.class, "totalReads", false, "TOTAL_READS");
    /**
     * Typed as List, but BookDao stores the whole list in one TEXT column.
     */
    public final static Property Genres = new Property(10, List.class, "genres", false, "GENRES");
}

/*
 * Book data store whose gc query passes buildDeleteFirst the ordering FromFeed ascending, then
 * LocalCreatedTimeMillis ascending, together with the target size from the trim job.
 */
package com.path.model;

import com.path.dao.BookDao$Properties;
import com.path.server.path.model2.Book;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;

class BookModel$1 extends DaoDataStore<String, Book>
{
    final BookModel bookModel;

    @Override
    protected DeleteQuery<Book> buildGcQuery(int finalCacheSize)
    {
        return buildDeleteFirst(BookDao$Properties.FromFeed.columnName + " ASC, "
                + BookDao$Properties.LocalCreatedTimeMillis.columnName + " ASC", finalCacheSize);
    }

    BookModel$1(BookModel bookModel, AbstractDao dao)
    {
        super(dao);
        this.bookModel = bookModel;
    }
}

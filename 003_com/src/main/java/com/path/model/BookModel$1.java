package com.path.model;

import com.path.dao.BookDao;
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
        BookDao dao = bookModel.dbHelper.getDaoSession().getBookDao();
        // The delete query covers the first finalCacheSize rows ordered by FromFeed then
        // LocalCreatedTimeMillis ascending, e.g. 1125 rows with the default sizes.
        return dao.queryBuilder().orderAsc(BookDao$Properties.FromFeed, BookDao$Properties.LocalCreatedTimeMillis)
                .limit(finalCacheSize).buildDelete();
    }

    BookModel$1(BookModel bookModel, AbstractDao dao)
    {
        super(dao);
        this.bookModel = bookModel;
    }
}

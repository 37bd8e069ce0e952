/*
 * Singleton model for books keyed by book id. It loads misses through client.getBook, stores them
 * in a book DAO store, and adds a title-prefix search over the local table.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.BookDao;
import com.path.dao.BookDao$Properties;
import com.path.server.path.model2.Book;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BookModel extends BaseModel<String, Book> {
    /**
     * Unchecked cast to the subclass type the caller asks for.
     */
    public static <T extends BookModel> T getBookModel() {
        return (T) App.get(BookModel.class);
    }

    @Inject
    public BookModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected DataStore<String, Book> createDataStore() {
        return new BookModel$1(this, dbHelper.getDaoSession().getBookDao());
    }

    @Override
    protected Book fetchModel(String key, BaseWebServiceClient client) throws IOException {
        // An IOException from getBook propagates to the load agent, which passes it to complete.
        return fetchBook(key, client);
    }

    protected Book fetchBook(String key, BaseWebServiceClient client) throws IOException {
        return client.getBook(key);
    }

    @Override
    protected String getKey(Book model) {
        return getBookId(model);
    }

    protected String getBookId(Book model) {
        return model.getId();
    }
    // returns null when no title starts with the keyword
    public List<Book> findBooksByTitlePrefix(String keyword)
    {
        BookDao bookDao = dbHelper.getDaoSession().getBookDao();
        QueryBuilder<Book> qb = bookDao.queryBuilder();
        // The keyword goes into LIKE unescaped, so any % or _ inside it also acts as a wildcard;
        // only the appended % makes this a prefix match.
        qb.where(BookDao$Properties.Title.like(keyword + '%'));
        // Caps the search at 50 books.
        qb.limit(50);
        List<Book> result = qb.list();
        return (result.size() > 0) ? result: null;
    }

}

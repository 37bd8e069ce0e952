/*
 * Fetches a book by id and posts it on the event bus as a FetchedBookEvent; any throwable causes a
 * re-run.
 */
package com.path.base.jobs.book;

import com.path.base.events.book.FetchedBookEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.BookModel;
import com.path.server.path.model2.Book;

import javax.inject.Inject;

public class FetchBookDetailsJob extends PathBaseJob {
    private String bookId;
    @Inject transient BookModel bookModel;

    public FetchBookDetailsJob(String bookId) {
        super(new Params(JobPriority.USER_FACING).persist().requireNetwork());
        this.bookId = bookId;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable t) {
        return true;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        Book book = bookModel.getById(this.bookId);
        // The stored book is used only if it exists and is marked as from the feed; otherwise the
        // book is loaded again with the true flag, and whatever that load returns is posted.
        if(book == null || !book.isFromFeed())
            book = bookModel.load(this.bookId, true);
        eventBus.post(new FetchedBookEvent(book));
    }

}

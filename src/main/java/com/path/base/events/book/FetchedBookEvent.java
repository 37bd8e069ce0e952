/*
 * Carries a fetched Book from the code that loaded it to event listeners.
 */
package com.path.base.events.book;

import com.path.server.path.model2.Book;

public class FetchedBookEvent {
    private Book book;

    public FetchedBookEvent(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }
}

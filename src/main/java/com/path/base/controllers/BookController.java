/*
 * Searches books through the web service client and saves the results to BookModel, returning the
 * list that saveAll gives back rather than the raw fetched list.
 */
package com.path.base.controllers;

import com.path.base.BaseWebServiceClient;
import com.path.model.BookModel;
import com.path.server.path.model2.Book;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BookController extends BaseController {

    private final BookModel bookModel;
    private final BaseWebServiceClient webServiceClient;

    @Inject
    public BookController(BaseWebServiceClient webServiceClient, BookModel bookModel) {
        super();
        this.bookModel = bookModel;
        this.webServiceClient = webServiceClient;
    }

    /**
     * Whatever the client returns, including an empty list, goes straight to saveAll; nothing here
     * filters it or catches a failure.
     */
    public List<Book> searchBooks(String term){
        List<Book> fetchedBooks = fetchBooks(term);
        return bookModel.saveAll(fetchedBooks);
    }

    private List<Book> fetchBooks(String term){
        return webServiceClient.searchBooks(term);
    }

}

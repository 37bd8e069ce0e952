/*
 * Book version of the search-and-compose screen: searches by title prefix in local data and
 * through BookController, reloads books by id for saved state, and shows them with artwork, title
 * and author line. Earlier and new results are merged rather than replaced, and a chosen item is
 * written into a moment stub only if it is a Book.
 */
package com.path.base.activities.composers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.controllers.BookController;
import com.path.base.util.ImageLoader;
import com.path.base.views.MediaView;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ListUtils;
import com.path.common.util.ViewTagger;
import com.path.model.BookModel;
import com.path.server.path.model2.Book;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ComposeBookFragment extends BaseSearchAndComposeFragment<Book> {
    @Inject BookModel bookModel;
    @Inject BookController bookController;

    @Override
    int getSearchHintResId() {
        return R.string.what_are_you_reading;
    }

    @Override
    protected List<Book> searchLocal(String query) {
        return bookModel.findBooksByTitlePrefix(query);
    }

    @Override
    protected List<Book> searchRemote(String query) {
        return bookController.searchBooks(query);
    }

    @Override
    protected List<Book> loadItems(List<String> itemIds) {
        return bookModel.getByIds(itemIds);
    }

    @Override
    protected ListAdapter createAdapter(List<Book> items) {
        // Null results become an empty list, so the adapter always has a list to show.
        if (null == items) {
            items = new ArrayList<Book>(0);
        }
        return new BookAdapter(getActivity(), imageLoader, items);
    }

    @Override
    protected List<Book> mergeResults(List<Book> originalItems, List<Book> newItems) {
        // Replaces the base class's keep-only-new rule, so results from earlier steps of the same
        // search stay in the list.
        return ListUtils.mergeUnique(originalItems, newItems);
    }

    @Override
    public boolean updateMomentData(MomentDataStub dataStub, Object item) {
        // Any other item type gives false and leaves the stub unchanged.
        if (!(item instanceof Book)) return false;
        dataStub.setType(BaseMomentType.BOOK);
        dataStub.setBook((Book)item);
        return true;
    }

    protected String idOf(Book item) {
        return item.getId();
    }

    /**
     * The ids saved by the helper's toBundle are these book ids, and loadItems turns them back
     * into books through bookModel.getByIds.
     */
    @Override
    protected String getItemId(Book item) {
        return idOf(item);
    }

    public static class BookAdapter extends ArrayAdapter<Book> implements AbsListView.RecyclerListener, Filterable {
        Activity activity;
        ImageLoader imageLoader;

        public BookAdapter(Activity activity, ImageLoader imageLoader, List<Book> objects) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(activity, 0, objects);
            this.activity = activity;
            this.imageLoader = imageLoader;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Book book = getItem(position);
            View container = convertView;
            ViewHolder viewHolder;
            if (null == container) {
                container = activity.getLayoutInflater().inflate(R.layout.compose_book_list_item, parent, false);
            }
            // A reused row keeps its holder in the tag, so the child views are looked up only when
            // a row is first inflated.
            viewHolder = (ViewHolder) ViewTagger.getTag(container);
            if (null == viewHolder) {
                viewHolder = new ViewHolder(container);
                ViewTagger.setTag(container, viewHolder);
            }
            viewHolder.bind(book, imageLoader, activity);
            return container;
        }

        @Override
        public void onMovedToScrapHeap(View view) {
            ViewHolder holder = (ViewHolder) ViewTagger.getTag(view);
            if (null != holder) {
                holder.recycle();
            }
        }

        static class ViewHolder {
            MediaView artwork;
            TextView titleView;
            TextView sublineView;

            public ViewHolder(View container) {
                artwork = (MediaView)container.findViewById(R.id.book_artwork_wrapper);
                titleView = (TextView)container.findViewById(R.id.book_title);
                sublineView = (TextView)container.findViewById(R.id.subline);
                // The same click listener is shared by all rows; the book it acts on comes from
                // the tag that bind sets.
                artwork.setOnClickListener(OverlayPlayer.playClickListener);
            }

            public void bind(Book book, ImageLoader imageLoader, Activity activity) {
                artwork.bind(book, imageLoader);
                titleView.setText(book.getTitle());
                sublineView.setText(activity.getString(
                        R.string.compose_book_author,
                        book.getAuthor(),
                        book.getYearString()));
                // Set again on every bind, so a reused row points at its current book and not at
                // the one it showed before.
                ViewTagger.setTag(artwork, OverlayPlayer.mediaPlayTag, book);
            }

            public void recycle() {
                artwork.recycle();
            }
        }
    }
}

/*
 * Book variant of the media card: it fills the card header with the book's title and genres, lists
 * an author entry and a description entry, and asks for a rectangular cover image. Each override
 * casts getPlayable() to Book, so the card must be backed by a Book or the cast throws.
 */
package com.path.base.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.server.path.model2.Book;
import com.path.base.events.bus.NavigationBus;
import com.path.internaluri.providers.MediaUri;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MediaBookCardFragment extends MediaCardFragment {

    @Override
    protected void onItemClicked(final String authorName) {
        // Navigation to the author media page is queued on the OverlayPlayer singleton via post
        // instead of being run directly in the click handler.
        OverlayPlayer.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NavigationBus.navigate(MediaUri.createFor(MediaUri.MediaType.AUTHOR, authorName, null, null));
            }
        });
    }

    @Override
    public int getExtraLayoutResId() {
        return R.layout.media_card_header;
    }

    @Override
    protected void onHeaderViewCreated(View holder) {
        Book book = (Book) getPlayable();
        List<String> genres = book.getGenres();
        String genresStr = null;
        // Null or empty genres leave genresStr null; otherwise they are joined with a comma and a
        // space, so [Fiction, Mystery] becomes "Fiction, Mystery".
        if(genres != null && genres.size() > 0){
            genresStr = StringUtils.join(genres, ", ");
        }

        String title = book.getTitle();
        TextView titleTv = (TextView) holder.findViewById(R.id.media_header_title);
        TextView authorTv = (TextView) holder.findViewById(R.id.media_header_gray_sub_title);

        HtmlTextHelper.setHtmlText(titleTv, title);
        // The gray subtitle view receives the genres string, not the author; the author appears in
        // the first info item instead.
        HtmlTextHelper.setHtmlText(authorTv, genresStr);
    }

    @Override
    protected MediaInfoItem[] createItems(LayoutInflater mInflater) {
        Book book = (Book) getPlayable();
        String description = book.getDescription();
        String author = book.getAuthor();

        String authorId = book.getAuthorId();
        MediaInfoItem authorItem = new MediaInfoItem();
        authorItem.grayTitle = getResources().getString(R.string.book_card_written_by);
        authorItem.title = author;
        // itemId carries the author id, while the title shows the author name.
        authorItem.itemId = authorId;

        MediaInfoItem descriptionItem = new MediaInfoItem();
        descriptionItem.text = description;

        // The author entry comes first, then the description.
        return new MediaInfoItem[]{authorItem, descriptionItem};
    }

    @Override
    protected MediaCardFragment.ImageType getImageType() {
        return ImageType.RECTANGLE;
    }
}

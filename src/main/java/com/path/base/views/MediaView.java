/*
 * A rounded-corner image view that shows a thumbnail for a movie, TV item or book, with a separate
 * photo padding, overlay padding and overlay drawable for each kind of media. The constructor
 * reads all of these from XML attributes once and stores them in fields. Each bind overload copies
 * its kind's values onto the base view, asks the ImageLoader to fill the view from the item's
 * image URL, and makes the view visible. recycle hands the view to BaseImageUtils so its drawables
 * can be released, and a later bind can fill it again.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.path.base.R;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.ImageLoader;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.TvItem;

/**
 * The fields are written only in the constructor. The bind methods only read them, so one view can
 * be rebound to a different kind of item without any leftover state from the previous one.
 */
public class MediaView extends OverlayRoundedCornersImageView {
    /**
     * Overlay drawable ids hold 0 when the attribute is absent or the view was built without
     * attributes. That 0 is passed straight to setOverlayResource.
     */
    private int musicOverlayResId;
    private int movieOverlayResId;
    private int tvOverlayResId;
    private int bookOverlayResId;

    /**
     * Photo padding is in pixels, one value per side for each media kind. It is resolved from a
     * shorthand attribute plus optional per-side overrides.
     */
    private int musicPaddingLeft;
    private int musicPaddingTop;
    private int musicPaddingRight;
    private int musicPaddingBottom;

    private int moviePaddingLeft;
    private int moviePaddingTop;
    private int moviePaddingRight;
    private int moviePaddingBottom;

    private int tvPaddingLeft;
    private int tvPaddingTop;
    private int tvPaddingRight;
    private int tvPaddingBottom;

    private int bookPaddingLeft;
    private int bookPaddingTop;
    private int bookPaddingRight;
    private int bookPaddingBottom;

    private int shopPaddingLeft;
    private int shopPaddingTop;
    private int shopPaddingRight;
    private int shopPaddingBottom;

    /**
     * Overlay padding is kept apart from photo padding, so the overlay drawable can be inset
     * differently from the image it covers.
     */
    private int musicOverlayPaddingLeft;
    private int musicOverlayPaddingTop;
    private int musicOverlayPaddingRight;
    private int musicOverlayPaddingBottom;

    private int movieOverlayPaddingLeft;
    private int movieOverlayPaddingTop;
    private int movieOverlayPaddingRight;
    private int movieOverlayPaddingBottom;

    private int tvOverlayPaddingLeft;
    private int tvOverlayPaddingTop;
    private int tvOverlayPaddingRight;
    private int tvOverlayPaddingBottom;

    private int bookOverlayPaddingLeft;
    private int bookOverlayPaddingTop;
    private int bookOverlayPaddingRight;
    private int bookOverlayPaddingBottom;

    /**
     * This constructor is for views created in code. It passes null attributes, so every padding
     * and overlay id stays at 0.
     */
    public MediaView(Context context) {
        this(context, null);
    }

    /**
     * This constructor is used when inflating from XML. It chains to the three-argument
     * constructor with no default style.
     */
    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With null attrs, the attribute block is skipped and only the scale type below is
        // applied.
        if (attrs != null) {
            // The TypedArray obtained here must be released by the recycle call at the end of this
            // block. No reads may follow that call.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaView);

            musicOverlayResId = a.getResourceId(R.styleable.MediaView_music_overlay, 0);
            movieOverlayResId = a.getResourceId(R.styleable.MediaView_movie_overlay, 0);
            tvOverlayResId = a.getResourceId(R.styleable.MediaView_movie_overlay, 0);
            bookOverlayResId = a.getResourceId(R.styleable.MediaView_book_overlay, 0);

            // Shorthand padding is read first and copied to all four sides, so the per-side reads
            // below can override single sides. Example: movie_padding of 8px with movie_paddingTop
            // of 2px gives top 2 and left, right and bottom 8.
            musicPaddingLeft = musicPaddingTop = musicPaddingRight = musicPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_music_padding, 0);
            moviePaddingLeft = moviePaddingTop = moviePaddingRight = moviePaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_movie_padding, 0);
            tvPaddingLeft = tvPaddingTop = tvPaddingRight = tvPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_tv_padding, 0);
            bookPaddingLeft = bookPaddingTop = bookPaddingRight = bookPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_book_padding, 0);
            shopPaddingLeft = shopPaddingTop = shopPaddingRight = shopPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_shop_padding, 0);

            // Each per-side read uses the value already resolved from the shorthand as its
            // default. That way, a missing side attribute keeps the shorthand value instead of
            // dropping to 0.
            musicPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_music_paddingLeft, musicPaddingLeft);
            musicPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_music_paddingTop, musicPaddingTop);
            musicPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_music_paddingRight, musicPaddingRight);
            musicPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_music_paddingBottom, musicPaddingBottom);

            moviePaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_movie_paddingLeft, moviePaddingLeft);
            moviePaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_movie_paddingTop, moviePaddingTop);
            moviePaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_movie_paddingRight, moviePaddingRight);
            moviePaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_movie_paddingBottom, moviePaddingBottom);

            tvPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_tv_paddingLeft, tvPaddingLeft);
            tvPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_tv_paddingTop, tvPaddingTop);
            tvPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_tv_paddingRight, tvPaddingRight);
            tvPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_tv_paddingBottom, tvPaddingBottom);

            bookPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_book_paddingLeft, bookPaddingLeft);
            bookPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_book_paddingTop, bookPaddingTop);
            bookPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_book_paddingRight, bookPaddingRight);
            bookPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_book_paddingBottom, bookPaddingBottom);

            shopPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_shop_paddingLeft, shopPaddingLeft);
            shopPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_shop_paddingTop, shopPaddingTop);
            shopPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_shop_paddingRight, shopPaddingRight);
            shopPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_shop_paddingBottom, shopPaddingBottom);

            // Overlay padding follows the same two-step resolution: shorthand to all sides, then
            // per-side overrides.
            musicOverlayPaddingLeft = musicOverlayPaddingTop = musicOverlayPaddingRight = musicOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_music_overlayPadding, 0);
            movieOverlayPaddingLeft = movieOverlayPaddingTop = movieOverlayPaddingRight = movieOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_movie_overlayPadding, 0);
            tvOverlayPaddingLeft = tvOverlayPaddingTop = tvOverlayPaddingRight = tvOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_tv_overlayPadding, 0);
            bookOverlayPaddingLeft = bookOverlayPaddingTop = bookOverlayPaddingRight = bookOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_book_overlayPadding, 0);

            musicOverlayPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_music_overlayPaddingLeft, musicOverlayPaddingLeft);
            musicOverlayPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_music_overlayPaddingTop, musicOverlayPaddingTop);
            musicOverlayPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_music_overlayPaddingRight, musicOverlayPaddingRight);
            musicOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_music_overlayPaddingBottom, musicOverlayPaddingBottom);

            movieOverlayPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_movie_overlayPaddingLeft, movieOverlayPaddingLeft);
            movieOverlayPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_movie_overlayPaddingTop, movieOverlayPaddingTop);
            movieOverlayPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_movie_overlayPaddingRight, movieOverlayPaddingRight);
            movieOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_movie_overlayPaddingBottom, movieOverlayPaddingBottom);

            tvOverlayPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_tv_overlayPaddingLeft, tvOverlayPaddingLeft);
            tvOverlayPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_tv_overlayPaddingTop, tvOverlayPaddingTop);
            tvOverlayPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_tv_overlayPaddingRight, tvOverlayPaddingRight);
            tvOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_tv_overlayPaddingBottom, tvOverlayPaddingBottom);

            bookOverlayPaddingLeft = a.getDimensionPixelSize(R.styleable.MediaView_book_overlayPaddingLeft, bookOverlayPaddingLeft);
            bookOverlayPaddingTop = a.getDimensionPixelSize(R.styleable.MediaView_book_overlayPaddingTop, bookOverlayPaddingTop);
            bookOverlayPaddingRight = a.getDimensionPixelSize(R.styleable.MediaView_book_overlayPaddingRight, bookOverlayPaddingRight);
            bookOverlayPaddingBottom = a.getDimensionPixelSize(R.styleable.MediaView_book_overlayPaddingBottom, bookOverlayPaddingBottom);

            // This returns the TypedArray to the framework's pool. It is skipped when attrs is
            // null, because nothing was obtained then.
            a.recycle();
        }

        // CENTER_CROP scales the image to fill the view's bounds and crops what overflows. This
        // applies whether or not attributes were given.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Binds a movie. All four photo paddings are set before updateCornersBounds runs, so it sees
     * the complete new padding rather than a mix of old and new sides.
     */
    public void bind(Movie movie, ImageLoader imageLoader) {
        setPhotoPaddingTop(moviePaddingTop);
        setPhotoPaddingLeft(moviePaddingLeft);
        setPhotoPaddingRight(moviePaddingRight);
        setPhotoPaddingBottom(moviePaddingBottom);
        updateCornersBounds();

        // Overlay padding is applied before the overlay resource is set, so the new drawable is
        // placed with this kind's insets.
        setOverlayPaddingTop(movieOverlayPaddingTop);
        setOverlayPaddingLeft(movieOverlayPaddingLeft);
        setOverlayPaddingRight(movieOverlayPaddingRight);
        setOverlayPaddingBottom(movieOverlayPaddingBottom);
        setOverlayResource(movieOverlayResId);

        // A null movie gives a null URL. The default background drawable is passed to the loader
        // alongside it. Visibility is set afterwards, so a view that was hidden elsewhere is shown
        // again after binding.
        imageLoader.displayImage(this, movie == null ? null : movie.getThumbnailPoster(), R.drawable.default_image_background);
        setVisibility(View.VISIBLE);
    }

    /**
     * Binds a TV item. It uses the same order as the movie overload: photo padding, corner bounds,
     * overlay padding and resource, then the image.
     */
    public void bind(TvItem tvItem, ImageLoader imageLoader) {
        setPhotoPaddingTop(tvPaddingTop);
        setPhotoPaddingLeft(tvPaddingLeft);
        setPhotoPaddingRight(tvPaddingRight);
        setPhotoPaddingBottom(tvPaddingBottom);
        updateCornersBounds();

        setOverlayPaddingTop(tvOverlayPaddingTop);
        setOverlayPaddingLeft(tvOverlayPaddingLeft);
        setOverlayPaddingRight(tvOverlayPaddingRight);
        setOverlayPaddingBottom(tvOverlayPaddingBottom);
        setOverlayResource(tvOverlayResId);

        // A null tvItem passes a null URL, along with the default background drawable.
        imageLoader.displayImage(this, tvItem == null ? null : tvItem.getThumbnailUrl(), R.drawable.default_image_background);
        setVisibility(View.VISIBLE);
    }

    /**
     * Binds a book with the book padding and overlay values. The steps run in the same order as
     * the other overloads.
     */
    public void bind(Book book, ImageLoader imageLoader) {
        setPhotoPaddingTop(bookPaddingTop);
        setPhotoPaddingLeft(bookPaddingLeft);
        setPhotoPaddingRight(bookPaddingRight);
        setPhotoPaddingBottom(bookPaddingBottom);
        updateCornersBounds();

        setOverlayPaddingTop(bookOverlayPaddingTop);
        setOverlayPaddingLeft(bookOverlayPaddingLeft);
        setOverlayPaddingRight(bookOverlayPaddingRight);
        setOverlayPaddingBottom(bookOverlayPaddingBottom);
        setOverlayResource(bookOverlayResId);

        // The book's cover is used as the image source. A null book passes null, along with the
        // default background drawable.
        imageLoader.displayImage(this, book == null ? null : book.getCover(), R.drawable.default_image_background);
        setVisibility(View.VISIBLE);
    }

    /**
     * Releases the drawables held by this view through BaseImageUtils. Calling a bind method
     * afterwards loads an image into the view again.
     */
    public void recycle() {
        BaseImageUtils.releaseViewDrawables(this);
    }
}

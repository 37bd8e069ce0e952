/*
 * Shows a popover card for a media item: a cover image above a list of HTML text rows, with an
 * optional header row. `createCard` and `show` pick the concrete card subclass from the playable's
 * runtime type and replace any card already tagged "MEDIA_POPOVER" in the same transaction.
 * `onViewCreated` fills the content, and popover animation states then drive the rest. On enter
 * the card is resized to the measured popover and the overlay is shown; on exit playback stops and
 * a pending action runs once the exit animation ends. The `closeAllowed` flag, shared by
 * `requestExit`, touch close, `beginExit` and two release paths, pairs each overlay player acquire
 * with at most one release.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.R;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.MyMediaPlayer;
import com.path.base.util.ThreadUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.MediaCardImageView;
import com.path.base.views.PathListView;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.base.views.listeners.ScreenChangedHelper;
import com.path.base.views.listeners.ScreenChangedListener;
import com.path.common.IgnoreProguard;
import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.Tv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MediaCardFragment extends BasePopoverFragment {

  /**
   * Read once when the class loads. `CARD_WIDTH` and `MAX_CARD_HEIGHT` are the fallbacks returned
   * by `getMaxMediaPopoverWidth` and `getMaxMediaPopoverHeight`, and the reference sizes
   * `adjustCardSize` compares the measured popover against.
   */
  public static final int CARD_WIDTH = App.getContext().getResources().getDimensionPixelSize(R.dimen.media_card_width);
  public static final int MAX_CARD_HEIGHT = App.getContext().getResources().getDimensionPixelSize(R.dimen.media_card_max_height);
  public static final int MIN_PADDING_SPACE = App.getContext().getResources().getDimensionPixelSize(R.dimen.media_card_min_padding_space);

  private FitsSystemWindowsHelper fitsSystemWindowsHelper;
  private int listViewPadding;
  private OverlayPlayer.Playable playable;

  private String itemId;
  private ScreenChangedHelper screenChangedHelper;

  /**
   * Zero means not adjusted yet, so the getters fall back to the constants; `adjustCardSize` sets
   * them from measured sizes.
   */
  public int adjustedWidth = 0;
  public int adjustedHeight = 0;

  /**
   * Built by `beginExit`, then run once and cleared when the exit animation is done.
   */
  private Runnable exitCallback = null;
  /**
   * Set to true only in `createCard`.
   */
  private boolean prepared = false;

  @InjectView("media_cover_image") MediaCardImageView cardImage;
  @InjectView("media_cover_image_play_spinner") ProgressBar progressBar;
  @InjectView("media_cover_image_play") ImageView imageView;
  @InjectView("media_cover_pager") ViewGroup topContainer;
  @InjectView("media_card_container") ViewGroup cardContainer;
  @InjectView("media_list_view") PathListView listView;
  
  public boolean isPrepared() {
    return prepared;
  }

  /**
   * Set by `requestExit`; run, with errors logged, and cleared by the exit callback.
   */
  Runnable pendingAction;
  /**
   * True while no close is in progress. The first close path to turn it false acquires the overlay
   * player. Whichever of the exit callback or the one-second timer turns it back to true does the
   * single release.
   */
  final AtomicBoolean closeAllowed = new AtomicBoolean(true);
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // Once a header is added, positions count the header row. The wrapped adapter returns null
      // for a header added without data, so the null check skips header clicks.
      final MediaInfoItem item = (MediaInfoItem) listView.getAdapter().getItem(position);
      if (item == null) {
        return;
      }
      // Forwarded only for an enabled row with an item id, and only when `Environment.isKirby()`
      // holds.
      if (view.isEnabled() && item.itemId != null && Environment.isKirby()) {
        onItemClicked(item.itemId);
      }

    }
  };

  private MyMediaPlayer mediaPlayer;
  private HttpCachedImageLoader imageLoader;

  public MyMediaPlayer getMediaPlayer() {
    return mediaPlayer;
  }

  protected enum ImageType {SQUARE, RECTANGLE}

  protected enum ContentType {MUSIC, BOOK, MOVIE, TV}

  private ContentType contentType;

  /**
   * Fragments are created through a no-argument constructor, so collaborators come from `App`
   * rather than parameters.
   */
  protected MediaCardFragment() {
    mediaPlayer = App.getInstance(MyMediaPlayer.class);
    imageLoader = App.getInstance(HttpCachedImageLoader.class);
  }

  public OverlayPlayer.Playable getPlayable() {
    return playable;
  }

  public static MediaCardFragment createCard(final FragmentManager fragmentManager, final FragmentTransaction ft, final OverlayPlayer player, final OverlayPlayer.Playable playable) {
    // Removing the old card in the caller's transaction, with fades, leaves at most one card under
    // the tag once it commits.
    final MediaCardFragment existing = (MediaCardFragment) fragmentManager.findFragmentByTag("MEDIA_POPOVER");
    if (existing != null) {
      ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
      ft.remove(existing);
    }
    MediaCardFragment mediaCardFragment;
    // Any playable of another type throws `IllegalArgumentException` before a fragment is
    // returned.
    if (playable instanceof ItunesMusic) {
      mediaCardFragment = newInstance(MediaMusicCardFragment.class, null, null);
      mediaCardFragment.contentType = ContentType.MUSIC;
    } else if (playable instanceof Book) {
      mediaCardFragment = newInstance(MediaBookCardFragment.class, null, null);
      mediaCardFragment.contentType = ContentType.BOOK;
    } else if (playable instanceof Movie) {
      mediaCardFragment = newInstance(MediaMovieCardFragment.class, null, null);
      mediaCardFragment.contentType = ContentType.MOVIE;
    } else if (playable instanceof Tv) {
      mediaCardFragment = newInstance(MediaTvCardFragment.class, null, null);
      mediaCardFragment.contentType = ContentType.TV;
    }
    else
      throw new IllegalArgumentException("not yet implemented");
    mediaCardFragment.playable = playable;

    mediaCardFragment.prepared = true;
    return mediaCardFragment;
  }

  @Override protected int getContentViewResId() {
    return R.layout.media_card;
  }

  @Override protected PopoverAnimationHelper createPopoverHelper() {
    return new PopoverAnimationHelper(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // the card's content goes into the popover frame first, so that its views are found and injected
    attachPopover();
    super.onViewCreated(view, savedInstanceState);
    // Fetched after the super call, because `listView` must already be injected.
    fitsSystemWindowsHelper = FitsSystemWindowsHelper.getHelper(listView);
    try {
      // Any failure while filling the card is logged and the overlay player is released. The
      // screen-change listener below is still installed.
      if (!isDetached()) setupContent(this.getActivity().getLayoutInflater());
    } catch (Throwable e) {
      Ln.e(e);
      OverlayPlayer.getInstance().release();
    }
    screenChangedHelper = new ScreenChangedHelper(getView());
    screenChangedHelper.setListener(new ScreenChangedListener() {
      @Override public void onScreenChanged(boolean before, boolean after, int viewId) {
        // Only a change whose `after` value is true dismisses the card.
        if (after) {
          dismissCard();
        }
      }
    });
  }

  @IgnoreProguard
  public void setListViewPadding(int padding) {
    listViewPadding = padding;
    fitsSystemWindowsHelper.setPaddingTop(padding);
    fitsSystemWindowsHelper.setPaddingBottom(0);
    listView.setPadding(listView.getPaddingLeft(),
        padding,
        listView.getPaddingRight(),
        0);
  }

  @IgnoreProguard public int getListViewPadding() {
    return listViewPadding;
  }

  private void setupContent(LayoutInflater li) {
    // Order: cover image, default top padding, then the optional header. The header is inflated
    // against the list for its layout params but not attached, because `bindList` adds it.
    bindCardPicture();
    setListViewPadding(getDefaultPadding());
    View extraView = null;
    final int extraResId = getExtraLayoutResId();
    if (extraResId != 0) {
      extraView = li.inflate(extraResId, listView, false);
      onHeaderViewCreated(extraView);
    }
    bindList(createItems(li), extraView);
  }

  private void bindCardPicture() {
    // `playable` is set by `createCard`; a card built any other way has none here.
    final String cardPictureUrl = this.playable.getCardPictureUrl();
    applyImageMode();
    cardImage.setVisibility(View.VISIBLE);
    imageLoader.loadImage(cardImage, cardPictureUrl);
  }

  protected abstract MediaInfoItem[] createItems(LayoutInflater li);

  @Override
  public void onAnimationStateChanged(AnimationState newState) {
    // `ENTER_ANIMATION_DONE` shows the overlay unless detached. `ANIMATING_ENTER` resizes only
    // once the container has a measured height. `ANIMATING_EXIT` starts the exit.
    // `ANIMATION_EXIT_DONE` runs the exit callback once.
    if (newState == AnimationState.ENTER_ANIMATION_DONE) {
      if (!isDetached()) {
        showOverlay();
      }
    } else if (newState == AnimationState.ANIMATING_ENTER) {
      if (getPopoverContainer().getMeasuredHeight() > 0) {
        adjustCardSize();
      }
    } else if (newState == AnimationState.ANIMATING_EXIT) {
      beginExit();
    } else if (newState == AnimationState.ANIMATION_EXIT_DONE) {
      if (exitCallback != null) {
        exitCallback.run();
        exitCallback = null;
      }
    }

  }

  private void adjustCardSize() {
    // Example with `CARD_WIDTH` 300, `MAX_CARD_HEIGHT` 400 and `MIN_PADDING_SPACE` 100, and a
    // measured popover of 320x380: width and height both become adjusted. For a rectangle card
    // with a 250 px list, space is 250-300 = -50, so the desired padding is -50. 380-300 = 80 is
    // not below -50, so padding stays. With a 450 px list, the desired padding is 100, 80 < 100,
    // and the top padding becomes 380-100 = 280. The container then takes 320x380.
    final int currentMeasuredHeight = getPopoverContainer().getMeasuredHeight();
    final int currentMeasuredWidth = getPopoverContainer().getMeasuredWidth();
    boolean requestLayout = false;

    if (currentMeasuredWidth != MediaCardFragment.CARD_WIDTH) {
      adjustedWidth = currentMeasuredWidth;
      cardImage.setAdjustedMaxWidth(getMaxMediaPopoverWidth());
      requestLayout = true;
    }
    if (currentMeasuredHeight != MediaCardFragment.MAX_CARD_HEIGHT) {
      adjustedHeight = currentMeasuredHeight;
      cardImage.setAdjustedMaxHeight(getMaxMediaPopoverHeight());
      requestLayout = true;
    }
    int space = this.listView.getMeasuredHeight() - getDefaultPadding();
    int desiredPadding = Math.min(MediaCardFragment.MIN_PADDING_SPACE, space);
    // A square image with a list shorter than the maximum height shrinks the card height to the
    // list's height.
    if (this.getImageType() == ImageType.SQUARE && this.listView.getMeasuredHeight() < getMaxMediaPopoverHeight()) {
      adjustedHeight = this.listView.getMeasuredHeight();
      cardImage.setAdjustedMaxHeight(getMaxMediaPopoverHeight());
      requestLayout = true;
    } else if (getMaxMediaPopoverHeight() - getDefaultPadding() < desiredPadding) {
      setListViewPadding(getMaxMediaPopoverHeight() - desiredPadding);
      requestLayout = true;
    }

    if (requestLayout) {
      final ViewGroup.LayoutParams lp = cardContainer.getLayoutParams();
      lp.height = getMaxMediaPopoverHeight();
      lp.width = getMaxMediaPopoverWidth();
      cardContainer.setLayoutParams(lp);
    }
  }

  public int getMaxMediaPopoverHeight() {
    // Zero falls back to the constant.
    return adjustedHeight == 0 ? MAX_CARD_HEIGHT : adjustedHeight;
  }

  public int getMaxMediaPopoverWidth() {
    return adjustedWidth == 0 ? CARD_WIDTH : adjustedWidth;
  }

  private void showOverlay() {
    // The subclass hook runs before the overlay is made visible and released.
    onBeforeShow();
    final OverlayPlayer overlayPlayer = OverlayPlayer.getInstance();
    overlayPlayer.setVisible(true);
    overlayPlayer.release();
  }

  public static MediaCardFragment show(Activity activity, OverlayPlayer player, OverlayPlayer.Playable playable) {
    final FragmentManager fragmentManager = activity.getFragmentManager();
    final FragmentTransaction ft = fragmentManager.beginTransaction();
    // Removal of the old card and addition of the new one commit together under the same tag.
    MediaCardFragment mediaCardFragment = createCard(fragmentManager, ft, player, playable);
    mediaCardFragment.show(ft, "MEDIA_POPOVER");
    return mediaCardFragment;
  }

  /**
   * Starts closing the card if forced or if the overlay player could be acquired; the action runs
   * once the exit animation is done.
   *
   * @return true if closing was started
   */
  public boolean requestExit(Runnable action, boolean force) {
    if (force || OverlayPlayer.getInstance().acquire()) {
      // Cleared after a successful acquire, so the `beginExit` triggered by `dismissCard` finds it
      // false and does not acquire a second time.
      closeAllowed.set(false);
      pendingAction = action;
      dismissCard();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onPopoverTouchClose() {
    // `getAndSet` lets only the first close path acquire; a later `beginExit` skips its own
    // acquire.
    if (closeAllowed.getAndSet(false)) {
      OverlayPlayer.getInstance().acquire();
    }
    super.onPopoverTouchClose();
  }

  private void beginExit() {
    if (closeAllowed.getAndSet(false)) {
      OverlayPlayer.getInstance().acquire();
    }
    // Playback stops as soon as the exit animation starts, not when it ends.
    stopPlayback();
    itemId = null;
    exitCallback = new Runnable() {
      public void run() {
        // A failing pending action is logged and still cleared, so the overlay is hidden and
        // released anyway.
        if (pendingAction != null) {
          try {
            pendingAction.run();
          } catch (Throwable e) {
            Ln.e(e);
          } finally {
            pendingAction = null;
          }
        }
        OverlayPlayer player = OverlayPlayer.getInstance();
        player.setVisible(false);
        // If the one-second timer already released, the flag is true here and no second release
        // happens. Either way the overlay is hidden.
        if (!closeAllowed.getAndSet(true)) {
          player.release();
        }
      }
    };
    // release player after 1s if not yet released
    ThreadUtil.postMainDelayed(new Runnable() {
      @Override public void run() {
        // Same check as in the exit callback, so whichever runs first releases and the other does
        // nothing.
        if (!closeAllowed.getAndSet(true)) {
          OverlayPlayer.getInstance().release();
        }
      }
    }, 1000);
  }

  @Override public void onResume() {
    super.onResume();
    // Resets the shared media player each time the card resumes; `onPause` forwards the pause
    // before the fragment's own pause.
    mediaPlayer.reset();
  }

  @Override public void onPause() {
    mediaPlayer.onPause();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Created in `onViewCreated`, so this expects the view to have been created.
    screenChangedHelper.onDestroy();
    super.onDestroy();
  }

  private void stopPlayback() {
    mediaPlayer.stop();
  }

  @Override
  public boolean onBackPressed() {
    // Returns whatever `stopPlaybackNow` reports, as the back-press result.
    return OverlayPlayer.getInstance().stopPlaybackNow();
  }

  private void bindList(MediaInfoItem[] items, View header) {
    final MediaAdapter adapter = new MediaAdapter(getContext(), R.layout.media_card_list_item, items);
    // The header is added before `setAdapter` so the list wraps the adapter with the header row.
    if (header != null) {
      listView.addHeaderView(header);
      listView.setAdapter(adapter);
    } else {
      listView.setAdapter(adapter);
    }
    listView.setOnItemClickListener(itemClickListener);
  }

  protected abstract void onItemClicked(String itemId);

  protected void applyImageMode() {
    // Rectangle mode also center-crops the cover to fill its bounds.
    switch (getImageType()) {
      case SQUARE:
        cardImage.setModeSquare(true);
        break;
      case RECTANGLE:
        cardImage.setModeSquare(false);
        cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        break;
    }
  }

  protected int getExtraLayoutResId() {
    // Zero means no header row.
    return 0;
  }

  protected void onHeaderViewCreated(View headerView) {

  }

  protected void onBeforeShow() {

  }

  protected int getDefaultPadding() {
    // Default top padding equals the card width; `adjustCardSize` may lower it for short cards.
    return CARD_WIDTH;
  }

  protected ImageType getImageType() {
    return ImageType.SQUARE;
  }

  public static class HtmlTextHelper {
    protected HtmlTextHelper() {
    }

    public static void setHtmlText(TextView tv, String value) {
      // Null or empty hides the view, so a card shows no blank lines. Otherwise the HTML is parsed
      // and flattened to plain text by toString(), which drops any styling spans.
      BaseViewHelper.setTextOrHide(tv, value == null ? null : Html.fromHtml(BaseViewHelper.prepareHtml(value)).toString());
    }
  }

  class MediaAdapter extends ArrayAdapter<MediaInfoItem> {

    MediaInfoItem[] items;

    public MediaAdapter(Context context, int resource, MediaInfoItem[] objects) {
      super(context, resource, objects);
      this.items = objects;
    }

    @Override public View getView(int position, View convertView, ViewGroup viewGroup) {
      // Reuses a recycled row's holder from its tag and creates one only for a newly inflated row.
      MediaInfoItem item = getItem(position);
      MediaInfoHolder holder = null;
      if (convertView == null) {
        final LayoutInflater li = LayoutInflater.from(getContext());
        convertView = li.inflate(R.layout.media_card_list_item, viewGroup, false);
        holder = new MediaInfoHolder(convertView);
        ViewTagger.setTag(convertView, holder);
      } else {
        holder = (MediaInfoHolder) ViewTagger.getTag(convertView);
      }

      holder.bind(item, convertView);
      return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return true;
    }
  }

  class MediaInfoHolder {

    TextView title, text, grayTitle, graySubTitle;

    MediaInfoHolder(View view) {
      title = (TextView) view.findViewById(R.id.media_title);
      text = (TextView) view.findViewById(R.id.media_text);
      grayTitle = (TextView) view.findViewById(R.id.media_gray_title);
      graySubTitle = (TextView) view.findViewById(R.id.media_gray_sub_title);
    }

    public void bind(MediaInfoItem item, View convertView) {
      // Each field is bound through `setHtmlText`, so a null or empty field hides its view instead
      // of leaving a blank line.
      HtmlTextHelper.setHtmlText(grayTitle, item.grayTitle);
      HtmlTextHelper.setHtmlText(title, item.title);
      HtmlTextHelper.setHtmlText(graySubTitle, item.graySubTitle);
      HtmlTextHelper.setHtmlText(text, item.text);
    }
  }

  /**
   * Plain row data for the adapter; a null `itemId` makes the row ignore clicks.
   */
  class MediaInfoItem {
    String title;
    String text;
    String grayTitle;
    String graySubTitle;
    String itemId;
  }
}

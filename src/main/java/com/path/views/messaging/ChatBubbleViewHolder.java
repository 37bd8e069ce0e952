/*
 * Binds one chat message to a recycled row of views and styles it by the message's extension type.
 * bind stores the message, hides every child view through reset, runs the onBindMessage hook,
 * aligns the row, then switches on the extension type to fill the bubble text, an extension image,
 * the photo view or the sticker view. Bubble-based types go through setupBubble and styleBubble,
 * which choose the bubble shape from the previous message's sender, the colors and icon for the
 * type, the text size, and left or right alignment by ownership. Photos and videos skip the bubble
 * and size the photo view from thumbnail dimensions, capped to the width a bubble can take.
 * currentMessage is shared state that the audio styling and the media-title binders read, so bind
 * must store it before they run.
 */
package com.path.views.messaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.book.FetchBookDetailsJob;
import com.path.base.jobs.movie.FetchMovieDetailsJob;
import com.path.base.jobs.music.FetchMusicJob;
import com.path.base.jobs.place.FetchPlaceJob;
import com.path.base.jobs.tv.FetchTvShowDetailsJob;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;
import com.path.base.util.BasePathLinkify;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.ImageLoader;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.OverlayImageView;
import com.path.base.views.StickerView;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.stickers.StickerProvider.StickerLocation;
import com.path.common.util.CommonsViewUtils;
import com.path.common.util.bugs.ErrorReporting;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.CacheableTextPayload;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.PathPayload.Version;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PhotoPayload.Image;
import com.path.messagebase.payloads.PhotoPayload.Size;
import com.path.messagebase.payloads.PlacePayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.model.FoursquarePlaceModel;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Message;

import org.apache.commons.lang3.StringUtils;

public class ChatBubbleViewHolder implements HttpImageListenerPool$OnDrawListener, LazyChatMessageAdapter.ViewHolder {
    /**
     * Shared services resolved once per holder when it is built: the job manager queues background
     * fetches, the place model serves cached places, and the image loader loads photos and
     * stickers.
     */
    private final ChatBubbleDimensions bubbleDimensions = ChatBubbleDimensions.getInstance();
    private final JobManager jobManager = App.get(JobManager.class);
    private final FoursquarePlaceModel foursquarePlaceModel = App.get(FoursquarePlaceModel.class);
    private final HttpCachedImageLoader imageLoader = App.get(HttpCachedImageLoader.class);

    private final View alignedView;
    private final ChatBubbleView bubbleView;
    private final ChatBubbleTextView bubbleTextView;
    private final ImageView extensionImageView;
    private final OverlayImageView photoView;
    private final View placeholderView;
    private final View playView;
    private final StickerView stickerView;
    /**
     * Application context and its resources, taken from the row view; used for colors, strings,
     * dimensions and dp-to-pixel conversion.
     */
    private final Context context;
    private final Resources resources;
    /**
     * Message most recently passed to bind, and null until the first bind; styleBubble's audio
     * branch and the book, music, movie and TV binders read it instead of a parameter.
     */
    private Message currentMessage;

    /**
     * Looks up every child view by id once, so later binds only change their state; the row layout
     * must contain all eight ids with matching view types, or a cast fails here or a later bind
     * meets a null view.
     */
    public ChatBubbleViewHolder(View view) {
        this.context = view.getContext().getApplicationContext();
        this.resources = view.getContext().getApplicationContext().getResources();
        extensionImageView = (ImageView)view.findViewById(R.id.extension_iv);
        bubbleView = (ChatBubbleView)view.findViewById(R.id.bubble_iv);
        photoView = (OverlayImageView)view.findViewById(R.id.photo_iv);
        playView = view.findViewById(R.id.play_iv);
        placeholderView = view.findViewById(R.id.placeholder_iv);
        bubbleTextView = (ChatBubbleTextView)view.findViewById(R.id.message_tv);
        stickerView = (StickerView)view.findViewById(R.id.sticker_iv);
        alignedView = view.findViewById(R.id.aligned_view);
    }

    protected Message getMessage() {
        return currentMessage;
    }

    @Override
    public void bind(Message message, Message messageAbove, Message messageBelow, Message relativeMessage) {
        // Stored before anything else because styleBubble and the media-title binders read
        // currentMessage during this same call.
        this.currentMessage = message;
        boolean mine = message.isMine();
        // Rows are recycled and each branch below only makes visible what its type needs, so
        // everything is hidden first; without this, a photo or sticker from the previously bound
        // message would stay on screen.
        reset();
        // The hook runs after reset but before alignment and type binding, so visibility or
        // styling it sets can still be overridden by the switch below.
        onBindMessage(message, messageAbove, messageBelow, relativeMessage);
        alignView(message, messageBelow, alignedView);
        ExtensionType extensionType = message.getExtensionType();
        switch (extensionType) {
            case AUDIO:
                setupBubble(message, relativeMessage);
                // The payload's duration is cast to whole seconds for bindAudio, which formats it
                // as elapsed time.
                bindAudio(message.getId(), message.getPayloadAsAudio(), mine, (long) message.getPayloadAsAudio().getDuration(), bubbleTextView);
                break;
            case BOOK:
                setupBubble(message, relativeMessage);
                bindBook(message.getPayloadAsBook(), bubbleTextView);
                break;
            case MUSIC:
                setupBubble(message, relativeMessage);
                bindMusic(message.getPayloadAsMusic(), bubbleTextView);
                break;
            case MOVIE:
                setupBubble(message, relativeMessage);
                bindMovie(message.getPayloadAsMovie(), bubbleTextView);
                break;
            case TV_SHOW:
                setupBubble(message, relativeMessage);
                bindTvShow(message.getPayloadAsTvShow(), bubbleTextView);
                break;
            case TYPING:
                setupBubble(message, relativeMessage);
                extensionImageView.setVisibility(View.VISIBLE);
                extensionImageView.setImageResource(R.drawable.dots3);
                break;
            case CALL:
                setupBubble(message, relativeMessage);
                bindTextView(resources.getString(R.string.call_extension_bubble_text), extensionType, bubbleTextView);
                break;
            case MAP:
                setupBubble(message, relativeMessage);
                bindMap(message, messageBelow, message.getPayloadAsMap());
                break;
            case PLACE:
                setupBubble(message, relativeMessage);
                bindPlace(message, message.getPayloadAsPlace(), bubbleTextView);
                break;
            // Stickers never call setupBubble, so the bubble view stays hidden from reset and only
            // the sticker view is shown.
            case STICKER:
                bindSticker(message.getPayloadAsSticker(), mine, stickerView);
                break;
            case OK:
            case NAI:
            case NUDGE:
                setupBubble(message, relativeMessage);
                bindExtensionImage(extensionType, extensionImageView);
                break;
            case TEXT:
            case SYSTEM:
                setupBubble(message, relativeMessage);
                CacheableTextPayload textPayload = message.getPayloadAsCacheableTextPayload();
                // A message with no text payload is reported, and the bubble stays visible with
                // its text view hidden.
                if (textPayload != null) {
                    bindText(textPayload, bubbleTextView);
                } else {
                    ErrorReporting.report("TextPayload was null, message id = " + message.getId());
                }
                break;
            // Photos and videos skip setupBubble, so no bubble is drawn; the photo view is sized,
            // loaded and aligned directly.
            case PHOTO:
            case VIDEO:
                PhotoPayload photoPayload = message.getPayloadAsPhoto();
                Image previewInfo = photoPayload.getBestAvailable(resources);
                // When the payload has no usable image for these resources, a null url is passed
                // to bindPhoto as is.
                String previewUrl = previewInfo != null ? previewInfo.getUrl() : null;

                // Thumbnail sizes are in dp. Zero or negative sizes are passed as 0, and bindPhoto
                // applies its own fallbacks to any value that is not positive.
                int previewWidth = photoPayload.getThumbnailWidth() > 0 ? BaseViewUtils.dipToPx(context, photoPayload.getThumbnailWidth()) : 0;
                int previewHeight = photoPayload.getThumbnailHeight() > 0 ? BaseViewUtils.dipToPx(context, photoPayload.getThumbnailHeight()) : 0;

                bindPhoto(previewUrl, previewWidth, previewHeight, mine, photoView, relativeMessage);
                // Photos may show a placeholder over the image, while videos show either a play
                // icon or a placeholder; both rely on bindPhoto having set explicit pixel sizes
                // first, since centerView works from layout params.
                if (extensionType == ExtensionType.PHOTO) {
                    bindPhotoPlaceholder(message.getPayloadAsPhoto(), photoView, placeholderView);
                } else if (extensionType == ExtensionType.VIDEO) {
                    bindVideoState(message.getPayloadAsVideo(), photoView, playView, placeholderView);
                }
                alignParams((RelativeLayout.LayoutParams)photoView.getLayoutParams(), mine);
                break;
            case PREMIUM:
                setupBubble(message, relativeMessage);
                String text = resources.getString(R.string.premium_message_bubble_text);
                bindTextView(text, ExtensionType.PREMIUM, bubbleTextView);
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for subclasses, called on every bind after reset and before the view is styled
     * for its type.
     */
    protected void onBindMessage(Message message, Message messageAbove, Message messageBelow, Message relativeMessage) {
    }

    @Override
    public void onDraw(ImageView view) {
        if (view == stickerView) {
            view.setBackgroundResource(0);
        }
    }

    protected ChatBubbleView getBubbleView() {
        return bubbleView;
    }

    /**
     * Hides every child view and restores the typeface and sticker padding that binders change;
     * text color, compound drawable and text size are not reset here because styleBubble sets them
     * for each bubble type.
     */
    protected void reset() {
        bubbleView.setVisibility(View.GONE);
        extensionImageView.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        bubbleTextView.setTypeface(Typeface.DEFAULT);
        bubbleTextView.setVisibility(View.GONE);
        stickerView.setPadding(0, 0, 0, 0);
        stickerView.setVisibility(View.GONE);
    }

    /**
     * Right-aligns the view in its RelativeLayout for the user's own messages and removes that
     * rule otherwise, since passing 0 to addRule clears it; unlike alignParams it does not touch
     * ALIGN_PARENT_LEFT.
     */
    protected void alignView(Message message, Message messageBelow, View view) {
        final boolean mine = message.isMine();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (mine) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * Sets up the bubble with background, mirror state, colors, text size and alignment.
     */
    protected final void setupBubble(Message message, Message before) {
        styleBubble(message, before, bubbleView, bubbleTextView);
    }

    /**
     * "before" is the relative message: when it exists and has the same sender jabber id, the
     * repeated-user background is used so consecutive messages from one sender read as a group.
     * For senders A, A, B the shapes are top, repeated, top, and a null before always gives the
     * top shape. The sender id of before must be non-null because equals is called on it.
     */
    protected void styleBubble(Message message, Message before, ChatBubbleView bubbleView, ChatBubbleTextView bubbleTextView) {
        final boolean mine = message.isMine();
        boolean sentByMe = before == null ? false : before.getFromJabberId().equals(message.getFromJabberId());
        bubbleView.setBackgroundResource(sentByMe ? R.drawable.bg_msg_bubble_repeated_user : R.drawable.bg_msg_bubble_top_user);
        bubbleView.setMirrorState(mine ? ChatBubbleView.MirrorState.HORIZONTAL : ChatBubbleView.MirrorState.NORMAL);

        final ExtensionType extensionType = message.getExtensionType();
        switch (extensionType) {
            // The default label covers TYPING and any type without its own case; it only sets the
            // background color, so the text color and compound drawable keep whatever a previous
            // bind set on this recycled text view.
            default:
                bubbleView.setBackgroundColor(resources.getColor(R.color.message_bubble_bg));
                break;
            case CALL:
                bubbleView.setBackgroundColor(resources.getColor(R.color.call_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_phone);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case MAP:
                bubbleView.setBackgroundColor(resources.getColor(R.color.map_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_map);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case PLACE:
                bubbleView.setBackgroundColor(resources.getColor(R.color.place_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_place);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case BOOK:
                bubbleView.setBackgroundColor(resources.getColor(R.color.tertiary_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_book);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case MUSIC:
                bubbleView.setBackgroundColor(resources.getColor(R.color.tertiary_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_music);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case MOVIE:
                bubbleView.setBackgroundColor(resources.getColor(R.color.tertiary_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_movie);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case TV_SHOW:
                bubbleView.setBackgroundColor(resources.getColor(R.color.tertiary_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.bubble_tv);
                bubbleTextView.setTextColor(resources.getColor(R.color.secondary_bubble_fg));
                break;
            case OK:
                bubbleView.setBackgroundColor(resources.getColor(R.color.ok_bubble_bg));
                break;
            case NAI:
                bubbleView.setBackgroundColor(resources.getColor(R.color.nai_bubble_bg));
                break;
            case NUDGE:
                bubbleView.setBackgroundColor(resources.getColor(R.color.nudge_bubble_bg));
                break;
            case AUDIO:
                // Reads the played flag from currentMessage rather than the message argument, so
                // this branch relies on bind having stored the same message first.
                boolean wasContentPlayed = currentMessage.wasContentPlayed();
                styleAudioBubble(bubbleView, bubbleTextView, wasContentPlayed);
                break;
            case SYSTEM:
                bubbleView.setBackgroundColor(resources.getColor(R.color.system_bubble_bg));
                bubbleTextView.setCompoundDrawable(0);
                bubbleTextView.setTextColor(resources.getColor(R.color.system_bubble_fg));
                break;
            case TEXT:
                bubbleView.setBackgroundColor(resources.getColor(R.color.text_bubble_bg));
                bubbleTextView.setCompoundDrawable(0);
                bubbleTextView.setTextColor(resources.getColor(R.color.message));
                break;
            case PREMIUM:
                bubbleView.setBackgroundColor(resources.getColor(R.color.premium_bubble_bg));
                bubbleTextView.setCompoundDrawable(R.drawable.premium_messages);
                bubbleTextView.setTextColor(resources.getColor(R.color.premium_dark));
                break;
        }
        bubbleView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
        // Premium bubbles get their own text size, a 22dp minimum height and vertical centering;
        // every other type sets the default size, zero minimum height and no gravity, which undoes
        // premium styling left on a recycled row.
        if (message.getExtensionType() == ExtensionType.PREMIUM) {
            bubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getContext().getResources().getDimension(R.dimen.premium_message_bubble_text_size));
            bubbleTextView.setMinHeight(BaseViewUtils.dipToPx(App.getContext(), 22));
            bubbleTextView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            bubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getContext().getResources().getDimension(R.dimen.chat_bubble_text_size));
            bubbleTextView.setMinHeight(0);
            bubbleTextView.setGravity(Gravity.NO_GRAVITY);
        }
        alignParams(layoutParams, mine);
    }

    /**
     * Played and unplayed audio bubbles swap the two color resources between background and text,
     * and show a different compound icon.
     */
    protected void styleAudioBubble(ChatBubbleView bubbleView, ChatBubbleTextView bubbleTextView, boolean wasContentPlayed) {
        bubbleView.setBackgroundColor(resources.getColor(wasContentPlayed ? R.color.secondary_bubble_fg : R.color.audio_bubble_bg_unplayed));
        bubbleTextView.setCompoundDrawable(wasContentPlayed ? R.drawable.bubble_audio_play : R.drawable.bubble_audio_new);
        bubbleTextView.setTextColor(resources.getColor(wasContentPlayed ? R.color.audio_bubble_bg_unplayed : R.color.secondary_bubble_fg));
    }

    protected ChatBubbleTextView getTextView() {
        return bubbleTextView;
    }

    /**
     * A missing height falls back to the default photo height and a missing width to that height,
     * giving a square. With a 0 by 0 thumbnail and a 200px default, the view is 200 by 200; a
     * 1200px wide thumbnail on a row with 1000px available becomes 1000px wide with its height
     * unchanged.
     */
    protected void bindPhoto(String photoUrl, int width, int height, boolean mine, OverlayImageView photoView, Message relativeMessage) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)photoView.getLayoutParams();
        if (height <= 0) height = resources.getDimensionPixelOffset(R.dimen.chat_list_message_default_photo_height);
        if (width <= 0) width = height;
        layoutParams.width = Math.min(width, getMaxBubbleWidth());
        layoutParams.height = height;

        // The bitmap this recycled view is already showing, if any, is handed to the loader with
        // the placeholder resource; if the current drawable is not a BitmapDrawable the cast
        // throws, the catch swallows it and currentPhoto stays null.
        Bitmap currentPhoto = null;
        try {
            BitmapDrawable currentDrawable = (BitmapDrawable) photoView.getDrawable();
            if (currentDrawable != null) {
                currentPhoto = currentDrawable.getBitmap();
            }
        } catch (Throwable t) { }
        imageLoader.displayImage(photoView, photoUrl, R.drawable.bg_placeholder_photo, currentPhoto);

        photoView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    protected void bindPhotoPlaceholder(PhotoPayload photoPayload, ImageView photoView, View placeholderView) {
        if (photoPayload.getVersion() == Version.V1) {
            if (photoPayload.getFirstAvailable(PhotoPayload.densityDpiToPhotoPayloadSize(CommonsViewUtils.getDensityDpi()), Size.xhdpi, Size.mdpi, Size.hdpi, Size.localPreview, Size.original) == null) {
                placeholderView.setVisibility(View.VISIBLE);
                centerView(photoView, placeholderView);
            }
        }
    }

    /**
     * A video ready for playback shows the play icon, otherwise the placeholder, each centered
     * over the video's image view.
     */
    protected void bindVideoState(VideoPayload videoPayload, ImageView videoView, View playView, View placeholderView) {
        if (videoPayload.isReadyForPlayback()) {
            playView.setVisibility(View.VISIBLE);
            centerView(videoView, playView);
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            centerView(videoView, placeholderView);
        }
    }

    /**
     * Centers the overlay by setting its margins from both views' layout-param sizes, not measured
     * sizes, so both must hold explicit pixel values; a 300 by 200 photo with a 48 by 48 icon
     * gives a left margin of 150 - 24 = 126 and a top margin of 100 - 24 = 76.
     */
    protected void centerView(ImageView imageView, View view) {
        final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        final ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        viewParams.leftMargin = (imageParams.width / 2) - (viewParams.width / 2);
        viewParams.topMargin = (imageParams.height / 2) - (viewParams.height / 2);
    }

    /**
     * Shows the duration in bold as elapsed time from DateUtils, so 75 seconds reads "01:15" and
     * 3725 seconds reads "1:02:05".
     */
    protected void bindAudio(String messageId, AudioPayload audioPayload, boolean mine, long durationSeconds, ChatBubbleTextView textView) {
        textView.setText(DateUtils.formatElapsedTime(durationSeconds));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Linkified text is cached back on the payload, so only the first bind of a given payload pays
     * for linkify and later binds reuse the stored result.
     */
    protected void bindText(CacheableTextPayload textPayload, TextView bubbleTextView) {
        CharSequence textToDisplay = textPayload.getFormattedText();
        if (textToDisplay == null) {
            textToDisplay = App.get(BasePathLinkify.class).linkify(textPayload.getText());
            textPayload.setFormattedText(textToDisplay);
        }
        bindTextView(textToDisplay, ExtensionType.TEXT, bubbleTextView);
    }

    /**
     * Sets the text and shows the view; colors, icon and size were already applied by styleBubble
     * in bind.
     */
    protected void bindTextView(CharSequence text, ExtensionType extensionType, TextView bubbleTextView) {
        bubbleTextView.setText(text);
        bubbleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The view is made visible before the switch, so a type other than OK, NAI or NUDGE would show
     * whatever image was set before; bind only passes those three types.
     */
    protected void bindExtensionImage(ExtensionType extensionType, ImageView extensionImageView) {
        extensionImageView.setVisibility(View.VISIBLE);
        switch (extensionType) {
            case OK:
                extensionImageView.setImageResource(R.drawable.status_bubble_ok);
                break;
            case NAI:
                extensionImageView.setImageResource(R.drawable.status_bubble_nai);
                break;
            case NUDGE:
                extensionImageView.setImageResource(R.drawable.status_bubble_bang);
                break;
        }
    }

    /**
     * A cached place supplies the name; when none is cached, a fetch job is queued on every bind
     * and the payload title is used instead. A null, empty or whitespace-only title shows the
     * unknown-place text instead, in the default typeface left by reset rather than bold.
     */
    protected void bindPlace(Message message, PlacePayload placePayload, TextView bubbleTextView) {
        final FoursquarePlace place = foursquarePlaceModel.getById(placePayload.getPlaceId());
        String placeName;
        if (place == null) {
            fetchPlace(placePayload);
            if (StringUtils.isBlank(placePayload.getTitle())) {
                showUnknownPlace();
                return;
            } else {
                placeName = placePayload.getTitle();
            }
        } else {
            placeName = place.getName();
        }
        bubbleTextView.setText(placeName);
        bubbleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        bubbleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Map bubbles always show the fixed share-location text in bold; the payload and neighboring
     * message are not read.
     */
    protected void bindMap(Message message, Message messageBelow, MapPayload mapPayload) {
        bubbleTextView.setText(R.string.share_location_bubble_text);
        bubbleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        bubbleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The book, music, movie and TV binders all take the title from currentMessage rather than
     * from the payload passed in, so bind must store the message first.
     */
    protected void bindBook(BookPayload bookPayload, TextView bubbleTextView) {
        BaseViewHelper.setText(bubbleTextView, currentMessage.getMediaTitle());
    }

    protected void bindMusic(MusicPayload musicPayload, TextView bubbleTextView) {
        BaseViewHelper.setText(bubbleTextView, currentMessage.getMediaTitle());
    }

    protected void bindMovie(MoviePayload moviePayload, TextView bubbleTextView) {
        BaseViewHelper.setText(bubbleTextView, currentMessage.getMediaTitle());
    }

    protected void bindTvShow(TvShowPayload tvShowPayload, TextView bubbleTextView) {
        BaseViewHelper.setText(bubbleTextView, currentMessage.getMediaTitle());
    }

    /**
     * Shown when neither the place model nor the payload title gives a name.
     */
    protected void showUnknownPlace() {
        bubbleTextView.setText(R.string.unknown_place_message_bubble_text);
        bubbleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Alignment is applied to the sticker's layout params before the sticker is set, then
     * StickerView gets the shared image loader, ownership and the messaging location.
     */
    protected void bindSticker(StickerPayload payload, boolean mine, StickerView stickerView) {
        alignParams((RelativeLayout.LayoutParams) stickerView.getLayoutParams(), mine);
        stickerView.setSticker(imageLoader, payload, mine, StickerLocation.MESSAGING);
        stickerView.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch sets one side and clears the other, so a recycled layout param never keeps both
     * left and right alignment from an earlier bind.
     */
    protected void alignParams(RelativeLayout.LayoutParams layoutParams, boolean mine) {
        if (mine) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * Width left for content after the bubble's margins and padding; a 1080px display with 16px
     * margins and 24px padding on each side gives 1080 - 16 - 16 - 24 - 24 = 1000.
     */
    private int getMaxBubbleWidth() {
        ViewGroup.MarginLayoutParams bubbleParams = (ViewGroup.MarginLayoutParams)bubbleView.getLayoutParams();
        return BaseViewUtils.getDisplayWidth(context) - bubbleParams.leftMargin - bubbleParams.rightMargin -
                bubbleView.getPaddingLeft() - bubbleView.getPaddingRight();
    }

    /**
     * Each fetch helper queues one background job keyed by the payload's identifier; bindPlace
     * calls this one when the place is not cached.
     */
    protected void fetchPlace(PlacePayload payload) {
        jobManager.addJob(new FetchPlaceJob(payload.getPlaceId()));
    }

    protected void fetchBook(BookPayload payload) {
        jobManager.addJob(new FetchBookDetailsJob(payload.getBookId()));
    }

    protected void fetchMovie(MoviePayload payload) {
        jobManager.addJob(new FetchMovieDetailsJob(payload.getMovieId()));
    }

    protected void fetchMusic(MusicPayload payload) {
        // The music job also takes the payload's locale and country along with the music id.
        jobManager.addJob(new FetchMusicJob(payload.getMusicId(), payload.getLocale(), payload.getCountry()));
    }

    protected void fetchTvShow(TvShowPayload payload) {
        jobManager.addJob(new FetchTvShowDetailsJob(payload.getShowId()));
    }
}

/*
 * Turns a lazily loaded list of chat messages into bubble rows for a ListView and appends extra
 * footer rows after the stored messages: one synthetic typing message for each participant
 * currently typing and, while recording, a placeholder voice message from the current user. Each
 * row is bound by a BubbleViewHolder that receives the message and its neighbours, so it can
 * decide grouping, hour dividers, avatars and which row carries status text. Scroll callbacks pass
 * the settled visible range and scroll velocity to a position-keyed map loader. Before every
 * rebind, notifyDataSetChanged rebuilds the per-sender "last message" map that bindStatus reads. A
 * Handler that ticks every 33 ms drives voice playback and recording progress.
 */
package com.path.views.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.path.R;
import com.path.activities.TypingIndicatorController;
import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.BasePhotoDialogFragment;
import com.path.base.activities.VideoActivityBuilder;
import com.path.base.activities.adapters.LazyListAdapter;
import com.path.base.controllers.StoreController;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.bus.NavigationBus;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseGoogleMapHelper;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.ClipboardUtil;
import com.path.base.util.GoogleAppHelper;
import com.path.base.util.MyMediaPlayer;
import com.path.base.util.PaymentUtil;
import com.path.base.util.ScrollAwareImageLoader;
import com.path.base.util.TelephonyUtils;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.OverlayImageView;
import com.path.base.views.OverlayRoundedCornersImageView;
import com.path.base.views.RoundedCornersImageView;
import com.path.base.views.StickerView;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.base.views.helpers.ScrollVelocityTracker;
import com.path.base.views.widget.CacheableLinkifiedTextView;
import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;
import com.path.controllers.message.MessageController;
import com.path.graphics.ChatAvatarProcessor;
import com.path.graphics.ChatMapProcessor;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.providers.shop.ShopUri;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PlacePayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.payloads.TypingPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.model.BaseMessageableModel;
import com.path.model.BaseUserModel;
import com.path.model.BookModel;
import com.path.model.ItunesMusicModel;
import com.path.model.MovieModel;
import com.path.model.ProductModel;
import com.path.model.TvModel;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.RecordStatus;
import com.path.server.path.model2.Tv;
import com.path.server.path.model2.TvItem;

import de.greenrobot.dao.LazyList;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.controllers.message.MessageController$TypingState;
import com.path.server.path.model2.Messageable$PictureSize;

/**
 * Acts as the list's scroll listener and as the display side of the typing indicator controller,
 * so the owner must register it with setOnScrollListener for map loading to follow scrolling.
 */
public class LazyChatMessageAdapter extends LazyListAdapter implements AbsListView.OnScrollListener, TypingIndicatorController.DisplayController {
    /**
     * These injected fields are filled by App.inject in the constructor and are null before that
     * call.
     */
    @Inject MessageController messageController;
    @Inject BaseMessageableModel messageableModel;
    @Inject BaseUserModel userModel;
    @Inject ItunesMusicModel musicModel;
    @Inject TvModel tvModel;
    @Inject MovieModel movieModel;
    @Inject BookModel bookModel;
    @Inject HttpCachedImageLoader imageLoader;

    /**
     * The application context, used for strings, display width and starting the dialer, so rows
     * don't hold on to the activity through it.
     */
    final Context context;
    final ChatAvatarProcessor avatarProcessor;
    final ChatBubbleDimensions bubbleDimensions;
    final LazyChatMessageAdapter.VoiceMessageHandler voiceMessageHandler;
    final TypingIndicators typingIndicators;
    LayoutInflater layoutInflater;
    /**
     * Compared with each message's sender to spot the user's own messages, and used as the key for
     * the recording row in lastMessageIds.
     */
    String myJabberId;
    int convId;
    Activity activity;
    LazyChatMessageAdapter.Listener listener;
    private final InternalUriProvider uriProvider;
    /**
     * While recording is true, getTypingCount adds one row and that last row is recordingMessage.
     * recordingStopRequested defers the row's removal until the next setLazyList.
     */
    boolean recording;
    boolean recordingStopRequested;
    /**
     * A single Message reused for every recording. Its random id is fixed at construction, and
     * startRecording refreshes its type, payload and timestamp.
     */
    private final Message recordingMessage;
    private final AudioPayload recordingPayload;
    private final LazyChatMessageAdapter.MusicMessageHandler musicMessageHandler;
    private final ScrollVelocityTracker scrollVelocityTracker;
    /**
     * Adapter positions last seen on screen while not flinging, passed to chatMapLoader as the
     * keys it may load.
     */
    private final Set<Integer> visiblePositions;
    /**
     * Sender jabber id mapped to a message id, supplied through setRemoteMessageIds and used as
     * the base of lastMessageIds on each notifyDataSetChanged.
     */
    private final Map<String, String> remoteMessageIds;
    /**
     * Per sender, the id of the message whose row shows status text. It is rebuilt in
     * notifyDataSetChanged and read by bindStatus.
     */
    final Map<String, String> lastMessageIds;
    /**
     * mapWidth is two thirds of availableWidth. For example, a 1080 px display with 60 px bubble
     * padding gives 1020 and then 680.
     */
    int mapWidth;
    int availableWidth;
    /**
     * Reference time for divider and status labels. Only the constructor and resume update it, so
     * relative labels stay consistent across rebinds in between.
     */
    Date currentTime;
    LazyChatMessageAdapter.ChatMapLoader chatMapLoader;

    public LazyChatMessageAdapter(Activity activity, InternalUriProvider uriProvider, String myJabberId, int convId, LazyChatMessageAdapter.Listener listener) {
        // Must run first, because TypingIndicators below receives the injected messageController
        // and would otherwise get null.
        App.inject(this);
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listener = listener;
        this.layoutInflater = activity.getLayoutInflater();
        this.uriProvider = uriProvider;
        this.myJabberId = myJabberId;
        this.convId = convId;

        typingIndicators = new TypingIndicators(convId, messageController);
        chatMapLoader = new ChatMapLoader();

        // Display width minus the half-bubble padding. Integer arithmetic in the next line
        // truncates, for example 1021 * 2 / 3 = 680.
        availableWidth = BaseViewUtils.getDisplayWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.message_half_bubble_padding_default);
        mapWidth = availableWidth * 2 / 3;
        bubbleDimensions = ChatBubbleDimensions.getInstance();
        avatarProcessor = new ChatAvatarProcessor();
        lastMessageIds = new HashMap<String, String>();
        remoteMessageIds = new HashMap<String, String>();
        voiceMessageHandler = new VoiceMessageHandler();
        musicMessageHandler = new MusicMessageHandler();
        scrollVelocityTracker = new ScrollVelocityTracker();
        visiblePositions = new HashSet<Integer>();
        currentTime = new Date();

        // The recording row is mine, already read and NEW. Because its sender equals myJabberId,
        // bindView never reports it through onMessageShown.
        recordingMessage = new Message();
        recordingMessage.setId(UUID.randomUUID().toString());
        recordingMessage.setFromJabberId(myJabberId);
        recordingMessage.setMine(true);
        recordingMessage.setConvId((long)convId);
        recordingMessage.setRead(true);
        recordingMessage.setRecordStatus(RecordStatus.NEW);

        recordingPayload = new AudioPayload();
        // The duration comes from the same resource that VoiceMessageHandler multiplies by 1000,
        // so here it is in seconds. The payload is not streamable, so play would look for a local
        // file.
        recordingPayload.setDuration(context.getResources().getInteger(R.integer.voice_message_max_duration));
        recordingPayload.setStreamable(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollVelocityTracker.onScrollStateChanged(scrollState);
        if (scrollState != SCROLL_STATE_FLING) {
            visiblePositions.clear();

            int headerViewsCount = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
            int index = view.getFirstVisiblePosition() - headerViewsCount;
            int max = view.getLastVisiblePosition() - headerViewsCount;
            while (index <= max) {
                visiblePositions.add(index);
                ++index;
            }

            chatMapLoader.setVisibleKeys(visiblePositions);
        }

        chatMapLoader.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollVelocityTracker.updatePosition(firstVisibleItem);
        chatMapLoader.setVelocity(scrollVelocityTracker.getVelocity());
    }

    /**
     * Takes a new reference time, then rebinds every row so relative dates and status labels
     * refresh.
     */
    public void resume() {
        currentTime = new Date();
        notifyDataSetChanged();
    }

    /**
     * Releases the avatar and map processors and stops any voice or music playback. Both handlers
     * clear their playing ids.
     */
    public void destroy() {
        avatarProcessor.destroy();
        chatMapLoader.destroy();
        voiceMessageHandler.onPause();
        musicMessageHandler.onPause();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public int getCount() {
        return super.getCount() + getHeaderCount() + getTypingCount();
    }

    /**
     * Counts only the rows backed by the lazy list, without typing or recording footers.
     */
    public int getListCount() {
        return super.getCount();
    }

    public Message getMessageAt(int position) {
        // Maps an adapter position to a message. With 20 stored messages, 2 typing and recording
        // active, positions 0 to 19 come from the list, 20 and 21 are typing rows and 22 is
        // recordingMessage. A position past the typing rows that isn't the recording row yields
        // null.
        int headerCount = getHeaderCount();
        int listCount = getListCount();

        int index = position - headerCount;
        if (index < 0) {
            return null;
        }

        // list items
        if (index < listCount) {
            return (Message)super.getItem(index);
        }

        // footers: the recording row, then typing indicators
        if (recording && position == getCount() - 1) {
            return recordingMessage;
        }
        return typingIndicators.getMessageAt(position - headerCount - listCount);
    }

    private int getHeaderCount() {
        // Fixed at zero, so adapter positions map one to one onto lazy list indexes.
        return 0;
    }

    private int getTypingCount() {
        return typingIndicators.getCount() + (recording ? 1 : 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LazyChatMessageAdapter.ViewHolder viewHolder;
        if (view == null) {
            getItemViewType(position);
            view = layoutInflater.inflate(R.layout.chat_bubble_view, parent, false);
            viewHolder = new LazyChatMessageAdapter.BubbleViewHolder(this, view);
            ViewTagger.setTag(view, viewHolder);
        } else {
            viewHolder = (LazyChatMessageAdapter.ViewHolder)ViewTagger.getTag(view);
        }

        bindView(position, viewHolder);
        return view;
    }

    @Override
    public void setLazyList(LazyList messages) {
        if (recordingStopRequested) {
            recording = false;
            recordingStopRequested = false;
        }
        typingIndicators.refreshAll();
        super.setLazyList(messages);
    }

    @Override
    public void notifyDataSetChanged() {
        chatMapLoader.setVisibleKeys(null);
        lastMessageIds.clear();
        lastMessageIds.putAll(remoteMessageIds);

        // a typing indicator counts as the last message of its sender
        for (String jabberId : typingIndicators.getJabberIds()) {
            if (typingIndicators.isTyping(jabberId)) {
                lastMessageIds.put(jabberId, typingIndicators.getOrCreateMessage(jabberId).getId());
            }
        }

        if (recording) {
            lastMessageIds.put(myJabberId, recordingMessage.getId());
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void close() {
        lastMessageIds.clear();
        remoteMessageIds.clear();
        super.close();
    }

    public void setRemoteMessageIds(Map<String, String> remoteMessageIds) {
        // The map is copied rather than kept. It only takes effect at the next
        // notifyDataSetChanged, which builds lastMessageIds from it.
        this.remoteMessageIds.clear();
        this.remoteMessageIds.putAll(remoteMessageIds);
    }

    private void bindView(int position, LazyChatMessageAdapter.ViewHolder viewHolder) {
        // Sets the map loader's current key before binding, so any map loaded during this bind is
        // tied to this position. The two prior rows and the next row are fetched as neighbours and
        // are null past either end.
        chatMapLoader.setCurrentKey(position);

        int count = getCount();
        Message message = getMessageAt(position);
        Message priorPriorMessage = position > 1 ? getMessageAt(position - 2) : null;
        Message priorMessage = position > 0 ? getMessageAt(position - 1) : null;
        Message laterMessage = position+1 < count ? getMessageAt(position+1) : null;
        boolean isMyMessage = message != null && myJabberId.equals(message.getFromJabberId());

        viewHolder.bind(message, priorPriorMessage, priorMessage, laterMessage);

        // An incoming message that is unread or still owes a read receipt is reported every time
        // its row is bound, so the listener must tolerate repeats.
        if (message != null && !isMyMessage && (!message.isRead() || message.shouldSendReadReceipt(myJabberId))) {
            listener.onMessageShown(message);
        }

        // Binding the first row tells the listener the top was reached, for example so it can load
        // older messages.
        if (position == 0) {
            listener.onTopReached();
        }
    }

    /**
     * Rebinds one row in place without a full notifyDataSetChanged. A null view is ignored, and a
     * view without a holder is only logged.
     */
    public void refreshCell(int position, View view) {
        if (view == null) {
            return;
        }

        Object tag = ViewTagger.getTag(view);
        if (tag instanceof LazyChatMessageAdapter.ViewHolder) {
            bindView(position, (LazyChatMessageAdapter.ViewHolder) tag);
        } else {
            Ln.e("trying to refresh render cell but it does not have a view holder :/");
        }
    }

    public void startRecording() {
        // The recording message gets its audio type, payload and fresh timestamp before the
        // notify, so the new last row binds as an audio bubble. The voice handler takes the row's
        // id as its playing id so bindDuration shows live elapsed time on that row.
        recording = true;
        recordingStopRequested = false;

        recordingMessage.setExtensionType(ExtensionType.AUDIO);
        recordingMessage.setPayload(recordingPayload);
        recordingMessage.setTimestamp(new Date());

        voiceMessageHandler.startRecording(recordingMessage.getId());
        notifyDataSetChanged();
    }

    public void finishRecording() {
        // Only requests the stop and resets the voice state. The row stays until the next
        // setLazyList.
        recordingStopRequested = true;
        voiceMessageHandler.resetState();
        // the recording row is removed on the next list update
    }

    public void setConversation(Conversation conversation) {
        // TypingIndicators only stores the conversation.
        typingIndicators.setConversation(conversation);
    }

    @Override
    public void showTyping(String fromJabberId) {
        if (typingIndicators.updateTypingState(fromJabberId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by row holders. The adapter calls bind with the row's message and its
     * neighbours, any of which may be null.
     */
    public interface ViewHolder {
        void bind(Message message, Message priorPriorMessage, Message priorMessage, Message laterMessage);
    }

    /**
     * Binds one bubble row and handles taps and the copy context menu on it. The base
     * ChatBubbleViewHolder drives binding and calls the overridden hooks below.
     */
    class BubbleViewHolder extends ChatBubbleViewHolder implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener, View.OnClickListener {
        private final Resources resources = App.getInstance().getResources();
        /**
         * Extra views this holder controls on top of the base bubble: date divider, group avatar,
         * audio spinner, poster/photo view, map overlay with its centred avatar, and status line.
         */
        private final View dividerView;
        private final TextView dividerText;
        private final ImageView avatarView;
        private final View audioLoadingView;
        private final RoundedCornersImageView photoView;
        private final OverlayRoundedCornersImageView overlayPhotoView;
        private final ImageView mapAvatarView;

        private final TextView statusText;

        final LazyChatMessageAdapter adapter;

        public BubbleViewHolder(LazyChatMessageAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;

            dividerView = view.findViewById(R.id.message_date_divider_view);
            dividerText = (TextView) view.findViewById(R.id.message_date_divider_text);
            avatarView = (ImageView) view.findViewById(R.id.avatar_view);
            audioLoadingView = view.findViewById(R.id.message_audio_loading_view);

            // map, picture, video, music overlays
            photoView = (RoundedCornersImageView) view.findViewById(R.id.photo_view);

            // places, location overlays
            overlayPhotoView = (OverlayRoundedCornersImageView) view.findViewById(R.id.overlay_photo_view);
            mapAvatarView = (ImageView) view.findViewById(R.id.map_avatar_view);

            statusText = (TextView) view.findViewById(R.id.status_text);
        }

        @Override
        public void bind(Message message, Message priorPriorMessage, Message priorMessage, Message laterMessage) {
            super.bind(message, priorPriorMessage, priorMessage, laterMessage);
            bindStatus(message, priorMessage, laterMessage, statusText);
        }

        @Override
        protected void onBindMessage(Message message, Message priorPriorMessage, Message priorMessage, Message laterMessage) {
            super.onBindMessage(message, priorPriorMessage, priorMessage, laterMessage);
            bindTimeDivider(message, priorMessage, dividerView, dividerText);
            bindAvatar(message, laterMessage, avatarView);
        }

        @Override
        protected void reset() {
            super.reset();
            dividerView.setVisibility(View.GONE);
            dividerText.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            audioLoadingView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            photoView.setOnClickListener(null);
            overlayPhotoView.setVisibility(View.GONE);
            mapAvatarView.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            Message message = getMessage();
            if(message != null) {
                openMessage(view, message);
            }
        }


        public void openMessage(View view, Message message) {
            // Acts on tap according to the message type. Types without a case do nothing.
            switch(message.getExtensionType()) {

                case PHOTO: {
                    // A locally stored original opens directly. Otherwise the photo opens only
                    // once processed, using the best thumbnail and the original. The attribution
                    // falls back to the jabber id when the sender is unknown and to the current
                    // time when there is no timestamp.
                    PhotoPayload payload = message.getPayloadAsPhoto();
                    PhotoPayload.Image localImage = payload.getFirstAvailable(PhotoPayload.Size.localOriginal);
                    if (localImage != null) {
                        BasePhotoDialogFragment.show((BaseActivity) adapter.activity, Uri.parse(localImage.getUrl()), view);
                    } else if (payload.isProcessed()) {
                        PhotoPayload.Image originalImage = payload.getFirstAvailable(PhotoPayload.Size.original);
                        String originalImageUrl = null, thumbnailUrl = null;

                        if (originalImage != null) {
                            originalImageUrl = originalImage.getUrl();
                        }

                        PhotoPayload.Image thumbnailImage = payload.getBestAvailable(resources);
                        if (thumbnailImage != null) {
                            thumbnailUrl = thumbnailImage.getUrl();
                        }

                        String fromJabberId = message.getFromJabberId();
                        Messageable sender = adapter.messageableModel.getMessageableOrNull(fromJabberId);
                        String senderName = sender != null ? sender.getFullName() : fromJabberId;
                        Date timestamp = message.getTimestamp();
                        String timestampText = timestamp != null ? TimeUtil.formatTime((timestamp).getTime()) : TimeUtil.formatTime((new Date()).getTime());
                        BasePhotoDialogFragment.show((BaseActivity) adapter.activity, thumbnailUrl, originalImageUrl, originalImageUrl,
                                adapter.context.getString(R.string.photo_attribution_line, senderName, timestampText), view);
                    }
                    break;
                }
                case VIDEO: {
                    // Videos open in the player only once their payload reports it is ready for
                    // playback.
                    if (message.getPayloadAsVideo().isReadyForPlayback()) {
                        adapter.activity.startActivity(VideoActivityBuilder.create(adapter.activity, message.getVideoDownloadRequest()));
                    }
                    break;
                }
                case MAP: {
                    // Opens the map at the person that getLastPerson picks for the current user.
                    // The label is null when that person isn't in the user model.
                    MapPayload.Person person = message.getPayloadAsMap().getLastPerson(adapter.myJabberId);
                    Messageable av = adapter.userModel.findById(person.getPersonId());
                    String personName = av == null ? null : av.getFullName();

                    GoogleAppHelper.showMap(adapter.activity, person.getLatitude(), person.getLongitude(), null, personName, null);
                    break;
                }
                case PLACE: {
                    PlacePayload payload = message.getPayloadAsPlace();
                    String label = payload.getTitle();
                    GoogleAppHelper.showMap(adapter.activity, payload.getLat(), payload.getLng(), null, label, null);
                    break;
                }
                case MOVIE: {
                    // Movie, show, book and music taps play an overlay only when the item is
                    // already in its local model. Otherwise the tap does nothing.
                    Movie movie = adapter.movieModel.findById(message.getPayloadAsMovie().getMovieId());
                    if (movie != null) {
                        OverlayPlayer.play(movie, view);
                    }
                    break;
                }
                case TV_SHOW: {
                    Tv tv = adapter.tvModel.findById(message.getPayloadAsTvShow().getShowId());
                    if (tv != null) {
                        OverlayPlayer.play(tv, view);
                    }
                    break;
                }
                case BOOK: {
                    Book book = adapter.bookModel.findById(message.getPayloadAsBook().getBookId());
                    if (book != null) {
                        OverlayPlayer.play(book, view);
                    }
                    break;
                }
                case MUSIC: {
                    ItunesMusic music = adapter.musicModel.findById(message.getPayloadAsMusic().getMusicId());
                    if (music != null) {
                        OverlayPlayer.play(music, view);
                    }
                    break;
                }
                case AUDIO: {
                    // Toggles or starts voice playback with this bubble's text as the progress
                    // view, then restyles and redraws the bubble as active.
                    adapter.voiceMessageHandler.play(message, message.getPayloadAsAudio(), getTextView());
                    styleAudioBubble(getBubbleView(), getTextView(), true);
                    getBubbleView().invalidate();
                    break;
                }
                case STICKER: {
                    // Opens the store page of the sticker's pack when the product is known
                    // locally.
                    String productIdentifier = message.getPayloadAsSticker().getPackId();

                    Product stickerProduct = ProductModel.getInstance().findByStickerPackId(productIdentifier);
                    if (stickerProduct != null) {
                        StoreController.getInstance().openProduct(adapter.activity, stickerProduct, PaymentUtil.Source.messaging, null);
                    }
                    break;
                }
                case CALL: {
                    // ACTION_DIAL only fills in the dialer and places no call. It needs a number
                    // and a ready SIM. The flag is required because the activity is started from
                    // the application context, not an activity.
                    final String phoneNumber = message.getPayloadAsCall().getPhoneNumber();

                    if (phoneNumber != null && TelephonyUtils.isSimReady()) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        adapter.context.startActivity(callIntent);
                        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.PhoneDialerTriggered);
                    }
                    break;
                }
                case PREMIUM: {
                    NavigationBus.navigate(new ShopUri(ShopUri.ShopType.PREMIUM));
                    break;
                }
                default: {
                    break;
                }
            }

        }

        @Override
        protected void styleBubble(Message message, Message priorMessage, ChatBubbleView bubble, ChatBubbleTextView bubbleText) {
            // Because && binds tighter than ||, the bubble is clickable for audio, for premium,
            // and for calls only when they are incoming. All other bubbles lose any listener left
            // from recycling.
            super.styleBubble(message, priorMessage, bubble, bubbleText);

            // only these types react to taps on the bubble itself
            if (message.getExtensionType() == ExtensionType.AUDIO || message.getExtensionType() == ExtensionType.CALL && !message.isMine() || message.getExtensionType() == ExtensionType.PREMIUM) {
                bubble.setOnClickListener(this);
            } else {
                bubble.setOnClickListener(null);
            }

            if (bubbleText instanceof CacheableLinkifiedTextView) {
                bubbleText.setShouldBubbleUpLongClicks(false);
            }

            // Text-like types get a copy menu. The tag set here is what onCreateContextMenu later
            // checks. Other types clear both the tag and the listener.
            switch (message.getExtensionType()) {
                case PLACE:
                case MOVIE:
                case TV_SHOW:
                case BOOK:
                case MUSIC:
                case TEXT:
                case SYSTEM:
                    ViewTagger.setTag(bubble, R.id.message_show_copy_to_clipboard_menu, true);
                    bubble.setOnCreateContextMenuListener(BubbleViewHolder.this);
                    break;
                default:
                    ViewTagger.setTag(bubble, R.id.message_show_copy_to_clipboard_menu, false);
                    bubble.setOnCreateContextMenuListener(null);
                    break;
            }
        }

        @Override
        protected void alignView(Message message, Message priorMessage, View rootView) {
            super.alignView(message, priorMessage, rootView);

            boolean isFromSamePerson = priorMessage != null && priorMessage.getFromJabberId().equals(message.getFromJabberId());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

            boolean isMine = message.isMine();

            if (isMine) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
            }

            bubbleDimensions.forGrouping(isFromSamePerson).applyTo(rootView);
            // group conversations have more than two participants
            bubbleDimensions.forSender(isMine, message.getConversation().getJabberIds().size() > 2).applyTo(rootView);
        }

        @Override
        protected void bindPhoto(String url, int textSize, int textColor, boolean bold, OverlayImageView overlay, Message message) {
            super.bindPhoto(url, textSize, textColor, bold, overlay, message);
            int resId;
            if (message != null && message.getFromJabberId().equals(getMessage().getFromJabberId())) {
                resId = R.drawable.photo_placeholder_outbox;
            } else if (bold) {
                resId = R.drawable.photo_placeholder_inbox_unread;
            } else {
                resId = R.drawable.photo_placeholder_inbox;
            }
            overlay.setOverlayResource(resId);
        }

        @Override
        protected void bindMap(Message message, Message priorMessage, MapPayload payload) {
            super.bindMap(message, priorMessage, payload);
            List<MapPayload.Person> personList = payload.getPersonList();
            if (personList != null) {
                for (MapPayload.Person person : personList) {
                    if (person != null) {
                        bindMapOverlay(message, Double.parseDouble(person.getLatitude()), Double.parseDouble(person.getLongitude()), 17, ExtensionType.MAP, overlayPhotoView);
                        bindMapAvatar(person, overlayPhotoView, mapAvatarView);
                        break;
                    }
                }
            }
        }

        @Override
        protected void bindMusic(MusicPayload payload, TextView text) {
            String musicId = payload.getMusicId();
            ItunesMusic music = adapter.musicModel.findById(musicId);

            if (music == null) {
                fetchMusic(payload);

                if (StringUtils.isBlank(payload.getTitle())) {
                    showUnknownPlace();
                    return;
                }

                bindPoster(null, photoView);
            } else {
                bindPoster(music.getLargerThumbnail(), photoView);
            }

            photoView.setPhotoPaddingLeft(0);
            photoView.setPhotoPaddingRight(0);
            photoView.setOnClickListener(this);
            super.bindMusic(payload, text);
        }

        @Override
        protected void bindMovie(MoviePayload payload, TextView text) {
            Movie movie = adapter.movieModel.findById(payload.getMovieId());

            //Check if this is a movie from feed and prioritize that movie instead of the payload
            if ((movie != null) && movie.isFromFeed()) {
                bindPoster(movie.getPoster(), photoView);
            } else {
                fetchMovie(payload);

                if (StringUtils.isBlank(payload.getTitle())) {
                    showUnknownPlace();
                    return;
                }

                bindPoster(null, photoView);
            }

            boolean isMine = getMessage().isMine();
            photoView.setPhotoPaddingLeft(isMine ? resources.getDimensionPixelSize(R.dimen.user_view_movie_feed_item_poster_left_padding_mine) : 0);
            photoView.setPhotoPaddingRight(!isMine ? resources.getDimensionPixelSize(R.dimen.user_view_movie_feed_item_poster_left_padding_mine) : 0);

            photoView.setOnClickListener(this);
            super.bindMovie(payload, text);
        }

        @Override
        protected void bindTvShow(TvShowPayload payload, TextView text) {
            TvItem show = (TvItem) adapter.tvModel.findById(payload.getShowId());

            if (show == null) {
                fetchTvShow(payload);
                if (StringUtils.isBlank(payload.getTitle())) {
                    showUnknownPlace();
                    return;
                }
                bindPoster(null, photoView);
            } else {
                bindPoster(show.getPosterUrl(), photoView);
            }

            photoView.setPhotoPaddingLeft(0);
            photoView.setPhotoPaddingRight(0);
            photoView.setOnClickListener(this);
            super.bindTvShow(payload, text);
        }

        @Override
        protected void bindBook(BookPayload payload, TextView text) {
            Book book = adapter.bookModel.findById(payload.getBookId());

            //Check if this is a book from feed and prioritize that book instead of the payload
            if ((book == null) || !book.isFromFeed()) {
                fetchBook(payload);

                if (StringUtils.isBlank(payload.getTitle())) {
                    showUnknownPlace();
                    return;
                }
            }

            if (book == null) {
                bindPoster(null, photoView);
            } else {
                bindPoster(book.getLargerCover(), photoView);
            }

            boolean isMine = getMessage().isMine();
            photoView.setPhotoPaddingLeft(isMine ? resources.getDimensionPixelSize(R.dimen.user_view_book_feed_item_cover_left_padding_mine) : 0);
            photoView.setPhotoPaddingRight(!isMine ? resources.getDimensionPixelSize(R.dimen.user_view_book_feed_item_cover_left_padding_mine) : 0);

            photoView.setOnClickListener(this);
            super.bindBook(payload, text);
        }

        /**
         * Loads the poster with the video placeholder, clears its click listener, sides it by
         * sender, and anchors the bubble's bottom to it. Callers that want taps must set the
         * listener afterwards.
         */
        protected void bindPoster(String url, ImageView photoView) {
            adapter.imageLoader.displayImage(photoView, url, R.drawable.placeholder_video);
            photoView.setOnClickListener(null);
            photoView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            alignParams(layoutParams, getMessage().isMine());

            layoutParams = (RelativeLayout.LayoutParams) getBubbleView().getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, photoView.getId());
        }

        @Override
        protected void bindPhotoPlaceholder(PhotoPayload payload, ImageView photoView, View loaderView) {
            super.bindPhotoPlaceholder(payload, photoView, loaderView);
            photoView.setOnClickListener(this);
        }

        @Override
        protected void bindVideoState(VideoPayload payload, ImageView photoView, View loaderView, View divider) {
            super.bindVideoState(payload, photoView, loaderView, divider);
            photoView.setOnClickListener(this);
        }

        @Override
        protected void bindAudio(String messageId, AudioPayload payload, boolean isMine, long elapsedTime, ChatBubbleTextView bubbleText) {
            super.bindAudio(messageId, payload, isMine, elapsedTime, bubbleText);
            if (!payload.isReadyForPlayback()) {
                audioLoadingView.setVisibility(View.VISIBLE);
                bubbleText.setCompoundDrawableVisibility(false);
            } else {
                bubbleText.setCompoundDrawableVisibility(true);
            }
            adapter.voiceMessageHandler.bindDuration(messageId, elapsedTime, bubbleText);

            getBubbleView().setOnClickListener(this);
        }

        @Override
        protected void bindSticker(StickerPayload payload, boolean isMine, StickerView sticker) {
            super.bindSticker(payload, isMine, sticker);
            sticker.setOnClickListener(this);
        }

        protected void bindTimeDivider(Message message, Message priorMessage, View divider, TextView dividerText) {
            // The divider text is computed against the adapter's currentTime. Nothing is hidden
            // here because reset already hid the divider.
            if (isTimeDividerVisible(message, priorMessage)) {
                divider.setVisibility(View.VISIBLE);
                dividerText.setText(message.getTimeDividerText(adapter.currentTime));
                dividerText.setVisibility(View.VISIBLE);
            }
        }

        protected void bindAvatar(Message message, Message laterMessage, ImageView avatarView) {
            // Avatars appear only with three or more participants. Own messages and any message
            // followed by the same sender keep an invisible avatar, which holds the column width,
            // so only the last bubble of a run shows the face.
            final int partySize = message.getConversation().getJabberIds().size();
            // avatars are only shown in group conversations
            if (partySize < 3) {
                avatarView.setVisibility(View.GONE);
                return;
            }

            if (message.isMine() || (laterMessage != null && laterMessage.getFromJabberId().equals(message.getFromJabberId()))) {
                avatarView.setVisibility(View.INVISIBLE);
            } else {
                String fromJabberId = message.getFromJabberId();
                Messageable messageable = adapter.messageableModel.getMessageableOrNull(fromJabberId);
                adapter.avatarProcessor.loadAvatar(avatarView, messageable != null ? messageable.getPhotoUrl(BaseViewUtils.supportsHighRes(App.getContext()) ? Messageable$PictureSize.MEDIUM : Messageable$PictureSize.SMALL) : null, R.drawable.avatar_module);
                avatarView.setVisibility(View.VISIBLE);
            }
        }

        protected void bindMapOverlay(Message message, double lat, double lng, int zoom, ExtensionType extensionType, OverlayRoundedCornersImageView overlay) {
            // Sizes the overlay as map area plus overlay and photo paddings, anchors the bubble
            // bottom to it, and requests a static map keyed by size, location, zoom, place flag
            // and channel. The channel is MESSAGE_PLACE or MESSAGE_LOCATION, otherwise
            // MESSAGE_UNKNOWN.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
            alignParams(layoutParams, message.isMine());

            ((RelativeLayout.LayoutParams) getBubbleView().getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, overlay.getId());

            int overlayWidth = getOverlayWidth(overlay);
            int overlayHeight = getOverlayHeight();

            layoutParams.width = overlay.getOverlayPaddingLeft() + overlayWidth + overlay.getOverlayPaddingRight() + overlay.getPhotoPaddingLeft() + overlay.getPhotoPaddingRight();
            layoutParams.height = overlay.getOverlayPaddingTop() + overlayHeight + overlay.getOverlayPaddingBottom() + overlay.getPhotoPaddingTop() + overlay.getPhotoPaddingBottom();
            BaseGoogleMapHelper.Channel channel = BaseGoogleMapHelper.Channel.MESSAGE_UNKNOWN;
            if (ExtensionType.PLACE.equals(extensionType)) {
                channel = BaseGoogleMapHelper.Channel.MESSAGE_PLACE;
            } else if (ExtensionType.MAP.equals(extensionType)) {
                channel = BaseGoogleMapHelper.Channel.MESSAGE_LOCATION;
            }
            adapter.chatMapLoader.loadMap(overlay, overlayWidth, overlayHeight, lat, lng, zoom, extensionType == ExtensionType.PLACE, channel);
            overlay.setOnClickListener(this);
            overlay.setVisibility(View.VISIBLE);
        }

        @Override
        protected void bindPlace(Message message, PlacePayload payload, TextView openMapText) {
            super.bindPlace(message, payload, openMapText);
            // Places use zoom 15. The coordinates pass through floatValue before widening back to
            // double.
            bindMapOverlay(message, payload.getLat().floatValue(), payload.getLng().floatValue(), 15, ExtensionType.PLACE, overlayPhotoView);
        }

        protected void bindMapAvatar(MapPayload.Person person, OverlayRoundedCornersImageView overlay, ImageView mapAvatar) {
            // Centres the avatar on the map area. For example, left padding 10, map width 600 and
            // avatar width 40 give a left margin of 10 + 300 - 20 = 290.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mapAvatar.getLayoutParams();
            layoutParams.leftMargin = overlay.getOverlayPaddingLeft() + getOverlayWidth(overlay) / 2 - layoutParams.width / 2;
            layoutParams.topMargin = overlay.getOverlayPaddingTop() + getOverlayHeight() / 2 - layoutParams.height / 2;

            Messageable av = adapter.userModel.findById(person.getPersonId());
            adapter.avatarProcessor.loadAvatar(mapAvatar, av != null ? av.getPhotoUrl(BaseViewUtils.supportsHighRes(App.getContext()) ? Messageable$PictureSize.MEDIUM : Messageable$PictureSize.SMALL) : null, R.drawable.avatar_module);
            mapAvatar.setVisibility(View.VISIBLE);
        }

        protected void bindStatus(Message message, Message priorMessage, Message laterMessage, TextView statusText) {
            // Aligns the status line with the bubble side: right edge for own messages, after the
            // avatar column for others.
            boolean isMine = message.isMine();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
            final int partySize = message.getConversation().getJabberIds().size();

            adapter.bubbleDimensions.forSender(isMine, partySize > 2).applyTo(statusText);

            if (isMine) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }

            CharSequence statusTextString = null;
            // An own message hides its status only when it is synced, has a later row and is not
            // the user's last id. Unsent or pending messages always show it.
            if (isMine) {
                String lastMessageId = adapter.lastMessageIds.get(message.getFromJabberId());
                if (laterMessage != null && message.getRecordStatus() == RecordStatus.SYNC && !message.getId().equals(lastMessageId)) {
                    statusTextString = null;
                } else {
                    statusTextString = message.getStatusText(adapter.currentTime);
                }
            } else {
                // Another sender's status shows only on their last id. While they type, that id is
                // their typing row's id, so the status moves to the typing row and shows there
                // only when the row above is also theirs.
                String fromJabberId = message.getFromJabberId();
                String lastMessageId = adapter.lastMessageIds.get(fromJabberId);
                String priorMessageJabberId = priorMessage != null ? priorMessage.getFromJabberId() : null;
                boolean isTyping = adapter.typingIndicators.isTyping(fromJabberId);
                if (message.getId().equals(lastMessageId) && (!isTyping || (isTyping && priorMessageJabberId != null && priorMessageJabberId.equals(fromJabberId)))) {
                    statusTextString = message.getStatusText(adapter.currentTime);
                }
            }

            BaseViewHelper.setTextOrHide(statusText, statusTextString);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (Boolean.TRUE.equals(ViewTagger.getTag(v, R.id.message_show_copy_to_clipboard_menu))) {
                menu.add(Menu.NONE, R.id.message_copy_to_clipboard_menu_item, Menu.NONE, R.string.message_copy_to_clipboard).setOnMenuItemClickListener(this);
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.message_copy_to_clipboard_menu_item) {
                Message gotMessage = getMessage();
                ExtensionType extensionType = gotMessage.getExtensionType();
                switch (extensionType) {
                    case PLACE:
                        ClipboardUtil.setClipboardText(gotMessage.getPayloadAsPlace().getTitle());
                        return true;
                    case MOVIE:
                        ClipboardUtil.setClipboardText(gotMessage.getPayloadAsMovie().getTitle());
                        return true;
                    case TV_SHOW:
                        ClipboardUtil.setClipboardText(gotMessage.getPayloadAsTvShow().getTitle());
                        return true;
                    case BOOK:
                        ClipboardUtil.setClipboardText(gotMessage.getPayloadAsBook().getTitle());
                        return true;
                    case MUSIC:
                        ClipboardUtil.setClipboardText(gotMessage.getPayloadAsMusic().getTitle());
                        return true;
                    case TEXT:
                    case SYSTEM:
                        ClipboardUtil.setClipboardText(gotMessage.getPayloadAsCacheableTextPayload().getText());
                        return true;
                    default:
                        Ln.w("Copying this message type to clipboard not supported: %s", extensionType);
                        break;
                }
                return true;
            }
            return false;
        }

        private int getOverlayWidth(OverlayRoundedCornersImageView overlay) {

            ViewGroup.MarginLayoutParams overlayMargins = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
            ViewGroup.MarginLayoutParams messageMargins = (ViewGroup.MarginLayoutParams) ((View)overlay.getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams avatarMargins = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();

            int avatarSize = 0;
            if (avatarView.getVisibility() == View.VISIBLE) {
                avatarSize += avatarMargins.leftMargin + avatarMargins.width;
                avatarSize += avatarMargins.rightMargin;
            }
            int contentWidth = BaseViewUtils.getDisplayWidth(adapter.context);
            contentWidth -= avatarSize;
            contentWidth -= messageMargins.leftMargin + messageMargins.rightMargin;
            contentWidth -= overlayMargins.leftMargin + overlayMargins.rightMargin;
            contentWidth -= overlay.getOverlayPaddingLeft() + overlay.getOverlayPaddingRight();
            contentWidth -= overlay.getPhotoPaddingLeft() + overlay.getPhotoPaddingRight();
            return Math.min(1280, contentWidth);
        }

        private int getOverlayHeight() {
            // Map height is a fixed dimension, independent of width.
            return resources.getDimensionPixelSize(R.dimen.message_overlay_photo_default_size);
        }

        private boolean isTimeDividerVisible(Message message, Message priorMessage) {
            // True for the first row or when more than an hour passed. For example, 10:00:00 then
            // 11:00:01 differ by 3,601,000 ms, which is over 3,600,000, so the divider shows,
            // while exactly an hour does not. Both timestamps must be non-null.
            return priorMessage == null || message.getTimestamp().getTime() - priorMessage.getTimestamp().getTime() > DateUtils.HOUR_IN_MILLIS;
        }

    }

    /**
     * Loads static maps keyed by adapter position, so the scroll-aware base can favour rows in the
     * visible set.
     */
    static class ChatMapLoader extends ScrollAwareImageLoader<Integer> {

        /**
         * Field initialisers run after the super constructor, so getProcessor already returns the
         * ChatMapProcessor passed in.
         */
        private final ChatMapProcessor processor = (ChatMapProcessor) getProcessor();

        public ChatMapLoader() {
            super(new ChatMapProcessor());
        }

        public void destroy() {
            // Releases the processor and clears the visible keys.
            processor.destroy();
            setVisibleKeys(null);
        }

        public void loadMap(ImageView mapView, int mapWidth, int mapHeight, double lat, double lng, int zoomLevel, boolean isPlace, BaseGoogleMapHelper.Channel channel) {
            // Equal sizes, coordinates, zoom, place flag and channel build the same key, so
            // identical maps share one cached image.
            String key = ChatMapProcessor.buildKey(mapWidth, mapHeight, lat, lng, zoomLevel, isPlace, channel);
            loadImage(mapView, key);
        }

    }

    /**
     * Tracks only the id of the music being played. Each finishing callback clears it, and an
     * error also shows a toast.
     */
    static class MusicMessageHandler {
        private final MyMediaPlayer mediaPlayer = App.resolve(MyMediaPlayer.class);
        final Resources resources = App.getInstance().getResources();

        String playingMessageId;

        private final MyMediaPlayer.StateChangeHandler stateChangeHandler = new MyMediaPlayer.StateChangeHandler() {

            @Override
            public void onStarted(Object stream) {
            }

            @Override
            public void onCompleted(Object stream) {
                playingMessageId = null;
            }

            @Override
            public void onError(Object stream) {
                playingMessageId = null;
                SafeToast.show(resources.getString(R.string.message_playback_failed));
            }

            @Override
            public void onStopped(Object stream) {
                playingMessageId = null;
            }
        };

        /**
         * Clears the playing id and pauses the shared player.
         */
        public void onPause() {
            playingMessageId = null;
            mediaPlayer.onPause();
        }

    }

    /**
     * Holds the state of one voice message at a time, whether played or recorded. Progress and
     * duration are in milliseconds, and a value of -1 means idle. playingSource is compared by
     * identity to ignore callbacks from earlier streams.
     */
    static class VoiceMessageHandler {
        final int maxRecordDuration;

        int progress;
        int duration;
        boolean isRecording;
        boolean playbackStarted;
        Object playingSource;
        long recordStartTime;

        private String playingMessageId;
        private TextView progressView;

        /**
         * Message 1 ticks playback and message 2 ticks recording, each re-posting itself every 33
         * ms, about 30 updates a second. The no-argument Handler runs on the looper of the thread
         * that creates it.
         */
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message message) {
                switch (message.what) {
                    case 1:
                        // While playing, it reads the player position. Once playback stops, the
                        // loop ends and the full duration is shown.
                        if (mediaPlayer.isPlaying()) {
                            updateProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                            sendEmptyMessageDelayed(1, 33);
                        } else {
                            setProgressText(duration);
                        }
                        break;
                    case 2:
                        if (isRecording) {
                            // Elapsed time is capped at the maximum. For example, with a 60000 ms
                            // maximum and 61200 ms elapsed it shows 60000, and ticks continue
                            // while isRecording stays true.
                            duration = Math.min((int)(System.currentTimeMillis() - recordStartTime), maxRecordDuration);
                            updateProgress(duration, maxRecordDuration);
                            sendEmptyMessageDelayed(2, 33);
                        }
                        break;
                    default:
                        Ln.w("Unable to handle message = %d", message.what);
                        break;
                }
            }

            private void updateProgress(int position, int duration) {
                // Clamps position into 0 to duration and never lets it fall below the stored
                // progress. Recording shows elapsed time, while playback shows the remainder. For
                // example, duration 12000 and position 4500 display 7500 ms, which is 7 seconds.
                float progress = Math.max((float) position / (float) Math.max(duration, 1), 0);
                progress = Math.min(progress, 1.0f);
                position = Math.max(position, 0);
                position = Math.min(position, duration);

                // animated progress monotonic increase for recording
                position = Math.max(position, VoiceMessageHandler.this.progress);
                VoiceMessageHandler.this.progress = position;
                Ln.d("Current voice message progress/position: %f / %d", progress, position);

                position = isRecording ? position : duration - position;
                setProgressText(position);
            }

        };

        /**
         * Reacts only to the current source. Finishing events count only after onStarted was seen,
         * so a stop from replacing the stream before it started doesn't reset the new state.
         */
        private final MyMediaPlayer.StateChangeHandler stateChangeHandler = new MyMediaPlayer.StateChangeHandler() {
            @Override
            public void onStarted(Object stream) {
                if (playingSource == stream) {
                    playbackStarted = true;
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onCompleted(Object stream) {
                resetIfFinished(stream);
            }

            @Override
            public void onError(Object stream) {
                resetIfFinished(stream);
            }

            @Override
            public void onStopped(Object stream) {
                resetIfFinished(stream);
            }

            private void resetIfFinished(Object stream) {
                if (playingSource == stream && playbackStarted) {
                    resetPlayback();
                }
            }
        };

        final MyMediaPlayer mediaPlayer = App.resolve(MyMediaPlayer.class);
        private final MessageController messageController = App.resolve(MessageController.class);
        private final Resources resources = App.getInstance().getResources();

        public VoiceMessageHandler() {
            // The resource is in seconds and stored here in milliseconds.
            maxRecordDuration = resources.getInteger(R.integer.voice_message_max_duration) * 1000;
        }

        public void play(Message message, AudioPayload payload, TextView durationView) {
            // Play requests are ignored while recording or when the payload isn't ready. A second
            // tap on the playing message pauses or resumes it and restarts the tick loop. A
            // different message stops the current one first.
            String messageId = message.getId();

            // test recording first
            if (isRecording) {
                Ln.d("Currently recording. Ignoring request to play message");
                return;
            }

            if (!payload.isReadyForPlayback()) {
                Ln.d("Audio is not ready for playback. Ignoring request to play message");
                return;
            }

            if (playingMessageId != null && playingMessageId.equals(messageId)) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.resume();
                    handler.sendEmptyMessage(1);
                }
                return;
            }

            stop();
            if (payload.isStreamable()) {
                String url = payload.getUrl();
                if (url != null) {
                    // State is prepared before play, so it is ready when onStarted arrives. A
                    // streamable payload needs a URL and a non-streamable one needs a local file;
                    // otherwise only a warning is logged.
                    startPlayback(message, payload.getDuration(), url, durationView);
                    mediaPlayer.play(url, stateChangeHandler);
                } else {
                    Ln.w("Unable to play message %s. Audio payload is flagged as streamable, but no URL is available.", messageId);
                }
            } else {
                File localFile = payload.getLocalFile();
                if (localFile != null) {
                    startPlayback(message, payload.getDuration(), localFile, durationView);
                    mediaPlayer.play(localFile, stateChangeHandler);
                } else {
                    Ln.w("Unable to play message %s. Audio payload is flagged as not streamable and no local file is available.", messageId);
                }
            }

        }

        public void bindDuration(String messageId, long elapsedTime, ChatBubbleTextView durationView) {
            // Only the active message's row becomes the progress view and shows live time. Other
            // rows show elapsedTime, which formatElapsedTime treats as seconds.
            if (playingMessageId != null && playingMessageId.equals(messageId)) {
                progressView = durationView;
                setProgressText(isRecording ? progress : (duration - progress));
            } else {
                durationView.setText(DateUtils.formatElapsedTime(elapsedTime));
            }
        }

        public void startRecording(String recordingMessageId) {
            // Stops any playback, then treats the recording row's id as the playing id so that
            // row's bindDuration attaches it. The recording tick loop starts from now.
            stop();
            isRecording = true;
            playingMessageId = recordingMessageId;
            progress = 0;
            recordStartTime = System.currentTimeMillis();
            handler.sendEmptyMessage(2);
        }

        /**
         * Resets recording and playback state.
         */
        public void resetState() {
            // Unlike stop, this leaves the shared player running.
            resetPlayback();
        }

        public void onPause() {
            // Resets the state and then pauses the shared player.
            resetPlayback();
            mediaPlayer.onPause();
        }

        private void startPlayback(Message message, float duration/*seconds*/, Object playingSource, TextView durationView) {
            // Marks the message as played and saves it through the controller. The previous
            // progress view gets a final write and is detached before the new duration in
            // milliseconds is stored, for example 7.5 s becomes 7500.
            message.setContentPlayed(true);
            messageController.updateMessage(message);
            playingMessageId = message.getId();
            this.playingSource = playingSource;
            playbackStarted = false;
            updateProgressView();
            progress = 0;
            this.duration = (int) (1000 * duration);
            progressView = durationView;
        }

        private void stop() {
            // Resets the state, then stops the shared player.
            resetPlayback();
            mediaPlayer.stop();
        }

        /**
         * Resets recording and playback state without stopping the actual cached
         * MediaPlayer instance used for playback.
         */
        void resetPlayback() {
            // Cancels both tick loops first so no queued tick writes stale progress. Because
            // progress becomes -1 while the old duration is still set, the last write shows
            // duration + 1, for example 7501 ms shows as 7 s, restoring the full length label
            // before the view is dropped.
            handler.removeMessages(1);
            handler.removeMessages(2);
            playingMessageId = null;
            playbackStarted = false;
            playingSource = null;
            isRecording = false;
            progress = -1;
            updateProgressView();
            duration = -1;
            recordStartTime = -1;
        }

        private void updateProgressView() {
            // Writes the final value to the current view and then detaches it, so later ticks
            // can't reach a recycled row.
            setProgressText(isRecording ? progress : (duration - progress));
            progressView = null;
        }

        void setProgressText(int position) {
            // Negative values show as zero. Milliseconds are truncated to whole seconds, so 59999
            // ms displays as 59 s.
            if (position < 0) {
                position = 0;
            }
            if (progressView != null) {
                progressView.setText(DateUtils.formatElapsedTime(position / 1000));
            }
        }

    }

    /**
     * Keeps one synthetic TYPING message per jabber id, created on first request and kept for the
     * adapter's lifetime. typingMessages holds only those currently typing, in the order they
     * started.
     */
    static class TypingIndicators {
        private final List<Message> typingMessages;
        private final Map<String, Message> messagesByJabberId;
        private final MessageController messageController;
        private final int convId;

        private Conversation conversation;

        public TypingIndicators(int convId, MessageController messageController) {
            this.convId = convId;
            messagesByJabberId = new HashMap<String, Message>();
            typingMessages = new ArrayList<Message>();
            this.messageController = messageController;
        }

        public void setConversation(Conversation conversation) {
            this.conversation = conversation;
        }

        public boolean isTyping(String jabberId) {
            // Creates an entry when the id is new, so simply asking about a sender also makes
            // refreshAll poll that sender later.
            return ((TypingPayload)getOrCreateMessage(jabberId).getPayload()).getStatus();
        }

        public void refreshAll() {
            // Only updates existing keys, so the key set is not changed while it is being
            // iterated.
            for (String jabberId : messagesByJabberId.keySet()) {
                updateTypingState(jabberId);
            }
        }

        public Set<String> getJabberIds() {
            // A live view of the map's keys, not a copy.
            return messagesByJabberId.keySet();
        }

        public boolean updateTypingState(String fromJabberId) {
            // Polls the controller and changes the state only when it differs. The timestamp and
            // any city or location metadata are refreshed, and the message is removed and re-added
            // at the end when typing, so newest typists come last. Returns whether anything
            // changed.
            Message typingMessage = getOrCreateMessage(fromJabberId);
            TypingPayload typingPayload = (TypingPayload)typingMessage.getPayload();
            MessageController$TypingState typingState = messageController.getTypingState(convId, fromJabberId);
            boolean isTyping = typingState.isTyping();
            boolean dataChanged = false;

            if ((isTyping != typingPayload.getStatus())) {
                typingPayload.setStatus(isTyping);
                typingMessage.setTimestamp(System.currentTimeMillis());
                dataChanged = true;

                MetadataPayload metadataPayload = typingState.getMetadata();
                if (metadataPayload != null) {
                    typingMessage.setCity(metadataPayload.getCity());
                    typingMessage.setLocation(metadataPayload.getLocation());
                }

                typingMessages.remove(typingMessage);
                if (isTyping) {
                    typingMessages.add(typingMessage);
                }
            }

            return dataChanged;
        }

        public Message getMessageAt(int position) {
            // An out-of-range position returns null instead of throwing.
            Message message = null;
            try {
                message = typingMessages.get(position);
            } catch (Throwable e) {
                // out of range yields null
            }
            return message;
        }

        public int getCount() {
            return typingMessages.size();
        }

        final Message getOrCreateMessage(String jabberId) {
            // A new indicator is read, NEW, not typing and timestamped now, with a random id that
            // stays the same for later lookups.
            Message message = messagesByJabberId.get(jabberId);

            if (message == null) {
                message = new Message();
                message.setId(UUID.randomUUID().toString());
                message.setFromJabberId(jabberId);
                message.setConvId(Long.valueOf(convId));
                message.setRead(true);
                message.setRecordStatus(RecordStatus.NEW);
                message.setExtensionType(ExtensionType.TYPING);
                TypingPayload typingPayload = new TypingPayload();
                typingPayload.setStatus(false);
                message.setPayload(typingPayload);
                message.setTimestamp(new Date());
                messagesByJabberId.put(jabberId, message);
            }

            return message;
        }

    }

    /**
     * Callbacks from bindView: reaching the first row, and showing an incoming message that is
     * unread or needs a read receipt.
     */
    public interface Listener {
        void onTopReached();
        void onMessageShown(Message message);
    }
}

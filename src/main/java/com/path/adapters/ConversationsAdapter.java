package com.path.adapters;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.events.book.FetchedBookEvent;
import com.path.base.events.movie.FetchedMovieEvent;
import com.path.base.events.music.FetchedMusicEvent;
import com.path.base.events.tv.FetchedTvItemEvent;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.FragmentHelper;
import com.path.base.util.ImageLoader;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.OverlayImageView;
import com.path.base.views.UserGroupAvatar;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Lists;
import com.path.events.ambient.AmbientPresenceUpdatedEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.graphics.ChatUnknownAvatarProcessor;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.Messageable;
import com.path.util.AmbientPresenceUtil;
import com.path.util.ConversationUtil;
import com.path.views.AmbientPresenceIcon;
import com.path.views.messaging.ChatBubbleDimensions;
import com.path.views.messaging.ChatBubbleTextView;
import com.path.views.messaging.ChatBubbleView;
import com.path.views.messaging.ChatBubbleViewHolder;

import de.greenrobot.dao.LazyList;
import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.server.path.model2.Messageable$PictureSize;

/**
 * List adapter for conversation rows. It keeps maps from book, movie, TV show and music ids to row
 * positions, so that a fetched-media event can tell the listener which row changed. It also
 * repaints ambient presence on the rows that are currently attached.
 */
public class ConversationsAdapter extends BaseAdapter {
    public static interface ConversationsAdapterListener {
        void onPresenceClicked(Conversation conversation);
        void onItemUpdated(ConversationsAdapter adapter, int position);
        void refresh();
    }

    /**
     * Ties the backing list's lifetime to the fragment's view, so an open LazyList is released
     * when the view goes away.
     */
    private final FragmentHelper.SimpleFragmentLifecycleCallback lifecycleCallback = new FragmentHelper.SimpleFragmentLifecycleCallback() {
        @Override
        public void onDestroyView() {
            closeBackingList();
        }
    };

    private final ListView listView;
    private final HttpCachedImageLoader imageLoader;
    private final EventBus eventBus;
    private final LayoutInflater inflater;
    private final Map<String,Integer> bookPositions;
    private final Map<String,Integer> moviePositions;
    private final Map<String,Integer> tvPositions;
    private final Map<String, Integer> musicPositions;

    ConversationsAdapterListener listener;
    private List<Conversation> backingList;
    private ChatUnknownAvatarProcessor avatarProcessor;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                Conversation conversation = (Conversation) ViewTagger.getTag(v);
                listener.onPresenceClicked(conversation);
            }
        }
    };

    public ConversationsAdapter(ConversationsAdapterListener listener, Fragment fragment, ListView listView, EventBus eventBus, LayoutInflater inflater) {
        FragmentHelper.from(fragment).addLifecycleCallback(lifecycleCallback);
        this.listView = listView;
        this.eventBus = eventBus;
        this.imageLoader = App.getInstance(HttpCachedImageLoader.class);
        this.inflater = inflater;

        bookPositions = new HashMap<String, Integer>();
        moviePositions = new HashMap<String, Integer>();
        tvPositions = new HashMap<String, Integer>();
        musicPositions = new HashMap<String, Integer>();

        this.listener = listener;
        avatarProcessor = new ChatUnknownAvatarProcessor();
    }

    /**
     * All four position maps are rebuilt from the new list, so the indices always refer to the
     * current list. If several conversations share a media id, the later row wins because put
     * overwrites. A null or empty list leaves the maps empty, and rows whose last message is null
     * are skipped. The list then redraws its rows.
     */
    public void setConversations(List<Conversation> conversations) {
        ConversationUtil.resetExecutor();
        // The previous list is closed before the field is replaced; once reassigned, the old
        // LazyList and its cursor could not be reached again.
        closeBackingList();
        this.backingList = conversations;

        bookPositions.clear();
        moviePositions.clear();
        tvPositions.clear();
        musicPositions.clear();

        if(conversations != null && !conversations.isEmpty()) {
            for(int i = 0; i < conversations.size(); i++) {
                Conversation conversation = conversations.get(i);
                Message message = conversation.getLastMessage();
                if(message == null) {
                    continue;
                }

                PathPayload payload = message.getPayload();
                if (payload instanceof BookPayload) {
                    bookPositions.put(((BookPayload)payload).getBookId(), i);
                } else if (payload instanceof MoviePayload) {
                    moviePositions.put(((MoviePayload) payload).getMovieId(), i);
                } else if (payload instanceof MusicPayload) {
                    musicPositions.put(((MusicPayload) payload).getMusicId(), i);
                } else if (payload instanceof TvShowPayload) {
                    tvPositions.put(((TvShowPayload) payload).getShowId(), i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only a LazyList needs closing; other lists are left alone. The isClosed check lets this run
     * from both setConversations and onDestroyView without closing twice.
     */
    final void closeBackingList() {
        if (backingList instanceof LazyList) {
            LazyList<Conversation> list = (LazyList<Conversation>) backingList;
            if (!(list.isClosed())) {
                list.close();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return backingList == null || backingList.isEmpty();
    }

    @Override
    public int getCount() {
        return backingList == null ? 0 : backingList.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    public Conversation getConversation(int position) {
        return backingList == null ? null : backingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getConversation(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * A recycled view carries its holder in the ViewTagger tag. The click listener is attached
     * only when a row is inflated. The holder receives its conversation first, and bind runs later
     * through runWhenLoaded, reading whatever conversation the holder has at that moment.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView != null) {
            holder = (ItemViewHolder)ViewTagger.getTag(convertView);
        } else {
            convertView = inflater.inflate(R.layout.conversations_list_unknown_item, parent, false);
            holder = new ItemViewHolder(convertView, imageLoader, avatarProcessor);
            ViewTagger.setTag(convertView, holder);
            holder.presenceIcon.setOnClickListener(clickListener);
        }
        Conversation conversation = getConversation(position);
        holder.setConversation(conversation);
        final ItemViewHolder finalHolder = holder;
        ConversationUtil.runWhenLoaded(conversation, new Runnable() {
            @Override
            public void run() {
                finalHolder.bind();
            }
        });

        return convertView;
    }

    /**
     * Registering also marks the attached rows as visible and unregistering marks them hidden.
     * Fresh presence rings therefore animate only while events are registered; otherwise the ring
     * is hidden.
     */
    public void setEventsRegistered(boolean register) {
        if (register) {
            eventBus.register(this, UpdatedConversationEvent.class, FetchedBookEvent.class, FetchedMovieEvent.class,
                FetchedTvItemEvent.class, FetchedMusicEvent.class, AmbientPresenceUpdatedEvent.class);
        } else {
            eventBus.unregister(this);
        }
        updateVisibleHolders(register);
    }

    private void updateVisibleHolders(boolean visible) {
        for(int i = 0; i < listView.getChildCount(); i++) {
            View item = listView.getChildAt(i);
            Object tag = ViewTagger.getTag(item);
            if (tag instanceof ItemViewHolder) {
                ((ItemViewHolder) tag).setVisibleToUser(visible);
            }
        }
    }

    protected ConversationsAdapterListener getListener() {
        return listener;
    }

    /**
     * Only last-message, settings and cleared updates trigger a full refresh; other update types
     * are ignored.
     */
    public void onEventMainThread(UpdatedConversationEvent event) {
        ConversationsAdapterListener listener = getListener();
        if (listener != null &&
            (event.getUpdateType() == UpdatedConversationEvent$UpdateType.LAST_MESSAGE_CHANGED ||
            event.getUpdateType() == UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED ||
            event.getUpdateType() == UpdatedConversationEvent$UpdateType.CLEARED)) {
            listener.refresh();
        }
    }

    /**
     * Positions come from the last setConversations call. Media fetched for an id not in the map
     * causes no update.
     */
    public void onEventMainThread(FetchedBookEvent event) {
        ConversationsAdapterListener listener = getListener();
        Integer position = bookPositions.get(event.getBook().getId());
        if(position != null && listener != null) {
            listener.onItemUpdated(this, position);
        }
    }

    public void onEventMainThread(FetchedMovieEvent event) {
        ConversationsAdapterListener listener = getListener();
        Integer position = moviePositions.get(event.getMovie().getId());
        if(position != null && listener != null) {
            listener.onItemUpdated(this, position);
        }
    }

    public void onEventMainThread(FetchedTvItemEvent event) {
        ConversationsAdapterListener listener = getListener();
        Integer position = tvPositions.get(event.getTvItem().getId());
        if(position != null && listener != null) {
            listener.onItemUpdated(this, position);
        }
    }

    public void onEventMainThread(FetchedMusicEvent event) {
        ConversationsAdapterListener listener = getListener();
        // Music is matched by track id, so the key must equal what getMusicId stored.
        Integer position = musicPositions.get(event.getItunesMusic().getTrackId());
        if(position != null && listener != null) {
            listener.onItemUpdated(this, position);
        }
    }

    /**
     * Only attached rows are updated here. Other rows read the presence again when they are next
     * bound.
     */
    public void onEventMainThread(AmbientPresenceUpdatedEvent event) {
        for(int i = 0; i < listView.getChildCount(); i++) {
            View item = listView.getChildAt(i);
            Object tag = ViewTagger.getTag(item);
            if (tag instanceof ItemViewHolder) {
                ((ItemViewHolder) tag).onAmbientPresenceUpdated(event);
            }
        }
    }

    static class BubbleViewHolder extends ChatBubbleViewHolder {
        private final ImageLoader imageLoader;
        final View itemView;
        private final ChatBubbleDimensions dimensions;
        private final Context context;

        public BubbleViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext().getApplicationContext();
            this.itemView = itemView;
            dimensions = ChatBubbleDimensions.getInstance();
            imageLoader = App.getInstance(HttpCachedImageLoader.class);
        }

        public void setVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }

        public boolean isVisible() {
            return itemView.getVisibility() == View.VISIBLE;
        }

        @Override
        protected void reset() {
            super.reset();
        }

        /**
         * The bubble is made visible before the base binding. The vertical mirror is set
         * afterwards, so it overrides any mirror state the base class applied. The text ignores
         * touches inside the list.
         */
        @Override
        protected void styleBubble(Message lastMessage, Message lastMessageFromMe, ChatBubbleView bubble, ChatBubbleTextView text) {
            bubble.setVisibility(View.VISIBLE);
            super.styleBubble(lastMessage, lastMessageFromMe, bubble, text);
            bubble.setMirrorState(ChatBubbleView.MirrorState.VERTICAL);
            text.setShouldListenToTouches(false);
        }

        /**
         * Used for unread messages from an unknown sender. It shows a fixed obscured body instead
         * of the message content, and clears the compound drawable by passing 0.
         */
        protected void showPlaceholder() {
            ChatBubbleView bubble = getBubbleView();
            ChatBubbleTextView messageText = getTextView();
            bubble.setVisibility(View.VISIBLE);
            bubble.setBackgroundResource(R.drawable.incoming_bubble);
            bubble.setBackgroundColor(context.getResources().getColor(R.color.nimbus));
            bubble.setMirrorState(ChatBubbleView.MirrorState.VERTICAL);
            messageText.setCompoundDrawable(0);
            messageText.setTextColor(context.getResources().getColor(R.color.timestamp_photo));
            messageText.setText(context.getResources().getString(R.string.message_obscure_body));
            messageText.setVisibility(View.VISIBLE);
            messageText.setShouldListenToTouches(false);
        }

        @Override
        protected void bindTextView(CharSequence text, ExtensionType extType, TextView textView) {
            // Null plain text becomes an empty string. toString also drops any spans from the
            // text.
            if (extType == ExtensionType.TEXT) {
                text = text != null ? text.toString() : "";
            }

            super.bindTextView(text, extType, textView);
            if (extType == ExtensionType.MAP) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        @Override
        protected void bindPhoto(String thumbnailUrl, int width, int height, boolean isLocal, OverlayImageView thumbnail, Message lastMessage) {
            super.bindPhoto(thumbnailUrl, width, height, isLocal, thumbnail, lastMessage);
            thumbnail.setOverlayResource(R.drawable.media_preview_video_overlay_minimal);
        }

        @Override
        protected void bindVideoState(VideoPayload videoPayload, ImageView thumbnail, View playIcon, View pendingIcon) {
            ViewGroup.LayoutParams layoutParamsThumb = thumbnail.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParamsIcon = (ViewGroup.MarginLayoutParams)pendingIcon.getLayoutParams();
            // The pending icon is centred on the thumbnail. For example, a 200x120 thumbnail and a
            // 40x40 icon give a left margin of 80 and a top margin of 40. Exactly one of the play
            // and pending icons is made visible.
            layoutParamsIcon.leftMargin = layoutParamsThumb.width/2 - layoutParamsIcon.width/2;
            layoutParamsIcon.topMargin = layoutParamsThumb.height/2 - layoutParamsIcon.height/2;
            if (videoPayload.isReadyForPlayback()) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                pendingIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    static class ItemViewHolder {
        private final ImageLoader senderImageLoader;
        private final ImageLoader unknownImageLoader;
        private final UserGroupAvatar avatar;
        private final TextView titleView;
        private final TextView statusView;
        final AmbientPresenceIcon presenceIcon;
        private final TextView subtitleView;
        private final BubbleViewHolder bubbleHolder;

        private AmbientPresence ambientPresence;
        private boolean senderUnknown;
        private boolean multipleRecipients;

        private Conversation conversation;
        private List<String> jabberIds;
        private boolean visibleToUser = true;
        private final Context applicationContext = App.getContext();

        /**
         * The adapter passes its ChatUnknownAvatarProcessor as the loader used for unknown
         * senders.
         */
        public ItemViewHolder(View v, ImageLoader senderImageLoader, ImageLoader unknownImageLoader) {
            this.senderImageLoader = senderImageLoader;
            this.unknownImageLoader = unknownImageLoader;
            avatar = (UserGroupAvatar) v.findViewById(R.id.avatar);
            titleView = (TextView) v.findViewById(R.id.title);
            statusView = (TextView) v.findViewById(R.id.status);
            presenceIcon = (AmbientPresenceIcon) v.findViewById(R.id.ambient_presence);
            subtitleView = (TextView) v.findViewById(R.id.sub_title);
            bubbleHolder = new BubbleViewHolder(v.findViewById(R.id.bubble));
        }

        /**
         * Used when the row has no conversation. It empties the avatar and hides the title,
         * status, presence icon and bubble.
         */
        public void clearViews() {
            presenceIcon.setVisibility(View.GONE);
            avatar.setPhotoUrls(Collections.<String>emptyList(), null, null);
            titleView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            bubbleHolder.setVisibility(View.GONE);
        }

        public void setConversation(Conversation conversation) {
            this.conversation = conversation;
        }

        /**
         * The icon shows when there is a presence or the sender is unknown; a presence takes
         * precedence over the privacy icon. Group rows show only the presence type. The ring
         * animates only while the presence is fresh and the row is visible to the user.
         */
        private void updatePresence() {
            subtitleView.setVisibility(View.GONE);
            presenceIcon.setVisibility(senderUnknown || ambientPresence != null ? View.VISIBLE : View.GONE);

            if(ambientPresence != null) {
                if(multipleRecipients) {
                    presenceIcon.setAmbientPresence(AmbientPresenceUtil.PresenceLocation.LIST, ambientPresence.getType(), true);
                } else {
                    presenceIcon.setAmbientPresence(AmbientPresenceUtil.PresenceLocation.LIST, ambientPresence, true);
                }

                if (ambientPresence.isFresh() && visibleToUser) {
                    presenceIcon.startAnimating();
                } else {
                    presenceIcon.hideRing();
                }
            } else if (senderUnknown) {
                presenceIcon.setIconResId(R.drawable.icon_chat_privacy);
            }
        }

        public void bind() {
            if (conversation == null) {
                clearViews();
                return;
            }

            ImageLoader imageLoader = conversation.isSenderKnown() ? this.senderImageLoader : this.unknownImageLoader;
            // The clickListener reads this tag to know which conversation was tapped.
            ViewTagger.setTag(presenceIcon, conversation);

            jabberIds = conversation.getJabberIds();
            ambientPresence = AmbientPresenceUtil.findAmbientPresence(conversation);
            senderUnknown = !conversation.isSenderKnown();
            // A conversation counts as having multiple recipients only with more than one
            // messageable.
            multipleRecipients = conversation.getMessageables().size() > 1;

            boolean avatarIsGroup = !conversation.areAllParticipantsUsers();
            if(avatarIsGroup) {
                avatar.setDrawCustom(false);
                avatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                avatar.setBackgroundResource(2130838019);
            } else {
                avatar.setDrawCustom(true);
                avatar.setBackgroundDrawable(null);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            List<String> pictureUrls = Lists.newArrayList();
            for (Messageable messageable : conversation.getMessageables()) {
                // Group avatars always request MEDIUM. Single users get MEDIUM on high-res screens
                // and SMALL otherwise.
                Messageable$PictureSize size = avatarIsGroup ? Messageable$PictureSize.MEDIUM : (BaseViewUtils.supportsHighRes(applicationContext) ? Messageable$PictureSize.MEDIUM : Messageable$PictureSize.SMALL);
                String pictureUrl = messageable.getPhotoUrl(size);
                pictureUrls.add(pictureUrl);
            }

            avatar.setPhotoUrlsWithOverlay(pictureUrls, imageLoader, null, avatarIsGroup ? R.drawable.group_avatar_overlay_no_frame : R.drawable.group_avatar_overlay);

            //--Title--
            String titleText = conversation.getTitleText();
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText != null ? titleText : "");

            Message lastMessage = conversation.getLastMessage();
            boolean sentByMe = lastMessage != null && lastMessage.isMine();
            // A bubble is shown only for an unread last message that was not sent by me. A null
            // last message never shows one.
            boolean showUnopenedBubble = lastMessage != null && !lastMessage.isRead() && !sentByMe;

            //--Presence--
            updatePresence();

            // An unknown sender's unread message is replaced by a placeholder. reset runs first so
            // content from a recycled row does not remain.
            if (senderUnknown && showUnopenedBubble) {
                //--Show bubble placeholder--
                bubbleHolder.reset();
                bubbleHolder.showPlaceholder();
                bubbleHolder.setVisibility(View.VISIBLE);
            } else if (showUnopenedBubble) {
                //--Show unopened bubble--
                bubbleHolder.bind(lastMessage, null, null, null);
                bubbleHolder.setVisibility(View.VISIBLE);
            } else {
                bubbleHolder.setVisibility(View.GONE);
            }

            //--Mute icon--
            int iconResId = conversation.isMute() ? R.drawable.ic_notification_muted : 0;
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

            // The status sits below the bubble when it is shown and below the title otherwise.
            // addRule replaces the BELOW anchor on each bind, so a recycled row does not keep an
            // old anchor.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)statusView.getLayoutParams();
            if(bubbleHolder.isVisible()) {
                layoutParams.addRule(RelativeLayout.BELOW, bubbleHolder.itemView.getId());
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            }

            CharSequence statusString = null;

            // The status text is chosen in order. For an unread message it is the message's status
            // text; for a known sender it is the last-message summary. Otherwise it falls back to
            // the presence title, and only for single-recipient rows.
            if(StringUtils.isEmpty(statusString) && lastMessage != null) {
                if(showUnopenedBubble) {
                    statusString = lastMessage.getStatusText(TimeUtil.getCachedDate());
                } else if (!senderUnknown) {
                    statusString = conversation.getLastMessageSummary();
                }
            }

            if(StringUtils.isEmpty(statusString) && ambientPresence != null && !multipleRecipients) {
                statusString = ambientPresence.getTitle();
            }

            // status text
            BaseViewHelper.setTextOrHide(this.statusView, statusString);

            // With no status and no bubble, the title gets 8dp of top padding because it stands
            // alone in the row.
            if (StringUtils.isEmpty(statusString) && !showUnopenedBubble) {
                titleView.setPadding(titleView.getPaddingLeft(), BaseViewUtils.dipToPx(applicationContext, 8), titleView.getPaddingRight(), titleView.getPaddingBottom());
            } else {
                titleView.setPadding(titleView.getPaddingLeft(), 0, titleView.getPaddingRight(), titleView.getPaddingBottom());
            }
        }

        /**
         * updatePresence runs only when visibility actually changes, so repeated calls do not
         * restart the ring animation.
         */
        public void setVisibleToUser(boolean visibleToUser) {
            if (this.visibleToUser != visibleToUser) {
                this.visibleToUser = visibleToUser;
                updatePresence();
            }
        }

        /**
         * jabberIds stays null until the first bind, and then no update is made. On the first
         * affected id, the presence is read again from the conversation and the loop stops.
         */
        public void onAmbientPresenceUpdated(AmbientPresenceUpdatedEvent event) {
            if(jabberIds != null) {
                for (String jabberId : jabberIds) {
                    if (event.isPresent(jabberId)) {
                        ambientPresence = AmbientPresenceUtil.findAmbientPresence(conversation);
                        updatePresence();
                        break;
                    }
                }
            }
        }
    }
}

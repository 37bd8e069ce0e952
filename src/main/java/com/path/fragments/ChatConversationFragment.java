/*
 * Shows one chat conversation as a scrolling list of messages, with an input bar for text,
 * stickers, voice clips, a one-tap compose button and a chooser of attachments. The conversation
 * id comes from the internal URI in onAttach, or from saved state in onViewCreated, and every
 * model query, controller call and event filter below is keyed on it. onViewCreated wires the
 * list, adapter, clock overlay, chooser, recorder and bus subscriptions. onResume then starts
 * UpdateConversationTask, which fills in partner, hint, cover and title, and
 * RefreshConversationTask, which loads the messages and hands them to applyRefresh. Bus events for
 * this conversation start further refreshes, and InputStates holds the flags that decide which
 * input controls show.
 */
package com.path.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.path.R;
import com.path.activities.TypingIndicatorController;
import com.path.activities.composers.DummyMomentData;
import com.path.base.App;
import com.path.base.PathPreferenceManager;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.ChoosePlaceMapActivity;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.activities.StickerKeyboardFragment;
import com.path.base.activities.composers.ComposeMediaActivity;
import com.path.base.controllers.CoverController;
import com.path.base.controllers.PlaceController;
import com.path.base.controllers.StickerController;
import com.path.base.controllers.StoreController;
import com.path.base.dialogs.NoLocationDialog;
import com.path.base.dialogs.NoLocationDialog$Callbacks;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.book.FetchedBookEvent;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.movie.FetchedMovieEvent;
import com.path.base.events.music.FetchedMusicEvent;
import com.path.base.events.place.FetchedPlaceEvent;
import com.path.base.events.tv.FetchedTvItemEvent;
import com.path.base.events.user.FetchedUserCoverEvent;
import com.path.base.jobs.JobManager;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.CameraController;
import com.path.base.util.StartActivityProvider;
import com.path.base.util.CameraController$ActionType;
import com.path.base.util.CameraController$CameraPromptParams;
import com.path.base.util.CameraController$CaptureSuccessHandler;
import com.path.base.util.CameraController$CustomCaptureHandler;
import com.path.base.util.FragmentHelper;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.NavigationHelper;
import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.util.TimeUtil$Period;
import com.path.base.util.audio.AudioRecorder;
import com.path.base.util.audio.AudioRecorder$AudioRecorderListener;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.ObservableListView;
import com.path.base.views.StretchableView;
import com.path.base.views.chooser.ChooserButtonWindow;
import com.path.base.views.chooser.ChooserItemView;
import com.path.base.views.helpers.Clock;
import com.path.base.views.helpers.MusicViewHelper;
import com.path.base.views.observable.TextViewObserver;
import com.path.common.util.ListUtils;
import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Objects;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.di.library.annotations.InjectView;
import com.path.events.ambient.AmbientPresenceUpdatedEvent;
import com.path.events.messaging.EnsuringConversationEndEvent;
import com.path.events.messaging.EnsuringConversationStartEvent;
import com.path.events.messaging.FetchedConversationHistoryEvent;
import com.path.events.messaging.FetchingConversationHistoryEvent;
import com.path.events.messaging.NewMessageEvent;
import com.path.events.messaging.TypingStateChangedEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.events.messaging.UpdatedConversationListEvent;
import com.path.events.messaging.UpdatedMessageEvent;
import com.path.events.user.FindAndAddContactsEvent;
import com.path.fragments.status.AmbientCardFragment;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.providers.ConversationPopoverUri;
import com.path.internaluri.providers.ConversationUri;
import com.path.internaluri.providers.PaperboyConversationByNodeIdUri;
import com.path.messagebase.extensions.ExtensionType;
import com.path.model.BaseMessageableModel;
import com.path.model.ConversationModel;
import com.path.model.CoverModel;
import com.path.model.MessageModel;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.Book;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.ItunesMusic;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Movie;
import com.path.server.path.model2.Sticker;
import com.path.server.path.model2.TvItem;
import com.path.util.AmbientPresenceUtil;
import com.path.views.MirrorableImageView;
import com.path.views.messaging.LazyChatMessageAdapter;
import com.path.views.messaging.MessageTypeDropdown;

import de.greenrobot.dao.LazyList;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Displays a conversation of chat messages between two users or in a group
 */
public class ChatConversationFragment extends StickerKeyboardFragment implements
        HomeActivityFragment, LazyChatMessageAdapter.Listener, StartActivityProvider {

    /**
     * Request codes handed to startActivityForResult and to the camera prompt parameters;
     * onActivityResult switches on them, so each value must stay distinct.
     */
    public static final int RETURN_FROM_ADDING_PLACE = 1;
    public static final int RETURN_FROM_CHOOSING_MEDIA = 2;
    public static final int RETURN_FROM_TAKING_PHOTO = 3;
    public static final int RETURN_FROM_CHOOSING_PHOTO = 4;
    public static final int RETURN_FROM_CUSTOM_CAMERA = 5;

    // Input state
    @InjectView RelativeLayout rootLayout;
    /**
     * Returned by getStickerButton, so the sticker keyboard base class uses it; updateViews copies
     * the text field's visibility onto it, so it hides in voice mode.
     */
    @InjectView ImageView inputImageView;
    /**
     * Shown only while recordingState is not DISABLED; its touch listener, set in onViewCreated,
     * starts the recorder on press and stops it on release.
     */
    @InjectView TextView recordButton;
    @InjectView TextView sendButton;
    @InjectView MirrorableImageView composeButton;
    @InjectView FrameLayout contentContainer;
    @InjectView RelativeLayout inputBar;
    @InjectView EditText messageEditText;
    @InjectView ImageView backgroundImage;
    @InjectView View emptyView;
    @InjectView TextView subtitleText;
    /**
     * Looked up by id in onViewCreated rather than injected, and only assigned after the clock and
     * dialog are built.
     */
    ObservableListView listView;
    /**
     * Shown from the chooser's location item when location is turned off in settings.
     */
    NoLocationDialog noLocationDialog;

    /**
     * Jabber id of the other member in a two-person conversation, set by
     * UpdateConversationTask.updateJabberId; it stays null for groups, and cover events, presence
     * fetches and backgrounds are matched against it.
     */
    String jabberId;
    /**
     * Action bar title, taken from the conversation's title text and kept across recreation
     * through the saved bundle; onConversationLoaded compares against it so the title and menu are
     * only refreshed when it changes.
     */
    String title;

    /**
     * Messageable for the other member, looked up in UpdateConversationTask; while it is null a
     * FetchedPlaceEvent carrying a jabber id reloads the conversation instead of refreshing place
     * cells.
     */
    Messageable partner;

    LazyChatMessageAdapter adapter;
    TextViewObserver textObserver;
    ChooserButtonWindow chooserWindow;
    Clock clock;
    /**
     * Created in onViewCreated and destroyed and nulled in onDestroyView, which is why every use
     * below checks for null.
     */
    TypingIndicatorController typingIndicator;
    /**
     * Built lazily on the first long-press of the compose button and reused afterwards.
     */
    MessageTypeDropdown messageTypeDropdown;
    /**
     * Written by the scroll listener; -1 means no scroll has been reported yet, and the
     * size-changed listener then scrolls to the bottom instead of restoring this position.
     */
    int lastVisiblePosition = -1;
    /**
     * Visible height in pixels of the last on-screen row, paired with lastVisiblePosition to
     * re-anchor that row to the list bottom after a resize.
     */
    int lastVisibleOffset;
    /**
     * Index of the voice item among the chooser items, found in onViewCreated; updateChooserIcon
     * switches that item's icon by this index.
     */
    int voiceIconIndex;

    /**
     * Shared content carried in a ConversationUri; onViewCreated either prefills it as text or
     * sends it as a photo, and restores the draft only when there is none.
     */
    private ConversationUri.ContentType contentType;
    private String contentText;

    /**
     * Set to true by UpdateConversationTask when the conversation does not have exactly two
     * members or cannot be loaded; nothing in this class resets it, and the options menu is
     * inflated only when it is true.
     */
    boolean isGroupConversation = false;
    /**
     * Stored by setVisibleToUser each time the visibility changes.
     */
    private boolean menuVisible = false;

    /**
     * True only when the controller reports a message time limit; an empty conversation then shows
     * emptyView with that limit in its subtitle.
     */
    boolean showEmptyView = false;
    /**
     * Lets RefreshConversationTask record the last-seen timestamp at most once per resume;
     * onResume clears it and the first load with a timestamped last message sets it.
     */
    boolean timestampSaved = false;

    private boolean unusedFlag = false;
    /**
     * DISABLED is normal text input, NOT_RECORDING shows the idle record button, RECORDING is set
     * while the recorder runs; setRecordingState is the only place that changes it.
     */
    RecordingState recordingState = RecordingState.DISABLED;

    /**
     * Shared input-bar state; the compose button's click and long-click are also routed to this
     * object.
     */
    final InputStates inputStates = new InputStates(this);

    // Loading / refreshing
    private boolean historyLoaded = false;
    /**
     * Header and footer added to the list; stretchListener forwards every stretch and bounce
     * callback to both of them.
     */
    final StretchableView headerView = new StretchableView(App.getAppContext(), 0, 0);
    final StretchableView footerView = new StretchableView(App.getAppContext(), 0, 1);

    /**
     * Shared recorder; onResume attaches recorderListener to it and both onPause and onDestroyView
     * pause it.
     */
    final AudioRecorder audioRecorder = AudioRecorder.getInstance();

    // Injected
    @Inject CameraController cameraController;
    @Inject AnalyticsReporter analyticsReporter;
    @Inject JobManager jobManager;
    @Inject CoverController coverController;
    @Inject SettingsController settingsController;
    @Inject ConversationModel conversationModel;
    @Inject CoverModel coverModel;
    @Inject MessageModel messageModel;
    @Inject BaseMessageableModel messageableModel;
    @Inject AmbientPresenceController ambientPresenceController;
    @Inject HttpCachedImageLoader imageLoader;
    @Inject StoreController storeController;
    @Inject MessageController messageController;
    /**
     * Current user's jabber id; a null value finishes the activity, and it identifies outgoing
     * messages and the partner in a direct chat.
     */
    String selfJabberId;

    /**
     * Local conversation id; values below 1 make onViewCreated finish the activity, and the draft
     * preference key is built from it.
     */
    int convId;

    @Override
    public void setVisibleToUser(boolean menuVisible) {
        this.menuVisible = menuVisible;
        if (menuVisible) {
            inputStates.updateViews();
        }
    }

    @Override
    public void onHomeSelected() {
    }

    @Override
    protected String getName() {
        return title;
    }

    protected String getSubtitle() {
        return null;
    }

    protected void onSetup() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.chat_fragment;
    }

    @Override
    protected String getMenuItemTitle() {
        return null;
    }

    @Override
    protected void onNextSelected() {
    }

    /**
     * Accepts two URI forms: a ConversationUri gives the id directly plus any shared content,
     * while a node-id URI is resolved through the conversation model. When the node id matches no
     * conversation, convId keeps its previous value, which is 0 on first attach.
     */
    protected void handleInternalUri(final InternalUriProvider provider) {
        final ConversationUri conversationUri = InternalUri.safeConvert(provider, ConversationUri.class);
        final PaperboyConversationByNodeIdUri nodeIdUri = InternalUri.safeConvert(provider, PaperboyConversationByNodeIdUri.class);

        if (conversationUri != null) {
            this.convId = conversationUri.getConvId().intValue();
            this.contentType = conversationUri.getContentType();
            this.contentText = conversationUri.getContent();
        } else if (nodeIdUri != null) {
            final Conversation conversation = ConversationModel.getInstance().findByNodeId(nodeIdUri.getNodeId());
            if (conversation != null) {
                this.convId = conversation.getId().intValue();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("action_bar_title");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("conv_id", convId);
        outState.putString("action_bar_title", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // Parsing the URI here makes convId available before the view is created; ADJUST_RESIZE
        // makes the keyboard shrink the window, which drives the input-bar layout listener and the
        // list's size-changed listener.
        handleInternalUri(getInternalUri(InternalUriProvider.class));
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        // A saved id replaces the one parsed from the URI in onAttach, before the base class and
        // the setup below use it; a missing entry reads as -1 and is ignored, while a saved 0 is
        // accepted.
        if (savedInstanceState != null) {
            int convId = savedInstanceState.getInt("conv_id", -1);
            if (convId > -1) {
                this.convId = convId;
            }
        }

        super.onViewCreated(view, savedInstanceState);

        // An id below 1 means no conversation was resolved, so the hosting activity is finished.
        if (convId < 1) {
            getActivity().finish();
        }

        // Floating timestamp overlay tied to the list: it reads time through the cached clock and
        // posts on the fragment's handler.
        clock = new Clock((ViewGroup)view) {
            @Override
            protected Handler getHandler() {
                return ChatConversationFragment.this.getHandler();
            }

            @Override
            protected long getCurrentTimeMillis() {
                return TimeUtil.getCachedDate().getTime();
            }

            // Maps a list position to the message's clock value, falling back to the current time
            // when no message is found.
            @Override
            protected Clock.Value getValueAt(int position) {
                Message m = getMessageAt(position);
                return (m != null) ? m.getClockValue() : Value.fromMillis(getCurrentTimeMillis());
            }

            @Override
            protected void onVisibilityChanged(boolean visible) {
                // Once the clock hides it re-reads its position from the list, so it is placed
                // correctly the next time it appears.
                if (!visible) {
                    updateFromScroll(listView);
                }
            }

            // Clamps positions to the adapter: a position equal to the count maps to the last
            // message (count 10, position 10 gives index 9) and a negative one to the first; any
            // exception from the adapter is swallowed and yields null.
            private Message getMessageAt(int position) {
                Message m = null;
                try {
                    if (position == adapter.getCount()) {
                        m = adapter.getMessageAt(position-1);
                    } else if (position < 0) {
                        m = adapter.getMessageAt(0);
                    } else {
                        m = adapter.getMessageAt(position);
                    }
                } catch (Throwable t) {
                }
                return m;
            }
        };
        // Returning from settings calls openSettings on the dialog again; dismissing without
        // settings does nothing.
        noLocationDialog = new NoLocationDialog(getActivity(), getString(R.string.conversations_no_location), new NoLocationDialog$Callbacks() {
            @Override
            public void onReturnedFromSettings(NoLocationDialog dialog) {
                dialog.openSettings();
            }

            @Override
            public void onDismissedWithoutSettings(NoLocationDialog dialog) {}
        });

        selfJabberId = messageController.getMyJabberId();
        if (selfJabberId == null) {
            getActivity().finish();
        }

        // Each class listed has an onEventMainThread or onEvent handler below; onDestroyView
        // unregisters them all before the views are torn down.
        eventBus.register(this, NewMessageEvent.class,
                UpdatedMessageEvent.class,
                FetchedMovieEvent.class, FetchedTvItemEvent.class, FetchedBookEvent.class,
                FetchedPlaceEvent.class, FetchedMusicEvent.class,
                UpdatedConversationEvent.class,
                UpdatedConversationListEvent.class,
                TypingStateChangedEvent.class,
                FetchingConversationHistoryEvent.class,
                FetchedConversationHistoryEvent.class,
                EnsuringConversationStartEvent.class,
                EnsuringConversationEndEvent.class,
                FetchedUserCoverEvent.class,
                AmbientPresenceUpdatedEvent.class);

        listView = (ObservableListView) view.findViewById(R.id.chat_list);
        // Watches the text field: each change updates hasText, informs the typing indicator and
        // posts a scroll check, so a growing input does not hide the newest message.
        textObserver = new TextViewObserver(messageEditText) {
            private final Runnable scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollToBottomIfNeeded();
                }
            };

            @Override
            protected Object getValue() {
                return getEditText();
            }

            @Override
            protected void onViewChanged(Object value) {
                onTextChanged((String) value);
            }

            protected void onTextChanged(String text) {
                // Whitespace-only input counts as no text, which keeps the send button hidden and
                // the compose button shown.
                boolean eventHasText = !StringUtils.isBlank(text);
                inputStates.setHasText(eventHasText).updateViews();

                if (typingIndicator != null) {
                    typingIndicator.onInputChanged(text);
                }
                // Posted rather than run directly so the check sees the list after the input bar
                // has been laid out again.
                listView.post(scrollRunnable);
            }

            protected String getEditText() {
                return Strings.toString(messageEditText.getText());
            }
        };

        // Scans for the voice icon; the loop keeps the last match, which is index 4 in the list
        // built by createChooserItems.
        final List<ChooserItemView.ChooserItem> chooserItems = createChooserItems();
        for (int i = 0; i < chooserItems.size(); i++) {
            if (chooserItems.get(i).getIconResId() == R.drawable.chooser_voice) {
                this.voiceIconIndex = i;
            }
        }

        // Builds the chooser over rootLayout; its plus button is also handed to the message
        // controller at the end of this method.
        chooserWindow = new ChatChooserButtonWindow(this, getFragmentHelper(), chooserItems);
        final View plusButton = chooserWindow.getPlusButton();
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) plusButton.getLayoutParams();
        // Recomputes the plus button's bottom margin on every input-bar layout, so it stays
        // vertically centred on the bar as the keyboard resizes the window. Example: screen 1920,
        // bar bottom 1200, no nav bar, bar 100 tall, button 60 gives padding 20 and margin
        // 1920-1200+0+20 = 740. The bar's bottom is taken on the screen, below the bars above the
        // chat.
        inputBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int bottomScreen = BaseViewUtils.getDisplayHeight(App.getAppContext());
                int bottomNav = getBaseActivity().getNavigationHelper().getNavigationBarHeight(true);
                int bottomBody = BaseViewUtils.getViewRectangle(inputBar, true, true, null, null).bottom;
                int vPadding = (inputBar.getHeight()-layoutParams.height)/2;
                layoutParams.bottomMargin = bottomScreen-bottomBody+bottomNav+vPadding;
                plusButton.setLayoutParams(layoutParams);
            }
        });
        // Non-blank text is sent, the sending flag disables the input controls until applyRefresh
        // clears it, and the field is emptied; notifyDataSetChanged makes the observer re-read the
        // text even when nothing was sent.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = Strings.toString(messageEditText.getText());
                if (StringUtils.isNotBlank(text)) {
                    sendText(text);
                    inputStates.setSending(true);
                    messageEditText.setText("");
                }
                textObserver.notifyDataSetChanged();
            }
        });
        // InputStates decides what a click or long-click does from the current recording flag.
        composeButton.setOnClickListener(inputStates);
        composeButton.setOnLongClickListener(inputStates);

        // The adapter is keyed on self id and conversation id; the typing indicator is given the
        // same adapter and controller.
        adapter = new LazyChatMessageAdapter(getActivity(), getInternalUri(InternalUriProvider.class),
                selfJabberId, convId, this);
        typingIndicator = new TypingIndicatorController(convId, selfJabberId, adapter, messageController);
        // Header and footer go in before setAdapter, as older ListView versions require for header
        // views.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setStretchListener(stretchListener);
        listView.setOnTouchListener(touchListener);
        listView.setOnSizeChangedListener(sizeChangedListener);
        listView.setItemListener(itemListener);

        // A limit of -1 means none. Otherwise the remaining milliseconds become a period from now,
        // formatted with timeAgo; for example 86,400,000 gives a period ending one day from now,
        // and the empty view is enabled.
        long remaining = messageController.getMaxMessageTimeLimit();
        if (remaining != -1) {
            long now = System.currentTimeMillis();
            TimeUtil$Period p = new TimeUtil$Period(now, remaining + now);
            subtitleText.setText(getString(R.string.chat_empty_text,
                    TimeUtil.timeAgo(App.getContext(), p).string));
            showEmptyView = true;
        }

        // Press-and-hold recording: the running flag keeps a start or stop from being applied
        // twice, and both runnables are posted so the recorder acts after the touch has been
        // handled.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            boolean running = false;

            private final Runnable startRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!running) {
                        audioRecorder.startRecording(20000);
                        running = true;
                    }
                }
            };

            private final Runnable stopRunnable = new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        running = false;
                        audioRecorder.stopRecording();
                    }
                }
            };

            private final DisplayMetrics metrics = new DisplayMetrics();

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                android.app.Activity activity = ChatConversationFragment.this.getActivity();
                if (activity != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // The metrics object is reset before each use; setScreenOrientation on
                            // press is paired with setSensorOrientation on release or cancel, so
                            // the change holds only while the button is pressed.
                            metrics.setToDefaults();
                            BaseActivityHelper.setScreenOrientation(activity, metrics);
                            v.setPressed(true);
                            v.post(startRunnable);
                            break;
                        }

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            BaseActivityHelper.setSensorOrientation(activity);
                            v.setPressed(false);
                            v.post(stopRunnable);
                            break;
                        }
                    }
                }
                // Every touch is consumed, so the button never receives click or long-click
                // handling of its own.
                return true;
            }
        });

        NavigationHelper navigationHelper = getBaseActivity().getNavigationHelper();
        navigationHelper.setActionBarTintColor(getResources().getColor(R.color.blue_color));

        getActivity().setProgressBarIndeterminateVisibility(false);

        // With no shared content the saved draft returns; TEXT content prefills the field and
        // PHOTO is sent at once as an image. Any other content type leaves the field empty.
        if (contentType == ConversationUri.ContentType.NONE || contentText == null) {
            restoreDraft();
        } else {
            switch (contentType) {
                case TEXT:
                    messageEditText.setText(contentText);
                    break;
                case PHOTO:
                    sendMedia(Uri.parse(contentText), null);
                    break;
            }
        }

        // The action bar background is cleared and the background image sized to action bar plus
        // status bar height, so the image shows behind both.
        getActivity().getActionBar().setBackgroundDrawable(null);
        backgroundImage.setImageResource(R.drawable.message_background);
        ViewGroup.LayoutParams backgroundImageLayout = backgroundImage.getLayoutParams();
        int statusBarHeight = navigationHelper.getStatusBarHeight(true);
        backgroundImageLayout.height = navigationHelper.getActionBarHeight(true) + statusBarHeight;

        // A pending FindAndAddContactsEvent is consumed only once; removing the sticky event keeps
        // a recreated view from showing the invite card again, and the card opens only when phone
        // numbers are present.
        Object event = eventBus.getStickyEvent(FindAndAddContactsEvent.class);
        if (event != null) {
            eventBus.removeStickyEvent(event);
            final Collection<String> phones = ((FindAndAddContactsEvent)event).getPhoneNumbers();
            if (phones.size() > 0) {
                InviteContactCard.show(getBaseActivity(), (ArrayList<String>) phones, InviteContactCard.Origin.COMPOSE);
            }
        }

        // Runs last, after the chooser exists and the view is laid out.
        messageController.attachComposer(chooserWindow.getPlusButton(), getView());
    }

    /**
     * Five items in fixed order: camera, place, location, media, and a voice item with two icons,
     * voice at index 0 and keyboard at index 1, which updateChooserIcon switches between.
     */
    private static List<ChooserItemView.ChooserItem> createChooserItems() {
        List<ChooserItemView.ChooserItem> chooserItems = Lists.newArrayList();
        chooserItems.add(new ChooserItemView.ChooserItem(R.drawable.chooser_camera, true));
        chooserItems.add(new ChooserItemView.ChooserItem(R.drawable.chooser_place, true));
        chooserItems.add(new ChooserItemView.ChooserItem(R.drawable.chooser_location, false));
        chooserItems.add(new ChooserItemView.ChooserItem(R.drawable.chooser_media, true));
        chooserItems.add(new ChooserItemView.ChooserItem(Lists.newArrayList(R.drawable.chooser_voice, R.drawable.chooser_keyboard), false));
        return chooserItems;
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        // Stickers picked from the sticker keyboard go straight to the controller for this
        // conversation.
        messageController.sendSticker(convId, sticker);
    }

    /**
     * Drafts live in the chat_conversation_prefs preferences under conv_draft_ plus the id, for
     * example conv_draft_42; a missing or empty draft leaves the field as it is.
     */
    private void restoreDraft() {
        if (messageEditText == null) {
            return;
        }
        PathPreferenceManager pathPreferenceManager = PathPreferenceManager.getInstance(App
                .getAppContext());
        final String draft = pathPreferenceManager.getPreferences(
                "chat_conversation_prefs").getString(
                "conv_draft_" + convId, null);
        if ((draft != null) && !"".equals(draft)) {
            messageEditText.setText(draft);
        }
    }

    /**
     * The text is read and trimmed on the calling thread while the view still exists, then written
     * on a background thread; an empty draft removes the key, so an old draft does not come back.
     */
    private void saveDraft() {
        if (messageEditText == null) {
            return;
        }
        final String draft = messageEditText.getText().toString().trim();
        ThreadUtil.executeNoNetwork(new Runnable() {

            @Override
            public void run() {
                if ((draft != null) && !"".equals(draft)) {
                    PathPreferenceManager pathPreferenceManager = PathPreferenceManager.getInstance(App
                            .getAppContext());
                    pathPreferenceManager.getPreferences(
                            "chat_conversation_prefs")
                            .edit()
                            .putString("conv_draft_" + convId, draft)
                            .commit();
                } else {
                    PathPreferenceManager pathPreferenceManager = PathPreferenceManager.getInstance(App
                            .getAppContext());
                    pathPreferenceManager.getPreferences(
                            "chat_conversation_prefs")
                            .edit()
                            .remove("conv_draft_" + convId)
                            .commit();

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        timestampSaved = false;

        clock.onResume();
        updateConversation();
        refreshConversation(RefreshReason.DEFAULT);

        // The chooser always reopens collapsed, whatever state it was left in.
        chooserWindow.setExpanded(false);
        adapter.resume();
        audioRecorder.setListener(recorderListener);

        messageController.enterConversation(convId);

        if (actionBarHelper != null) {
            actionBarHelper.setLeftIcon(R.drawable.arrow_left);
            actionBarHelper.setRightIcon(R.drawable.rooster);
        }
        updateTitle();
    }

    @Override
    public void onPause() {
        super.onPause();

        clock.onPause();
        audioRecorder.onPause();

        messageController.leaveConversation(convId);
        messageController.sendTypingState(convId, false);
        // Stop locating if running
        PlaceController.getInstance().stopLocating();

        saveDraft();
    }

    @Override
    public void onStop() {
        super.onStop();
        clock.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DummyMomentData result = (data == null) ? null : BaseActivityHelper.getSerializable(data, DummyMomentData.class);
        switch (requestCode) {
            case RETURN_FROM_ADDING_PLACE:
                if (resultCode == android.app.Activity.RESULT_OK && result != null &&
                        result.getFoursquarePlace() != null) {
                    FoursquarePlace fp = result.getFoursquarePlace();
                    // Sent only on RESULT_OK with a place in the result, using its id, name and
                    // coordinates.
                    messageController.sendPlace(convId, fp.getId(), fp.getName(), fp.getLat(), fp.getLng());
                }
                break;

            case RETURN_FROM_CHOOSING_MEDIA:
                if (resultCode == android.app.Activity.RESULT_OK && result != null) {

                    // Each media kind is sent only when its object is present; moment types not
                    // listed here are ignored.
                    switch (result.getBaseMomentType()) {
                        case MOVIE:
                            Movie movie = result.getMovie();
                            if (movie != null) {
                                messageController.sendMovie(convId, movie.getId(),
                                        movie.getTitle(), movie.getYearString());
                            }
                            break;

                        case TV:
                            TvItem tv = result.getTvItem();
                            if (tv != null) {
                                messageController.sendTvItem(convId, tv.getId(),
                                        tv.getItemTitle(), tv.getSubTitle());
                            }
                            break;

                        case BOOK:
                            Book book = result.getBook();
                            if (book != null) {
                                messageController.sendBook(convId, book.getId(),
                                        book.getTitle(), book.getAuthor());
                            }
                            break;

                        case MUSIC:
                            ItunesMusic track = result.getItunesMusic();
                            if (track != null) {
                                // Music is sent with the device locale's country code alongside
                                // the track id.
                                messageController.sendMusic(convId, track.getTrackId(), Locale.getDefault().getCountry(),
                                        track.getTrackName(), track.getThumbnailUrl());
                            }
                            break;
                    }
                }
                break;

            case RETURN_FROM_TAKING_PHOTO:
                // Photo capture results go through the camera controller, which calls back with
                // the photo URI on success.
                cameraController.handleCaptureResult(CameraController$ActionType.PHOTO, resultCode, data, new CameraController$CaptureSuccessHandler() {
                    @Override
                    public void onPhotoCaptured(Uri photoUri) {
                        sendMedia(photoUri, null);
                    }
                });
                break;

            case RETURN_FROM_CHOOSING_PHOTO:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    sendMedia(data.getData(), null);
                    break;
                }
                // falls through to the custom camera handling when no photo was chosen

            case RETURN_FROM_CUSTOM_CAMERA:
                // Custom camera results may carry stickers, which sendMedia reports to the store
                // controller with either callback.
                cameraController.handleCustomCaptureResult(resultCode,
                        data,
                        new CameraController$CustomCaptureHandler() {
                    @Override
                    public void onPhotoCaptured(Uri outputUri, String url, Collection<StickerController.StickerSerializableInfo> stickers) {
                        sendMedia(outputUri, stickers);
                    }

                    @Override
                    public void onPhotoFiltered(Uri outputUri, String url, Collection<StickerController.StickerSerializableInfo> stickers) {
                        sendMedia(outputUri, stickers);
                    }
                });
        }
    }

    @Override
    public ViewGroup getPlaceholderView() {
        return contentContainer;
    }

    @Override
    public ImageView getStickerButton() {
        return inputImageView;
    }

    @Override
    public View getInputContainer() {
        return inputBar;
    }

    @Override
    public EditText getInputText() {
        return messageEditText;
    }

    @Override
    public RelativeLayout getRootView() {
        return rootLayout;
    }

    @Override
    public void onScreenChanged(boolean showingNow, boolean animating, int changedHeight) {
    }

    @Override
    public void onStickerKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            messageController.sendTypingState(convId, true);
        } else {
            messageController.sendTypingState(convId, false);
        }
    }

    @Override
    public void onStickerKeyboardShown() {
        analyticsReporter.trackEvent(AnalyticsReporter$Event.StickerKeyboardOpenedByUser);
    }

    /**
     * Sends the image, then reports the stickers used; plain photos pass null stickers.
     */
    final void sendMedia(Uri uri, Collection<StickerController.StickerSerializableInfo> stickers) {
        messageController.sendImage(convId, uri);
        storeController.onStickersUsed(stickers);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled;
        if (chooserWindow == null || !chooserWindow.onBackPressed()) {
            if (recordingState != RecordingState.DISABLED) {
                setRecordingState(RecordingState.DISABLED);
                inputStates.updateChooserIcon();
                handled = true;
            } else {
                handled = super.onBackPressed();
            }
        } else {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onMessageShown(com.path.server.path.model2.Message message) {
        messageController.dismissMessage(message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isGroupConversation) {
            inflater.inflate(R.menu.conversation_menu, menu);
            MenuItem item = menu.findItem(R.id.action_action);
            if (isGroupConversation) {
                item.setIcon(R.drawable.conversation_detail_button_group);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case R.id.action_action: {
                NavigationBus.navigate(new ConversationPopoverUri(Long.valueOf(convId)));
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public int getConvId() {
        return convId;
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
        listView.removeHeaderView(headerView);
        listView.removeFooterView(footerView);
        if (adapter != null) {
            adapter.close();
        }
        audioRecorder.onPause();
        adapter.destroy();
        if (typingIndicator != null) {
            typingIndicator.destroy();
            typingIndicator = null;
        }
    }

    /**
     * Updates the recording flag and input views first, then the record button label:
     * NOT_RECORDING restores the hold prompt and cancels any pending long press, RECORDING shows
     * the release prompt, and DISABLED leaves the text because the button is hidden.
     */
    private void setRecordingState(RecordingState state) {
        recordingState = state;
        inputStates.setRecording(state != RecordingState.DISABLED);
        inputStates.updateViews();
        switch (recordingState) {
            case NOT_RECORDING: {
                recordButton.setText(R.string.chat_hold_to_record);
                recordButton.cancelLongPress();
                break;
            }

            case RECORDING: {
                recordButton.setText(R.string.chat_release_to_send);
                break;
            }
        }
    }

    @Override
    public void onTopReached() {
    }

    /**
     * After sending, the typing indicator is told to start typing.
     */
    final void sendText(String text) {
        messageController.sendText(convId, text);
        if (typingIndicator != null) {
            typingIndicator.startTyping();
        }
    }

    /**
     * Forwarded only when the event's state value equals convId.
     */
    public void onEventMainThread(TypingStateChangedEvent tse) {
        if (tse.getState() == convId) {
            if (typingIndicator != null) {
                typingIndicator.onTypingStateChanged(tse);
            }
        }
    }

    /**
     * A history fetch for this conversation shows the indeterminate progress indicator.
     */
    public void onEventMainThread(FetchingConversationHistoryEvent fche) {
        if (fche.getConversationId() == convId) {
            getActivity().setProgressBarIndeterminate(true);
            getActivity().setProgressBarIndeterminateVisibility(true);
        }
    }

    /**
     * A successful fetch with more history sets historyLoaded; any other outcome only refreshes
     * the input controls.
     */
    public void onEventMainThread(FetchedConversationHistoryEvent fche) {
        if (fche.getConversationId() == convId) {
            getActivity().setProgressBarIndeterminateVisibility(false);
            if (fche.isSuccessful() && fche.isMoreAvailable()) {
                historyLoaded = true;
            } else {
                inputStates.updateViews();
            }
        }
    }

    /**
     * Only a successful cover fetch for the current partner changes the background.
     */
    public void onEventMainThread(FetchedUserCoverEvent fce) {
        if (!fce.isError() && Strings.equals(fce.getJabberId(), jabberId)) {
            updateBackground(jabberId, fce.getCover().getMediumUrl());
        }
    }

    /**
     * The refresh reason follows the message: LOAD_HISTORY once history is loaded; otherwise, when
     * the message is the conversation's last one, outgoing if it came from self and incoming if
     * not; anything else uses DEFAULT.
     */
    public void onEventMainThread(NewMessageEvent nme) {
        if (nme.getConversationId() == convId) {
            if (typingIndicator != null) {
                typingIndicator.onNewMessage(nme);
            }
            Message message = nme.getMessage();
            refreshConversation(historyLoaded ? RefreshReason.LOAD_HISTORY
                    : (message.getId().equals(nme.getConversation().getLastMessageId()))
                        ? (message.getFromJabberId().equals(selfJabberId))
                            ? RefreshReason.NEW_OUTGOING_MESSAGE
                            : RefreshReason.NEW_INCOMING_MESSAGE
                        : RefreshReason.DEFAULT);
            inputStates.updateViews();
        }
    }

    /**
     * Redraws only the first visible cell holding the updated message id.
     */
    public void onEventMainThread(UpdatedMessageEvent ume) {
        if (ume.getConversationId() == convId) {
            refreshMessages(new RefreshFilterWithMessageIds(ume.getMessage().getId()), true);
        }
    }

    /**
     * Fetched media details redraw every visible cell whose payload names that item, since several
     * messages can share one.
     */
    public void onEventMainThread(FetchedBookEvent fme) {
        final String id = fme.getBook().getId();
        refreshMessages(new RefreshFilter() {
            @Override
            public boolean matches(Message message) {
                return message.getExtensionType() == ExtensionType.BOOK &&
                        id.equals(message.getPayloadAsBook().getBookId());
            }
        }, false);
    }

    /**
     * Same pattern as books, matched on movie extensions and movie id.
     */
    public void onEventMainThread(FetchedMovieEvent fme) {
        final String id = fme.getMovie().getId();
        refreshMessages(new RefreshFilter() {
            @Override
            public boolean matches(Message message) {
                return message.getExtensionType() == ExtensionType.MOVIE &&
                        id.equals(message.getPayloadAsMovie().getMovieId());
            }
        }, false);
    }

    /**
     * Same pattern, matched on TV show extensions and show id.
     */
    public void onEventMainThread(FetchedTvItemEvent fte) {
        final String id = fte.getTvItem().getId();
        refreshMessages(new RefreshFilter() {
            @Override
            public boolean matches(Message message) {
                return message.getExtensionType() == ExtensionType.TV_SHOW &&
                        id.equals(message.getPayloadAsTvShow().getShowId());
            }
        }, false);
    }

    public void onEventMainThread(FetchedPlaceEvent fte) {
        // A place with a jabber id while the partner is still unknown reloads the conversation;
        // otherwise matching place cells are redrawn.
        if (fte.getPlace().getJabberId() != null && partner == null) {
            updateConversation();
        } else {
            final String id = fte.getPlace().getId();
            refreshMessages(new RefreshFilter() {
            @Override
            public boolean matches(Message message) {
                return message.getExtensionType() == ExtensionType.PLACE &&
                        id.equals(message.getPayloadAsPlace().getPlaceId());
            }
        }   , false);
        }
    }

    /**
     * Same pattern, matched on music extensions and track id.
     */
    public void onEventMainThread(FetchedMusicEvent fme) {
        final String id = fme.getItunesMusic().getTrackId();
        refreshMessages(new RefreshFilter() {
            @Override
            public boolean matches(Message message) {
                return message.getExtensionType() == ExtensionType.MUSIC &&
                        id.equals(message.getPayloadAsMusic().getMusicId());
            }
        }, false);
    }

    public void onEventMainThread(UpdatedConversationEvent uce) {
        // A server sync reloads the conversation details; a clear refreshes with CLEAR, which
        // scrolls to the bottom.
        if (convId == uce.getConversationId()) {
            if (uce.getUpdateType() == UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER) {
                updateConversation();
            } else if (uce.getUpdateType() == UpdatedConversationEvent$UpdateType.CLEARED){
                refreshConversation(RefreshReason.CLEAR);
            }
        }
    }

    public void onEventMainThread(UpdatedConversationListEvent ucle) {
        // Any conversation list change reloads this conversation's details, without a convId
        // check.
        updateConversation();
    }

    public void onEventMainThread(EnsuringConversationStartEvent ecse) {
        // Ignored when convId doesn't resolve to a conversation.
        Conversation conversation = conversationModel.getById((long) convId);
        if (conversation != null && conversation.getNodeId().equals(ecse.getNodeId())) {
            getActivity().setProgressBarIndeterminateVisibility(true);
        }
    }

    public void onEventMainThread(EnsuringConversationEndEvent ecee) {
        // Same node-id match as the start event, hiding the progress indicator again.
        Conversation conversation = conversationModel.getById((long) convId);
        if (conversation != null && conversation.getNodeId().equals(ecee.getNodeId())) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Registered as onEvent rather than onEventMainThread; a presence update for the partner
     * starts a new presence fetch task.
     */
    public void onEvent(AmbientPresenceUpdatedEvent apue) {
        if (apue.isPresent(jabberId)) {
            fetchAmbientPresence();
        }
    }

    /**
     * Walks visible rows from bottom to top, converts each list position to an adapter index by
     * subtracting header rows, and redraws matching cells. Example: first 5, last 9, one header;
     * position 9 maps to index 8 and child 4.
     */
    private void refreshMessages(RefreshFilter filter, boolean limitToFirstOccurance) {
        for (int i=listView.getLastVisiblePosition(); i>=listView.getFirstVisiblePosition(); i--) {
            int index = i-listView.getHeaderViewsCount();
            if (index >= 0 && index < adapter.getCount()) {
                Message m = adapter.getMessageAt(index);
                if (m != null && filter.matches(m)) {
                    adapter.refreshCell(index, listView.getChildAt(i-listView.getFirstVisiblePosition()));
                    if (limitToFirstOccurance) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Voice input modes, changed only through setRecordingState.
     */
    enum RecordingState {
        DISABLED,
        NOT_RECORDING,
        RECORDING
    }

    /**
     * Reason why a conversation is being refreshed
     */
    enum RefreshReason {
        /**
         * Indicates that the default/generic refresh behavior should be used.
         */
        DEFAULT,

        /**
         * Indicates that refresh is being done as a result of a new incoming message.
         */
        NEW_INCOMING_MESSAGE,

        /**
         * Indicates that refresh is being done as a result of a new outgoing message.
         */
        NEW_OUTGOING_MESSAGE,

        /**
         * Indicates that the device just loaded more messages from conversation history.
         */
        LOAD_HISTORY,

        /**
         * Indicates that the entire conversation was cleared.
         */
        CLEAR
    }

    /**
     * Picks which visible messages refreshMessages redraws.
     */
    interface RefreshFilter {
        boolean matches(Message message);
    }

    /**
     * Matches a message whose id equals any given id; an empty array matches nothing.
     */
    static class RefreshFilterWithMessageIds implements RefreshFilter {
        String[] messageIds;

        public RefreshFilterWithMessageIds(String... messageIds) {
            this.messageIds = messageIds;
        }

        @Override
        public boolean matches(Message message) {
            boolean match = false;
            for (String id : messageIds) {
                if (message.getId().equals(id)){
                    match = true;
                    break;
                }
            }
            return match;
        }
    }

    /**
     * Loads the message list and the remote last-message ids off the main thread, then hands them
     * to applyRefresh; isSafe defers to isReadyToLoad.
     */
    static class RefreshConversationTask extends SafeBackgroundTaskWithoutNetwork<LazyList<Message>> {
        final ChatConversationFragment fragment;
        /**
         * Filled in call and passed to the adapter as its remote message ids.
         */
        private final Map<String, String> lastMessageIds = new HashMap<String, String>();

        private final RefreshReason reason;

        public RefreshConversationTask(ChatConversationFragment fragment, RefreshReason reason) {
            super(fragment);
            this.fragment = fragment;
            this.reason = reason;
        }

        @Override
        public LazyList<Message> call() {

            LazyList<Message> messages = fragment.messageModel.getMessages(fragment.convId);

            Conversation conversation = fragment.conversationModel.getById((long) fragment.convId);
            // a conversation that has only this user's messages has no map yet
            if (conversation.getLastMessageMap() != null) {
                // Copies only each entry's message id, keyed by the map's own key.
                for (Map.Entry<String, Conversation.LastMessageEntry> entry: conversation.getLastMessageMap().entrySet()) {
                    lastMessageIds.put(entry.getKey(), entry.getValue().getMessageId());
                }
            }

            // The last-seen time is the timestamp of the newest message, written once per resume
            // thanks to timestampSaved.
            Message lastMessage = messages.size() > 0 ? messages.get(messages.size()-1) : null;
            if (!fragment.timestampSaved && lastMessage != null && lastMessage.getTimestamp() != null ) {
                fragment.timestampSaved = true;
                fragment.messageModel.updateLastSeen(fragment.convId,
                        lastMessage.getTimestamp().getTime());
            }

            return messages;
        }

        @Override
        protected void onSuccess(LazyList<Message> messages) {
            onMessagesLoaded(messages);
        }

        protected void onMessagesLoaded(LazyList<Message> messages) {
            // With no messages the empty view appears when enabled and older messages are
            // requested from the server; the adapter keeps its previous list.
            if (messages.size() == 0) {
                if (fragment.showEmptyView) {
                    fragment.listView.setEmptyView(fragment.emptyView);
                }
                fragment.messageController.loadOlderMessages(fragment.convId);
            } else {
                fragment.applyRefresh(reason, messages, lastMessageIds);
            }
        }

        @Override
        protected void onError(Throwable e) {
        }

        @Override
        protected boolean isSafe() {
            return fragment.isReadyToLoad();
        }
    }

    /**
     * Both the partner id and the cover URL must be present, so groups and partners without a
     * cached cover keep the default background.
     */
    final void updateBackground(String id, String url) {
        if (id != null && url != null) {
            loadBackground(url);
        }
    }

    private void loadBackground(String url) {
        // The default message background is passed in alongside the URL.
        imageLoader.loadImage(backgroundImage, url, R.drawable.message_background);
    }

    /**
     * Both loaders start their tasks only while the activity is running and the view exists.
     */
    protected void updateConversation() {
        if (isReadyToLoad()) {
            new UpdateConversationTask(this).execute();
        }
    }

    protected void refreshConversation(RefreshReason reason) {
        if (isReadyToLoad()) {
            new RefreshConversationTask(this, reason).execute();
        }
    }

    /**
     * Captures scroll state before swapping the list. LOAD_HISTORY shifts the position by the rows
     * added: first visible 3, old count 20, new 45 gives 28 at the same offset, keeping the same
     * message in place. DEFAULT scrolls to the bottom only on first load, and incoming messages
     * keep the position.
     */
    protected void applyRefresh(RefreshReason reason, LazyList<Message> messages, Map<String, String> messageIds) {

        int lastPosition = listView.getFirstVisiblePosition();
        int lastCount = adapter == null ? 0 : adapter.getListCount();
        int offset = ListUtils.getFirstVisiblePositionOffset(listView);
        int newCount = messages.size();

        boolean scrollToBottom = false;

        Integer scrollPosition = null;

        switch (reason) {
            case NEW_INCOMING_MESSAGE:
                break;

            case NEW_OUTGOING_MESSAGE:
            case CLEAR:
                scrollToBottom = true;
                break;

            case LOAD_HISTORY:
                int delta = newCount - lastCount;
                scrollPosition = lastPosition + delta;
                break;

            case DEFAULT:
                if (lastCount == 0) {
                    scrollToBottom = true;
                }
                break;
        }

        if (adapter != null) {
            adapter.setRemoteMessageIds(messageIds);
            adapter.setLazyList(messages);
        }

        // New data clears the sending flag, and the text observer is made to re-read the field.
        inputStates.setSending(false);
        textObserver.notifyDataSetChanged();

        // No scroll is attempted while the list has no rows.
        if (listView.getCount() > 0) {
            if (scrollToBottom) {
                listView.post(scrollToBottomRunnable);
            } else if (scrollPosition != null) {
                listView.setSelectionFromTop(scrollPosition, offset, false);
            }
        }

        inputStates.updateViews();
    }

    /**
     * Scrolls only when the last adapter row is visible and its bottom fits inside the list; with
     * no child views the bottom is MAX_VALUE, so nothing happens.
     */
    final void scrollToBottomIfNeeded() {
        View lastChildView = listView.getChildAt(listView.getChildCount() - 1);
        int lastChildBottom =
                lastChildView == null ? Integer.MAX_VALUE : lastChildView.getBottom();
        int listViewHeight = listView.getHeight();
        if (listView.getLastVisiblePosition() >= adapter.getCount() - 1 && lastChildBottom <= listViewHeight) {
            listView.post(scrollToBottomRunnable);
        }
    }

    /**
     * Shows a network error toast when the controller returns false.
     */
    final void retryMessage(Message message) {
        if (!messageController.sendMessageWithLocation(convId, message)) {
            SafeToast.showToast(R.string.chat_network_error);
        }
    }

    /**
     * True only while the activity exists, is not finishing and the view is created; both
     * background tasks use it as their safety check.
     */
    @Override
    public boolean isReadyToLoad() {
        BaseActivity activity = getBaseActivity();
        return activity != null && !activity.isFinishing() && getView() != null;
    }

    /**
     * Starts a new task on every call; its result replaces the action bar subtitle.
     */
    final void fetchAmbientPresence() {
        new FetchAmbientPresenceTask(this).execute();
    }

    /**
     * Selects the last row with a top offset of minus the list height, so the list settles with
     * its last row against the bottom edge.
     */
    final Runnable scrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            ObservableListView listView = ChatConversationFragment.this.listView;
            if (listView != null) {
                listView.setSelectionFromTop(listView.getCount() - 1, -listView.getHeight(), false);
            }
        }
    };

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        // Scroll state goes to both the adapter and the clock.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            adapter.onScrollStateChanged(view, scrollState);
            clock.setScrollState(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            clock.updateFromScroll((ObservableListView)view);

            // The position counts header rows; the offset is the visible part of the last child,
            // for example height 120, bottom 1050, list 1000 gives 120 - 50 = 70 pixels.
            lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
            if (view.getChildCount() > 0) {
                View lastView = view.getChildAt(view.getChildCount() - 1);
                lastVisibleOffset = lastView.getHeight()-Math.max(0, lastView.getBottom()-view.getHeight());
            }
        }
    };

    private final ObservableListView.OnSizeChangedListener sizeChangedListener = new ObservableListView.OnSizeChangedListener() {
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            ObservableListView listView = ChatConversationFragment.this.listView;
            if (listView != null) {
                if (lastVisiblePosition < 0) {
                    scrollToBottomRunnable.run();
                } else {
                    listView.setSelectionFromTop(lastVisiblePosition, h-lastVisibleOffset, false);
                }
            }
        }
    };

    /**
     * Reports 1 for every position above 0 and 0 for position 0.
     */
    private final ObservableListView.ItemListener itemListener = new ObservableListView.ItemListener() {
        @Override
        public int getSkippedCount(int position) {
            return position > 0 ? 1 : 0;
        }
    };

    private final ObservableListView.StretchListener stretchListener = new ObservableListView.StretchListener() {

        // Every stretch and bounce callback goes to both header and footer.
        @Override
        public void onStretchStarted(ObservableListView list, int to, int pixels, boolean fromUser) {
            headerView.onStretchStarted(list, to, pixels, fromUser);
            footerView.onStretchStarted(list, to, pixels, fromUser);
        }

        @Override
        public void onStretchChanged(ObservableListView list, int from, int to, boolean fromUser) {
            headerView.onStretchChanged(list, from, to, fromUser);
            footerView.onStretchChanged(list, from, to, fromUser);
        }

        @Override
        public void onBounceStarted(ObservableListView list, int pixels, boolean durationAnimation) {
            headerView.onBounceStarted(list, pixels, durationAnimation);
            footerView.onBounceStarted(list, pixels, durationAnimation);
        }

        // A stretch that ends pulled past the top (negative) loads older messages.
        @Override
        public void onStretchEnded(ObservableListView list, int pixels, boolean durationAnimation) {
            if (pixels < 0) {
                messageController.loadOlderMessages(convId);
            }
            headerView.onStretchEnded(list, pixels, durationAnimation);
            footerView.onStretchEnded(list, pixels, durationAnimation);
        }
    };

    /**
     * The clock sees list touches first; when it handles one, the touch is consumed and the list
     * does not get it.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return (v == listView) && clock.handleTouch(listView, event);
        }
    };

    /**
     * Starting the recorder puts the adapter into recording mode and switches the state to
     * RECORDING.
     */
    private final AudioRecorder$AudioRecorderListener recorderListener = new AudioRecorder$AudioRecorderListener() {
        @Override
        public void onRecordingStarted() {
            adapter.startRecording();
            setRecordingState(RecordingState.RECORDING);
        }

        @Override
        public void onRecordingStopped(ManagedTempFileUtil.ManagedTempFile tempFile, long duration) {
            adapter.finishRecording();
            // Clips without a file or shorter than 1000 ms are dropped and the list redrawn; for
            // example 800 ms is discarded and 1500 ms is sent.
            if (tempFile == null || duration < 1000) {
                adapter.notifyDataSetChanged();
            } else {
                messageController.sendVoiceMessage(convId, tempFile.getFile(), duration);
            }
            setRecordingState(RecordingState.NOT_RECORDING);
        }

        @Override
        public void onRecordingFailed() {
            // A failure shows a short toast and returns to the idle record button.
            SafeToast.showToastWithDuration(R.string.voice_recording_error, Toast.LENGTH_SHORT);
            setRecordingState(RecordingState.NOT_RECORDING);
        }
    };

    /**
     * Four flags decide the input bar; the setters chain so callers can set several and then call
     * updateViews once. When not recording, send and compose are never both shown: text shows
     * send, an empty field shows compose.
     */
    static class InputStates implements View.OnClickListener, View.OnLongClickListener {
        final ChatConversationFragment fragment;
        private boolean hasText;
        private boolean recording;
        private boolean sending;
        /**
         * Set when leaving voice mode through the compose button, and used once by updateViews to
         * open the keyboard.
         */
        private boolean pendingShowKeyboard;

        InputStates(ChatConversationFragment fragment) {
            this.fragment = fragment;
            this.hasText = false;
            this.recording = false;
            this.sending = false;
            this.pendingShowKeyboard = false;
        }

        public InputStates setHasText(boolean hasText) {
            this.hasText = hasText;
            return this;
        }

        public InputStates setRecording(boolean recording) {
            this.recording = recording;
            return this;
        }

        public InputStates setSending(boolean sending) {
            this.sending = sending;
            return this;
        }

        public void updateViews() {
            // Voice mode hides the text field, and the sticker button follows the field's
            // visibility.
            fragment.messageEditText.setVisibility(recording ? View.GONE : View.VISIBLE);
            fragment.inputImageView.setVisibility(fragment.messageEditText.getVisibility());

            // The record button shows only in voice mode and is disabled while a send is pending.
            fragment.recordButton.setEnabled(!sending && recording);
            fragment.recordButton.setVisibility(recording ? View.VISIBLE : View.GONE);

            fragment.sendButton.setEnabled(!sending && hasText && !recording);
            fragment.sendButton.setVisibility(fragment.sendButton.isEnabled() ? View.VISIBLE : View.GONE);

            // Compose is enabled in voice mode or with an empty field, and shown only while
            // enabled; its icon and background change with recording.
            fragment.composeButton.setEnabled(!sending && (recording || !hasText));
            fragment.composeButton.setImageResource(recording ? R.drawable.chat_composer_button_new_msg : R.drawable.chat_composer_button);
            fragment.composeButton.setVisibility(fragment.composeButton.isEnabled() ? View.VISIBLE : View.GONE);
            fragment.composeButton.setShouldDrawBackground(!recording);

            BaseActivity base = fragment.getBaseActivity();
            if (base != null) {
                // Voice mode hides both the soft keyboard and the sticker keyboard; otherwise a
                // pending keyboard request is used up here.
                if (recording) {
                    base.getHelper().hideSoftKeyboard();
                    fragment.dismissKeyboard();
                }  else if (pendingShowKeyboard) {
                    pendingShowKeyboard = false;
                    base.getHelper().showSoftKeyboard(fragment.messageEditText);
                }
            }
        }

        /**
         * Icon 1, the keyboard, while recording mode is on; icon 0, voice, otherwise.
         */
        public void updateChooserIcon() {
            fragment.chooserWindow.setChooserItemIconIndex(fragment.voiceIconIndex, recording ? 1 : 0);
        }

        @Override
        public void onClick(View v) {
            // In voice mode the button returns to text input and asks for the keyboard; otherwise
            // it marks sending and calls sendHai.
            if (v == fragment.composeButton) {
                if (recording) {
                    pendingShowKeyboard = true;
                    fragment.setRecordingState(RecordingState.DISABLED);
                    updateChooserIcon();
                } else {
                    setSending(true).updateViews();
                    fragment.messageController.sendHai(fragment.convId);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean handled = false;
            if (!recording) {
                if (fragment.messageTypeDropdown == null) {
                    fragment.messageTypeDropdown = new MessageTypeDropdown(fragment.listView,
                            new MessageTypeDropdown.MessageTypeListener() {
                                @Override
                                public void onMessageTypeSelected(MessageTypeDropdown.MessageType messageType) {
                                    setSending(true).updateViews();
                                    switch (messageType) {
                                        case HAI:
                                            fragment.messageController.sendHai(fragment.convId);
                                            break;
                                        case NAI:
                                            fragment.messageController.sendNai(fragment.convId);
                                            break;
                                        case NUDGE:
                                            fragment.messageController.sendNudge(fragment.convId);
                                            break;
                                        case CALL_ME:
                                            fragment.messageController.promptCallMe(fragment.getActivity(), fragment.convId);
                                            break;
                                    }
                                }
                            });
                }
                fragment.messageTypeDropdown.show(fragment.composeButton);
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Chooser specialised for chat: items are identified by icon resource, and opening it is
     * reported to analytics.
     */
    static class ChatChooserButtonWindow extends ChooserButtonWindow {
        final ChatConversationFragment fragment;
        private final CameraController$CameraPromptParams cameraPromptParams;

        /**
         * Analytics names keyed by icon; the keyboard icon has no entry, so choosing it sends no
         * chooser event.
         */
        private final Map<Integer, String> iconNames;

        public ChatChooserButtonWindow(ChatConversationFragment fragment,
                                       FragmentHelper fragmentHelper,
                                       List<ChooserItemView.ChooserItem> chooserItems) {
            super(fragmentHelper, fragment.rootLayout, R.layout.chooser_menu, chooserItems);
            this.fragment = fragment;
            // Dismissing the prompt re-expands the chooser.
            this.cameraPromptParams = new CameraController$CameraPromptParams(fragment,
                    RETURN_FROM_TAKING_PHOTO, RETURN_FROM_CHOOSING_PHOTO, RETURN_FROM_CUSTOM_CAMERA)
                    .withOnDismissCallback(new Runnable() {
                        @Override
                        public void run() {
                            setExpanded(true);
                        }
                    });
            this.iconNames = Maps.of(R.drawable.chooser_camera, "camera",
                    R.drawable.chooser_place, "place",
                    R.drawable.chooser_media, "media",
                    R.drawable.chooser_voice, "voice",
                    R.drawable.chooser_location, "location");
        }

        @Override
        protected void onOpen() {
            fragment.analyticsReporter.trackEvent(AnalyticsReporter$Event.ConversationChooserPlusButton);
        }

        @Override
        protected void onClose() {
        }

        @Override
        protected void handlePlusClicked() {
        }

        @Override
        protected void onItemChosen() {
        }

        @Override
        protected void refreshItems() {
        }

        @Override
        protected void onItemSelected(ChooserItemView.ChooserItem item) {
            // Camera opens the photo prompt, place and media start activities for result, location
            // sends when enabled and otherwise shows the dialog, and voice or keyboard toggles
            // voice mode.
            int tag = item.getIconResId();
            if (tag == R.drawable.chooser_camera) {
                fragment.cameraController.showCameraPrompt(cameraPromptParams);
            } else if (tag == R.drawable.chooser_place) {
                DummyMomentData result = new DummyMomentData();
                fragment.startActivityForResult(ChoosePlaceMapActivity.intentForMomentData(fragment.getActivity(), result), RETURN_FROM_ADDING_PLACE);
            } else if (tag == R.drawable.chooser_media) {
                fragment.startActivityForResult(ComposeMediaActivity.intentForMediaSelection(fragment.getActivity()), RETURN_FROM_CHOOSING_MEDIA);
            } else if (tag == R.drawable.chooser_location) {
                if (SettingsController.getInstance().isLocationEnabled()) {
                    // Passes null as the message to sendMessageWithLocation.
                    fragment.retryMessage(null);
                } else {
                    fragment.noLocationDialog.show();
                }
            } else if (item.getIconResId() == R.drawable.chooser_voice || item.getIconResId() == R.drawable.chooser_keyboard) {
                // Toggles between DISABLED and NOT_RECORDING, then swaps the chooser icon to
                // match.
                fragment.setRecordingState(fragment.recordingState == RecordingState.DISABLED
                        ? RecordingState.NOT_RECORDING
                        : RecordingState.DISABLED);
                fragment.inputStates.updateChooserIcon();
            }

            if (iconNames.containsKey(tag)) {
                fragment.analyticsReporter.track(AnalyticsReporter$Event.ConversationChooserButton, "type", iconNames.get(tag));
            }
        }
    }

    /**
     * Resolves partner, hint and cover in the background, then applies them on the main thread;
     * coverUrl and hintText carry the results from call into onConversationLoaded.
     */
    static class UpdateConversationTask extends SafeBackgroundTaskWithoutNetwork<Conversation> {
        final ChatConversationFragment fragment;
        private String coverUrl;
        private String hintText;

        public UpdateConversationTask(ChatConversationFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public Conversation call() {
            return loadConversation();
        }

        @Override
        protected void onSuccess(Conversation conversation) {
            onConversationLoaded(conversation);
        }

        protected final void onConversationLoaded(Conversation conversation) {
            // Runs even when the conversation is null, then the title becomes null too.
            fragment.adapter.setConversation(conversation);
            fragment.messageEditText.setHint(hintText);
            fragment.updateBackground(fragment.jabberId, coverUrl);

            String title = conversation != null ? conversation.getTitleText() : null;
            // Title and menu are refreshed only when the title changed; invalidating the menu lets
            // a conversation now known to be a group inflate its action.
            if (!Objects.equal(title, fragment.title)) {
                fragment.title = title;

                fragment.updateTitle();
                fragment.invalidateOptionsMenu();
            }
        }

        @Override
        protected final void onError(Throwable e) {
            Ln.e(e, "Unable to fetch conversation", new Object[0]);
        }

        @Override
        protected boolean isSafe() {
            return fragment.isReadyToLoad();
        }

        public Conversation loadConversation() {
            Conversation conversation = fragment.conversationModel.getById((long) fragment.convId);
            List<String> ids = (conversation != null) ? conversation.getJabberIds() : null;

            // Exactly two members means a direct chat; the first id that is not self becomes the
            // partner, and any other case, a null conversation included, counts as a group.
            if (ids != null && ids.size() == 2) {

                for (String jabberId: ids) {
                    if (!fragment.selfJabberId.equals(jabberId)) {
                        fragment.partner = fragment.messageableModel.getMessageableOrNull(jabberId);

                        updateJabberId(jabberId);
                        loadCover(jabberId);

                        // The personal hint uses the partner's first name; the generic hint is the
                        // fallback when no partner was found or in groups.
                        if (fragment.partner != null) {
                            hintText = fragment.getResources().getString(R.string.chat_typeatextbox_directMessage,  fragment.partner.getFirstName());
                        }
                        break;
                    }
                }
            } else {
                fragment.isGroupConversation = true;
            }

            if (hintText == null) {
                hintText = fragment.getResources().getString(R.string.chat_typeatextbox);
            }

            // View data is cached here on the background thread before the conversation reaches
            // the adapter.
            if (conversation != null) {
                conversation.cacheViewData();
            }

            return conversation;
        }

        /**
         * A locally stored cover gives the URL at once; otherwise a fetch is started, and its
         * result arrives through FetchedUserCoverEvent.
         */
        private void loadCover(final String jabberId) {
            final Cover cover = fragment.coverModel.findCoverQuietly(jabberId);
            if (cover == null) {
                fragment.coverController.fetchLatestCover(jabberId);
            } else {
                coverUrl = cover.getMediumUrl();
            }
        }

        /**
         * A presence fetch starts only when the partner id is new or has changed.
         */
        private void updateJabberId(String jabberId) {
            if (fragment.jabberId == null || !fragment.jabberId.equals(jabberId)) {
                fragment.jabberId = jabberId;
                fragment.fetchAmbientPresence();
            }
        }
    }

    /**
     * Fetches the partner's ambient presence in the background and shows it in the action bar
     * subtitle and status view; a null presence clears it, and errors are ignored.
     */
    static class FetchAmbientPresenceTask extends SafeBackgroundTaskWithoutNetwork<AmbientPresence> {

        final ChatConversationFragment fragment;

        public FetchAmbientPresenceTask(ChatConversationFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public AmbientPresence call() {
            return fetchPresence();
        }

        @Override
        protected void onSuccess(AmbientPresence presence) {
            onPresenceLoaded(presence);
        }

        @Override
        protected void onError(Throwable e) {
        }

        public AmbientPresence fetchPresence() {
            return fragment.ambientPresenceController.getPresenceForJid(fragment.jabberId);
        }

        protected void onPresenceLoaded(AmbientPresence presence) {

            // After the subtitle changes, the action bar layout is recomputed.
            TextView subTitleView = fragment.actionBarHelper.getSubtitleView();
            if (presence == null) {
                clearPresence(subTitleView);
            } else {
                showPresence(presence, subTitleView);
            }

            fragment.actionBarHelper.updateLayout();
        }

        private void clearPresence(TextView subTitleView) {
            // A cleared presence returns the subtitle to normal weight and removes its text.
            subTitleView.setTypeface(subTitleView.getTypeface(), Typeface.NORMAL);
            fragment.actionBarHelper.setSubTitle(null);
        }

        private void showPresence(AmbientPresence presence, TextView subTitleView) {

            subTitleView.setTypeface(subTitleView.getTypeface(), Typeface.BOLD);

            // set ambient presence icon on the status view
            TextView statusView = fragment.actionBarHelper.getStatusView();
            // The location pin is tinted with the presence ring colour; mutate keeps the tint off
            // other users of the shared drawable.
            int iconRes = AmbientPresenceUtil.getPresenceIconResource(presence, AmbientPresenceUtil.PresenceLocation.CHAT);
            if (iconRes == R.drawable.location_pin) {
                Drawable d = fragment.getResources().getDrawable(iconRes).mutate();
                int color = fragment.getResources().getColor(AmbientPresenceUtil.getRingColorResId(presence));
                d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                statusView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            } else {
                statusView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }

            statusView.setCompoundDrawablePadding(BaseViewUtils.dipToPx(statusView.getContext(), 5.0F));
            statusView.setMinHeight(BaseViewUtils.dipToPx(statusView.getContext(), 18.0F));
            statusView.setIncludeFontPadding(false);


            // compute ambient presence label background color
            int bgColor = AmbientPresenceUtil.getBackgroundColorResId(presence, AmbientPresenceUtil.PresenceLocation.CHAT);
            // A white background colour means no background; any other colour tints a mutated copy
            // of the presence background drawable.
            if (bgColor == R.color.white_color) {
                statusView.setBackgroundDrawable(null);
            } else {
                Drawable d = fragment.getResources().getDrawable(R.drawable.actionbar_presence_background).mutate();
                int color = fragment.getResources().getColor(bgColor);
                d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                statusView.setBackgroundDrawable(d);
            }

            // set ambient presence label text color
            statusView.setTextColor(Color.WHITE);
            // Tapping the status view is wired to the presence with the conversation origin and
            // the partner.
            AmbientPresenceUtil.setClickInfo(
                    statusView, presence, AmbientCardFragment.Origin.CONVERSATION,
                    fragment.partner);

            fragment.actionBarHelper.setSubTitle(presence.getTitle());
        }
    }
}

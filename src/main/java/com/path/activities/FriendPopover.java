/*
 * Shows a popover for one person or one conversation. GetConversationTask loads the Conversation
 * for the intent's id, and refreshConversationView then either fetches the cover of the single
 * other participant or starts GetConversationMembers to fill the member list. Covers arrive
 * through loadCover or FetchedUserCoverEvent and are drawn by bindCover, which also decides
 * whether the profile button and moments line appear. The header, the mute toggle and the member
 * rows share one ListView, with the header added as a list header. Two static fields stop a second
 * popover for the same user or conversation from opening while one is shown, and finish clears
 * them.
 */
package com.path.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.activities.PopoverActivity;
import com.path.base.controllers.CoverController;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.user.FetchedUserCoverEvent;
import com.path.base.events.user.UpdatedUserEvent;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.TimeUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.SectionAdapter;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.base.views.listeners.BaseProfilePhotoClickUtil;
import com.path.common.util.IntentBuilder;
import com.path.common.util.guava.Lists;
import com.path.controllers.KirbyController;
import com.path.controllers.message.MessageController;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.messaging.UpdatedConversationEvent$UpdateType;
import com.path.model.PaperboyMessageableModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Cover;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;
import com.path.tasks.StartConversationTask;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class FriendPopover extends PopoverActivity {

  /**
   * Entry point for a single user; onCreate reads the userId extra, and conversationId falls back
   * to -1.
   */
  public static Intent intentFor(Context context, String userId) {
    return new IntentBuilder(context, FriendPopover.class)
        .withExtra("userId", userId)
        .build();
  }

  /**
   * Entry point for a conversation; the conversationId extra is passed to GetConversationTask in
   * onCreate.
   */
  public static Intent intentForMessaging(Context context, long conversationId) {
    return new IntentBuilder(context, FriendPopover.class)
        .withExtra("conversationId", conversationId)
        .build();
  }

  // Remembers the currently shown popover so the same one is not opened twice
  private static String lastUserId = null;
  /**
   * Boxed so that null means no popover is recorded; onCreate compares it by equals against the
   * intent's unboxed value.
   */
  private static Long lastConversationId = null;

  private long conversationId;
  /**
   * Null when the popover was opened by conversation; the FetchedUserCoverEvent handler fills it
   * from the matched cover so that later cover events can match by id.
   */
  private String userId = null;
  /**
   * Jabber id of the other participant in a two-person conversation, set by
   * refreshConversationView and used to match cover events while userId is still null.
   */
  private String jabberId;

  /**
   * Set only on the duplicate-popover path, so that this instance's finish leaves the static
   * fields owned by the popover already on screen.
   */
  private boolean skipReset = false;
  /**
   * While true, the next end-of-animation state rebinds the cover or appends the stored members,
   * then clears it.
   */
  private boolean pendingRefresh = false;

  @Inject
  MessageController messageController;

  @Inject
  PaperboyMessageableModel paperboyMessageableModel;

  @Inject
  HttpCachedImageLoader imageLoader;

  @Inject
  CoverController coverController;

  @Inject
  KirbyController kirbyController;

  @Inject
  BaseProfilePhotoClickUtil profilePhotoClickUtil;

  /**
   * Package-private so GetConversationTask and GetConversationMembers can store their results
   * here; conversation stays null until the task succeeds.
   */
  Conversation conversation;
  Cover cover;
  /**
   * Starts empty so the size checks in refreshConversationView and onAnimationStateChanged read
   * zero before any load.
   */
  List<Messageable> members = Lists.newArrayList();

  private ImageView coverImage;
  private ImageView userAvatar;
  private TextView nameText;
  private TextView momentsText;
  private Button hiddenButton;
  private Button friendActionButton;
  Button muteButton;

  private View headerView;

  View membersLoadingView;
  ListView listView;
  FriendPopoverAdapter friendsAdapter;
  SectionAdapter.BasicSection membersSection;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    conversationId = getIntent().getLongExtra("conversationId", -1);
    userId = getIntent().getStringExtra("userId");

    // A match on either static field means the same popover is already shown, so this instance
    // closes before inflating anything; headerView then stays null, which onDestroy checks.
    if ((lastUserId != null && lastUserId.equals(userId)) || (lastConversationId != null && lastConversationId.equals(conversationId))) {
      skipReset = true;
      finish();
      return;
    }
    // Recorded before any loading starts, so a quick second launch with the same extras is caught
    // by the check above.
    lastUserId = userId;
    lastConversationId = conversationId;

    listView = (ListView) findViewById(R.id.listView);

    LayoutInflater inflater = getLayoutInflater();
    // Inflated against the list but not attached, because it is added below as a list header and
    // scrolls with the member rows.
    View contentView = inflater.inflate(R.layout.friend_popover_content, listView, false);
    headerView = contentView.findViewById(R.id.headerView);
    membersLoadingView = contentView.findViewById(R.id.membersLoadingView);
    coverImage = (ImageView)contentView.findViewById(R.id.coverImage);
    userAvatar = (ImageView)contentView.findViewById(R.id.userAvatar);
    nameText = (TextView)contentView.findViewById(R.id.nameText);
    momentsText = (TextView)contentView.findViewById(R.id.momentsText);
    hiddenButton = (Button)contentView.findViewById(R.id.hiddenButton);
    friendActionButton = (Button) contentView.findViewById(R.id.friendActionButton);
    muteButton = (Button) contentView.findViewById(R.id.muteButton);

    friendActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only friends and incoming requests lead to the profile feed, and the launch waits until
        // the popover's exit animation has ended.
        if (cover.getUser().isFriend() || cover.getUser().isIncomingRequest()) {
          requestFinish(new PopoverAnimationHelper.OnRequestFinishEndListener() {
            @Override
            public void onRequestFinishEnd() {
              kirbyController.launch(KirbyController.KirbyLaunchEntryPoint.POPOVER, "path://userFeed/" + cover.getUser().getId());
            }
          });
        }
      }
    });

    muteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Requests the opposite of the current mute state; the button stays disabled until
        // refreshConversationView re-enables it on a matching conversation update event.
        messageController.refreshConversation(conversation, !conversation.isMute());
        view.setEnabled(false);
      }
    });

    listView.addHeaderView(contentView);

    SectionAdapter adapter = new SectionAdapter(this);
    friendsAdapter = new FriendPopoverAdapter(this);
    // Starts with a zero-count title; GetConversationMembers replaces it with the friend count
    // once the members load.
    membersSection = new SectionAdapter.BasicSection<>(getResources().getQuantityString(R.plurals.h2_number_member, 0, 0), true, friendsAdapter, R.layout.friends_list_divider);
    adapter.addSection(membersSection);
    listView.setAdapter(adapter);

    // Registered before any load starts, so no matching event posted after this point is missed.
    getHelper().getEventBus().register(this,
        FetchedUserCoverEvent.class,
        UpdatedConversationEvent.class,
        UpdatedUserEvent.class);

    // The button is kept hidden until refreshConversationView has the conversation.
    muteButton.setVisibility(View.GONE);

    // Started for both entry points; with a user-only intent the id passed is -1. Its result is
    // stored in conversation and shown by refreshConversationView.
    new GetConversationTask(this, conversationId, this).execute();

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only User rows start a conversation; any row whose item is not a User, including the
        // header, is ignored.
        if (listView.getItemAtPosition(position) instanceof User) {
          // Copied into a final local before the animation, so the callback uses the tapped row's
          // id.
          final String jabberId = ((User)listView.getItemAtPosition(position)).getJabberId();
          requestFinish(new PopoverAnimationHelper.OnRequestFinishEndListener() {
            @Override
            public void onRequestFinishEnd() {
              new StartConversationTask(FriendPopover.this, Lists.newArrayList(jabberId)).execute();
            }
          });
        }
      }
    });

    // Removed again in onDestroy; it keeps the mute button's width in step with the list.
    headerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  public int getContentViewResId() {
    return R.layout.friend_popover;
  }

  @Override
  public void finish() {
    super.finish();
    // A duplicate popover sets skipReset and must not clear the markers of the popover still on
    // screen.
    if (!skipReset) {
      lastConversationId = null;
      lastUserId = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (headerView != null) {
      // The listener is registered only when onCreate ran past the duplicate check; otherwise
      // headerView is null.
      headerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
  }

  private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) muteButton.getLayoutParams();
      int origWidth = layoutParams.width;
      // Stretches the mute button across the list minus its margins; for example, a 720px list
      // with 16px margins on each side gives 688px.
      layoutParams.width = listView.getMeasuredWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
      // requestLayout triggers another layout pass and so calls this listener again; calling it
      // only on a change stops the loop once the width settles.
      if (origWidth != layoutParams.width) {
        muteButton.requestLayout();
      }
    }
  };

  /**
   * byJabberId picks the lookup key.
   */
  private void loadCover(final String id, final boolean byJabberId) {
    new SafeBackgroundTaskWithoutNetwork(this) {

      @Override
      public Object call() {
        return fetchCover();
      }

      @Override
      protected void onSuccess(Object result) {
        handleCover((Cover) result);
      }

      @Override
      protected void onError(Throwable error) {
        // Failures are ignored
      }

      public Cover fetchCover() {
        // The jabber-id lookup serves conversation participants, and the plain lookup takes a user
        // id.
        if (byJabberId) {
          return coverController.getCoverForMessageable(id);
        } else {
          return coverController.getCover(id);
        }
      }

      protected void handleCover(Cover cover) {
        // A null cover leaves the header as it is.
        if (cover != null) {
          bindCover(cover);
        }
      }
    }.execute();
  }

  /**
   * Runs after the conversation loads and again on matching update events, so the branches below
   * start a load only while nothing is loaded yet: a cover for two participants, or the member
   * list for more.
   */
  final void refreshConversationView() {
    muteButton.setVisibility(View.VISIBLE);
    muteButton.setEnabled(true);
    muteButton.setText(conversation.isMute() ? R.string.unmute_notifications : R.string.mute_notifications);

    // Two ids are treated as self plus one other person, whose cover is fetched by jabber id; a
    // conversation with a single id matches neither branch.
    if (conversation.getJabberIds().size() == 2 && cover == null) {
      membersLoadingView.setVisibility(View.VISIBLE);
      final String selfJabberId = messageController.getMyJabberId();
      for (String jabberId : conversation.getJabberIds()) {
        // The first id that is not our own becomes the target, and the loop stops there.
        if (!jabberId.equals(selfJabberId)) {
          this.jabberId = jabberId;
          loadCover(jabberId, true);
          break;
        }
      }
    } else if (conversation.getJabberIds().size() > 2 && members.size() == 0) {
      new GetConversationMembers(this, this).execute();
    }
  }

  /**
   * Only sync and settings changes for this conversation refresh the view; other update types and
   * other conversations are ignored.
   */
  public void onEventMainThread(UpdatedConversationEvent event) {
    if (event.getConversationId() == conversationId &&
        (event.getUpdateType() == UpdatedConversationEvent$UpdateType.SYNC_WITH_SERVER ||
            event.getUpdateType() == UpdatedConversationEvent$UpdateType.SETTINGS_CHANGED)) {
      refreshConversationView();
    }
  }

  public void onEventMainThread(FetchedUserCoverEvent event) {
    // An error closes the popover only when nothing has been shown yet; once a cover is bound, the
    // error is ignored.
    if (event.isError()) {
      if (cover == null) {
        SafeToast.show(R.string.friend_loading_error);
        requestFinish();
      }
    } else if (event.getCover().getId().equals(userId) || (userId == null && jabberId != null && jabberId.equals(event.getCover().getUser().getJabberId()))) {
      // Matches the cover's id against userId or, when opened by conversation, the other
      // participant's jabber id; adopting the user id here lets later cover events match by id.
      userId = event.getCover().getUser().getId();
      bindCover(event.getCover());
    }
  }

  public void onEventMainThread(UpdatedUserEvent event) {
    if (event.isSuccessful()) {
      // Only friendship changes matter here, since they alter the button and the moments line in
      // bindCover.
      switch (event.getType()) {
        case AcceptFriendRequest:
        case AddFriend:
        case CancelFriendRequest:
        case RejectFriendRequest:
        case RemoveFriend: {
          // Events for other users, or events that arrive before any cover is bound, leave the
          // header unchanged.
          if (cover == null || !cover.getUser().getId().equals(event.getUser().getId())) {
            break;
          }
          // The event's user replaces the cover's user, so the rebind uses the new friendship
          // state.
          cover.setUser(event.getUser());
          bindCover(cover);
        }
      }
    }
  }

  /**
   * Stores the cover and redraws the header from it. It runs on first load, on friendship changes
   * and after animations, so every step overwrites earlier state rather than adding to it.
   */
  final void bindCover(final Cover cover) {
    User user = cover.getUser();
    this.cover = cover;

    imageLoader.loadImage(coverImage, BaseViewUtils.supportsHighRes(this) ? cover.getMediumUrl() : cover.getSmallUrl(), R.color.welcome_bg);
    coverImage.setColorFilter(App.getContext().getResources().getColor(R.color.cover_darken), PorterDuff.Mode.DARKEN);
    imageLoader.loadImage(userAvatar, BaseViewUtils.supportsHighRes(this) ? user.getMediumUrl() : user.getSmallUrl(), R.drawable.pic_placeholder_small);
    nameText.setText(user.getFullName());
    BaseViewHelper.setPremiumStyle(nameText, user.isPremium(), false);

    profilePhotoClickUtil.setUser(userAvatar, user);
    hiddenButton.setVisibility(View.GONE);
    // Hides the loading indicator that refreshConversationView showed while the cover was fetched.
    membersLoadingView.setVisibility(View.GONE);

    // The profile button needs a friend or outgoing request and kirbyController reporting its app
    // as installed; otherwise the button is removed and the moments line keeps its earlier state.
    if (user.isFriendOrOutgoingRequest() && kirbyController.isAppInstalled()) {
      friendActionButton.setText(R.string.view_profile);
      friendActionButton.setVisibility(View.VISIBLE);
      if (cover.getTotalMoments() > 0) {
        momentsText.setVisibility(View.VISIBLE);
        // Formats the count with the locale's grouping and picks the plural form from the raw
        // count; for example, 1234 gives 1,234 in a US locale.
        String momentsHeader = getApplicationContext().getResources().getQuantityString(R.plurals.moments_header, cover.getTotalMoments(), NumberFormat.getIntegerInstance().format(cover.getTotalMoments()));
        // Joins the account's age, measured from the user's creation time to now, to the moments
        // header with the capital_dot separator.
        momentsText.setText(TimeUtil.timeAgo(getApplicationContext(), TimeUtil.parse(user.getCreatedAt()), new Date()).string + getApplicationContext().getString(R.string.capital_dot) + momentsHeader);
      } else {
        // INVISIBLE rather than GONE keeps the line's space, so the header height does not change.
        momentsText.setVisibility(View.INVISIBLE);
      }
    } else {
      friendActionButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationStateChanged(AnimationState state) {
    super.onAnimationStateChanged(state);
    // Only the end of an animation applies deferred work; other states just go to the superclass.
    switch (state) {
      case ENTER_ANIMATION_DONE:
      case ANIMATION_DONE:
        if (pendingRefresh) {
          pendingRefresh = false;
          // A bound cover takes precedence; members are appended only when no cover exists, and
          // the section title is recounted from them.
          if (cover != null ) {
            bindCover(cover);
          } else if (members.size() > 0) {
            friendsAdapter.addMessageables(members);
            membersSection.setTitle(getResources().getQuantityString(R.plurals.h2_number_friend, members.size(), members.size()));
          }
        }
        break;
    }
  }

  protected boolean shouldDimBackground() {
    return true;
  }
}

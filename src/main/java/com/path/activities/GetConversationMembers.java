/*
 * Loads the people in the popover's conversation in the background and puts them into the member
 * section on the main thread. It reads popover.conversation, so it is started only after
 * GetConversationTask has set that field. On success it stores the list on the popover, replaces
 * the adapter contents, hides the loading view and sets the count title; on failure it only hides
 * the loading view.
 */
package com.path.activities;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.path.R;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.server.path.model2.Messageable;

import java.util.List;

class GetConversationMembers extends SafeBackgroundTask<List<Messageable>> {

  final FriendPopover popover;

  public GetConversationMembers(FriendPopover popover, Activity activity) {
    super(activity);
    this.popover = popover;
  }

  @Override
  protected void onSuccess(List<Messageable> members) {
    onMembersLoaded(members);
  }

  protected void onMembersLoaded(List<Messageable> members) {
    popover.members = members;
    // While the popover animates, the list height is pinned to its current measured height, so the
    // new rows do not resize it mid-animation.
    switch (popover.getAnimationState()) {
      case ANIMATING:
      case ANIMATING_ENTER:
      case ANIMATING_EXIT:
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popover.listView.getLayoutParams();
        params.height = popover.listView.getMeasuredHeight();
        popover.listView.setLayoutParams(params);
        break;
    }
    // Clearing first keeps a repeated load from duplicating rows.
    popover.friendsAdapter.clear();
    popover.friendsAdapter.addMessageables(members);
    popover.membersLoadingView.setVisibility(View.GONE);
    popover.membersSection.setTitle(popover.getResources().getQuantityString(R.plurals.h2_number_friend, members.size(), members.size()));
  }

  @Override
  protected void onError(Throwable error) {
    // On failure the loading indicator is hidden so it does not stay visible
    popover.membersLoadingView.setVisibility(View.GONE);
  }

  @Override
  public List<Messageable> call() {
    return loadMembers();
  }

  public List<Messageable> loadMembers() {
    return popover.paperboyMessageableModel.getMessageables(popover.conversation, true);
  }
}

/*
 * Loads the Conversation for the popover's id in the background, then on the main thread stores it
 * on the popover and calls refreshConversationView. A failure shows the loading-error toast and
 * closes the popover.
 */
package com.path.activities;

import android.app.Activity;

import com.path.R;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;

class GetConversationTask extends SafeBackgroundTaskWithoutNetwork<Conversation> {

  final FriendPopover popover;
  private final long conversationId;

  public GetConversationTask(FriendPopover popover, long conversationId, Activity activity) {
    super(activity);

    this.popover = popover;
    this.conversationId = conversationId;
  }

  @Override
  protected void onSuccess(Conversation conversation) {
    onConversationLoaded(conversation);
  }

  protected void onConversationLoaded(Conversation conversation) {
    popover.conversation = conversation;
    popover.refreshConversationView();
  }

  @Override
  protected void onError(Throwable error) {
    SafeToast.show(R.string.friend_loading_error);
    popover.requestFinish();
  }

  @Override
  public Conversation call() {
    return loadConversation();
  }

  public Conversation loadConversation() {
    // Looks up the id through the shared ConversationModel instance; for a popover opened by user,
    // the id is -1.
    return ConversationModel.getInstance().getById(conversationId);
  }
}

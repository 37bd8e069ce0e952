/*
 * Presents a popover list of unread conversations and contacts from which the user picks
 * recipients for a photo URI or text passed in the launching intent, then starts a conversation
 * with their jabber IDs. onCreate reads the content, wires the token field, list and action
 * button, and loads rows through SyncWithDatabaseTask, reloading them on conversation and people
 * update events. Each selection change has to keep four pieces of state in step: the rows'
 * selected flags, selectedMessageables, the tokens in tokenEditText, and remainingSlots.
 * OpenConversationTask waits for the popover's finish animation before handing over the started
 * conversation.
 */
package com.path.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.R;
import com.path.adapters.SelectPeopleAdapter;
import com.path.base.App;
import com.path.base.activities.PopoverActivity;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.views.bubbleview.IBubbleEditText;
import com.path.base.views.bubbleview.TokenizedEditText;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.common.util.Ln;
import com.path.controllers.PaperboyUserController;
import com.path.controllers.message.MessageController;
import com.path.di.library.annotations.InjectView;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.internaluri.providers.ConversationUri;
import com.path.model.BaseUserModel;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;
import com.path.tasks.StartConversationTask;

import de.greenrobot.dao.LazyList;
import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import static com.path.common.util.guava.Lists.newArrayList;

public class ShareToPeopleListActivity extends PopoverActivity {
    public static final String KEY_PHOTO_URI = "KEY_PHOTO_URI";
    public static final String KEY_TEXT = "KEY_TEXT";

    private String content;
    private ConversationUri.ContentType contentType;

    @InjectView TokenizedEditText tokenEditText;
    @InjectView TextView actionButton;
    @InjectView ListView listView;

    @Inject MessageController messageController;
    @Inject EventBus eventBus;
    @Inject PaperboyUserController userController;

    /**
     * Recipients chosen so far, each added once; it mirrors the tokens in tokenEditText, drives
     * the action button label and is the list openConversations sends to.
     */
    final List<Messageable> selectedMessageables = newArrayList();

    SelectPeopleAdapter adapter;
    /**
     * How many more participants may be added. onCreate sets it to getMaxNumberOfParticipants() -
     * 1; it drops by one per recipient newly added and rises by one per recipient removed, so with
     * a maximum of 10 it starts at 9 and picking a three-person row leaves 6.
     */
    int remainingSlots;

    public ShareToPeopleListActivity() {
        super();
    }

    /**
     * Each factory puts exactly one extra; onCreate maps KEY_PHOTO_URI to PHOTO content and
     * KEY_TEXT to TEXT content.
     */
    public static Intent intentForPhoto(Context context, Uri photoUri) {
        Intent intent = new Intent(context, ShareToPeopleListActivity.class);
        intent.putExtra(KEY_PHOTO_URI, photoUri.toString());

        return intent;
    }

    public static Intent intentForText(Context context, String text) {
        Intent intent = new Intent(context, ShareToPeopleListActivity.class);
        intent.putExtra(KEY_TEXT, text);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null here. If neither key is present, content and contentType
        // stay null; if both are, the text check runs second and wins.
        Bundle extras = getIntent().getExtras();

        if (extras.containsKey(KEY_PHOTO_URI)) {
            content = extras.getString(KEY_PHOTO_URI);
            contentType = ConversationUri.ContentType.PHOTO;
        }

        if (extras.containsKey(KEY_TEXT)) {
            content = extras.getString(KEY_TEXT);
            contentType = ConversationUri.ContentType.TEXT;
        }

        tokenEditText.addTextChangedListener(textWatcher);
        tokenEditText.setEditTextCallback(editTextCallback);

        listView.setOnItemClickListener(itemClickListener);
        adapter = new SelectPeopleAdapter(this);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setTextFilterEnabled(true);

        FitsSystemWindowsHelper.setExtraBottomPadding(listView,
                -getNavigationHelper().getNavigationBarHeight(true));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection turns the button into a close action, matching the cancel
                // label set by updateActionButton.
                if (selectedMessageables.size() > 0) {
                    openConversations(selectedMessageables);
                } else {
                    requestFinish();
                }
            }
        });

        // The first refresh shows what the database holds now; once registered, any
        // UpdatedConversationEvent or a successful PeopleUpdatedEvent rebuilds the rows again.
        refresh();
        userController.fetchContacts(false, false);
        eventBus.register(this, UpdatedConversationEvent.class, PeopleUpdatedEvent.class);
        remainingSlots = messageController.getMaxNumberOfParticipants() - 1;
        // Nothing is selected yet, so the button starts with the cancel label.
        updateActionButton();
        tokenEditText.requestFocus();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_share_list;
    }

    private final AbstractTextWatcher textWatcher = new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The field's search text filters the adapter; the scroll back to the top is posted so
            // it runs after this change has been handled rather than during it.
            final String text = tokenEditText.getSearchText();
            adapter.setFilter(text);

            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionAfterHeaderView();
                }
            });

            updateActionButton();
        }
    };

    private final IBubbleEditText.EditTextCallback editTextCallback = new IBubbleEditText.EditTextCallback() {
        @Override
        public void onTextEntered(String tokenText) {
            // nothing
        }

        // Deleting a token from the field unselects every row that contains that recipient,
        // removes it from the selection and returns its slot. updateSelection only touches row
        // flags, so the list and count are updated separately afterwards.
        @Override
        public void onTokenRemoved(Object data) {
            updateSelection(newArrayList((Messageable) data), false);
            selectedMessageables.remove(data);
            remainingSlots++;
            tokenEditText.removeToken(data);
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Clicks toggle the row: a selected row is deselected, otherwise selectPersonItem
            // tries to add all its members.
            SelectPeopleAdapter.MessagePersonItem item = (SelectPeopleAdapter.MessagePersonItem)adapter.getItem(position);
            boolean wasSelected = item.isSelected();
            if (wasSelected) {
                deselectPersonItem(item);
            } else {
                selectPersonItem(item);
            }
            // isSelected() is read after the toggle. When selectPersonItem refuses for lack of
            // slots, nothing changed and the other items are left as they are.
            if (item.isSelected() != wasSelected) {
                updateSelection(item.getMessageables(), item.isSelected());
            }
        }
    };

    final void openConversations(List<Messageable> messageables) {
        // Jabber IDs are collected in selection order and passed with the content and type read in
        // onCreate.
        List<String> jabberIds = newArrayList();
        for (Messageable m : messageables) {
            jabberIds.add(m.getJabberId());
        }
        new OpenConversationTask(this, jabberIds, contentType, content).execute();
    }

    private void refresh() {
        // Loads rows off the main thread; on success they replace the adapter's items and on
        // failure the error is only logged.
        new SyncWithDatabaseTask(this, this).execute();
    }

    public void onEventMainThread(UpdatedConversationEvent e) {
        refresh();
    }

    public void onEventMainThread(PeopleUpdatedEvent e) {
        // Failed people updates leave the current rows in place.
        if (e.isSuccessful()) {
            refresh();
        }
    }

    // Deselects items sharing any of the given messageables, or selects items fully covered by them.
    final void updateSelection(List<Messageable> messageables, boolean select) {
        // Only row flags change here; selectedMessageables and remainingSlots are left to the
        // callers. Example: deselecting [A] clears rows [A] and [A,B]; selecting [A,B] marks rows
        // [A], [B] and [A,B] but not [A,C].
        for (SelectPeopleAdapter.MessagePersonItem item : adapter.getAllItems()) {
            // Rows already in the requested state are skipped.
            if (item.isSelected() == select) continue;
            boolean updateSelected = select;

            if (!select) {
                // In the deselect branch the flag is cleared inside this loop and updateSelected
                // stays false, so the later check does nothing.
                for (Messageable messageable : messageables) {
                    if (item.getMessageables().contains(messageable)) {
                        item.setSelected(select);
                        break;
                    }
                }
            } else {
                // A row qualifies only when every one of its members is in the list; a row with no
                // members keeps updateSelected true and is selected.
                for (Messageable messageable : item.getMessageables()) {
                    updateSelected &= messageables.contains(messageable);
                    if (!updateSelected) break;
                }
            }

            if (updateSelected) {
                item.setSelected(select);
            }
        }
        // Redraws the list so the changed flags show.
        adapter.notifyDataSetChanged();
    }

    protected void selectPersonItem(SelectPeopleAdapter.MessagePersonItem messagePersonItem) {
        if (messagePersonItem == null) return;
        // The check counts only members not yet selected, matching the ones the loop below adds.
        int newMembers = 0;
        for (Messageable m : messagePersonItem.getMessageables()) {
            if (!selectedMessageables.contains(m)) newMembers++;
        }
        // Adding is all or nothing: when the new members outnumber remainingSlots, no flag, token
        // or count changes. Example: with 2 slots left, row [A,B,C] where A is already selected
        // needs 2, so it is accepted and slots fall to 0.
        if (remainingSlots >= newMembers) {
            messagePersonItem.setSelected(true);
            for(Messageable m : messagePersonItem.getMessageables()) {
                // Members already chosen through another row are skipped so they get no second
                // token and use no second slot.
                if (selectedMessageables.contains(m)) continue;
                remainingSlots--;
                selectedMessageables.add(m);
                tokenEditText.addToken(m, m.getFirstName());
            }
            // Also marks other rows made up only of these members, so picking group [A,B] marks
            // the single rows [A] and [B].
            updateSelection(messagePersonItem.getMessageables(), true);
        }
    }

    protected void deselectPersonItem(SelectPeopleAdapter.MessagePersonItem messagePersonItem) {
        messagePersonItem.setSelected(false);
        for(Messageable m : messagePersonItem.getMessageables()) {
            // A slot comes back only for members that were actually in the selection, and this is
            // counted before removeAll drops them.
            if (selectedMessageables.contains(m)) remainingSlots++;
            tokenEditText.removeToken(m);
        }
        selectedMessageables.removeAll(messagePersonItem.getMessageables());
        // Then clears every other row sharing a member with this one, so deselecting [A] also
        // unselects group [A,B].
        updateSelection(messagePersonItem.getMessageables(), false);
    }

    final void updateActionButton() {
        actionButton.setText(selectedMessageables.size() > 0 ? R.string.send : R.string.cancel);
    }

    @Override
    public boolean shouldResizeForKeyboard() { return true; }

    /**
     * Builds the rows from the local database on a background thread; activity is kept to reach
     * the adapter when the result arrives.
     */
    private class SyncWithDatabaseTask extends SafeBackgroundTaskWithoutNetwork<List<SelectPeopleAdapter.MessagePersonItem>> {
        final ShareToPeopleListActivity activity;

        public SyncWithDatabaseTask(ShareToPeopleListActivity activity, Activity loadingActivity) {
            super(loadingActivity);
            this.activity = activity;
        }

        /**
         * Unread conversations come first, one row per conversation whose participants are all
         * users and which has at least one messageable. Contacts follow as single-person rows,
         * except those already represented by a one-to-one unread conversation.
         */
        public List<SelectPeopleAdapter.MessagePersonItem> loadItems() {
            List<SelectPeopleAdapter.MessagePersonItem> items = newArrayList();
            final BaseUserModel userModel = BaseUserModel.getUserModel();
            userModel.fetchMe();

            final ConversationModel conversationModel = ConversationModel.getInstance();
            final PaperboyUserController userController = App.getInstance(PaperboyUserController.class);
            LazyList<Conversation> conversations = conversationModel.listUnreadLazy();
            LazyList<User> friends = userController.getContactsList();

            List<Messageable> conversationContacts = newArrayList();
            for(Conversation conversation : conversations) {
                if (conversation.areAllParticipantsUsers() && !conversation.getMessageables().isEmpty()) {
                    items.add(new SelectPeopleAdapter.MessagePersonItem(conversation.getMessageables()));
                    // Only one-to-one conversations suppress the contact's own row; a contact who
                    // appears only in a group conversation still gets a separate row.
                    if (conversation.getMessageables().size() == 1 && friends.contains(conversation.getMessageables().get(0))) {
                        conversationContacts.add(conversation.getMessageables().get(0));
                    }
                }
            }

            for(Messageable user : friends) {
                if (!conversationContacts.contains(user)) {
                    items.add(new SelectPeopleAdapter.MessagePersonItem(newArrayList(user)));
                }
            }

            // Both lazy lists hold database cursors, closed here once iteration is done.
            conversations.close();
            friends.close();
            return items;
        }

        @Override
        public List<SelectPeopleAdapter.MessagePersonItem> call() {
            return loadItems();
        }

        @Override
        protected void onSuccess(List<SelectPeopleAdapter.MessagePersonItem> o) {
            onItemsLoaded(o);
        }

        protected void onItemsLoaded(List<SelectPeopleAdapter.MessagePersonItem> messagePersonItems) {
            activity.adapter.setItems(messagePersonItems);
        }

        @Override
        protected void onException(Throwable e) {
            Ln.e(e, "Unable to query database to update friends list");
        }
    }

    /**
     * Static, so it reaches the screen only through getActivity(), which must be a
     * ShareToPeopleListActivity for the cast below.
     */
    private static class OpenConversationTask extends StartConversationTask {
        public OpenConversationTask(Activity activity, List<String> jabberIds,
                                    ConversationUri.ContentType contentType, String data) {
            super(activity, jabberIds, contentType, data);
        }

        @Override
        public void onConversationStarted(final Conversation conversation) {
            ((ShareToPeopleListActivity)getActivity()).requestFinish(new PopoverAnimationHelper.OnRequestFinishEndListener() {
                @Override
                public void onRequestFinishEnd() {
                    // Runs the superclass handling of the started conversation only once the
                    // popover's finish animation has ended, so it happens after this screen has
                    // closed.
                    OpenConversationTask.super.onConversationStarted(conversation);
                }
            });
        }
    }
}

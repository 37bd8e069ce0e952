/*
 * Runs a recipient picker shown as a dialog, with one row per contact and one row per qualifying
 * unread conversation. Tapping rows or typing an email or phone number adds tokens to the search
 * field. Chosen people and typed addresses live in two lists that share one budget,
 * remainingSlots. Confirming sends typed addresses to a job whose result event then starts a
 * conversation or shows an invite card; with only people chosen, it starts the conversation
 * directly. Rows come from a background database read that runs again when conversation or people
 * events arrive while the view exists.
 */
package com.path.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.adapters.SelectPeopleAdapter;
import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.base.events.nux.CountryCallMappingEvent;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.fragments.FakeDialogFragment;
import com.path.base.fragments.nux.ProgressSpinnerCardFragment;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.nux.CountriesInformationJob;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.ThreadUtil;
import com.path.base.util.Validator;
import com.path.base.views.bubbleview.IBubbleEditText;
import com.path.base.views.bubbleview.TokenizedEditText;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.controllers.PaperboyUserController;
import com.path.controllers.message.MessageController;
import com.path.di.library.annotations.InjectView;
import com.path.events.messaging.PeopleUpdatedEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.events.user.FindAndAddContactsEvent;
import com.path.jobs.contacts.FindAndAddContactsJob;
import com.path.model.BaseUserModel;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;
import com.path.tasks.StartConversationTask;

import de.greenrobot.dao.LazyList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class SelectPeopleFragment extends FakeDialogFragment {
    @InjectView("searchBox")
    TokenizedEditText recipientsField;
    @InjectView("doneButton")
    TextView confirmText;
    @InjectView("listView")
    ListView listView;

    @Inject
    MessageController messageController;

    /**
     * How many more recipients may be added, where each chosen person or typed address uses one.
     * onViewCreated sets it to the maximum participants minus one, so a maximum of 10 leaves 9.
     * Token removal and deselection give slots back.
     */
    int remainingSlots;
    /**
     * Holds people chosen from rows without duplicates, because selectItem adds only members not
     * already present. A person shared by two rows therefore counts once.
     */
    final List<Messageable> selectedMessageables = Lists.newArrayList();
    /**
     * Typed addresses, which take priority over chosen people when the confirm button is pressed.
     */
    final List<String> selectedAddresses = Lists.newArrayList();

    SelectPeopleAdapter adapter;
    /**
     * Holds null until the sticky mapping is found or delivered; while it is null, typed phone
     * numbers are ignored.
     */
    CountryCallMappingEvent callMappingEvent;

    @Inject
    AnalyticsReporter analyticsReporter;

    @Inject
    PaperboyUserController userController;

    @Inject
    JobManager jobManager;

    private final CountDownLatch stickyEventLatch = new CountDownLatch(1);

    /**
     * Posted 250 ms after the address job is queued and removed when its result event arrives, so
     * this card appears only if the job takes longer than that.
     */
    Runnable hideSpinnerTask = new Runnable() {
        @Override
        public void run() {
            ProgressSpinnerCardFragment.show(getBaseActivity());
        }
    };

    private final AbstractTextWatcher textWatcher = new com.path.base.util.AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Filters rows by the untokenized text on every edit, then refreshes the button label.
            String textFilter = recipientsField.getSearchText();
            adapter.setFilter(textFilter);

            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Move back to the first item once the filtered list is laid out.
                    listView.setSelectionAfterHeaderView();
                }
            });
            updateConfirmText();
        }
    };

    /**
     * Keeps the selection lists and slot count in step with tokens the user deletes. A removed
     * User token first clears every selected row containing that user. A String token is a typed
     * address. A token of any other type is only removed from the field.
     */
    private final IBubbleEditText.EditTextCallback editTextCallback = new IBubbleEditText.EditTextCallback() {
        @Override
        public void onTokenRemoved(Object o) {
            if (o instanceof User) {
                setMessageablesSelected(
                    Lists.newArrayList((Messageable)o),
                    false);
                selectedMessageables.remove(o);
                remainingSlots++;
            } else if (o instanceof String) {
                selectedAddresses.remove(o);
                remainingSlots++;
            }
            recipientsField.removeToken(o);
        }

        @Override
        public void onTextEntered(String s) {
            // Typed text becomes a token only while a slot is free. Text that is neither an email
            // nor a phone number stays as typed, and so does a phone number typed before the
            // mapping arrives.
            if (remainingSlots > 0) {
                if (Validator.isEmail(s)) {
                    addAddress(s);
                } else if (Validator.isPhone(s) && callMappingEvent != null) {
                    addAddress("+" + callMappingEvent.getMaxLength() + s);
                }
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks at or beyond the adapter's count do nothing.
            if (position < adapter.getCount()) {
                SelectPeopleAdapter.MessagePersonItem item = (SelectPeopleAdapter.MessagePersonItem)adapter.getItem(position);
                if (item.isSelected()) {
                    deselectItem(item);
                } else {
                    selectItem(item);
                }
                // Brings rows that share these people in line with this row's new state, using the
                // rules described at setMessageablesSelected.
                setMessageablesSelected(item.getMessageables(), item.isSelected());
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return 2130968730;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = 2131755079;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Orientation stays locked while the picker is open. Every exit goes through
        // restoreOrientation, which also dismisses the dialog.
        lockOrientation();
        recipientsField.addTextChangedListener(textWatcher);
        recipientsField.setEditTextCallback(editTextCallback);
        listView.setOnItemClickListener(itemClickListener);

        adapter = new SelectPeopleAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setTextFilterEnabled(true);
        FitsSystemWindowsHelper.setExtraBottomPadding(listView,
                -getBaseActivity().getNavigationHelper().getNavigationBarHeight(true));

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When addresses exist, chosen people wait in selectedMessageables until the job's
                // result adds the resolved users and starts a single conversation with everyone.
                // With nothing chosen, the button just closes the picker.
                if (selectedAddresses.size() > 0) {
                    jobManager.addJob(new FindAndAddContactsJob(selectedAddresses));
                    ThreadUtil.getMainHandler().postDelayed(hideSpinnerTask, 250);
                } else if (selectedMessageables.size() > 0) {
                    startConversation(selectedMessageables);
                } else {
                    restoreOrientation();
                }
            }
        });

        refresh();
        userController.fetchContacts(false, false);
        // These subscriptions last until onDestroyView; the FindAndAddContactsEvent one is dropped
        // early once it has started a conversation.
        eventBus.register(this, UpdatedConversationEvent.class, PeopleUpdatedEvent.class, FindAndAddContactsEvent.class);

        // One participant slot is held back, so the picker offers the maximum minus one.
        remainingSlots = messageController.getMaxNumberOfParticipants() - 1;
        updateConfirmText();

        // Uses an already posted sticky mapping if there is one. Otherwise it subscribes and
        // queues a job to produce the mapping, which onEvent stores when it arrives.
        callMappingEvent = eventBus.getStickyEvent(CountryCallMappingEvent.class);
        if (callMappingEvent == null) {
            eventBus.registerSticky(this, CountryCallMappingEvent.class);
            jobManager.addJob(new CountriesInformationJob(1));
        } else {
            stickyEventLatch.countDown();
        }
    }

    @Override
    public void onDestroyView() {
        // Its events reach only a picker that shows: a closed one has no activity to act in.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the picker under the tag SELECT_PEOPLE and returns whatever BaseDialogFragment.show
     * returns.
     */
    public static SelectPeopleFragment newInstance(BaseActivity baseActivity) {
        return BaseDialogFragment.show(
            baseActivity, SelectPeopleFragment.class, "SELECT_PEOPLE");
    }

    /**
     * Collects each messageable's jabber id in list order, starts the conversation from the
     * hosting activity, then closes the picker.
     */
    final void startConversation(List<Messageable> messageableList) {
        List<String> jabberIdList = Lists.newArrayList();
        for (Messageable messageable : messageableList) {
            jabberIdList.add(messageable.getJabberId());
        }
        new StartConversationTask(getBaseActivity(), jabberIdList).execute();
        restoreOrientation();
    }

    private void refresh() {
        // Each call starts a fresh read; the fragment is both the result target and the task's
        // host.
        new SyncWithDatabaseTask(this, this).execute();
    }

    /**
     * Handles the address job result by cancelling the pending spinner, hiding the card and
     * merging the resolved users into the chosen people. If anyone is chosen, it starts the
     * conversation, stops listening for further results and re-posts the event as sticky.
     * Otherwise, if the result carries phone numbers, it shows the invite card for them and closes
     * the picker. If neither applies, the picker stays open.
     */
    public void onEventMainThread(FindAndAddContactsEvent event) {
        ThreadUtil.getMainHandler().removeCallbacks(hideSpinnerTask);
        ProgressSpinnerCardFragment.hide(getBaseActivity());
        selectedMessageables.addAll(event.getUsers());
        if (selectedMessageables.size() > 0) {
            startConversation(selectedMessageables);
            eventBus.unregister(this, FindAndAddContactsEvent.class);
            eventBus.postSticky(event);
        } else {
            Collection<String> addresses = event.getPhoneNumbers();
            if (addresses.size() > 0) {
                InviteContactCard.show(getBaseActivity(), (ArrayList<String>) addresses,
                        InviteContactCard.Origin.COMPOSE);
                restoreOrientation();
            }
        }
    }

    public void onEventMainThread(UpdatedConversationEvent event) {
        refresh();
    }

    /**
     * A failed people update leaves the rows as they are.
     */
    public void onEventMainThread(PeopleUpdatedEvent event) {
        if (event.isSuccessful()) {
            refresh();
        }
    }

    /**
     * Reached only when no sticky mapping existed at view creation.
     */
    public void onEvent(CountryCallMappingEvent event) {
        callMappingEvent = event;
        stickyEventLatch.countDown();
    }

    @Override
    protected boolean restoreOrientation() {
        // Every exit path comes here, so restoring orientation also dismisses the dialog. The
        // state-loss-tolerant dismissal lets this run from event handlers after the state has been
        // saved.
        boolean result = super.restoreOrientation();
        dismissAllowingStateLoss();
        return result;
    }

    /**
     * Matches the selected flag of every row to a change for a set of people, then redraws; only
     * rows whose flag differs are checked. Selecting turns a row on only when all its members are
     * in messageables: selecting {A,B} turns on {A} and {A,B} but not {A,C}. Deselecting turns off
     * any row with at least one of them: deselecting {A} clears {A}, {A,B} and {A,C}.
     */
    final void setMessageablesSelected(List<Messageable> messageables, boolean isSelected) {
        List<SelectPeopleAdapter.MessagePersonItem> items = adapter.getAllItems();
        for (SelectPeopleAdapter.MessagePersonItem item : items) {
            if (item.isSelected() != isSelected) {
                boolean containsAll = isSelected;
                if (!isSelected) {
                    for (Messageable messageable : messageables) {
                        if (item.getMessageables().contains(messageable)) {
                            item.setSelected(isSelected);
                            break;
                        }
                    }
                } else {
                    // containsAll starts true here and is ANDed once per member, stopping at the
                    // first member missing from the list.
                    for (Messageable messageable : item.getMessageables()) {
                        containsAll &= messageables.contains(messageable);
                        if (!containsAll) {
                            break;
                        }
                    }
                }
                // Only the select branch can arrive here with true, because the deselect branch
                // sets flags inside its own loop.
                if (containsAll) {
                    item.setSelected(isSelected);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void selectItem(SelectPeopleAdapter.MessagePersonItem item) {
        // The slot check counts all members before removing duplicates. A three-person group with
        // two slots left is refused even when one member is already chosen.
        if (item != null && remainingSlots >= item.getMessageables().size()) {
            item.setSelected(true);

            for (Messageable messageable : item.getMessageables()) {
                if (!selectedMessageables.contains(messageable)) {
                    remainingSlots--;
                    selectedMessageables.add(messageable);
                    // Each newly chosen person uses a slot and gets a token labelled with their
                    // first name.
                    recipientsField.addToken(messageable, messageable.getFirstName());
                }
            }
            setMessageablesSelected(item.getMessageables(), true);
        }
    }

    protected void deselectItem(SelectPeopleAdapter.MessagePersonItem item) {
        item.setSelected(false);
        for (Messageable messageable : item.getMessageables()) {
            // A slot is returned only for members that were actually chosen, so members counted
            // once are never refunded twice.
            if (selectedMessageables.contains(messageable)) remainingSlots++;
            recipientsField.removeToken(messageable);
        }
        selectedMessageables.removeAll(item.getMessageables());
        setMessageablesSelected(item.getMessageables(), false);
    }

    /**
     * Duplicate addresses are ignored without using a slot, and the only caller checks
     * remainingSlots first. The address serves as both the token object and its label, so
     * onTokenRemoved treats it as a String.
     */
    final void addAddress(String phoneNumber) {
        if (!selectedAddresses.contains(phoneNumber)) {
            remainingSlots--;
            selectedAddresses.add(phoneNumber);
            recipientsField.addToken(phoneNumber, phoneNumber);
            updateConfirmText();
        }
    }

    final void updateConfirmText() {
        // The label depends only on whether anything is selected.
        confirmText.setText(selectedMessageables.size() > 0 || selectedAddresses.size() > 0
                ? 2131230826 : 2131231262);
    }

    /**
     * Reads the picker rows off the main thread and gives them to the adapter on success. A
     * failure is only logged, so the previous rows stay.
     */
    static class SyncWithDatabaseTask extends SafeBackgroundTaskWithoutNetwork<List<SelectPeopleAdapter.MessagePersonItem>> {
        final SelectPeopleFragment fragment;

        public SyncWithDatabaseTask(SelectPeopleFragment fragment, Fragment host) {
            super(host);
            this.fragment = fragment;
        }

        @Override
        protected void onSuccess(List<SelectPeopleAdapter.MessagePersonItem> items) {
            handleResult(items);
        }

        protected void handleResult(List<SelectPeopleAdapter.MessagePersonItem> items) {
            fragment.adapter.setItems(items);
        }

        @Override
        protected void onException(Throwable error) {
            Ln.e(error, "Unable to query database to update friends list");
        }

        /**
         * Builds a single-person row for each contact, then group rows from unread conversations.
         */
        public List<SelectPeopleAdapter.MessagePersonItem> call() {
            List<SelectPeopleAdapter.MessagePersonItem> items = Lists.newArrayList();

            BaseUserModel.getUserModel().fetchMe();
            ConversationModel conversationModel = ConversationModel.getInstance();
            PaperboyUserController userController = App.get(PaperboyUserController.class);

            LazyList<Conversation> conversations = conversationModel.listUnreadLazy();
            LazyList<User> contacts = userController.getContactsList();

            // Add "people" to list.
            for (User contact : contacts) {
                items.add(new SelectPeopleAdapter.MessagePersonItem(Lists.newArrayList((Messageable)contact)));
            }

            // Add groups to list.
            for (Conversation conversation : conversations) {
                // A conversation is listed only if it is non-empty, all its participants are
                // users, and it has several members or its single member is not a contact. This
                // keeps a one-on-one chat with a contact from appearing next to that contact's own
                // row.
                if (conversation.areAllParticipantsUsers() && !conversation.getMessageables().isEmpty()
                        && (conversation.getMessageables().size() > 1
                        || !contacts.contains(conversation.getMessageables().get(0)))) {
                    items.add(new SelectPeopleAdapter.MessagePersonItem(conversation.getMessageables()));
                }
            }

            // Both lazy lists are backed by database cursors, so they are closed once both loops
            // have read them.
            conversations.close();
            contacts.close();

            return items;
        }
    }
}

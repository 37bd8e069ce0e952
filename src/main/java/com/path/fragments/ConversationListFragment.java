/*
 * Lists the user's conversations from the database in a ListView and re-reads them whenever an
 * UpdatedConversationEvent or FetchAllConversationsEvent arrives. The fragment registers for those
 * events once its views and adapter exist and unregisters when the view is destroyed. Taps,
 * presence taps and long presses become navigation or MessageController calls. The adapter's own
 * event registration follows the visibility the home activity reports through setVisibleToUser,
 * and is switched off when the view goes away.
 */
package com.path.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.path.R;
import com.path.adapters.ConversationsAdapter;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.events.bus.NavigationBus;
import com.path.base.fragments.BaseFragment;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.common.util.Ln;
import com.path.controllers.PaperboyContactAccessController;
import com.path.controllers.message.MessageController;
import com.path.di.library.annotations.InjectView;
import com.path.events.messaging.FetchAllConversationsEvent;
import com.path.events.messaging.UpdatedConversationEvent;
import com.path.internaluri.providers.ConversationPopoverUri;
import com.path.internaluri.providers.ConversationUri;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.util.AmbientPresenceUtil;
import com.path.views.messaging.ConversationsBackgroundContainer;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.dao.LazyList;

/**
 * The home screen's first tab: every conversation, newest first. A tap opens the chat, a tap on
 * the presence opens the conversation popover, and a long press offers rename, clear, hide and
 * report.
 */
public class ConversationListFragment extends BaseFragment implements HomeActivityFragment, ConversationsAdapter.ConversationsAdapterListener {
    @Inject PaperboyContactAccessController contactAccessController;
    @Inject AmbientPresenceUtil ambientPresenceUtil;
    @Inject MessageController messageController;
    @InjectView("conversationsBackgroundContainer") ConversationsBackgroundContainer backgroundContainer;
    /**
     * With no name in the annotation, the id name comes from the field name, so listView is looked
     * up as list_view.
     */
    @InjectView ListView listView;
    /**
     * The loading view serves as the list's empty view while a fetch of all conversations runs;
     * the stub below serves otherwise.
     */
    @InjectView("loading") View emptyView;
    @InjectView("empty") ViewStub emptyViewStub;

    ConversationsAdapter adapter;
    /**
     * Last visibility reported by setVisibleToUser, kept so the adapter is re-registered only when
     * it really changes.
     */
    boolean visible;
    private BaseActionBarHelper actionBarHelper;
    /**
     * Counts refresh calls; each background read remembers its number so only the newest result is
     * shown.
     */
    private int refreshes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken at attach, so a setVisibleToUser call before attach finds it null and leaves the
        // title alone.
        actionBarHelper = getBaseActivity().getActionBarHelper();
        // Without this, onCreateOptionsMenu is not called and the new-message item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.menu_new_message, Menu.NONE, R.string.menu_new_message).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_new_message) {
            SelectPeopleFragment.newInstance(getBaseActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter exists only from here on, which the event handlers and onItemUpdated depend
        // on.
        adapter = new ConversationsAdapter(this, this, listView, eventBus, LayoutInflater.from(getActivity()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows first: with one header, a tap at position 3
                // opens adapter item 2.
                openConversation(adapter.getConversation(position - listView.getHeaderViewsCount()));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showOptions(adapter.getConversation(position - listView.getHeaderViewsCount()));
                return true;
            }
        });
        // Registered only after the adapter exists, because both handlers call refresh, which
        // writes into it.
        eventBus.register(this, UpdatedConversationEvent.class, FetchAllConversationsEvent.class);
        refresh();
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        // Stops the adapter's events whatever the last reported visibility was.
        adapter.setEventsRegistered(false);
        super.onDestroyView();
    }

    public void onEventMainThread(UpdatedConversationEvent event) {
        refresh();
    }

    public void onEventMainThread(FetchAllConversationsEvent event) {
        refresh();
    }

    /**
     * Re-reads the conversations from the database; reads finish in any order, so only the latest
     * one is shown. While the first fetch of all conversations is still running the loading view
     * shows instead of the empty one.
     */
    @Override
    public void refresh() {
        // Events can still arrive when the fragment is not added; reading then is skipped.
        if (!isFragmentAdded()) return;
        // Two quick calls make refreshes 1 then 2; when read 1 finishes, 1 != 2 and it is dropped.
        final int refresh = ++refreshes;
        new SafeBackgroundTask<List<Conversation>>(this) {
            @Override
            public List<Conversation> call() {
                // The result is a lazy, cursor-backed list, which is why a dropped result has to
                // be closed.
                return ConversationModel.getInstance().listAllLazy();
            }

            @Override
            protected void onSuccess(List<Conversation> conversations) {
                if (refresh != refreshes) {
                    // a later read replaces this one: its cursor closes unshown
                    ((LazyList<Conversation>) conversations).close();
                    return;
                }
                adapter.setConversations(conversations);
                // Sticky event, so the latest fetch state is readable even if it was posted before
                // this read began.
                FetchAllConversationsEvent fetching = eventBus.getStickyEvent(FetchAllConversationsEvent.class);
                // A running fetch of all conversations shows the loading view for an empty list;
                // otherwise the inflated empty stub shows.
                if (fetching != null && fetching.isAll()) {
                    emptyViewStub.setVisibility(View.GONE);
                    listView.setEmptyView(emptyView);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setEmptyView(emptyViewStub);
                }
            }

            @Override
            protected void onError(Throwable e) {
                Ln.e(e, "Unable to read the conversations");
            }
        }.execute();
    }

    void openConversation(Conversation conversation) {
        if (conversation == null) return;
        // A conversation whose participants are all users opens as USER; any other participant
        // makes it PLACE.
        Messageable$Type type = conversation.areAllParticipantsUsers() ? Messageable$Type.USER : Messageable$Type.PLACE;
        NavigationBus.navigate(new ConversationUri(conversation.getId(), type));
    }

    @Override
    public void onPresenceClicked(Conversation conversation) {
        NavigationBus.navigate(new ConversationPopoverUri(conversation.getId()));
    }

    @Override
    public void onItemUpdated(ConversationsAdapter adapter, int position) {
        // Converts visible list positions to adapter indexes: with one header and rows 1 to 5
        // visible, indexes 0 to 4 redraw while an update at 7 is ignored.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        if (position >= first && position <= last) {
            adapter.notifyDataSetChanged();
        }
    }

    void showOptions(final Conversation conversation) {
        if (conversation == null) return;
        new AlertDialog.Builder(getActivity())
                .setItems(R.array.conversation_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indexes follow the order of R.array.conversation_options (rename,
                        // clear, hide, report), so reordering that array changes what each choice
                        // does.
                        switch (which) {
                            case 0:
                                showRename(conversation);
                                break;
                            case 1:
                                // Clears the one conversation up to the current time, passed as a
                                // single-entry map.
                                messageController.clearConversations(Collections.singletonMap(conversation, new Date()));
                                break;
                            case 2:
                                messageController.hideConversation(conversation, true, false);
                                break;
                            case 3:
                                messageController.reportConversation(conversation.getId());
                                break;
                        }
                    }
                })
                .show();
    }

    void showRename(final Conversation conversation) {
        final EditText subject = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.conversation_rename)
                .setView(subject)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed subject is trimmed before being sent.
                        messageController.updateConversationSubject(conversation.getId(), subject.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        // The title is set only when shown and once attach has supplied the action bar helper.
        if (visible && actionBarHelper != null) {
            actionBarHelper.setTitle(getString(R.string.title_messages));
            actionBarHelper.setUpEnabled(false);
        }
        // Comparing with the stored value keeps repeated reports of the same visibility from
        // toggling the adapter.
        boolean changed = visible != this.visible;
        this.visible = visible;
        if (adapter != null && changed) {
            adapter.setEventsRegistered(visible);
        }
    }
}

/*
 * A card that turns a typed phone number, or a contact picked from a popup of device contacts,
 * into an AddContactJob, then reacts to the UserAddedEvent or UserNotFoundEvent that the event bus
 * delivers. onViewCreated wires the buttons, builds the popup and SearchViewHelper, registers for
 * both events and starts a background load of phone contacts. As the user types,
 * SearchViewHelper.shouldSearch either runs a local contact search whose rows fill the popup, or,
 * for digit-like input, shows titleView and animates the field's left padding to make room for it.
 * A found user swaps the two containers and lets the secondary button start a conversation. A
 * not-found reply that carries a number exits to the invite card.
 */
package com.path.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.PersonRowModel;
import com.path.base.adapters.ContactSearchAdapter;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.jobs.JobManager;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.tasks.TextViewSearchHelper;
import com.path.base.util.AnimationsUtils;
import com.path.base.util.ContactsAccessor;
import com.path.base.util.ThreadUtil;
import com.path.base.util.Validator;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.CustomListPopupWindow;
import com.path.base.views.PopoverContainer;
import com.path.base.views.widget.PhoneCountrySelectorFragment;
import com.path.common.IgnoreProguard;
import com.path.common.util.Strings;
import com.path.common.util.guava.Lists;
import com.path.di.library.annotations.InjectView;
import com.path.events.user.UserAddedEvent;
import com.path.events.user.UserNotFoundEvent;
import com.path.jobs.messaging.AddContactJob;
import com.path.server.path.model.Contact;
import com.path.server.path.model2.User;
import com.path.tasks.StartConversationTask;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import com.path.base.util.ContactsAccessor$ContactFilter;
import com.path.base.util.ContactsAccessor$SearchContact;

/**
 * Behaviour switches on foundUser: while it is null the card is in dialing mode and either button
 * submits; once set, the primary button starts over and the secondary one messages the user.
 */
public class AddContactCard extends BaseCardFragment implements View.OnClickListener {
    public static final String FRAG_TAG = "ADD_CONTACT";

    @Inject HttpCachedImageLoader imageLoader;
    @Inject JobManager jobManager;
    @Inject ContactsAccessor contactsAccessor;
    @Inject UserSession userSession;

    @InjectView("countrySelector") TextView titleView;
    @InjectView("phoneNumber") EditText phoneNumberField;
    @InjectView("personAddContainer") View firstActionView;
    @InjectView("personFoundContainer") View secondActionView;
    @InjectView("personFoundName") TextView userNameView;
    @InjectView("personFoundImage") ImageView userAvatarView;

    private PhoneCountrySelectorFragment countrySelectorFragment;

    /**
     * Kept equal to foundUser != null by resetState and showFoundUser, and read by
     * hasSecondaryButton, so updateButtonState must run after each change.
     */
    private boolean userFound = false;
    private User foundUser = null;
    /**
     * Held so onExitAction, which runs after the card exits, can still read the phone number to
     * invite.
     */
    private UserNotFoundEvent notFoundEvent = null;
    /**
     * Posted 250 ms after a submission, and both event handlers remove it, so the overlay only
     * appears when the server reply takes longer than that.
     */
    private Runnable clearErrorTask = new Runnable() {
        @Override
        public void run() {
            showOverlay();
        }
    };

    /**
     * Codes passed to exitWithAction and read back in onExitAction; any other code goes to the
     * superclass.
     */
    public static final int ACTION_MESSAGE_USER_ON_EXIT = 1;
    public static final int ACTION_EVENT_ON_EXIT = 2;

    //
    // Search-related fields
    //
    final List<ContactsAccessor$SearchContact> searchContactList = Lists.newArrayList();
    private SearchViewHelper searchHelper;
    CustomListPopupWindow contactPopup;
    ContactSearchAdapter contactAdapter;
    /**
     * Set when a popup row is tapped; while non-null, onClick dials this contact's first phone
     * instead of parsing the field, and shouldSearch suppresses searching.
     */
    Contact selectedContact;
    /**
     * Extra left padding on top of basePadding; this is the value the padding animators drive.
     */
    private int phoneNumberPadding;
    private int basePadding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getPrimaryButton().setOnClickListener(this);
        getSecondaryButton().setOnClickListener(this);
        getSecondaryButton().setTypeface(Typeface.DEFAULT_BOLD);

        getPopoverContainer().setClippingType(PopoverContainer.ClippingType.DIMMED);

        // Puts the card in dialing mode: no found user, an empty field and the dialing label on
        // the primary button.
        resetState();

        // Kept so onDestroyView can remove this nested fragment.
        countrySelectorFragment = (PhoneCountrySelectorFragment) getFragmentManager().findFragmentById(R.id.countrySelector);
        setFocusedView(phoneNumberField);

        //
        // Initialize & configure search-related stuff
        //
        contactPopup = new CustomListPopupWindow(getContext());
        contactPopup.setAnchorView(phoneNumberField);
        contactPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contactPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        // A tapped row fills the field with the row's text, moves the cursor to the end, remembers
        // the contact and closes the popup.
        contactPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PersonRowModel model = contactAdapter.getItem(position);
                phoneNumberField.setText(model.toString());
                phoneNumberField.setSelection(phoneNumberField.getText().length());
                selectedContact = model.getContact();
                contactPopup.dismiss();
            }
        });
        contactAdapter = new ContactSearchAdapter(getActivity(), false);
        contactPopup.setAdapter(contactAdapter);

        searchHelper = new SearchViewHelper(this);
        searchHelper.setUp(savedInstanceState, null);
        // Registered for exactly these two event types; onDestroyView unregisters.
        App.getInstance(EventBus.class).register(this, UserNotFoundEvent.class, UserAddedEvent.class);
        // Contacts load off the main thread, so a query typed before they arrive is only answered
        // when onContactsLoaded calls refreshSearchResults.
        new GetContactListTask(this, this).execute();

        // Read before setPhoneNumberLeftPadding, which adds it to every padding it sets.
        basePadding = getResources().getDimensionPixelOffset(R.dimen.wizard_text_padding);

        // Starts in the hidden-title state that toggleClearButton's GONE branch expects, with no
        // extra padding.
        titleView.setVisibility(View.GONE);
        setPhoneNumberLeftPadding(0);
    }

    @Override
    public void onDestroyView() {
        // The fragment manager can be null once detached, and commitAllowingStateLoss lets the
        // removal happen even after state has been saved.
        if (countrySelectorFragment != null && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(countrySelectorFragment).commitAllowingStateLoss();
        }
        App.getInstance(EventBus.class).unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean hasSecondaryButton() {
        return userFound;
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.card_add_contact;
    }

    @Override
    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this, R.layout.popover_rect_background, Color.BLACK);
    }

    @Override
    protected void onExitAction(int action) {
        // Runs after the exit triggered by exitWithAction, using the fields saved before exiting.
        if (action == ACTION_MESSAGE_USER_ON_EXIT) {
            if (foundUser != null) {
                new StartConversationTask(this, foundUser.getJabberIds()).execute();
            }
        } else if (action == ACTION_EVENT_ON_EXIT) {
            if (notFoundEvent != null) {
                // The invite card receives a one-element list holding the number from the
                // not-found event.
                InviteContactCard.show(getBaseActivity(),
                        Lists.newArrayList(notFoundEvent.getPhoneNumber()),
                        InviteContactCard.Origin.ADD_PEOPLE);
            }
        } else {
            super.onExitAction(action);
        }
    }

    /**
     * Leaves selectedContact and notFoundEvent untouched, so a contact picked earlier is still
     * used by the next submission.
     */
    private void resetState() {
        foundUser = null;
        userFound = false;
        updateButtonState();

        phoneNumberField.setText("");
        getPrimaryButton().setText(R.string.nux_wizard_add_contact_dialing_primary_button);
    }

    @Override
    public void onClick(View view) {
        // With no found user, both buttons submit; otherwise the clicked view chooses between
        // starting over and messaging.
        if (foundUser == null) {
            String simplePhoneNumber;
            if (selectedContact != null) {
                // Only the contact's first phone number is used, whatever else the contact holds.
                simplePhoneNumber = Validator.toE164(selectedContact.getPhones().get(0));
            } else {
                // Strips every match of Validator.nonDigitMatcher from the trimmed field text and
                // puts the trimmed titleView text in front before converting to E.164; the shared
                // matcher is reset with the new input each time.
                simplePhoneNumber = Validator.toE164(
                                        titleView.getText().toString().trim() +
                                        Validator.nonDigitMatcher.reset(phoneNumberField.getText().toString().trim()).replaceAll("")
                                    );
            }

            // Empty or non-plus numbers stop here with a field error, so no job is queued and no
            // overlay is scheduled.
            if (Strings.isEmpty(simplePhoneNumber) || !Validator.isPlusPhone(simplePhoneNumber)) {
                phoneNumberField.setError(getString(R.string.not_valid_phone));
                return;
            }

            // The overlay is scheduled before the job is queued, so a fast reply can still cancel
            // it.
            ThreadUtil.getMainHandler().postDelayed(clearErrorTask, 250L);
            jobManager.addJob(AddContactJob.create(simplePhoneNumber));
        } else {
            // Starting over restores dialing mode and swaps the containers back.
            if (view == getPrimaryButton()) {
                resetState();
                AnimationsUtils.animateIn(firstActionView, null);
                AnimationsUtils.animateOut(secondActionView, View.INVISIBLE, null);
            } else if (view == getSecondaryButton()) {
                exitWithAction(ACTION_MESSAGE_USER_ON_EXIT);
            }
        }
    }

    /**
     * The parameter shadows the field, so the field is assigned first and read through
     * this.foundUser.
     */
    private void showFoundUser(User foundUser) {
        this.foundUser = foundUser;
        AnimationsUtils.animateOut(firstActionView, View.INVISIBLE, null);
        AnimationsUtils.animateIn(secondActionView, null);

        userNameView.setText(this.foundUser.getFullName());
        // Cleared before the asynchronous load so no earlier avatar is shown while the new one
        // arrives.
        userAvatarView.setImageDrawable(null);

        userFound = true;
        // Must follow userFound = true so the secondary button becomes available.
        updateButtonState();

        getPrimaryButton().setText(R.string.nux_wizard_add_contact_found_primary_button);
        getSecondaryButton().setText(R.string.nux_wizard_add_contact_found_secondary_button);

        imageLoader.loadImage(userAvatarView, foundUser.getMediumUrl(), 0);
        hideOverlay();
    }

    //
    // Event handlers
    //
    public void onEventMainThread(UserAddedEvent event) {
        // Cancels the pending overlay if the reply came within 250 ms.
        ThreadUtil.getMainHandler().removeCallbacks(clearErrorTask);
        showFoundUser(event.getUser());
    }

    public void onEventMainThread(UserNotFoundEvent event) {
        ThreadUtil.getMainHandler().removeCallbacks(clearErrorTask);
        hideOverlay();

        // A reply with a phone number exits to the invite flow; one without leaves the card open
        // with an error on the field.
        if (!StringUtils.isEmpty(event.getPhoneNumber())) {
            this.notFoundEvent = event;
            exitWithAction(ACTION_EVENT_ON_EXIT);
        } else {
            phoneNumberField.setError(getString(R.string.nux_wizard_invite_contact_phone_error_no_push));
        }
    }

    //
    // Search stuff
    //
    final void refreshSearchResults() {
        // Re-runs the current query, if any, against the freshly loaded contacts; it does nothing
        // for a null or empty query.
        String query = searchHelper.getQuery();
        if (!com.path.common.util.guava.Strings.isNullOrEmpty(query)) {
            searchHelper.search(query);
        }
    }

    /**
     * ObjectAnimator finds this setter and its getter by reflection from the property name
     * "phoneNumberLeftPadding", so both names must stay as they are.
     */
    @IgnoreProguard
    public void setPhoneNumberLeftPadding(int phoneNumberLeftPadding) {
        this.phoneNumberPadding = phoneNumberLeftPadding;
        // Only the left padding changes; the other three sides keep their current values.
        phoneNumberField.setPadding(basePadding + phoneNumberLeftPadding,
                phoneNumberField.getPaddingTop(),
                phoneNumberField.getPaddingRight(),
                phoneNumberField.getPaddingBottom());
    }

    @IgnoreProguard
    public int getPhoneNumberLeftPadding() {
        return phoneNumberPadding;
    }

    /**
     * Visible title: fade it out while the padding animates to 0, then set it GONE and reset its
     * alpha to 1 so the next fade-in starts from a known state. Hidden title: make it visible and
     * fade it in.
     */
    final void toggleClearButton() {
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.animate().alpha(0).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleView.setAlpha(1);
                    titleView.setVisibility(View.GONE);
                }
            });

            ObjectAnimator padAnimator = ObjectAnimator.ofInt(this, "phoneNumberLeftPadding", 0);
            padAnimator.setDuration(150);
            padAnimator.start();
        } else {
            titleView.setVisibility(View.VISIBLE);
            if (titleView.getWidth() == 0) {
                // Wait for the first layout pass so the measured width is known
                titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the fade-in runs only once, on the first
                        // draw after layout.
                        titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                        fadeInClearButton();
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });
            } else {
                fadeInClearButton();
            }
        }
    }

    final void fadeInClearButton() {
        titleView.setAlpha(0);
        titleView.animate().alpha(1).setDuration(150).setListener(null);

        // Animates the padding to the title's measured width so the typed digits start just after
        // the title text.
        ObjectAnimator padAnimator = ObjectAnimator.ofInt(this, "phoneNumberLeftPadding", titleView.getMeasuredWidth());
        padAnimator.setDuration(150);
        padAnimator.start();
    }

    //
    // Contact list task
    //
    class GetContactListTask extends SafeBackgroundTaskWithoutNetwork {

        /**
         * The outer parameter is never used; the task reaches the card's fields through the
         * enclosing instance.
         */
        public GetContactListTask(AddContactCard outer, Fragment fragment) {
            super(fragment);
        }

        @Override
        public Object call() {
            // Runs in the background and hands the collection to onSuccess.
            return fetchContacts();
        }

        @Override
        protected void onSuccess(Object result) {
            onContactsLoaded((Collection<ContactsAccessor$SearchContact>) result);
        }

        protected void onContactsLoaded(Collection<ContactsAccessor$SearchContact> results) {
            // The list is final and shared with SearchViewHelper, so its contents are replaced in
            // place.
            searchContactList.clear();
            searchContactList.addAll(results);
            refreshSearchResults();
        }

        @Override
        protected void onFailure(Throwable error) {
            // On failure the list is left empty, so later searches find no contacts.
            searchContactList.clear();
        }

        public Collection<ContactsAccessor$SearchContact> fetchContacts() {
            // PHONE_ONLY limits the search list to contacts that have phone numbers.
            return contactsAccessor.findSearchContacts(ContactsAccessor$ContactFilter.PHONE_ONLY);
        }
    }

    //
    // TextViewSearchHelper
    //
    class SearchViewHelper extends TextViewSearchHelper {

        /**
         * Reused matcher: input made only of digits, parentheses, slashes and hyphens counts as a
         * phone number. "(415)555-0100" matches; "415 555" does not, because of the space, and
         * neither does anything with a "+".
         */
        private final Matcher phoneNumberMatcher = Pattern.compile("[0-9()/-]+").matcher("");

        public SearchViewHelper(AddContactCard fragment) {
            super(ThreadUtil.getMainHandler(), fragment.titleView, fragment.phoneNumberField,
                    null, null, null);
        }

        /**
         * Collects the ids of matching contacts, then loads all of them in a single findContacts
         * call. It returns null rather than an empty list when nothing matches.
         */
        protected List<PersonRowModel> findMatchingPeople(String filter) {
            List<String> matchingIds = Lists.newArrayList();
            for (ContactsAccessor$SearchContact contact : searchContactList) {
                if (contact.isMatch(filter)) {
                    matchingIds.add(contact.getId());
                }
            }

            List<PersonRowModel> result = null;
            if (matchingIds.size() != 0) {
                Collection<Contact> contacts = contactsAccessor.findContacts(ContactsAccessor$ContactFilter.ONLY_THESE_IDS, matchingIds);
                result = Lists.newArrayList();
                for (Contact contact : contacts) {
                    result.add(PersonRowModel.fromContact(contact));
                }
            }
            return result;
        }

        /**
         * There is no remote search, so the remote result is always null.
         */
        protected List<PersonRowModel> fetchRemotePeople(BaseWebServiceClient serviceClient, String filter) {
            return null;
        }

        /**
         * Returns its first list unchanged; the second is ignored.
         */
        protected List<PersonRowModel> mergePeople(List<PersonRowModel> contacts, List<PersonRowModel> pathFriends) {
            return contacts;
        }

        protected void handlePartialResults(String query, List<PersonRowModel> results) {
        }

        /**
         * The adapter is cleared first so old rows never remain. A picked contact, a null result
         * or an empty result closes the popup instead of showing it.
         */
        protected void showResults(String query, List<PersonRowModel> results) {
            contactAdapter.clear();
            if (selectedContact != null || results == null || results.size() == 0) {
                contactPopup.dismiss();
                return;
            }
            contactAdapter.addAll(results);
            // The query is applied after the rows are added, so it covers the new rows.
            contactAdapter.applyQuery(query);

            contactPopup.show();
            contactPopup.applyPlainStyle();
        }

        @Override
        protected void onEmptyQuery() {
            contactPopup.dismiss();
        }

        @Override
        protected Object searchLocalItems(String query) {
            return findMatchingPeople(query);
        }

        @Override
        protected Object mergeResults(Object remoteResults, Object localResults) {
            return mergePeople((List<PersonRowModel>) remoteResults, (List<PersonRowModel>) localResults);
        }

        @Override
        protected Object searchRemoteItems(BaseWebServiceClient serviceClient, String filter) {
            return fetchRemotePeople(serviceClient, filter);
        }

        @Override
        protected void displayResults(String query, Object results) {
            showResults(query, (List<PersonRowModel>) results);
        }

        protected void onPartialResults(String query, Object results) {
            handlePartialResults(query, (List<PersonRowModel>) results);
        }

        @Override
        public boolean shouldSearch(String query) {
            // Name-like text with nothing picked hides the title if shown and defers to the base
            // rule. Phone-like text or a picked contact never searches. Example: with "Ann Lee"
            // picked, deleting one letter gives "Ann Le", shorter than the current query, so
            // selectedContact is cleared and false is returned; the next edit can search again.
            boolean isPhoneNumber = isPhoneNumber(query);
            if (selectedContact == null && !isPhoneNumber) {
                if (titleView.getVisibility() == View.VISIBLE) toggleClearButton();
                return super.shouldSearch(query);
            } else {
                if (selectedContact != null && getQuery() != null && query != null && query.length() < getQuery().length()) {
                    selectedContact = null;
                } else if (isPhoneNumber && titleView.getVisibility() == View.GONE) {
                    toggleClearButton();
                }
                return false;
            }
        }

        private boolean isPhoneNumber(String q) {
            // A null query is never a phone number, and matches() requires the whole string to fit
            // the pattern.
            return (q != null && phoneNumberMatcher.reset(q).matches());
        }
    }
}

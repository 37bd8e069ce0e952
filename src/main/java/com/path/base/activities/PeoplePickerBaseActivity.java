/*
 * Base screen for picking people. A tokenized text field holds the chosen people as bubbles, and a
 * sectioned list shows candidate rows that can be checked. onCreate builds the sections, starts
 * the initial fetch, and wires up the text watcher, the bubble callback and the item click
 * listener. Typing filters the sections and, 250 ms after the last change, runs a search that
 * fills peopleAdapter. Selecting or deselecting a row updates checkedModels, the bubbles and
 * equivalent rows in every filter section. onDestroy sets destroyed and nulls the adapters, so
 * pending runnables and tasks check that flag first.
 */
package com.path.base.activities;

import com.path.base.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.ContactsAccessor;
import com.path.base.util.Validator;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.SectionAdapter;
import com.path.base.views.bubbleview.IBubbleEditText;
import com.path.base.views.bubbleview.TokenizedEditText;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Strings;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model.Person;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public abstract class PeoplePickerBaseActivity extends ActionBarActivity {

    @Inject HttpCachedImageLoader imageLoader;
    @Inject ContactsAccessor contactsAccessor;
    @InjectView ListView listView;
    @InjectView TokenizedEditText tokenEditText;
    @InjectView View progressView;
    /**
     * Search-result adapter, also wrapped in searchSection. It appears in the list only if a
     * subclass's getSections includes that section.
     */
    PeoplePickerBaseActivity$PeopleFilterAdapter peopleAdapter;
    SectionAdapter sectionAdapter;
    private PeoplePickerBaseActivity$PeopleSection searchSection;
    String backPressedWarning;
    boolean destroyed = false;

    /**
     * Rows currently selected, in selection order. selectModel appends without checking for
     * duplicates, and deselectModel removes every equal entry.
     */
    private final List<PersonRowModel> checkedModels = Lists.newArrayList();
    final Handler handler = new Handler();
    /**
     * Reads the typed text when it runs, not when it was posted, so a search always uses the
     * latest text.
     */
    final Runnable searchRunnable = new Runnable() {
        public void run() {
            if (destroyed) return;
            String typedText = tokenEditText.getTypedText();
            if (!Strings.isNullOrEmpty(typedText)) {
                new PeoplePickerBaseActivity$SearchTask(PeoplePickerBaseActivity.this, typedText).execute();
            }
        }
    };

    protected abstract String getHint();
    protected abstract List<PeoplePickerBaseActivity$PeopleSection> getSections();

    protected void filterSections(String typedText) {
        sectionAdapter.filter(typedText);
    }

    /**
     * Called on each non-blank text change; returning false skips scheduling a search for that
     * text.
     */
    protected abstract boolean shouldSearch(String typedText);
    protected abstract List<? extends Person> getInitialPeople();

    /**
     * Picker prepares for displaying filtered results for search.
     */
    protected abstract void fillSuggestions(String typedText, List<PersonRowModel> matchingModels);
    protected abstract List<Person> searchPeople(String typedPrefix);
    protected abstract void clearSelections();

    /**
     * refreshCheckedDisplay passes the result to updateEmptyState along with the selected rows.
     */
    protected abstract boolean hasMatch(String typedText, List<PersonRowModel> selectedItems);

    /**
     * UI is ready to display the initial set of People, if you want to stick
     * them into some custom sections now is the time.
     */
    protected abstract void onInitialPeopleLoaded(List<PersonRowModel> matchingModels);

    protected void onSearchComplete(String typedPrefix) {}

    private final AbstractTextWatcher textWatcher = new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (destroyed) return;
            String typedText = tokenEditText.getTypedText();
            Ln.i("User typed: %s", typedText);

            // Cancelling the pending search debounces typing. If "a", "an" and "ann" arrive within
            // 250 ms of each other, only "ann" is searched.
            handler.removeCallbacks(searchRunnable);

            filterSections(typedText);
            // Blank text drops search results and typed rows instead of searching.
            if (Validator.isBlank(typedText)) {
                resetAdapters();
            } else {
                if (shouldSearch(typedText)) {
                    handler.postDelayed(searchRunnable, 250);
                }
                // Re-flags duplicate rows against the newly filtered sections.
                markDuplicateContacts();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null) {
                            //
                            // what this does:
                            // we've filtered our adapters so that only matching rows are shown, but this
                            // may cause the list to jump around a bit. calling this will jump us to the
                            // top item, which for us means the first matching result or the "add arbitrary
                            // name" row.
                            //
                            listView.setSelectionAfterHeaderView();
                        }
                    }
                });
            }
            // Runs for both blank and non-blank text, so the empty state always follows the latest
            // text.
            refreshCheckedDisplay();
        }
    };

    private final IBubbleEditText.EditTextCallback editTextCallback = new IBubbleEditText.EditTextCallback() {
        @Override
        public void onBubbleRemoved(Object object) {
            // Only bubbles created by selectModel carry a PersonRowModel; any other bubble object
            // is ignored.
            if (object instanceof PersonRowModel) {
                PersonRowModel rowModel = (PersonRowModel) object;
                deselectModel(rowModel);
            }
        }

        @Override
        public void onTextCommitted(String committedText) {
            // Committed text becomes a typed row through createRowModel and is selected if
            // allowed.
            addTypedModel(committedText);
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against non-row items in the flattened section list, which are reported and
            // ignored.
            if (!(sectionAdapter.getItem(position) instanceof PersonRowModel)) {
                Ln.e("getting a non-PersonRowModel from our adapter. wtf?!");
                ErrorReporting.report("getting a non-PersonRowModel from our adapter. wtf?!");
                return;
            }

            PersonRowModel rowModel = (PersonRowModel) sectionAdapter.getItem(position);
            CheckedTextView textView = (CheckedTextView) view.findViewById(R.id.text_view);

            // The view's checked state decides whether this click deselects or selects.
            if (textView.isChecked()) {
                PersonRowModel match = findCheckedMatch(rowModel);
                if (match != null) {
                    match.setChecked(rowModel.isChecked());
                    // Swapping in the instance held in checkedModels makes removeBubble and
                    // removeAll act on the same object that selectModel stored.
                    rowModel = match; // need to use one of the matches
                }
                deselectModel(rowModel);
            } else {
                // Only selection is gated by isSelectable; deselection is always allowed.
                if (!isSelectable(rowModel)) {
                    return;
                }
                selectModel(rowModel);
            }

            focusInput();
            updateMatchingRows(rowModel);
        }
    };

    /**
     * Return false to ignore a User click.
     */
    protected boolean isSelectable(PersonRowModel model) {
        return true;
    }

    /**
     * Checks if there is an equivalent row already selected and returns it.
     */
    PersonRowModel findCheckedMatch(PersonRowModel rowModel) {
        // Returns the first selected row for the same person, or null if there is none.
        PersonRowModel match = null;
        for (PersonRowModel matchCheckedRow : checkedModels) {
            if (rowModel.isSamePerson(matchCheckedRow)) {
                match = matchCheckedRow;
                break;
            }
        }
        return match;
    }

    protected void selectModel(PersonRowModel rowModel) {
        // A null row is ignored, which covers addTypedModel when createRowModel finds no row.
        if (rowModel != null) {
            rowModel.setChecked(true);
            checkedModels.add(rowModel);
            tokenEditText.addBubble(rowModel, rowModel.toString());

            focusInput();
            updateMatchingRows(rowModel);
        }
    }

    protected void deselectModel(PersonRowModel rowModel) {
        rowModel.setChecked(false);
        tokenEditText.removeBubble(rowModel);
        // Removing through a singleton list drops every equal entry, whereas remove would drop
        // only the first.
        checkedModels.removeAll(Collections.singletonList(rowModel));
        updateMatchingRows(rowModel);
    }

    /**
     * True for most user inputs. Can be overriden if you want the result adapter
     * to accumulate hits over time instead of just showing recent results.
     */
    protected boolean shouldClearResults() {
        return true;
    }

    /**
     * May return null, and both addTypedModel and the search task check for that before using the
     * row.
     */
    protected PersonRowModel createRowModel(String text) {
        return PersonRowModel.fromText(text);
    }

    protected void focusInput() {
        tokenEditText.clearComposingText();
        tokenEditText.requestFocus();
    }

    protected void notifyDataSetChanged() {
        sectionAdapter.notifyDataSetChanged();
    }

    protected void fetchInitialSet() {
        new PeoplePickerBaseActivity$FetchInitialSetTask(this).execute();
    }

    /**
     * Updates other rows if you've just checked someone. Loops through
     * all rows and syncs the checked state.
     */
    protected void updateMatchingRows(PersonRowModel checkedModel) {
        // Copies the clicked row's checked state to at most one equivalent row per filter section,
        // then resets the search results and refreshes the list.
        List<PersonRowModel> rowModelsToUpdate = findMatchingRows(checkedModel);
        for (PersonRowModel updatingModel : rowModelsToUpdate) {
            updatingModel.setChecked(checkedModel.isChecked());
        }
        resetAdapters();
        refreshCheckedDisplay();
        notifyDataSetChanged();
    }

    /**
     * Lets the subclass clear its own selections, empties the search results, clears duplicate
     * flags and strips typed rows from every filter section.
     */
    final void resetAdapters() {
        // clear all of our filter row models
        clearSelections();
        peopleAdapter.clear();
        clearRowChecks();
        refreshFilterAdapters();
    }

    /**
     * Removes the rows created from typed input from every filter adapter.
     */
    final void refreshFilterAdapters() {
        List<? extends SectionAdapter.Section> sections = sectionAdapter.getSections();
        for (SectionAdapter.Section section : sections) {
            ListAdapter adapter = section.getAdapter();
            if (adapter instanceof PeoplePickerBaseActivity$PeopleFilterAdapter) {
                PeoplePickerBaseActivity$PeopleFilterAdapter filterAdapter = (PeoplePickerBaseActivity$PeopleFilterAdapter) adapter;
                filterAdapter.removeFlaggedRows();
            }
        }
    }

    /**
     * Update the list view to indicate if the currently checked rows
     * match the given text.
     */
    final void refreshCheckedDisplay() {
        String typedText = tokenEditText.getTypedText();
        updateEmptyState(hasMatch(typedText, checkedModels));
    }

    /**
     * Only ever sets a row to checked; rows for unselected people keep whatever state they had.
     */
    final void markIfChecked(PersonRowModel model) {
        for (PersonRowModel checkedModel : checkedModels) {
            if (checkedModel.isSamePerson(model)) {
                model.setChecked(true);
            }
        }
    }

    private List<PersonRowModel> findMatchingRows(PersonRowModel targetModel) {
        List<PersonRowModel> matchingItems = Lists.newArrayList();
        List<? extends SectionAdapter.Section> sections = sectionAdapter.getSections();
        for (SectionAdapter.Section section : sections) {
            ListAdapter adapter = section.getAdapter();
            if (adapter instanceof PeoplePickerBaseActivity$PeopleFilterAdapter) {
                PeoplePickerBaseActivity$PeopleFilterAdapter filterAdapter = (PeoplePickerBaseActivity$PeopleFilterAdapter) adapter;
                List<PersonRowModel> listItems = filterAdapter.getAllItems();
                for (PersonRowModel rowModel : listItems) {
                    if (rowModel.matches(targetModel)) {
                        matchingItems.add(rowModel);
                        // Stops at the first match in each section, so a section holding two
                        // equivalent rows updates only one of them.
                        break;
                    }
                }
            }
        }
        return matchingItems;
    }

    /**
     * Returns true only when a row was created and selectable, and therefore selected.
     */
    final boolean addTypedModel(String text) {
        PersonRowModel rowModel = createRowModel(text);
        if (rowModel != null && isSelectable(rowModel)) {
            selectModel(rowModel);
            return true;
        }
        return false;
    }

    protected int getItemLayoutId() {
        return R.layout.people_list_item;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backPressedWarning = getString(R.string.back_pressed_warning_message_people);
        // setupViews must run before the listeners are attached, because the watcher and click
        // listener use sectionAdapter and peopleAdapter.
        setupViews();
        tokenEditText.setHint(getHint());
        tokenEditText.addTextChangedListener(textWatcher);
        tokenEditText.setEditTextCallback(editTextCallback);
        listView.setOnItemClickListener(itemClickListener);

        // Any failure from enabling fast scroll is swallowed so that creation carries on.
        try {
            listView.setFastScrollEnabled(true);
        } catch (Throwable t) {}

        // The keyboard is shown 100 ms later through the list view's queue rather than immediately
        // during creation.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tokenEditText.showKeyboard();
            }
        }, 100);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Replacing the adapter with an empty one leaves the list no reference to the old sections
        // before they are dropped.
        listView.setAdapter(new SectionAdapter(getApplicationContext()));
        sectionAdapter = null;
        checkedModels.clear();
        peopleAdapter.clear();
        peopleAdapter = null;
        listView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection or typed text may have changed while paused, so the empty state is
        // recomputed.
        refreshCheckedDisplay();
    }

    private void clearRowChecks() {
        // Walks the flattened section list and resets every row's duplicate flag.
        for (int i = 0; i < sectionAdapter.getCount(); i++) {
            if (sectionAdapter.getItem(i) instanceof PersonRowModel) {
                ((PersonRowModel) sectionAdapter.getItem(i)).setDuplicate(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        String text = tokenEditText.getTypedText();
        // With text still typed, the press only clears the composing text; a further press leaves
        // the screen.
        if (!Strings.isNullOrEmpty(text)) {
            tokenEditText.clearComposingText();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Flags a row that has a user when a row without one shares its name, comparing names
     * lowercased in the default locale. For example, a contact "Ann Lee" makes a user row "ann
     * lee" a duplicate. Flags are only set here and are cleared by clearRowChecks.
     */
    final void markDuplicateContacts() {
        List<String> plainNamesToClear = Lists.newArrayList();
        List<PersonRowModel> hasPasses = Lists.newArrayList();
        Locale locale = Locale.getDefault();

        for (int i = 0; i < sectionAdapter.getCount(); i++) {
            if (sectionAdapter.getItem(i) instanceof PersonRowModel) {
                PersonRowModel item = (PersonRowModel) sectionAdapter.getItem(i);
                if (item.getUser() == null) {
                    plainNamesToClear.add(item.toString().toLowerCase(locale));
                } else {
                    hasPasses.add(item);
                }
            }
        }

        for (PersonRowModel toClear : hasPasses) {
            if (plainNamesToClear.contains(toClear.toString().toLowerCase(locale))) {
                toClear.setDuplicate(true);
            }
        }

        notifyDataSetChanged();
    }

    protected PeoplePickerBaseActivity$SearchResultsAdapter createSearchAdapter() {
        return new PeoplePickerBaseActivity$SearchResultsAdapter(this);
    }

    protected PeoplePickerBaseActivity$PeopleSection createSection(PeoplePickerBaseActivity$PeopleFilterAdapter peopleAdapter) {
        // No title and no header, so these rows sit in the list without a section heading.
        return new PeoplePickerBaseActivity$PeopleSection(null, false, peopleAdapter);
    }

    private void setupViews() {
        // The search adapter and its section are made before getSections runs, so subclasses can
        // return getSearchSection among their sections.
        peopleAdapter = createSearchAdapter();
        sectionAdapter = new SectionAdapter(getApplicationContext());
        searchSection = createSection(peopleAdapter);

        List<PeoplePickerBaseActivity$PeopleSection> sections = getSections();
        if (sections != null) {
            for (SectionAdapter.Section section : sections) {
                sectionAdapter.addSection(section);
            }
        }

        listView.setAdapter(sectionAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setTextFilterEnabled(true);

        // The progress view stays visible until FetchInitialSetTask's onFinished hides it.
        progressView.setVisibility(View.VISIBLE);
        fetchInitialSet();
    }

    public PeoplePickerBaseActivity$PeopleSection getSearchSection() {
        return searchSection;
    }
}

package com.path.base.activities;

import android.widget.ListAdapter;

import com.path.base.views.SectionAdapter;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Strings;
import com.path.server.path.model.Person;

import java.util.List;

/**
 * Should be executed on Search to filter the master set of rows that show up by default and
 * should eventually populate the search result adapter with matching names. (User fuzzily typed
 * something and wants some matches!)
 *
 * Adding display names to the adapter is recommended, you can override
 * {@link PeoplePickerBaseActivity#fillSuggestions(String, java.util.List)} to alter rows if needed.
 */
class PeoplePickerBaseActivity$SearchTask extends PeoplePickerBaseActivity$FetchPeopleTask<Person> {

    final PeoplePickerBaseActivity activity;

    public PeoplePickerBaseActivity$SearchTask(PeoplePickerBaseActivity activity, String query) {
        super(activity);
        this.activity = activity;
        this.query = query;
    }

    private final String query;

    @Override
    protected List<Person> fetchPeople() {
        // The query is fixed when the task is created and is not re-read here.
        List<Person> searchResults = activity.searchPeople(query);

        return searchResults;
    }

    @Override
    protected void onPeopleFetched(List<PersonRowModel> models) {
        // Compared with the live text: a search for "an" that finishes after the user typed "ann"
        // is discarded.
        String typedQuery = activity.tokenEditText.getTypedText();
        if (Strings.isNullOrEmpty(typedQuery)
                || !typedQuery.equals(query)) {
            // user has moved on, so this task should just stop
            return;
        }

        // create a list of unique models, skipping those already in the search adapter.
        if (activity.shouldClearResults()) {
            // When shouldClearResults is false, results accumulate and containsMatch drops
            // repeats.
            activity.peopleAdapter.clear();
        }

        List<PersonRowModel> uniqueModels = Lists.newArrayList();
        for (PersonRowModel model : models) {
            // Only rows already in the adapter are skipped; two equal rows within models both
            // pass.
            if (!activity.peopleAdapter.containsMatch(model)) {
                activity.markIfChecked(model);
                uniqueModels.add(model);
            }
        }

        // set the unique ones on our search adapter.
        activity.peopleAdapter.setItems(uniqueModels);
        // Stale typed rows leave every filter adapter before a new typed row is appended below.
        activity.refreshFilterAdapters();

        // this is where we allow you to manipulate a search's
        // items. useful if you've got some other UI nodes besides
        // matching Users
        activity.fillSuggestions(typedQuery, activity.peopleAdapter.getAllItems());

        // mark user rows whose name is also shown as a plain contact row
        activity.markDuplicateContacts();

        // The typed-text row; a null result means no such row is added.
        PersonRowModel deferredModel = activity.createRowModel(typedQuery);
        if (deferredModel != null) {
            List<? extends SectionAdapter.Section> sections = activity.sectionAdapter.getSections();

            // backwards iteration. we want the topmost filter cell to show the searchTextRow
            // if possible, and the bottom one if the first isn't visible. otherwise things
            // look strange when the row swaps sections
            PeoplePickerBaseActivity$PeopleFilterAdapter topAdapter = null;
            for (int i = sections.size() - 1; i >= 0; i--) {
                ListAdapter sectionAdapter = sections.get(i).getAdapter();
                if (sectionAdapter instanceof PeoplePickerBaseActivity$PeopleFilterAdapter &&
                        ((PeoplePickerBaseActivity$PeopleFilterAdapter) sectionAdapter).isVisible())
                {
                    topAdapter = (PeoplePickerBaseActivity$PeopleFilterAdapter) sectionAdapter;

                    // The loop runs from the last section up and keeps the last visible filter
                    // adapter that has rows. If no visible adapter has rows, the first visible one
                    // remains. [A(3 rows), B(0), C(2)] picks C; [A(0), C(0)] picks A.
                    if (topAdapter.getCount() > 0) {
                        break;
                    }
                }
            }

            PeoplePickerBaseActivity$PeopleFilterAdapter freeAdapter = topAdapter;
            // With no visible filter adapter, no typed row is added.
            if (freeAdapter != null) {
                freeAdapter.add(deferredModel);
            }
        }

        // Runs only for results that still match the typed text.
        activity.onSearchComplete(typedQuery);
    }
}

/*
 * Shared base for tasks that load people and turn them into picker rows for the activity.
 * Subclasses supply fetchPeople and onPeopleFetched. call builds the rows through buildRowModels.
 * onResult casts that result back to a row-model list and hands it to deliverPeople, which
 * forwards it to onPeopleFetched unless the activity has already set its destroyed flag.
 */
package com.path.base.activities;

import com.path.base.tasks.BackgroundTask;
import com.path.common.util.guava.Lists;
import com.path.server.path.model.Person;

import java.util.List;

abstract class PeoplePickerBaseActivity$FetchPeopleTask<T extends Person> extends BackgroundTask {

    final PeoplePickerBaseActivity activity;

    public PeoplePickerBaseActivity$FetchPeopleTask(PeoplePickerBaseActivity activity) {
        super(activity, false);
        this.activity = activity;
    }

    protected abstract List<? extends Person> fetchPeople();
    protected abstract void onPeopleFetched(List<PersonRowModel> models);

    @Override
    public Object call() {
        return buildRowModels();
    }

    public List<PersonRowModel> buildRowModels() {
        List<? extends Person> people = fetchPeople();
        List<PersonRowModel> models = Lists.newArrayList();

        // fromPerson may return null, and such people are left out. Each row that is kept goes
        // through markIfChecked so that a person already selected comes back ticked.
        PersonRowModel rowModel = null;
        for (Person person : people) {
            rowModel = PersonRowModel.fromPerson(person);

            if (rowModel != null) {
                activity.markIfChecked(rowModel);
                models.add(rowModel);
            }
        }

        return models;
    }

    /**
     * The cast only holds because call returns the list built by buildRowModels, so the two must
     * stay in step.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object resultObj) {
        deliverPeople((List<PersonRowModel>) resultObj);
    }

    public void deliverPeople(List<PersonRowModel> models) {
        // onDestroy nulls the adapters and list view that the subclass callbacks touch, so a late
        // result is dropped here.
        if (activity.destroyed) return;

        onPeopleFetched(models);
    }
}

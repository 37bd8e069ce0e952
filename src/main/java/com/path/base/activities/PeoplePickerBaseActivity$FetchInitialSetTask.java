package com.path.base.activities;

import android.view.View;

import com.path.server.path.model.Person;

import java.util.List;

/**
 * Populates a default section on your Picker that shows a list of models that can be
 * used for Composing/Adding/etc. Works hand-in-hand with the SearchTask because they
 * need to coordinate their check states and the items are all different PersonRowModels.
 */
class PeoplePickerBaseActivity$FetchInitialSetTask extends PeoplePickerBaseActivity$FetchPeopleTask<Person> {

    final PeoplePickerBaseActivity activity;

    PeoplePickerBaseActivity$FetchInitialSetTask(PeoplePickerBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Runs inside call() via buildRowModels.
     */
    @Override
    protected List<? extends Person> fetchPeople() {
        return activity.getInitialPeople();
    }

    @Override
    protected void onPeopleFetched(List<PersonRowModel> models) {
        // Reached only while the activity is not destroyed; see deliverPeople.
        activity.onInitialPeopleLoaded(models);
    }

    @Override
    public void onFinished() {
        // Hides the spinner shown in setupViews.
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void execute() {
        super.execute();
    }

}

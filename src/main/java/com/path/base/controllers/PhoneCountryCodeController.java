/*
 * Runs the phone country picker flow: it queues a job that loads country information, opens the
 * chooser for a result, and hands a chosen country back to the caller.
 */
package com.path.base.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.path.base.activities.PhoneCountryChooser;
import com.path.base.fragments.PhoneCountryChooserFragment;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.nux.CountriesInformationJob;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PhoneCountryCodeController {

    private final JobManager jobManager;

    @Inject
    public PhoneCountryCodeController(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public void requestCountriesInformation(int id){
        jobManager.addJob(new CountriesInformationJob(id));
    }

    /**
     * The country goes back in the "EXTRA_SELECT_COUNTRY" extra with the given result code. The
     * hosting activity is then finished so that the result is delivered to whichever activity
     * started it.
     */
    public void returnSelectedCountry(PhoneCountryChooserFragment fragment, int resultCode, String country){
        Activity activity = fragment.getActivity();
        Intent resultData = new Intent();
        resultData.putExtra("EXTRA_SELECT_COUNTRY", country);
        activity.setResult(resultCode, resultData);
        activity.finish();
    }

    /**
     * The request is started from the fragment's activity, so the result arrives in that
     * activity's onActivityResult rather than in the fragment's.
     */
    public void launchCountryChooser(Fragment fragment, int requestCode, String initialCountry){
        Activity activity = fragment.getActivity();
        Intent i = PhoneCountryChooser.intentForResult(activity, requestCode, initialCountry);
        activity.startActivityForResult(i, 101);
    }

}

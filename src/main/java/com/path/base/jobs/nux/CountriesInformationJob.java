/*
 * Runs the country calling-information load as a user-facing background job tagged
 * "LoadCountriesInformation". It passes the caller's int unchanged to CountryInformationUtil
 * together with the job's event bus. The job may run without a logged-in user and is never retried
 * after an exception.
 */
package com.path.base.jobs.nux;

import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.CountryInformationUtil;

public class CountriesInformationJob extends PathBaseJob {
    /**
     * Opaque value handed as-is to CountryInformationUtil.sendCountryCallInfo; its meaning is set
     * by that utility.
     */
    int privateCallBackInfo;


    public CountriesInformationJob(int privateCallBackInfo){
        super(new Params(JobPriority.USER_FACING).addTag("LoadCountriesInformation"));
        this.privateCallBackInfo = privateCallBackInfo;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        CountryInformationUtil.sendCountryCallInfo(eventBus, privateCallBackInfo);
    }

    @Override
    public boolean isLoginExempt() {
        return true;
    }



    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }
}

/*
 * Requests phone-number verification through the injected VerificationController, as a user-facing
 * job tagged "SendSmsVerification". It may run without a logged-in user and is not retried when
 * onRun throws.
 */
package com.path.base.jobs.nux;

import com.path.base.controllers.VerificationController;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;

import javax.inject.Inject;

public class VerificationJob extends PathBaseJob {
    /**
     * Set by the nux GeneratedDIAgent under id 83 before the job runs; it stays null if injection
     * never happens.
     */
    @Inject VerificationController verificationController;
    private String phoneNumber;

    public VerificationJob(String phoneNumber) {
        super(new Params(JobPriority.USER_FACING).addTag("SendSmsVerification"));
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        verificationController.requestVerification(phoneNumber);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    @Override
    public boolean isLoginExempt() {
        return true;
    }
}

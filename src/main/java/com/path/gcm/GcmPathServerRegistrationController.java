package com.path.gcm;

import com.path.base.jobs.JobManager;
import com.path.base.jobs.application.RegisterToGcmJob;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gets this device a push registration id and hands it to the server, through RegisterToGcmJob.
 */
@Singleton
public class GcmPathServerRegistrationController {
    private final JobManager jobManager;

    @Inject
    public GcmPathServerRegistrationController(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public void register() {
        jobManager.addJob(new RegisterToGcmJob(null));
    }
}

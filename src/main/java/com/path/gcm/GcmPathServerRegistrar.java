/*
 * Singleton that removes a GCM token from the server by wrapping the token and sender id in a
 * DeleteGcmTokenFromServerJob and handing it to the JobManager, rather than contacting the server
 * itself. Its collaborators come in through the injected constructor.
 */
package com.path.gcm;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.application.DeleteGcmTokenFromServerJob;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GcmPathServerRegistrar
{
    final GcmPrefs gcmPrefs;
    final BaseWebServiceClient webServiceClient;
    final Executor executor;
    final JobManager jobManager;

    @Inject
    public GcmPathServerRegistrar(GcmPrefs gcmPrefs,
            BaseWebServiceClient webServiceClient, Executor executor,
            JobManager jobManager)
    {
        this.gcmPrefs = gcmPrefs;
        this.webServiceClient = webServiceClient;
        this.executor = executor;
        this.jobManager = jobManager;
    }

    /**
     * Both values travel unchecked in the job, and nothing is stored here.
     */
    public void deleteGcmToken(String gcmToken, String gcmSenderId)
    {
        jobManager.addJob(new DeleteGcmTokenFromServerJob(gcmToken, gcmSenderId));
    }
}

/*
 * Queues a medium-priority job that needs the network and asks the contact access controller to
 * send contacts, passing false. Its three transient fields are filled by this package's
 * GeneratedDIAgent under id 169, not by the constructor.
 */
package com.path.base.jobs.contacts;

import com.path.base.BaseWebServiceClient;
import com.path.base.controllers.BaseContactAccessController;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.ContactsAccessor;
import com.path.common.exceptions.HashException;

import javax.inject.Inject;

public class SendContactsIfNecessaryJob extends PathBaseJob {
    private static final String CONTACTS_KEY = "contactHash";

    /**
     * transient keeps these services out of Java serialization of the job, so they must be
     * injected before onRun uses them.
     */
    @Inject transient BaseWebServiceClient webServiceClient;
    @Inject transient BaseContactAccessController contactAccessController;
    @Inject transient ContactsAccessor contactsAccessor;

    public SendContactsIfNecessaryJob() {
        super(new Params(JobPriority.MEDIUM).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws HashException {
        contactAccessController.sendContacts(false);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throw from onRun, HashException included, is not retried.
        return false;
    }
}

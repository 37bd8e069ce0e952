/*
 * Opens the add-contact dialog when access is permitted and otherwise asks for access. After the
 * first successful contact upload it starts a contact fetch, and it queues an upload job when a
 * sync is accepted. The constructor registers the instance for ContactAccessEvent on the event
 * bus, which is how onEvent receives those events.
 */
package com.path.controllers;

import android.app.Activity;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.controllers.BaseContactAccessController;
import com.path.base.controllers.BaseContactAccessController.ContactAccessAuthorizationType;
import com.path.base.events.ContactAccessEvent;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.contacts.SendContactsIfNecessaryJob;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.ContactsAccessor;
import com.path.common.exceptions.HashException;
import com.path.fragments.AddContactCard;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyContactAccessController extends BaseContactAccessController {

    @Inject
    public PaperboyContactAccessController(UserSession userSession, EventBus eventBus, BaseWebServiceClient apiService, ContactsAccessor contactsAccessor) {
        super(userSession, eventBus, apiService, contactsAccessor);
        eventBus.register(this, ContactAccessEvent.class);
    }

    /**
     * The tap is recorded in analytics before the permission check, so both branches are counted.
     */
    public void showAddContact(BaseActivity activity) {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.EmptyListFindFriendsTapped);
        UserSession session = App.<UserSession>get(UserSession.class);
        if(isUserPermitted()) {
            BaseDialogFragment.show(activity, AddContactCard.class, "ADD_CONTACT");
        } else {
            requestContactAccess((Activity)activity);
        }
    }

    /**
     * The server makes contacts of the people in the uploaded book who use the app, so the first
     * upload is followed by a contact fetch that lists them.
     */
    @Override
    public void sendContacts(boolean force) throws HashException {
        // The flag is read before and after the upload, and only a change from not sent to sent
        // triggers the fetch, so repeat uploads trigger nothing. A null flag counts as not sent.
        // If super.sendContacts throws, the fetch step is skipped.
        boolean sentBefore = Boolean.TRUE.equals(userSession.hasSentContacts());
        super.sendContacts(force);
        if (!sentBefore && Boolean.TRUE.equals(userSession.hasSentContacts())) {
            // force true bypasses the staleness check in fetchContacts, and bringToFront false is
            // passed on to the job.
            App.<PaperboyUserController>get(PaperboyUserController.class).fetchContacts(true, false);
        }
    }

    public void onEvent(ContactAccessEvent e) {
        // Other authorization types are ignored.
        if(e.getAuthorizationType() == ContactAccessAuthorizationType.SYNC_ACCEPTED) {
            App.<JobManager>get(JobManager.class).addJob(new SendContactsIfNecessaryJob());
        }
    }
}

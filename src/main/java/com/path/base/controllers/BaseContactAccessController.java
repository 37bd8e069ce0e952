package com.path.base.controllers;

import android.app.Activity;

import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.dialogs.SendContactsDialog;
import com.path.base.events.ContactAccessEvent;
import com.path.base.util.ContactsAccessor;
import com.path.base.util.ContactsAccessor$ContactFilter;
import com.path.common.exceptions.HashException;
import com.path.common.util.guava.Lists;
import com.path.server.path.model.Contact;
import com.path.server.path.model.Contact$PathJsonContact;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

/**
 * Asks the user whether the address book may be uploaded, remembers the answer in the session and
 * uploads the contacts once allowed. Every answer is posted as a ContactAccessEvent.
 */
public abstract class BaseContactAccessController {
    protected final UserSession userSession;
    protected final EventBus eventBus;
    protected final BaseWebServiceClient apiService;
    protected final ContactsAccessor contactsAccessor;

    public BaseContactAccessController(UserSession userSession, EventBus eventBus, BaseWebServiceClient apiService, ContactsAccessor contactsAccessor) {
        this.userSession = userSession;
        this.eventBus = eventBus;
        this.apiService = apiService;
        this.contactsAccessor = contactsAccessor;
    }

    public boolean isUserPermitted() {
        return Boolean.TRUE.equals(userSession.getOptedInToSendContacts());
    }

    /**
     * Shows the upload prompt; the answer is stored by the dialog and posted here.
     */
    public void requestContactAccess(Activity activity) {
        SendContactsDialog.showDialog(activity, apiService, userSession, new SendContactsDialog.UserResponseListener() {
            @Override
            public void onAccepted() {
                eventBus.post(new ContactAccessEvent(ContactAccessAuthorizationType.SYNC_ACCEPTED, 0));
            }

            @Override
            public void onDenied() {
                eventBus.post(new ContactAccessEvent(ContactAccessAuthorizationType.SYNC_DENIED, 0));
            }
        });
    }

    /**
     * Uploads the address book when the user allowed it and it was not sent yet; force sends it
     * again.
     */
    public void sendContacts(boolean force) throws HashException {
        if (!isUserPermitted() || (!force && Boolean.TRUE.equals(userSession.hasSentContacts()))) {
            return;
        }
        Collection<Contact> contacts = contactsAccessor.findContacts(ContactsAccessor$ContactFilter.EMAIL_OR_PHONE_ONLY, null);
        List<Contact$PathJsonContact> jsonContacts = Lists.newArrayList();
        for (Contact contact : contacts) {
            jsonContacts.add(contact.toJsonablePath2Object());
        }
        apiService.uploadContacts(jsonContacts);
        userSession.setSentContacts(true);
    }

    public enum ContactAccessAuthorizationType {
        SYNC_ACCEPTED,
        SYNC_DENIED
    }
}

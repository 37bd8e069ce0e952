/*
 * Handles the find-friends tap from an empty list. It logs the tap, then shows the add-contact
 * card if contacts were already sent. Otherwise it asks the user through a dialog and queues a
 * contacts upload job only if they accept.
 */
package com.path.util;

import com.path.PaperboyWebServiceClient;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.dialogs.SendContactsDialog;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.contacts.SendContactsIfNecessaryJob;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.fragments.AddContactCard;

public class ContactsUtil {
    public static void showFindFriends(final BaseActivity activity) {
        AnalyticsReporter.getInstance().trackEvent(AnalyticsReporter$Event.EmptyListFindFriendsTapped);
        UserSession userSession = App.get(UserSession.class);
        // A null flag is treated as not sent, so the user is asked.
        if (Boolean.TRUE.equals(userSession.hasSentContacts())) {
            BaseDialogFragment.show(activity, AddContactCard.class, "ADD_CONTACT");
        } else {
            // Contacts not uploaded yet: ask the user first
            SendContactsDialog.showIfNeeded(activity, App.get(PaperboyWebServiceClient.class), userSession, new SendContactsDialog.UserResponseListener() {
                @Override
                public void onAccepted() {
                    JobManager jobManager = App.get(JobManager.class);
                    // The upload job is queued only after the user accepts, never just because the
                    // button was tapped.
                    jobManager.addJob(new SendContactsIfNecessaryJob());
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }
}

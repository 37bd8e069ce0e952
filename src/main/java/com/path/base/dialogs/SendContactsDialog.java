/*
 * Asks whether contacts may be sent, stores the answer in the user session and reports it to the
 * listener once the dialog closes. showIfNeeded shows the dialog when no answer is stored, or when
 * the user declined and has no Facebook connection; otherwise it calls the listener straight away
 * with the stored answer. The button handlers only record the choice in the session, in accepted
 * and in analytics, while the dismiss handler reads accepted afterwards, so any dismissal without
 * pressing OK counts as denied.
 */
package com.path.base.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;

public class SendContactsDialog extends AlertDialog {
    public interface UserResponseListener {
        public void onAccepted();
        public void onDenied();
    }

    /**
     * Set by the button handlers and read only on dismissal; it starts false, so closing the
     * dialog without pressing a button reports denial.
     */
    boolean accepted;
    final UserResponseListener listener;
    private final Activity activity;
    final UserSession userSession;
    private final BaseWebServiceClient webServiceClient;

    private SendContactsDialog(Activity activity, BaseWebServiceClient webServiceClient, final UserSession userSession, final UserResponseListener listener) {
        super(activity);
        this.activity = activity;
        this.webServiceClient = webServiceClient;
        this.userSession = userSession;
        this.listener = listener;
        setTitle(R.string.invite_by_contacts_prompt_title);
        setMessage(activity.getString(R.string.invite_by_contacts_prompt_message));
        setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.invite_by_contacts_prompt_decline), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userSession.setOptedInToSendContacts(false);
                accepted = false;
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.AddressBookPrompt, "confirmed", false);
            }
        });
        setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                userSession.setOptedInToSendContacts(true);
                accepted = true;
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.AddressBookPrompt, "confirmed", true);
            }
        });
        // Runs after either button's click handler, since an alert dialog dismisses itself once a
        // button is pressed, so accepted already holds the choice here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (accepted) {
                    listener.onAccepted();
                } else {
                    listener.onDenied();
                }
            }
        });
    }

    public static void showIfNeeded(Activity activity, BaseWebServiceClient webServiceClient, UserSession userSession, final UserResponseListener listener) {
        if (shouldShow(userSession)) {
            showDialog(activity, webServiceClient, userSession, listener);
        } else if (hasDeclined(userSession)) {
            listener.onDenied();
        } else {
            listener.onAccepted();
        }
    }

    public static void showDialog(final Activity activity, final BaseWebServiceClient webServiceClient,
                                  final UserSession userSession, final UserResponseListener listener) {
        SafeDialog.show(new SendContactsDialog(activity, webServiceClient, userSession, listener));
    }

    /**
     * Example: a stored false with no Facebook connection shows the prompt again; a stored false
     * with a connection does not, and a stored true never does.
     */
    private static boolean shouldShow(UserSession userSession) {
        return
                (hasDeclined(userSession) && !userSession.isConnectedWithFacebook())
                || userSession.getOptedInToSendContacts() == null;
    }
    public static boolean hasDeclined(UserSession userSession) {
        Boolean optedIn = userSession.getOptedInToSendContacts();
        return optedIn != null && !optedIn;
    }
}

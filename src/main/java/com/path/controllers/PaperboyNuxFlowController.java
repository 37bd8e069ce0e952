/*
 * Supplies the app-specific pieces of a new-user flow: its private preference file, full-name
 * card, title and image resources, and the text for the find-friends step. The card and alert
 * callbacks only report analytics events. Finishing the contacts alert marks access as granted and
 * queues a contact upload, and any request for a custom state fragment throws
 * InvalidStateOperation.
 */
package com.path.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.path.R;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.controllers.NuxFlowController;
import com.path.base.controllers.NuxFlowController.InvalidStateOperation;
import com.path.base.fragments.nux.NuxAlert;
import com.path.base.fragments.nux.NuxBaseCardFragment;
import com.path.base.fragments.nux.NuxFlowElement;
import com.path.base.fragments.nux.NuxSignupFullNameCardFragment;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.contacts.SendContactsIfNecessaryJob;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyNuxFlowController extends NuxFlowController {

    @Inject
    public PaperboyNuxFlowController() {}

    @Override
    public SharedPreferences getPreferences()
    {
        // Each call asks the application context for the private file named here, so flow state
        // lives apart from other preferences.
        return App.getInstance().getApplicationContext().getSharedPreferences("com.path.paperboy.nux", Context.MODE_PRIVATE);
    }

    @Override
    protected NuxBaseCardFragment createFullNameCard() {
        return NuxSignupFullNameCardFragment.newInstance(true);
    }

    @Override
    public void onFlowReset() {

    }

    @Override
    public String getTitle() {
        return App.getContext().getResources().getString(R.string.on);
    }

    @Override
    public int getTitleResId() {
        return R.drawable.ic_new_tab_messages;
    }

    @Override
    protected void finishCard(NuxFlowElement currentElement) {
        sendCardAction(currentElement, 19, null);
    }

    @Override
    protected void finishAlert(NuxAlert alert) {
        // Access is recorded as granted before the upload job is queued. advanceAlert has already
        // reported the OK tap through onAlertAdvance.
        UserSession.getInstance().setContactsAccessGranted(true);
        App.<JobManager>get(JobManager.class).addJob(new SendContactsIfNecessaryJob());
    }

    @Override
    protected NuxFlowElement createCustomFragment(int nuxState) throws InvalidStateOperation {
        // This flow has no custom states, so any request fails with the state number in the
        // message.
        throw new InvalidStateOperation(this, "you cannot create a fragment for this state :"+nuxState);
    }

    @Override
    protected String getFindFriendsSkipMessage() {
        // The skip message is returned as resolved text, while the three button labels below are
        // returned as resource ids.
        return getString(R.string.nux_talk_find_people_rationale);
    }

    @Override
    protected int getFindFriendsNegativeResId() {
        return R.string.nux_talk_find_people_dsc;
    }

    @Override
    protected int getFindFriendsCancelResId() {
        return R.string.nux_talk_find_people_skip;
    }

    @Override
    protected int getFindFriendsPositiveResId() {
        return R.string.nux_talk_find_people_allow;
    }

    @Override
    public int getImageResId() {
        return 2131231916;
    }

    /**
     * The back, cancel, alert OK and alert decline callbacks each report their own analytics event
     * and do nothing else.
     */
    @Override
    public void onCardBack() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXTalkFindPeopleButtonTapped);
    }

    @Override
    public void onCardCancel() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXTalkSkipAllowContactsButtonTapped);
    }

    @Override
    public void onAlertAdvance() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXTalkOKContactsPermissionTapped);
    }

    @Override
    public void onAlertExpired() {
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXTalkDontAllowContactsPermissionTapped);
    }
}

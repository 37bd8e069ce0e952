/*
 * Caches the invite list in memory from InvitationsUpdatedEvent and keeps it in step with resend
 * and delete events. Each edit re-posts the list as a new InvitationsUpdatedEvent, which this
 * controller also receives through its own handler. A login clears the cache to null.
 */
package com.path.base.controllers;

import com.path.base.events.invites.InvitationsUpdatedEvent;
import com.path.base.events.invites.InviteDeletedEvent;
import com.path.base.events.invites.InviteResentEvent;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.jobs.JobManager;
import com.path.base.util.AnalyticsReporter;
import com.path.server.path.model2.Invite;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InviteController extends BaseController {

    private final JobManager jobManager;
    private final EventBus eventBus;

    @Inject
    AnalyticsReporter analyticsReporter;

    List<Invite> invites;
    
    @Inject
    public InviteController(EventBus eventBus, JobManager jobManager) {
        super();
        this.jobManager = jobManager;
        this.eventBus = eventBus;
        eventBus.register(this, UserLoggedInEvent.class, InvitationsUpdatedEvent.class,
                InviteResentEvent.class, InviteDeletedEvent.class);
    }

    private void clearInvites(){
        invites = null;
    }

    public void onEvent(InvitationsUpdatedEvent event){
        // A failed update keeps the previous list rather than clearing it.
        if (event.isSuccessful()){
            invites = event.getInvites();
        }
    }

    public void onEvent(UserLoggedInEvent event){
        clearInvites();
    }

    public void onEvent(InviteResentEvent event){
        Invite toRemove = null;
        if (event.getInvite() != null){
            // Matching is by id, so an entry counts as the same invite even when it is a different
            // object.
            for (Invite invite : invites){
                if (invite.getId().equals(event.getInvite().getId())){
                    toRemove = invite;
                    break;
                }
            }
        }
        // Inserting at index 0 moves the resent invite to the front before the old entry is
        // removed.
        invites.add(0, event.getInvite());
        invites.remove(toRemove);
        eventBus.post(new InvitationsUpdatedEvent(invites));
    }

    public void onEvent(InviteDeletedEvent event){
        Invite toRemove = null;
        if (event.getInvite() != null){
            for (Invite invite : invites){
                if (invite.getId().equals(event.getInvite().getId())){
                    toRemove = invite;
                    break;
                }
            }
        }
        // The update event is posted even when no matching invite was found.
        invites.remove(toRemove);
        eventBus.post(new InvitationsUpdatedEvent(invites));
    }

}

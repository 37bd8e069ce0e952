/*
 * Resolves a user link into a chat with that user, not a profile. getFragmentClass returns at once
 * after queuing a network job. The job loads the user, creates a conversation from the user's
 * jabber ids, and hands the callback a ConversationUri with the chat activity and fragment
 * classes. So the callback fires later, from the job's run, and not during getFragmentClass.
 */
package com.path.internaluri.providers.users;

import android.app.Activity;

import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.controllers.message.MessageController;
import com.path.fragments.ChatConversationFragment;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.providers.ConversationUri;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

import javax.inject.Inject;
import com.path.server.path.model2.Messageable$Type;

public class PaperboyUserUri extends UserUri {
    @Inject
    public PaperboyUserUri() {
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean finishActivityWhenDone) {
        // The job holds this URI and the callback until it runs, and it reads userId from the URI
        // at run time.
        App.getService(JobManager.class).addJob(new FetchUserAndStartConversationJob(this, callback, finishActivityWhenDone));
    }

    public static class FetchUserAndStartConversationJob extends PathBaseJob {
        private final UserUri userUri;
        private final InternalUri$FragmentClassCallback fragmentClassCallback;
        private final boolean finishActivity;

        public FetchUserAndStartConversationJob(UserUri userUri, InternalUri$FragmentClassCallback fragmentClassCallback, boolean finishActivity) {
            // Runs at user-facing priority and only when a network is available, so resolution
            // waits while offline.
            super(new Params(JobPriority.USER_FACING).requireNetwork());
            this.userUri = userUri;
            this.fragmentClassCallback = fragmentClassCallback;
            this.finishActivity = finishActivity;
        }

        @Override
        public void onAdded() {

        }

        @Override
        public void onRun() throws Exception {
            // A missing id fails the run, and shouldReRunOnThrowable returns false, so the
            // callback is not called for that link.
            if (userUri.getUserId() == null) throw new Exception("empty user id");
            User user = App.getService(BaseUserModel.class).getOrFetch(userUri.getUserId(), true);

            final Conversation conversation = App.getService(MessageController.class).createConversation(user.getJabberIds());
            // Example: if every participant is a user, the conversation is typed USER; if any one
            // is not, it is typed PLACE.
            Messageable$Type conversationType = conversation.areAllParticipantsUsers()
                    ? Messageable$Type.USER
                    : Messageable$Type.PLACE;

            final InternalUriProvider portraitConversationUri = new ConversationUri(conversation.getId(), conversationType);
            fragmentClassCallback.onFragmentClassResolved(portraitConversationUri, ChatFragmentActivity.class, ChatConversationFragment.class, finishActivity);

        }

        @Override
        protected void onCancel() {

        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            // No retry on any error, so a failed fetch or conversation creation ends the job
            // without calling the callback.
            return false;
        }
    }
}

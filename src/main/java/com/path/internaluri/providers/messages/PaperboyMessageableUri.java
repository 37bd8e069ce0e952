/*
 * Resolves a messageable URI asynchronously: getFragmentClass only queues a network-requiring,
 * user-facing job, and that job later invokes the callback with a ready intent instead of a
 * fragment class. The job loads the messageable for the URI's jabber id and type, creates a
 * conversation with that one jabber id, and builds an intent for ChatFragmentActivity hosting
 * ChatConversationFragment on a ConversationUri. The intent is handed back with push animations
 * and a 250 ms delay.
 */
package com.path.internaluri.providers.messages;

import android.app.Activity;
import android.content.Intent;

import com.path.R;
import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.common.util.guava.Lists;
import com.path.controllers.message.MessageController;
import com.path.fragments.ChatConversationFragment;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.providers.ConversationUri;
import com.path.model.BaseMessageableModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable;

import javax.inject.Inject;

public class PaperboyMessageableUri extends MessageableUri {
    private static final int ANIMATION_DELAY_MS = 250;

    @Inject
    public PaperboyMessageableUri() {}

    @Override
    public void getFragmentClass(Activity currentActivity, InternalUri$FragmentClassCallback callback, boolean newTask) {
        // Returns at once; nothing reaches the callback until the job runs, and nothing reaches it
        // at all if the job throws.
        App.getInstance(JobManager.class).addJob(new FetchMessageableAndStartConversationJob(this, callback, newTask));
    }

    public static class FetchMessageableAndStartConversationJob extends PathBaseJob {
        private final MessageableUri messageableUri;
        private final InternalUri$FragmentClassCallback fragmentClassCallback;
        /**
         * Holds newTask and is passed unchanged to launchIntent.
         */
        private final boolean finishActivity;

        public FetchMessageableAndStartConversationJob(MessageableUri messageableUri, InternalUri$FragmentClassCallback fragmentClassCallback, boolean finishActivity) {
            super(new Params(JobPriority.USER_FACING).requireNetwork());
            this.messageableUri = messageableUri;
            this.fragmentClassCallback = fragmentClassCallback;
            this.finishActivity = finishActivity;
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() throws Exception {
            // Fails fast when the id was absent or the type string did not parse; with no retry
            // this ends the job, and the callback is never invoked.
            if(messageableUri.getJabberId() == null || messageableUri.getType() == null) throw new Exception("Empty id/type");

            Messageable messageable = App.getInstance(BaseMessageableModel.class).getMessageable(
                    messageableUri.getJabberId(),
                    true,
                    messageableUri.getType()
            );

            Conversation conversation = App.getInstance(MessageController.class).createConversation(
                    Lists.newArrayList(messageable.getJabberId())
            );

            Intent intent = BaseActivity.intentFor(
                    App.getContext(),
                    ChatFragmentActivity.class,
                    ChatConversationFragment.class,
                    new ConversationUri(conversation.getId(), messageableUri.getType()),
                    null
            );

            fragmentClassCallback.onAnimatedIntentResolved(intent, finishActivity, R.anim.inchat_notification_push_in, R.anim.my_profile_push_out_instant, ANIMATION_DELAY_MS);
        }

        @Override
        protected void onCancel() {
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            // No throwable triggers a re-run, so a failed fetch or the empty id/type check ends
            // the launch.
            return false;
        }
    }
}

package com.path.mocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.path.base.UserSession;
import com.path.base.activities.composers.MomentDataStub;
import com.path.controllers.message.MessageController;
import com.path.server.path.model2.User;

import java.util.Arrays;

/**
 * What differs between the apps built on the base code: the entry point, where a composed moment
 * goes, and the conversation node of a user.
 */
public abstract class BaseMock {

    public abstract Class<? extends Activity> entryPointClass();

    public abstract Intent createIntent(Context context, MomentDataStub momentDataStub);

    /**
     * The node of the one-to-one conversation with the user, named like every conversation: the
     * md5 of its sorted jabber ids.
     */
    public String getConversationNodeId(User user) {
        return MessageController.hashJabberIds(Arrays.asList(UserSession.getInstance().getMessagingId(), user.getJabberId()));
    }
}

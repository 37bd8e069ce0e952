package com.path.tasks;

import android.app.Activity;
import android.app.Fragment;

import com.path.base.App;
import com.path.base.events.bus.NavigationBus;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.controllers.message.MessageController;
import com.path.controllers.message.MessageController$MaxNumberOfParticipantsExceededException;
import com.path.internaluri.providers.ConversationUri;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds or creates the conversation with the given people and opens it, with shared content when
 * there is some.
 */
public class StartConversationTask extends SafeBackgroundTask<Conversation> {
    private final List<String> jabberIds;
    private final ConversationUri.ContentType contentType;
    private final String data;

    public StartConversationTask(Activity activity, List<String> jabberIds) {
        this(activity, jabberIds, ConversationUri.ContentType.NONE, null);
    }

    public StartConversationTask(Activity activity, List<String> jabberIds, ConversationUri.ContentType contentType, String data) {
        super(activity);
        this.jabberIds = new ArrayList<>(jabberIds);
        this.contentType = contentType;
        this.data = data;
    }

    /**
     * Bound to the fragment's activity: a card that starts a conversation as it closes is gone
     * before the conversation is ready.
     */
    public StartConversationTask(Fragment fragment, List<String> jabberIds) {
        super(fragment.getActivity());
        this.jabberIds = new ArrayList<>(jabberIds);
        this.contentType = ConversationUri.ContentType.NONE;
        this.data = null;
    }

    @Override
    public Conversation call() throws MessageController$MaxNumberOfParticipantsExceededException {
        return App.getService(MessageController.class).createConversation(jabberIds);
    }

    /**
     * The chat opens through the navigation bus, so for every caller it opens even when the screen
     * that started it has since closed (the popover starts the conversation once it has closed).
     */
    @Override
    protected boolean isSafe() {
        return getActivity() != null;
    }

    @Override
    protected void onSuccess(Conversation conversation) {
        onConversationStarted(conversation);
    }

    public void onConversationStarted(Conversation conversation) {
        // a conversation with anyone who is not a user opens as a place conversation
        Messageable$Type type = conversation.areAllParticipantsUsers() ? Messageable$Type.USER : Messageable$Type.PLACE;
        NavigationBus.navigate(new ConversationUri(conversation.getId(), type, contentType, data));
    }
}

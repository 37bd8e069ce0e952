package com.path.util;

import com.path.base.util.ThreadUtil;
import com.path.common.util.NamedThreadFactory;
import com.path.server.path.model2.Conversation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the members of conversations off the main thread for the conversation list.
 */
public class ConversationUtil {
    private static ExecutorService executor = newExecutor();

    /**
     * Drops the loads still waiting, e.g. when the list is replaced.
     */
    public static synchronized void resetExecutor() {
        executor.shutdownNow();
        executor = newExecutor();
    }

    /**
     * Loads the conversation's members in the background, then runs {@code onLoaded} on the main
     * thread.
     */
    public static synchronized void runWhenLoaded(final Conversation conversation, final Runnable onLoaded) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                conversation.getMessageables();
                ThreadUtil.post(onLoaded);
            }
        });
    }

    private static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory("conversation-loader"));
    }
}

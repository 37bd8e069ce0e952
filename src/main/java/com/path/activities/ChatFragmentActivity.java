/*
 * Keeps its own history of which chat conversations were shown and uses it for the back button
 * instead of the fragment back stack. Each attached conversation fragment moves its id to the end
 * of the list. Back drops the last id and redisplays the previous one, falling back to the default
 * behaviour once the list is empty. A new intent switches to its conversation by replacing the
 * container fragment.
 */
package com.path.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.path.R;
import com.path.base.activities.FragmentActivity;
import com.path.base.fragments.BaseFragment;
import com.path.common.util.bugs.ErrorReporting;
import com.path.fragments.ChatConversationFragment;
import com.path.internaluri.providers.ConversationUri;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ChatFragmentActivity extends FragmentActivity {
    // Conversation ids in the order they were shown; the last one is on screen.
    private LinkedList<Integer> conversationStack = new LinkedList<Integer>();

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ChatConversationFragment) {
            Integer convId = ((ChatConversationFragment) fragment).getConvId();
            // The boxed Integer makes this remove(Object), dropping an earlier entry for the same
            // id rather than an element at that index, so each id appears at most once.
            conversationStack.remove(convId);
            conversationStack.add(convId);
        }
    }

    @Override
    public void onBackPressed() {
        if (!conversationStack.isEmpty()) {
            // With ids [3, 7], back removes 7 and shows 3; with only [3], it removes 3 and leaves
            // through the default handler.
            conversationStack.removeLast();
            if (conversationStack.size() > 0) {
                showConversation(conversationStack.getLast());
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored first because syncConversationFromIntent reads the conversation from the current
        // intent.
        setIntent(intent);
        syncConversationFromIntent();
    }

    private void syncConversationFromIntent() {
        ConversationUri intentUri = getInternalUri(ConversationUri.class);
        if (intentUri != null) {
            // Nothing happens when the list is empty or the requested conversation is already on
            // top.
            if (!conversationStack.isEmpty() && !conversationStack.getLast().equals(intentUri.getConvId())) {
                showConversation(intentUri.getConvId());
            }
        }
    }

    private void showConversation(long requestedId) {
        try {
            BaseFragment fragment = findFragmentForConvId(requestedId);
            // No live fragment for this id, so build a new one for the requested conversation.
            if (fragment == null) {
                fragment = BaseFragment.newInstance(ChatConversationFragment.class,
                        new ConversationUri(requestedId, null));
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_activity_container, fragment);
            // Back navigation is served by conversationStack, so transactions are kept off the
            // fragment back stack.
            transaction.disallowAddToBackStack();
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            ErrorReporting.report(e);
        }
    }


    private BaseFragment findFragmentForConvId(long requestedId) {
        for (WeakReference<BaseFragment> fragmentWeakReference : fragments) {
            // Cleared references are skipped, and the first live conversation fragment with a
            // matching id is reused.
            BaseFragment fragment = fragmentWeakReference.get();
            if (fragment != null && fragment instanceof ChatConversationFragment) {
                if (((ChatConversationFragment) fragment).getConvId() == requestedId) {
                    return fragment;
                }
            }
        }

        return null;
    }
}

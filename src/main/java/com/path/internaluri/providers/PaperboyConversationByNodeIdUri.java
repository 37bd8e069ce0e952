/*
 * A concrete ConversationByNodeIdUri that opens ChatConversationFragment inside
 * ChatFragmentActivity and passes saveToHistory through unchanged.
 */
package com.path.internaluri.providers;

import android.app.Activity;

import com.path.activities.ChatFragmentActivity;
import com.path.fragments.ChatConversationFragment;
import com.path.internaluri.InternalUri$FragmentClassCallback;

import javax.inject.Inject;

public class PaperboyConversationByNodeIdUri extends ConversationByNodeIdUri {

    @Inject
    public PaperboyConversationByNodeIdUri() {
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean saveToHistory) {
        // Same chat screen as ConversationUri; this provider is handed over with its nodeId.
        callback.onFragmentClassResolved(this, ChatFragmentActivity.class, ChatConversationFragment.class, saveToHistory);
    }
}

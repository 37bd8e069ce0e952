package com.path.internaluri.providers;

import android.app.Activity;

import com.path.activities.FriendPopover;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

@UriClass("talk://conversationPopover/{convId}")
public class ConversationPopoverUri extends BaseInternalUriProvider {
    /**
     * Boxed Long, so an unset id stays null and is passed to intentForMessaging as null.
     */
    @UriField
    Long convId;

    public ConversationPopoverUri() {}

    public ConversationPopoverUri(Long convId) {
        this.convId = convId;
    }

    public Long getConvId() {
        return convId;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        // Opens the messaging popover as a plain intent launch, passing addToUriStack through.
        callback.onAnimatedIntentResolved(FriendPopover.intentForMessaging(activity, convId), addToUriStack, 0, 0, 0);
    }
}

package com.path.internaluri.providers;

import android.app.Activity;

import com.path.activities.ChatFragmentActivity;
import com.path.fragments.ChatConversationFragment;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;
import com.path.server.path.model2.Messageable$Type;

@UriClass("talk://conversation/{convId}/convType/{convType}/contentType/{contentType}/content/{content}")
public class ConversationUri extends BaseInternalUriProvider {
    @UriField
    Long convId;

    @UriField
    Messageable$Type convType;

    @UriField
    ContentType contentType;

    @UriField
    String content;

    public ConversationUri() {}

    /**
     * The two-argument form means no attached content: contentType becomes NONE and content stays
     * null.
     */
    public ConversationUri(Long convId, Messageable$Type convType) {
        this(convId, convType, ContentType.NONE, null);
    }

    /**
     * No checks are made, so any argument may be null, including convId because it is a boxed
     * Long.
     */
    public ConversationUri(Long convId, Messageable$Type convType, ContentType contentType, String content) {
        this.convId = convId;
        this.convType = convType;
        this.contentType = contentType;
        this.content = content;
    }

    public Long getConvId() {
        return convId;
    }

    public Messageable$Type getConvType() {
        return convType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean addToUriStack) {
        callback.onFragmentClassResolved(this, ChatFragmentActivity.class, ChatConversationFragment.class, addToUriStack);
    }

    /**
     * NONE is the value the two-argument constructor uses when there is no content; TEXT and PHOTO
     * are the other choices for the contentType segment.
     */
    public enum ContentType {
        TEXT,
        PHOTO,
        NONE
    }
}

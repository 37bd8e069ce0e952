/*
 * Maps an internal announcement/{cardType} URI to a screen: the cardType segment fills the
 * annotated field, and getFragmentClass turns it into an intent. Only the basic card type
 * resolves; for any other type the callback is never called.
 */
package com.path.internaluri.providers;

import android.app.Activity;
import android.content.Intent;

import com.path.base.activities.announcements.BasicAnnouncementPopover;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;
import com.path.server.path.model2.AnnouncementCardType;

@UriClass(value = "announcement/{cardType}", prefixInternalScheme = true)
public class AnnouncementUri extends BaseInternalUriProvider {

    @UriField
    AnnouncementCardType cardType;

    public AnnouncementUri() {
    }

    public AnnouncementUri(AnnouncementCardType cardType) {
        this.cardType = cardType;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean saveToHistory) {
        // A null cardType throws NullPointerException here, because switching on a null enum
        // fails.
        switch (cardType){
            case basic:
                Intent intent = new Intent(activity, BasicAnnouncementPopover.class);
                callback.onAnimatedIntentResolved(intent, saveToHistory, 0, 0, 0);
                break;
        }
    }
}

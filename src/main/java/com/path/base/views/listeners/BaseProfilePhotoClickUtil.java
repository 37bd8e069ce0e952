/*
 * Adds profile-photo behavior to views by storing the User, an optional analytics source and an
 * optional callback as keyed view tags, then installing one click listener and one long-click
 * listener that the instance shares across all its views. Those listeners read the tags back when
 * the event fires, so rebinding a reused view to another user needs no new listeners. Subclasses
 * decide through canHandleClick and canHandleLongClick whether an event is acted on. Instances are
 * fetched from App by class.
 */
package com.path.base.views.listeners;

import com.path.base.R;
import android.view.View;

import com.path.base.App;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.User;

import javax.inject.Singleton;

@Singleton
public abstract class BaseProfilePhotoClickUtil {
    /**
     * Separate resource ids as tag keys let the three values sit on one view without overwriting
     * each other or the view's plain tag.
     */
    private static final int analyticsSourceTagKey = R.id.profile_click_util_analytics_source_tag;
    private static final int clickListenerTagKey = R.id.profile_click_util_click_listener_tag;
    private static final int profileTagKey = R.id.profile_click_util_tag;
    private final View.OnClickListener clickListener = new BaseProfilePhotoClickUtil$1(this);
    private final View.OnLongClickListener longClickListener = new BaseProfilePhotoClickUtil$2(this);

    protected abstract boolean canHandleClick(View view);

    protected abstract boolean canHandleLongClick(View view);

    public static <T extends BaseProfilePhotoClickUtil> T getDefaultInstance() {
        // Asks App for the abstract base class and casts it to whatever T the caller expects; a
        // mismatched T fails with ClassCastException where the result is assigned.
        return (T) getInstance(BaseProfilePhotoClickUtil.class);
    }

    public static <T extends BaseProfilePhotoClickUtil> T getInstance(Class<T> clazz) {
        return App.get(clazz);
    }

    public void setUserForLongClick(View view, User user) {
        setUserTag(view, user);
        // Only the long-click listener is installed here; any existing click listener, source tag
        // and callback tag are left as they were.
        view.setLongClickable(true);
        view.setOnLongClickListener(this.longClickListener);
    }

    public void setUser(View view, User user) {
        // Passes a null source and a null callback down through setUserWithSource to
        // setUserWithSourceAndListener.
        setUserWithSource(view, user, null);
    }

    public void setUserWithSource(View view, User user, String analyticsSource) {
        setUserWithSourceAndListener(view, user, analyticsSource, null);
    }

    public void setUserWithSourceAndListener(View view, User user, String analyticsSource, BaseProfilePhotoClickUtil$PhotoClickListener clickListener) {
        setUserTag(view, user);
        setAnalyticsSource(view, analyticsSource);
        setClickListener(view, clickListener);
        // Both listeners are set on every call, but they are the same two instances each time, so
        // repeated binds create no new listener objects.
        view.setOnClickListener(this.clickListener);
        view.setOnLongClickListener(this.longClickListener);
    }

    private static void setUserTag(View view, User user) {
        ViewTagger.setTag(view, profileTagKey, user);
    }

    private static void setClickListener(View view, BaseProfilePhotoClickUtil$PhotoClickListener clickListener) {
        ViewTagger.setTag(view, clickListenerTagKey, clickListener);
    }

    public static void setAnalyticsSource(View view, String analyticsSource) {
        ViewTagger.setTag(view, analyticsSourceTagKey, analyticsSource);
    }

    static BaseProfilePhotoClickUtil$PhotoClickListener getClickListener(View view) {
        Object clickListener = ViewTagger.getTag(view, clickListenerTagKey);
        // The instanceof check turns a missing tag, or a tag of another type, into null instead of
        // a ClassCastException.
        return clickListener instanceof BaseProfilePhotoClickUtil$PhotoClickListener ? (BaseProfilePhotoClickUtil$PhotoClickListener) clickListener : null;
    }

    public static User getUser(View view) {
        Object user = ViewTagger.getTag(view, profileTagKey);
        // A null here is what makes both handlers log a warning and skip the event.
        return user instanceof User ? (User) user : null;
    }

    public static String getAnalyticsSource(View view) {
        Object analyticsSource = ViewTagger.getTag(view, analyticsSourceTagKey);
        return analyticsSource instanceof String ? (String) analyticsSource : null;
    }
}

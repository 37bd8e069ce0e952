/*
 * Wraps the app's EventBus for navigation: listeners subscribe through register, and navigate and
 * setMainViewPagerSwipeToggle post the events they receive. Navigation requests are posted sticky,
 * so the newest one stays on the bus. Swipe toggles are posted plainly and reach only listeners
 * registered at that moment. The bus is looked up through App.getComponent on every call.
 */
package com.path.base.events.bus;

import com.path.base.App;
import com.path.base.events.application.NavigationRequestEvent;
import com.path.internaluri.InternalUriProvider;

import de.greenrobot.event.EventBus;

public class NavigationBus {

    ////RECEIVED EVENTS
    public static void register(Object listener){
        getEventBus().register(listener, NavigationBus$UpdateActionBarEvent.class, NavigationBus$MainViewPagerSwipeToggleEvent.class);
        // Sticky registration hands an already posted NavigationRequestEvent to the listener at
        // once, so a screen registering after navigate was called still receives it.
        getEventBus().registerSticky(listener, NavigationRequestEvent.class);
    }

    public static void unregister(Object listener){
        // Drops all three subscriptions that register added, sticky one included.
        getEventBus().unregister(listener, NavigationRequestEvent.class, NavigationBus$UpdateActionBarEvent.class
                , NavigationBus$MainViewPagerSwipeToggleEvent.class);
    }

    ////POSTS
    public static void navigate(InternalUriProvider internalUri){
        getEventBus().postSticky(new NavigationRequestEvent(internalUri));
    }

    public static void setMainViewPagerSwipeToggle(boolean mainViewPagerSwipeToggle) {
        getEventBus().post(NavigationBus$MainViewPagerSwipeToggleEvent.obtain(mainViewPagerSwipeToggle));
    }

    private static EventBus getEventBus(){
        return App.getComponent(EventBus.class);
    }

}

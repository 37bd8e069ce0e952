/*
 * Supplies the event that turns swiping of the main view pager on or off, reusing one object
 * across posts.
 */
package com.path.base.events.bus;

public class NavigationBus$MainViewPagerSwipeToggleEvent {
    private static NavigationBus$MainViewPagerSwipeToggleEvent instance;
    private boolean enabled;

    // A single shared instance is reused for every post
    public static synchronized NavigationBus$MainViewPagerSwipeToggleEvent obtain(boolean enabled){
        if(instance == null) instance = new NavigationBus$MainViewPagerSwipeToggleEvent();
        // A later obtain call overwrites this flag on the object earlier callers hold, so a
        // listener that keeps the event sees the newest value.
        instance.enabled = enabled;
        return instance;
    }

    public boolean isEnabled(){
        return enabled;
    }
}

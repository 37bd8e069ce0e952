/*
 * Wraps an internal URI provider with a handled flag that starts false and, once marked, stays
 * true, because nothing here clears it.
 */
package com.path.base.events.application;

import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;

/** An event that asks to navigate the app somewhere */
public class NavigationRequestEvent {

    private boolean handled;

    private InternalUriProvider provider;

    public NavigationRequestEvent(InternalUriProvider provider) {
        this.provider = provider;
    }

    /**
     * Converts the stored provider to the requested provider type through InternalUri.safeConvert.
     */
    public <T extends InternalUriProvider> T getInternalUri(Class<T> clazz) {
        return InternalUri.safeConvert(this.provider, clazz);
    }

    public boolean isHandled() {
        return handled;
    }

    public void markHandled() {
        handled = true;
    }
}

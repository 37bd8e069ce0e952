package com.path.base.views.helpers;

import com.path.base.App;

import de.greenrobot.event.EventBus;

/**
 * An event that posts itself on the app's event bus.
 */
public abstract class EasyEvent<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void post() {
        App.getInstance(EventBus.class).post(this);
    }

    public void post(T data) {
        this.data = data;
        post();
    }
}

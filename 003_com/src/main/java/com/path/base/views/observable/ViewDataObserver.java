package com.path.base.views.observable;

public abstract class ViewDataObserver<T> {

    protected abstract void updateView(T value);

    /**
     * This records the value only. The view is not refreshed.
     */
    protected void setValue(T data) {
        onUserInput(data);
    }

    protected abstract void onUserInput(T value);

    protected abstract T getCurrentValue();

    public final void notifyDataSetChanged() {
        updateView(getCurrentValue());
    }
}

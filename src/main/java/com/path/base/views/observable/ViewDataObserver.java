/*
 * Two-way binding: onViewChanged carries view input to the model, and notifyDataSetChanged redraws
 * the view from getValue.
 */
package com.path.base.views.observable;

public abstract class ViewDataObserver<T> {

    protected abstract void updateView(T value);

    /**
     * Routes through onViewChanged only and does not redraw the view.
     */
    protected void setValue(T data) {
        onViewChanged(data);
    }

    protected abstract void onViewChanged(T value);

    protected abstract T getValue();

    public final void notifyDataSetChanged() {
        updateView(getValue());
    }
}

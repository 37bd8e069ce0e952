/*
 * Base class for settings rows built on a ViewDataObserver: it creates each row's view once, can
 * append a divider to the container, forwards view updates to showValue, and keeps a dirty flag
 * that subclasses set when the user changes something. Subclasses supply the view, the listeners
 * and the title resource.
 */
package com.path.base.fragments.settings.widgets;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.R;
import com.path.base.views.observable.ViewDataObserver;

public abstract class SettingsSectionItemObserver<T> extends ViewDataObserver<T> implements SettingsSectionItemObserverInterface {
    private View dividerView;
    private View itemView;
    private boolean dirty;

    /**
     * Rows consume no touch events by default.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void addDivider(LayoutInflater layoutInflater, ViewGroup container) {
        dividerView = layoutInflater.inflate(R.layout.bubble_item_flat_divider, container, false);
        container.addView(dividerView);
    }

    @Override
    public View getItemView(LayoutInflater layoutInflater, ViewGroup container) {
        // The view is built on the first call and reused after, so createView runs at most once
        // per row and later calls ignore their arguments.
        if (itemView == null) {
            itemView = createView(layoutInflater, container);
        }

        return itemView;
    }

    public abstract void bindListeners();

    /**
     * Shows a value in the row; the rows draw themselves here.
     */
    public void showValue(Object value) {
    }

    @Override
    protected void updateView(T value) {
        showValue(value);
    }

    /**
     * Rows take their input through setValue; nothing else happens by default.
     */
    @Override
    protected void onViewChanged(T value) {
    }

    /**
     * Stores the value the user entered, then tells onSaved.
     */
    @SuppressWarnings("unchecked")
    protected void saveValue(Object value) {
        // The cast is unchecked, so a value of the wrong type is not caught here.
        setValue((T) value);
        onSaved(value);
    }

    protected void onSaved(Object value) {
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public abstract int getTitleResId();
}

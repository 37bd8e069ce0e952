/*
 * Shows a setting that is only a titled row to tap and carries no value: getValue always returns
 * null, and showing or saving a value does nothing. createView inflates the row and stores it.
 * bindListeners, which must come after createView, sends row clicks to the subclass's onClick.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


public abstract class SettingsClickable extends SettingsSectionItemObserver {
    private View view;

    @Override
    protected Object getValue() {
        return getNullValue();
    }

    @Override
    public void showValue(Object value) {
        // Only null can be cast to Void, so any other value throws ClassCastException.
        showVoid((Void) value);
    }

    @Override
    protected void onSaved(Object value) {
        saveVoid((Void) value);
    }

    protected final Void getNullValue() {
        return null;
    }

    protected final void saveVoid(Void value) {}

    public final void showVoid(Void value) {}

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.settings_bubble_item_clickable, container, false);
        final TextView keyView = (TextView) view.findViewById(R.id.settings_key);
        keyView.setText(inflater.getContext().getText(getTitleResId()));
        // Hook for subclasses to change the title view; it does nothing by default.
        onKeyViewCreated(keyView);
        return view;
    }

    protected void onKeyViewCreated(TextView keyView) {

    }

    @Override
    public void bindListeners() {
        view.setOnClickListener(new SettingsClickable$1(this));
    }

    public abstract void onClick();

    @Override
    public boolean isInteractive() {
        return true;
    }
}

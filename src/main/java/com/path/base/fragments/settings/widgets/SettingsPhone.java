/*
 * Shows a phone number row with a read-only value and a verified marker. setValueText hides the
 * marker when the number is null or empty and shows it otherwise, so the marker follows whether
 * any number is present. Saving, and tapping the value, both pass through onValueChanged, which
 * marks the row dirty before the parent saveValue stores the value and calls onSaved. createView
 * must run before bindListeners or showValue, which use the views it assigns.
 */
package com.path.base.fragments.settings.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.R;
import com.path.common.util.guava.Strings;

public abstract class SettingsPhone extends SettingsSectionItemObserver<String> {
    TextView valueView;
    private TextView verifiedView;
    private View rootView;
    private TextView keyView;


    /**
     * Redirected through onValueChanged so that any save also sets the dirty flag; the cast
     * expects a String.
     */
    @Override
    protected void saveValue(Object value) {
        onValueChanged((String) value);
    }

    @Override
    public void showValue(Object value) {
        setValueText((String) value);
    }

    public final void setValueText(String value) {
        if (Strings.isNullOrEmpty(value)) {
            valueView.setText(null);
            verifiedView.setVisibility(View.GONE);
        } else {
            valueView.setText(value);
            verifiedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup container) {

        rootView = layoutInflater.inflate(R.layout.settings_bubble_item_phone, container, false);
        keyView = (TextView) rootView.findViewById(R.id.settings_key_static);
        this.keyView.setText(layoutInflater.getContext().getResources().getText(getTitleResId()));
        valueView = (TextView) rootView.findViewById(R.id.settings_value_static);
        verifiedView = (TextView) rootView.findViewById(R.id.settings_verified);
        return rootView;
    }

    @Override
    public void bindListeners() {
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-saves the text currently shown, so a tap marks the row dirty and triggers
                // onSaved with an unchanged number.
                onValueChanged(valueView.getText().toString());
            }
        });
    }

    protected void onValueChanged(String value) {
        setDirty(true);
        super.saveValue(value);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}

/*
 * Shows a boolean setting as a titled row with an optional hint and a checkbox. createView
 * inflates the row and must run before bindListeners, which attaches the click handler. User
 * clicks and incoming saveValue calls both pass through saveChecked to the parent's saveValue.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


public abstract class SettingsCheckBox extends SettingsSectionItemObserver {
    private View rootView;
    private TextView keyView;
    CheckBox checkBox;

    @Override
    protected void saveValue(Object value) {
        saveChecked((Boolean)value);
    }

    @Override
    public void showValue(Object value) {
        setChecked((Boolean)value);
    }

    public void setChecked(Boolean checked) {
        // A disabled checkbox keeps its current state; null shows as unchecked.
        if (checkBox.isEnabled())
            checkBox.setChecked(checked == null ? false : checked.booleanValue());
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.settings_bubble_item_checkbox, container, false);

        this.keyView = (TextView) rootView.findViewById(R.id.settings_key);
        keyView.setText(getTitleResId());

        TextView hint = (TextView) rootView.findViewById(R.id.settings_key_hint);

        int hintResId = getHintResId();
        // getHintResId returns 0 by default, which hides the hint row.
        if(hintResId > 0) {
            hint.setText(hintResId);
            hint.setVisibility(View.VISIBLE);
        } else {
            hint.setVisibility(View.GONE);
        }

        this.checkBox = (CheckBox) rootView.findViewById(R.id.settings_checkbox_value);
        checkBox.setClickable(true);
        this.rootView = rootView;

        return rootView;
    }

    protected void saveChecked(Boolean checked) {
        // Flips the dirty flag rather than setting it, so checking and then unchecking leaves the
        // item clean: false becomes true, then false again.
        this.setDirty(!this.isDirty());
        super.saveValue(checked);
    }

    @Override
    public void bindListeners() {
        checkBox.setOnClickListener(new SettingsCheckBox$1(this));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    /**
     * The default allows every change; subclasses override it to refuse one.
     */
    protected boolean canToggle(boolean toggled) {
        return true;
    }

    protected int getHintResId() {
        return 0;
    }
}

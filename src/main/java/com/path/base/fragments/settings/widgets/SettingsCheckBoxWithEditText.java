/*
 * Shows a setting made of a checkbox and a text field whose hint is the item title; the field is
 * enabled only while the box is checked. The checked state is the saved value. The text is read
 * and written separately through getText and setText, and reported to subclasses through
 * onTextChanged. createView must run before setChecked, getText and bindListeners, since they use
 * the views it finds.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;


import org.apache.commons.lang3.StringUtils;

public abstract class SettingsCheckBoxWithEditText extends SettingsSectionItemObserver {
    EditText editText;
    CheckBox checkBox;
    /**
     * Holds text given to setText before createView has made the field.
     */
    private String pendingText;

    @Override
    protected void saveValue(Object value) {
        saveChecked((Boolean)value);
    }

    @Override
    public void showValue(Object value) {
        setChecked((Boolean)value);
    }

    public final void setChecked(Boolean checked) {
        // Null counts as unchecked.
        if (checked == null)
            checked = false;

        editText.setEnabled(checked);
        checkBox.setChecked(checked);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.settings_bubble_item_checkbox_with_edittext, container, false);

        this.editText = (EditText) rootView.findViewById(R.id.settings_edit_text);
        editText.setHint(inflater.getContext().getText(getTitleResId()));
        editText.setFocusable(true);

        // Buffered text that is blank or only whitespace is not applied.
        if (StringUtils.isNotBlank(pendingText))
            editText.setText(pendingText);

        onEditTextCreated(editText);

        this.checkBox = (CheckBox) rootView.findViewById(R.id.settings_checkbox_value);
        checkBox.setClickable(true);

        return rootView;
    }

    /**
     * Reflects the checked state, since setChecked and the change listener keep the field's
     * enabled flag equal to it.
     */
    protected boolean isSelected() {
        return editText.isEnabled();
    }

    protected abstract void onTextChanged(String text);

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String data) {
        if (editText == null) {
            pendingText = data;
        } else {
            editText.setText(data);
        }
    }

    protected void saveChecked(Boolean checked) {
        // Flips the dirty flag, so two opposite changes leave the item clean again; it calls the
        // parent's saveValue because this class's saveValue leads back here.
        this.setDirty(!this.isDirty());
        super.saveValue(checked);
    }

    @Override
    public void bindListeners() {
        checkBox.setOnCheckedChangeListener(new SettingsCheckBoxWithEditText$1(this));
        editText.setOnClickListener(new SettingsCheckBoxWithEditText$2(this));

        editText.addTextChangedListener(new SettingsCheckBoxWithEditText$3(this));
    }

    public void onEditTextCreated(EditText editText) {
        // do nothing
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}

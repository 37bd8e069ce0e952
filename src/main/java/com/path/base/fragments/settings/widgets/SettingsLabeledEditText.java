/*
 * Builds a settings row with a title label and an editable text field, and routes every edit into
 * the observed string value. createView inflates the row and must run before bindListeners or
 * setValueText, because both use the field it assigns. Each typed change, and each setValue call,
 * goes through onValueChanged, which marks the row dirty before passing the string up. Subclasses
 * supply the title resource and can adjust the two views through the two hooks.
 */
package com.path.base.fragments.settings.widgets;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.util.AbstractTextWatcher;

public abstract class SettingsLabeledEditText extends SettingsSectionItemObserver<String> {
    private TextView labelView;
    EditText valueEditText;

    @Override
    protected void setValue(String value) {
        onValueChanged(value);
    }

    @Override
    public void showValue(Object value) {
        setValueText((String) value);
    }

    /**
     * A null value is shown as an empty field, so the EditText never receives null.
     */
    public final void setValueText(String value) {
        if (value == null) {
            value = "";
        }
        valueEditText.setText(value);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup container) {
        View v = layoutInflater.inflate(R.layout.settings_bubble_item_labeled_text, container, false);
        CharSequence desc = layoutInflater.getContext().getText(getTitleResId());
        labelView = (TextView) v.findViewById(R.id.settings_label);
        labelView.setText(desc);
        valueEditText = (EditText) v.findViewById(R.id.settings_label_value);
        onLabelViewCreated(labelView);
        onValueViewCreated(valueEditText);
        // Tapping anywhere on the row moves focus into the field, so the text box is not the only
        // touch target.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valueEditText.requestFocus();
            }
        });
        return v;
    }


    @Override
    public final void bindListeners() {
        valueEditText.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onValueChanged(s.toString());
            }
        });
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    /**
     * Marks the row dirty first, then hands the string to the parent setValue; calling super
     * avoids looping back through the overridden setValue.
     */
    protected void onValueChanged(String value) {
        setDirty(true);
        super.setValue(value);
    }

    public void onLabelViewCreated(TextView labelView) {
        // no-op
    }

    public void onValueViewCreated(EditText valueEditText) {
        // no-op
    }
}

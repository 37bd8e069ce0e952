/*
 * Shows a text setting as a titled row with an editable field whose contents are the saved value.
 * createView inflates the row and makes a tap anywhere on it focus the field. bindListeners, which
 * must follow createView, adds key handling and saves the text through saveText after each change.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


public abstract class SettingsEditText extends SettingsSectionItemObserver {
    EditText editText;
    private TextView keyView;

    @Override
    protected void saveValue(Object value) {
        saveText((String)value);
    }

    @Override
    public void showValue(Object value) {
        showText((String)value);
    }

    public final void showText(String value) {
        // Null shows as empty text; once listeners are bound, setting text here also triggers a
        // save.
        editText.setText(value == null ? "" : value);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.settings_bubble_item_text, container, false);

        this.keyView = (TextView) rootView.findViewById(R.id.settings_key);
        keyView.setText(rootView.getContext().getText(getTitleResId()));

        this.editText = (EditText) rootView.findViewById(R.id.settings_value);
        onEditTextCreated(editText);
        rootView.setOnClickListener(new SettingsEditText$1(this));

        return rootView;
    }

    protected void saveText(String text) {
        this.setDirty(true);
        // Calls the parent's saveValue because this class's saveValue leads back to saveText.
        super.saveValue(text);
    }

    @Override
    public final void bindListeners() {
        editText.setOnKeyListener(new SettingsEditText$2(this));

        editText.addTextChangedListener(new SettingsEditText$3(this));
    }

    public void onEditTextCreated(EditText editText) {
        // do nothing
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}

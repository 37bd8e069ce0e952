/*
 * Binds an EditText to a ViewDataObserver: each text edit is reported through onViewChanged, and
 * updateView writes a String value back into the field.
 */
package com.path.base.views.observable;

import android.text.Editable;
import android.widget.EditText;

import com.path.base.util.AbstractTextWatcher;

public abstract class TextViewObserver extends ViewDataObserver {
    private final EditText editText;

    @Override
    protected void updateView(Object value) {
        // Values must be String or null; any other type fails the cast.
        setTextIfChanged((String) value);
    }

    public TextViewObserver(EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onViewChanged(s.toString());
            }
        });
    }

    protected final void setTextIfChanged(String text) {
        // Skipping equal text avoids a setText that would fire the watcher and report the same
        // value again.
        if(!editText.getText().toString().equals(text)) {
            editText.setText(text);
        }
    }
}

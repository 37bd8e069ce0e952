package com.path.base.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that ignores every change; subclasses override the callbacks they need.
 */
public abstract class AbstractTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

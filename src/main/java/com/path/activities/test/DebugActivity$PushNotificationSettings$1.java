/*
 * Shows the push registration ID in a settings text row that cannot be typed into. getValue reads
 * the ID through loadText, and setValue hands edits to applyText, which ignores them.
 */
package com.path.activities.test;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.widget.EditText;

import com.path.base.App;
import com.path.base.PushNotificationRegistrationHelper;
import com.path.base.fragments.settings.widgets.SettingsEditText;

class
DebugActivity$PushNotificationSettings$1
extends SettingsEditText {
    final DebugActivity$PushNotificationSettings owner;

    DebugActivity$PushNotificationSettings$1(DebugActivity$PushNotificationSettings owner) {
        this.owner = owner;
    }

    @Override
    protected Object getValue() {
        // Nothing is cached, so each read fetches the ID again and the row shows the current
        // value.
        return this.loadText();
    }

    @Override
    protected void setValue(Object object) {
        // A non-String value makes this cast throw ClassCastException.
        this.applyText((String)object);
    }

    @Override
    public int getTitleResId() {
        return 2131231060;
    }

    /**
     * Edits are discarded. The registration ID is only displayed here.
     */
    protected void applyText(String regid) {
    }

    protected String loadText() {
        // Looks the helper up from the App component each call rather than holding a reference.
        return App.getComponent(PushNotificationRegistrationHelper.class).getRegistrationId();
    }

    /**
     * Silences the lint warning for setTextIsSelectable, which needs a newer API level.
     */
    @SuppressLint(value={"NewApi"})
    @Override
    public void onEditTextCreated(EditText edit_text) {
        // TYPE_NULL blocks typing. The text stays selectable, so the registration ID can still
        // be copied.
        edit_text.setInputType(InputType.TYPE_NULL);
        edit_text.setTextIsSelectable(true);
    }
}

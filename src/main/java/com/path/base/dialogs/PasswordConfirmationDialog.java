/*
 * Modal prompt for a password. It inflates an edit view with a hidden-text field and an error
 * line, then builds an AlertDialog around it. The confirmed flag is shared by the three listener
 * classes so that the owner gets exactly one of onConfirm or onCancel. The positive button starts
 * with no listener, and show replaces its click handling so that an empty entry does not close the
 * dialog. inputMethodManager comes from injection in the constructor, and show forces the keyboard
 * open.
 */
package com.path.base.dialogs;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.path.base.App;

import javax.inject.Inject;

public class PasswordConfirmationDialog {

    PasswordConfirmationDialog$ButtonClickListener buttonListener;
    AlertDialog dialog;
    EditText editText;
    TextView errorText;
    private Activity activity;
    boolean confirmed = false;

    /**
     * Filled by App.injectMembers in the constructor; show and the dismiss listener both need it
     * before they run.
     */
    @Inject InputMethodManager inputMethodManager;

    public PasswordConfirmationDialog(Activity activity, boolean showError, String text, String buttonText, PasswordConfirmationDialog$ButtonClickListener listener) {
        this.activity = activity;
        buttonListener = listener;
        App.injectMembers(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View editView = activity.getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
        editText = (EditText) editView.findViewById(R.id.edit_text);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        editText.setHint(R.string.settings_password_hint);
        errorText = (TextView) editView.findViewById(R.id.error_text);
        // showError lets a caller reopen the prompt with the error already visible, for example
        // after a wrong password.
        errorText.setVisibility(showError ? View.VISIBLE : View.GONE);
        errorText.setText(R.string.settings_password_error);
        builder.setView(editView);
        builder.setTitle(text);
        // A null listener here; the real handler is attached in show once the button exists.
        builder.setPositiveButton(buttonText, null);
        builder.setNegativeButton(R.string.dialog_cancel, new PasswordConfirmationDialog$1(this, listener));
        builder.setInverseBackgroundForced(true);
        dialog = builder.create();
        dialog.setOnDismissListener(new PasswordConfirmationDialog$2(this, listener));
    }

    public void show() {
        SafeDialog.show(dialog);
        // The button exists only after a real show. If SafeDialog declined to show the dialog,
        // neither the handler nor the keyboard toggle is applied.
        if (!dialog.isShowing()) {
            return;
        }
        // Putting a listener on the Button itself means a tap no longer dismisses the dialog
        // automatically; PasswordConfirmationDialog$3 decides when to close it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PasswordConfirmationDialog$3(this));
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}

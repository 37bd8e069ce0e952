package com.path.base.dialogs;

/**
 * Reports the entered password on confirm, or a cancel, to the dialog's owner.
 */
public interface PasswordConfirmationDialog$ButtonClickListener {

    public abstract void onConfirm(String password);

    public abstract void onCancel();
}

/*
 * Builder wrapper for an AlertDialog that shows a list of labels, each bound to a Runnable.
 * addItem stores a label and its action at the same index. create hands the labels to the builder
 * with a listener that looks up the action by position, then adds the optional negative button.
 * show passes the result through SafeDialog, which shows it only when its context allows.
 */
package com.path.base.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.path.common.util.guava.Lists;

import java.util.List;

public class ListDialog {
    /**
     * A do-nothing listener, so the negative button only closes the dialog.
     */
    private static final DialogInterface.OnClickListener noOpListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    protected final Activity activity;

    private final AlertDialog.Builder builder;
    private final List<CharSequence> items;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Package-private so that ListDialog$2 can read the actions by index.
     */
    final List<Runnable> itemActions;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    public ListDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(this.activity);
        items = Lists.newArrayList();
        itemActions = Lists.newArrayList();
    }

    public ListDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * Adding the label and the action together keeps the index of each label equal to the index of
     * its action.
     */
    public ListDialog addItem(String item, Runnable action) {
        items.add(item);
        itemActions.add(action);
        return this;
    }

    public ListDialog setNegativeText(String cancelText) {
        return setNegativeText(cancelText, noOpListener);
    }

    public ListDialog setNegativeText(String negativeText, DialogInterface.OnClickListener negativeListener) {
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        return this;
    }

    public AlertDialog create() {
        // The labels are copied into an array at this moment, so items added after create do not
        // appear in the dialog it returned.
        builder.setItems(items.toArray(new CharSequence[items.size()]), new ListDialog$2(this));

        // Without negative text, the dialog has no negative button.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        AlertDialog dialog = builder.create();

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        return dialog;
    }

    public void show() {
        SafeDialog.show(create());
    }
}

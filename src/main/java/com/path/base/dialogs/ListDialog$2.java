/*
 * Item-click listener for ListDialog. It runs the Runnable at the tapped position, so items and
 * itemActions must stay the same length and in the same order.
 */
package com.path.base.dialogs;

import android.content.DialogInterface;

class ListDialog$2
        implements DialogInterface.OnClickListener {

    final ListDialog listDialog;

    ListDialog$2(ListDialog owner) {
        this.listDialog = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listDialog.itemActions.get(which).run();
    }
}

/*
 * Shows a dialog offering to install the companion app; its install button builds a store link
 * from the package name KirbyController gives and starts it, logging instead of failing when
 * nothing can open it.
 */
package com.path.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.path.R;
import com.path.base.fragments.BaseDialogFragment;
import com.path.common.util.Ln;
import com.path.controllers.KirbyController;

import javax.inject.Inject;

/**
 * Offers to install the sibling app when a link needs it and it is missing; the install button
 * opens the app's store page.
 */
public class DownloadKirbyCardFragment extends BaseDialogFragment {
    @Inject KirbyController kirbyController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.download_kirby_title)
                .setMessage(R.string.download_kirby_message)
                .setPositiveButton(R.string.download_kirby_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    final void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + kirbyController.getPackageName()));
        // Starts the store in its own task rather than on top of this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Ln.w(e, "no store app to install from");
        }
    }
}

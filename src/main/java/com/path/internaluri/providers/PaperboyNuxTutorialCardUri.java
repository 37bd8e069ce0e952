/*
 * Shows the tutorial card as a dialog fragment instead of resolving a screen through the callback,
 * which is never called. The entry point chosen at construction is packed into the fragment's
 * arguments by newArguments before the dialog is shown.
 */
package com.path.internaluri.providers;

import android.app.Activity;
import android.os.Bundle;

import com.path.base.activities.BaseActivity;
import com.path.base.fragments.BaseDialogFragment;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment$EntryPoint;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.InternalUri$FragmentClassCallback;

public class PaperboyNuxTutorialCardUri extends BaseInternalUriProvider {

    PaperboyNuxTutorialCardFragment$EntryPoint entryPoint;

    /**
     * Without an explicit entry point, MAIN is used, so entryPoint is non-null after this
     * constructor.
     */
    public PaperboyNuxTutorialCardUri() {
        this.entryPoint = PaperboyNuxTutorialCardFragment$EntryPoint.MAIN;
    }

    /**
     * There is no null check; whatever is passed here goes straight to newArguments.
     */
    public PaperboyNuxTutorialCardUri(PaperboyNuxTutorialCardFragment$EntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    @Override
    public void getFragmentClass(Activity activity, InternalUri$FragmentClassCallback callback, boolean saveToHistory) {
        Bundle args = PaperboyNuxTutorialCardFragment.newArguments(entryPoint);
        // The cast requires a BaseActivity; any other activity fails with ClassCastException.
        // "WELCOME_TUTORIAL" is the dialog tag.
        BaseDialogFragment.show((BaseActivity) activity, PaperboyNuxTutorialCardFragment.class, "WELCOME_TUTORIAL", args);
    }
}

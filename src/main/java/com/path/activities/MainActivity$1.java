/*
 * Runs when posted by `MainActivity`: it takes the activity's pending entry point and, if one is
 * present, asks the app's `PaperboyNuxTutorialCardController` to show the tutorial card for it.
 */
package com.path.activities;

import com.path.base.App;
import com.path.controllers.PaperboyNuxTutorialCardController;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment$EntryPoint;

class MainActivity$1 implements Runnable {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaperboyNuxTutorialCardFragment$EntryPoint entryPoint = this.activity.pendingEntryPoint;
        // The field is cleared before the card is shown, so a second run, or a later check in the
        // activity, sees nothing pending.
        this.activity.pendingEntryPoint = null;
        if(entryPoint != null) {
            App.<PaperboyNuxTutorialCardController>getInstance(PaperboyNuxTutorialCardController.class).showCard(entryPoint, null);
        }

    }
}

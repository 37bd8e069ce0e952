/*
 * Hosts the NUX flow: reads the start state from the launching intent, lets the flow controller
 * show that state on first creation, and forwards activity results to the card fragment.
 */
package com.path.base.activities.nux;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.fragments.nux.BaseCardFragment;

public class NuxScreenActivity extends NuxBaseActivity {

    /**
     * Kept when the intent has no EXTRA_NUX_START.
     */
    private int defaultState = 8;

    public static Intent intentForResult(Context context, int nuxStart) {
        return new Intent(context, NuxScreenActivity.class)
            .putExtra("startForResult", true)
            .putExtra("EXTRA_NUX_START", nuxStart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewContainerId());

        Intent intent = this.getIntent();
        if (intent != null) {
            // The nuxStart given to intentForResult lands here and is what getDefaultState
            // returns.
            defaultState = intent.getIntExtra("EXTRA_NUX_START", defaultState);
        }

        // On recreation the fragment manager restores the fragments already shown, so the state is
        // shown only once.
        if (savedInstanceState == null) {
            getFlowController().showState(this);
        }
    }

    @Override
    public int getDefaultState() {
        return defaultState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity, so they are passed to the fragment tagged NUX_DIALOG_TAG;
        // nothing happens when no such fragment is attached.
        BaseCardFragment cardFragment = (BaseCardFragment) getFragmentManager().findFragmentByTag("NUX_DIALOG_TAG");
        if (cardFragment != null) {
            cardFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}

/*
 * Shows a progress spinner card as a dialog under a fixed tag. show adds it through
 * BaseDialogFragment, and hide looks it up by the same tag and asks it to finish only if it is
 * this type. The overlay container is made visible once the view exists, and the card uses no
 * extra layout (id 0).
 */
package com.path.base.fragments.nux;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.path.base.activities.BaseActivity;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.popover.PopoverAnimationHelper;

public class ProgressSpinnerCardFragment extends BaseCardFragment {
    public static void show(BaseActivity baseActivity) {
        BaseDialogFragment.show(baseActivity, ProgressSpinnerCardFragment.class, "progressspinnercard");
    }

    public static void hide(BaseActivity baseActivity) {
        // The tag literal must equal the one used in show, or hide finds nothing and returns
        // without effect.
        Fragment fragment = baseActivity.getFragmentManager().findFragmentByTag("progressspinnercard");
        if (fragment != null && fragment instanceof ProgressSpinnerCardFragment) {
            ((ProgressSpinnerCardFragment) fragment).requestFinish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getOverlayContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected int getExtraLayoutResId() {
        return 0;
    }

    @Override
    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this);
    }
}

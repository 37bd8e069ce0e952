/*
 * Hosts one fragment, whose class comes from getFragmentClass and whose arguments come from
 * getFragmentArgs, in a single container. Back presses, resume and pause are also routed to the
 * shared OverlayPlayer.
 */
package com.path.base.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;

import com.path.base.R;
import com.path.base.fragments.BaseFragment;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.Ln;
import com.path.internaluri.InternalUriProvider;

public class FragmentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Subclass hook that runs before super.onCreate; it does nothing here.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        // The fragment is added only on a fresh start, because after recreation the
        // FragmentManager restores the one already in the container and adding again would stack a
        // second copy.
        if (savedInstanceState == null) {
            Class <? extends BaseFragment> fragmentClass = getFragmentClass();
            try {
                BaseFragment fragment = BaseFragment.newInstance(fragmentClass, getInternalUri(InternalUriProvider.class));
                Bundle fragmentArgs = getFragmentArgs();
                if (fragmentArgs != null) {
                    fragment.setArguments(fragmentArgs);
                }

                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_activity_container, fragment)
                        .commit();
            } catch (Exception e) {
                // A failed creation is only logged, which leaves the container empty.
                Ln.e(e, "Unable to start fragment %s",
                        fragmentClass);
            }
        }
        setupHelperView();
        setProgressBarIndeterminateVisibility(false);
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    public <T extends Fragment> T getFragment() {
        // Unchecked cast, so asking for the wrong type throws ClassCastException where the result
        // is assigned.
        return (T) getFragmentManager().findFragmentById(R.id.fragment_activity_container);
    }

    @Override
    public void onBackPressed() {
        // When stopPlaybackNow returns true, the press is used up by stopping playback and the
        // activity stays open.
        if (!OverlayPlayer.getInstance().stopPlaybackNow()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OverlayPlayer.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OverlayPlayer.getInstance().onPause();
    }

}

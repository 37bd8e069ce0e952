/*
 * Shows the splash fragment that the flow controller builds for the FRAG_TYPE extra, and on each
 * resume closes itself with result 9 once the user is logged in and the type is 0.
 */
package com.path.base.activities.nux;

import com.path.base.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.activities.support.NuxSession;

public class NuxSplashScreen extends NuxBaseActivity {

    private int fragmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewContainerId());
        // 0 is also the value kept when the intent has no FRAG_TYPE extra.
        fragmentType = 0;
        Intent intent = this.getIntent();
        if (intent != null) {
            fragmentType = (intent.getIntExtra("FRAG_TYPE", 0));
        }
        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getFlowController().createSplashFragment(fragmentType);
            getFragmentManager().beginTransaction().add(R.id.nux_basic_container, fragment).commit();
        }
    }

    public static Intent intentFor(Context context, int fragmentType) {
        Intent intent = new Intent(context, NuxSplashScreen.class);
        intent.putExtra("FRAG_TYPE", fragmentType);
        return intent;
    }

    @Override
    public int getDefaultState() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserSession userSession = App.getService(UserSession.class);
        if (!userSession.isLoggedIn()) {
            // A session that reports not logged in is cleared on every resume.
            userSession.clearSession();
        }
        if (userSession.isLoggedIn() && fragmentType == 0) {
            setResult(9);
            NuxSession.clearInstance();
            finish();
        }
    }

}

/*
 * Abstract launcher activity that decides what a fresh launch shows. onCreate checks the screen
 * size, or a stored opt-out, before calling startEntryFlow, which schedules handleLaunch.
 * handleLaunch either runs the background logout, when the intent asks for it or the session is
 * incomplete, or shows the subclass's login screen. After logout, showNuxFlow opens the splash
 * screen, and finishing the sign-up cards leads to the friends task. Static helpers build logout
 * and notification intents aimed at the entry-point class that BaseMock returns.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.path.base.App;
import com.path.base.LogoutManager;
import com.path.base.UserSession;
import com.path.base.controllers.NuxFlowController;
import com.path.base.dialogs.SafeDialog;
import com.path.base.util.BaseViewUtils;
import com.path.common.util.IntentBuilder;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.gcm.GcmNotifier$NotificationType;
import com.path.mocks.BaseMock;

import javax.inject.Inject;

public abstract class BaseEntryPointActivity extends BaseActivity {
    @Inject
    protected LogoutManager logoutManager;
    @Inject
    protected UserSession userSession;

    /**
     * Sending a message with what 200 here starts the entry flow again.
     */
    protected final Handler handler = new BaseEntryPointActivity$1(this);

    /**
     * performLogout prefers the token extra over the session's own token.
     */
    public static Intent intentForLogout(Context c, String token) {
        IntentBuilder ib = new IntentBuilder(c, App.get(BaseMock.class).entryPointClass());
        ib.withExtra("for_logout", true);
        ib.withExtra("token", token);
        return ib.build();
    }

    /**
     * Builds the same intent as intentForNotification, plus a flag marking it as coming from a
     * simple notification.
     */
    public static Intent intentForSimpleNotification(Context c, String customScheme, BaseEntryPointActivity$UriType type, GcmNotifier$NotificationType nt) {
        Intent intent = intentForNotification(c, customScheme, type, nt);
        intent.putExtra("fromSimpleNotification", true);
        return intent;
    }

    public static Intent intentForNotification(Context c, String customScheme, BaseEntryPointActivity$UriType type, GcmNotifier$NotificationType nt) {
        IntentBuilder ib = new IntentBuilder(c, App.get(BaseMock.class).entryPointClass());
        // With a custom URI the intent is a VIEW of that URI, started in a new task with the
        // activities above the target cleared. Without one it imitates a normal launcher start.
        if(customScheme != null) {
            ib.withAction("android.intent.action.VIEW");
            ib.withData(Uri.parse(customScheme));
            ib.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            ib.withAction("android.intent.action.MAIN");
            ib.withCategory("android.intent.category.LAUNCHER");
        }

        if(nt != null) {
            ib.withExtra("activity", nt.getVal());
        }

        // type is dereferenced without a check, while a null nt simply adds no activity extra.
        ib.withExtra("uri_type", type.toString());
        return ib.build();
    }


    protected void startEntryFlow() {
        // The launch check runs on the app scheduler rather than inline, and the runnable skips it
        // if the activity is no longer active.
        App.getScheduler().schedule(new BaseEntryPointActivity$2(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a first creation starts the flow; when recreated from saved state, nothing is
        // started here.
        if(savedInstanceState == null) {
            // A user who accepted the warning once skips it on every later launch.
            if(isScreenSizeSupported() || userSession.isScreenErrorDialogHidden()) {
                startEntryFlow();
            } else {
                String warning = "Device screen size is not supported: " + BaseViewUtils.getDisplayWidth(this) + "x" + BaseViewUtils.getDisplayHeight(this);
                Ln.w(warning);
                ErrorReporting.report(warning);
                // The splash layout is shown behind the warning dialog.
                setContentView(R.layout.splash_screen);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.error_screen_size_title);
                builder.setMessage(R.string.error_screen_size_message);
                // set when the user accepts, so dismissing the dialog does not finish the activity
                final boolean[] confirmed = new boolean[1];
                builder.setPositiveButton(R.string.error_screen_size_button, new BaseEntryPointActivity$3(this, confirmed));
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new BaseEntryPointActivity$4(this, confirmed));
                SafeDialog.show(dialog);
            }
        }

    }

    final void handleLaunch() {
        boolean forLogout = this.getIntent().getBooleanExtra("for_logout", false);
        // A for_logout intent or an incomplete session always leads to logout, even when the user
        // appears logged in.
        if(forLogout || this.userSession.isSessionIncomplete()) {
            this.performLogout(forLogout);
        } else {
            if(this.userSession.isLoggedIn()) {
                this.logoutManager.setLoginStates();
            }

            this.showLoginScreen();
        }

    }

    protected abstract void showLoginScreen();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void handleNuxResult(int requestCode, int resultCode);

    /**
     * restarted is set in onRestart. resultDelivered is not set in this class; while it stays
     * false, a return to this activity after onRestart finishes it.
     */
    protected boolean restarted = false;
    protected boolean resultDelivered = false;

    @Override
    public void onRestart() {
        super.onRestart();
        this.restarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, the user opens a child screen and comes back with Back. onRestart has set
        // restarted and no result was delivered, so the activity finishes instead of showing an
        // empty root.
        if(this.restarted && !this.resultDelivered && !this.isFinishing()) {
            Ln.w("Returned to root activity without a result. Finishing ...");
            this.finish();
        }

    }

    private boolean isScreenSizeSupported() {
        // The smaller side is taken as the portrait width. A 480x320 display therefore counts as
        // 320 and passes, while a 320x240 display counts as 240 and fails.
        int width = Math.min(BaseViewUtils.getDisplayWidth(this), BaseViewUtils.getDisplayHeight(this));
        Ln.d("Device screen width in portrait mode = %d", new Object[]{Integer.valueOf(width)});
        return width >= 320;
    }

    protected void performLogout(boolean forLogout) {
        // A token in the intent takes precedence over the session token.
        final String token = this.getIntent().hasExtra("token")?this.getIntent().getStringExtra("token"):this.userSession.getToken();
        // A progress message is passed only for an explicit logout; cleanup of an incomplete
        // session passes null.
        String msg = forLogout?this.getString(R.string.logout_progress):null;
        (new BaseEntryPointActivity$5(this, this, msg, false, token)).execute();
    }

    protected void showNuxFlow() {
        App.get(NuxFlowController.class).startSplashScreen(this, 5);
    }

    /**
     * Opens the first screen of a logged-out user: the sign-up and log-in splash.
     */
    protected void openDefaultScreen(boolean animated) {
        showNuxFlow();
        if (!animated) {
            // Zero for both animations turns off the transition into the splash screen.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Called once the sign-up cards are done; the friends step follows.
     */
    protected void onNuxCompleted() {
        startFriendsPostNux();
    }

    protected void startFriendsPostNux() {
        BaseEntryPointActivity$StartPostNuxTask task = new BaseEntryPointActivity$StartPostNuxTask(this, NuxFlowController.PostNuxType.FRIENDS);
        task.execute();
    }
}

/*
 * Base activity with an action bar that holds a Next item, a refresh indicator and an optional
 * exit confirmation. onCreate runs configureWindow before the parent's onCreate, then caches the
 * dialog strings and sets the subclass layout and title. Subclasses supply the layout, the title,
 * the Next title and the Next action. setNextItemVisible and setRefreshing each store a flag and
 * invalidate the options menu, and onCreateOptionsMenu rebuilds the Next and refresh items from
 * those flags.
 */
package com.path.base.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.path.base.R;
import com.path.base.dialogs.SafeDialog;
import com.path.base.util.MenuUtils;

public abstract class ActionBarActivity extends BaseActivity {

    /**
     * This flag only matters when getNextItemTitle returns non-null.
     */
    private boolean nextItemVisible = true;
    protected void setNextItemVisible(boolean visible) {
        nextItemVisible = visible;
        // invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which is where
        // the flag is applied.
        invalidateOptionsMenu();
    }
    private boolean refreshing = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // configureWindow is called before super.onCreate so that subclasses can request window
        // features before any content exists.
        configureWindow(savedInstanceState);
		super.onCreate(savedInstanceState);

        // These strings are cached once here for the exit dialog built in onBackPressed.
        backPressedTitle = getString(R.string.back_pressed_warning_title);
        okText = getString(R.string.dialog_ok);
        cancelText = getString(R.string.dialog_cancel);
        setContentView(getLayoutResId());

        String name = getName();
        setTitle(name);
	}

    protected void configureWindow(Bundle savedInstanceState) { }

	protected abstract String getName();

    /**
     * This String overload sends the title to the action bar helper. Calls that pass a
     * CharSequence or a resource id still go to Activity's own setTitle.
     */
    public void setTitle(String title) {
        getActionBarHelper().setTitle(title);
    }

    protected abstract String getNextItemTitle();
    private String backPressedTitle;

    @Override
    public void onBackPressed() {
        if (!hasExitWarning()) {
            super.onBackPressed();
        } else {
            // OK finishes the activity. Cancel has a null listener, so it only dismisses the
            // dialog.
            SafeDialog.show(
                    new AlertDialog.Builder(this)
                            .setTitle(getExitWarningTitle())
                            .setMessage(getExitWarningMessage())
                            .setPositiveButton(okText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            finish();
                                        }
                                    })
                            .setNegativeButton(cancelText, null)
                            .create()
            );
        }
    }

    private String okText;
    private String cancelText;

    /**
     * A warning is shown exactly when the message is non-null, and the title can differ per
     * subclass.
     */
    private boolean hasExitWarning() {
        return getExitWarningMessage() != null;
    }

    protected String getExitWarningTitle() { return backPressedTitle; }
    protected String getExitWarningMessage() {
        return null;
    }

    protected abstract void onNextItemSelected();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_menu, menu);

        MenuItem nextItem = menu.findItem(R.id.next);
        String nextTitle = getNextItemTitle();
        nextItem.setTitle(nextTitle);
        // For example, a title of "Done" with nextItemVisible false hides the item, and a null
        // title hides it in every case.
        nextItem.setVisible(nextTitle == null ? false : nextItemVisible);

        // The animation is loaded the first time the menu is built while refreshing and is reused
        // after that. The INFINITE repeat keeps it turning until setRefreshing(false) rebuilds the
        // menu.
        if (isRefreshing() && refreshAnimation == null) {
            refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
        }
        MenuUtils.updateRefreshItem(menu, refreshAnimation, isRefreshing());
        getActionBarHelper().refreshActionBar();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Next is consumed here. Other items go to BaseActivity, which asks its helper first.
        if (item.getItemId() == R.id.next) {
            onNextItemSelected();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This is an empty hook, so nothing happens unless a subclass overrides it.
     */
    public void setCustomView(int resourceId) {}

    public boolean isRefreshing() {
        return refreshing;
    }

    private Animation refreshAnimation;
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidateOptionsMenu();
    }

    protected abstract int getLayoutResId();

}

package com.path.base.views.helpers;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.path.base.App;

/**
 * Wraps the activity's action bar. The app binds a subclass that supplies its icons and set-up.
 * Every call does nothing when the window has no action bar.
 */
public abstract class BaseActionBarHelper {
    protected Activity activity;
    protected ActionBar actionBar;
    private boolean mainFragment;
    private boolean enabled = true;

    public static BaseActionBarHelper create(Activity activity, ActionBar actionBar) {
        BaseActionBarHelper helper = App.getInstance(BaseActionBarHelper.class);
        helper.activity = activity;
        helper.actionBar = actionBar;
        if (actionBar != null) {
            helper.setUpActionBar();
        }
        return helper;
    }

    protected abstract void setUpActionBar();

    protected abstract int getPrimaryIconResId();

    protected abstract int getSecondaryIconResId();

    public ActionBar getActionBar() {
        return actionBar;
    }

    public void setTitle(CharSequence title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    public void setHomeEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(enabled);
        }
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setUpEnabled(boolean enabled) {
        setHomeAsUpEnabled(enabled);
    }

    public void setIcon(Drawable icon) {
        if (actionBar != null) {
            actionBar.setIcon(icon);
        }
    }

    /**
     * The main screen shows the primary icon, every other screen the secondary one.
     */
    public void setMainFragment(boolean mainFragment) {
        this.mainFragment = mainFragment;
        refreshActionBar();
    }

    public boolean isMainFragment() {
        return mainFragment;
    }

    public void setNavigationVisible(boolean visible) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(visible);
            actionBar.setDisplayHomeAsUpEnabled(visible && !mainFragment);
        }
    }

    /**
     * A disabled bar keeps showing but its home button takes no taps.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setHomeButtonEnabled(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void refreshActionBar() {
        if (actionBar != null) {
            actionBar.setIcon(mainFragment ? getPrimaryIconResId() : getSecondaryIconResId());
        }
    }

    public void onOptionsMenuCreated() {
        refreshActionBar();
    }

    /**
     * The icon shows at the bar's left as its up button, which goes back (home is handled as back).
     */
    public void setLeftIcon(int resId) {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(resId);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setRightIcon(int resId) {
        getCustomView();
        rightIconView.setImageResource(resId);
    }

    public TextView getSubtitleView() {
        getCustomView();
        return subtitleView;
    }

    /**
     * The presence line under the title.
     */
    public TextView getStatusView() {
        getCustomView();
        return statusView;
    }

    public void setSubTitle(CharSequence subTitle) {
        getSubtitleView().setText(subTitle);
    }

    /**
     * Hides the subtitle and status lines while they are empty.
     */
    public void updateLayout() {
        getCustomView();
        subtitleView.setVisibility(TextUtils.isEmpty(subtitleView.getText()) ? View.GONE : View.VISIBLE);
        statusView.setVisibility(TextUtils.isEmpty(statusView.getText()) && statusView.getCompoundDrawables()[0] == null ? View.GONE : View.VISIBLE);
    }

    private TextView subtitleView;
    private TextView statusView;
    private ImageView rightIconView;

    /**
     * Subtitle, status and right icon sit in the bar's custom view, made on first use, at the
     * bar's right end.
     */
    private View getCustomView() {
        if (subtitleView == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            subtitleView = new TextView(activity);
            statusView = new TextView(activity);
            rightIconView = new ImageView(activity);
            layout.addView(subtitleView);
            layout.addView(statusView);
            layout.addView(rightIconView);
            if (actionBar != null) {
                actionBar.setCustomView(layout, new ActionBar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
        return subtitleView;
    }
}

/*
 * Per-activity helper that measures and tints the system bars and the action bar. create takes an
 * injected instance and binds it to an activity, and find walks a Context's wrapper chain to reach
 * that activity's instance. The size and color methods read from the SystemBarTintManager made at
 * init. That manager is rebuilt on configuration changes, and the last color passed to
 * setStatusBarTintColor is reapplied to the new one.
 */
package com.path.base.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.graphics.SwapColorsTransitionDrawable;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.common.util.ApiVersions;
import com.path.common.util.guava.Lists;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

import javax.inject.Inject;

public class NavigationHelper {

    /**
     * Call once per activity before the size and tint methods, since init creates the tint manager
     * they all use.
     */
    public static <T extends NavigationHelper> T create(BaseActivity activity) {
		NavigationHelper instance = App.getInstance(NavigationHelper.class);
		instance.init(activity);
		return (T)instance;
	}

	/**
	 * Unwraps ContextWrappers recursively until a BaseActivity is found; a null context or a chain
	 * without one returns null.
	 */
	public static <T extends NavigationHelper> T find(Context context) {
		NavigationHelper instance = null;
		if (context != null) {
			if (context instanceof BaseActivity) {
				instance = ((BaseActivity) context).getNavigationHelper();
			} else if (context instanceof ContextWrapper) {
				instance = find(((ContextWrapper) context).getBaseContext());
			}
		}
		return (T)instance;
	}

    @Inject
    public NavigationHelper() {
    }

    private void init(BaseActivity activity) {
        this.activity = activity;
        this.actionBarHelper = activity.getActionBarHelper();
		tintManager = new SystemBarTintManager(activity);
		// On KitKat and later, the status bar tint starts as the action bar color when there is an
		// action bar.
		if (ApiVersions.aboveEq(Build.VERSION_CODES.KITKAT) && actionBarHelper != null) {
			setActionBarTintColor(activity.getResources().getColor(actionBarColor));
		}
    }

	public void onConfigurationChanged(Configuration newConfiguration) {
		// Bar sizes depend on configuration, so the manager is rebuilt; a color is reapplied only
		// if one was recorded, as 0 counts as unset.
		tintManager = new SystemBarTintManager(activity);
		if (statusBarTintColor != 0) {
			setStatusBarTintColor(statusBarTintColor);
		}
	}

	private BaseActivity activity;
    private BaseActionBarHelper actionBarHelper;
	private SystemBarTintManager tintManager;
	/**
	 * Last color from setStatusBarTintColor; 0 means none was set.
	 */
	private int statusBarTintColor;
    /**
     * A color resource id, not a color value; it is resolved through the activity's resources.
     */
    private int actionBarColor = R.color.path_red_95;
    private int transitionDuration = 250;

    public int getTransitionDuration() {
        return transitionDuration;
    }

    public int getStatusBarHeight(boolean respectOrientation) {
		// With respectOrientation, devices below KitKat report 0.
		if (respectOrientation && ApiVersions.below(Build.VERSION_CODES.KITKAT)) {
			return 0;
		}
		return tintManager.getConfig().getStatusBarHeight();
    }

    public int getActionBarHeight(boolean respectConfigChanges) {
        if (respectConfigChanges) {
            // With respectConfigChanges, a missing or hidden action bar reports 0.
            if (actionBarHelper == null || !actionBarHelper.getActionBar().isShowing()) {
                return 0;
            }
        }
		return tintManager.getConfig().getActionBarHeight();
    }

    /**
     * The stacked tab bar under the action bar is as tall as the action bar.
     */
    public int getTabBarHeight(boolean respectConfigChanges) {
        return getActionBarHeight(respectConfigChanges);
    }

	public int getNavigationBarHeight(boolean respectOrientation) {
		if (respectOrientation) {
			// Landscape also reports 0 when respectOrientation is set.
			if (ApiVersions.below(Build.VERSION_CODES.KITKAT) || BaseViewUtils.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				return 0;
			}
		}
		return tintManager.getConfig().getNavigationBarHeight();
	}

    public void updateActionBarColor() {
        if (actionBarHelper != null) {
            actionBarHelper.getActionBar().setBackgroundDrawable(activity.getResources().getDrawable(actionBarColor));
        }
        if (tintManager.isStatusBarTintEnabled()) {
			tintManager.setStatusBarTintResource(actionBarColor);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public TintTransitionWrapper createTintTransition(int from, int to) {
        TintTransitionWrapper wrapper = new TintTransitionWrapper();
        if (actionBarHelper != null) {
            final SwapColorsTransitionDrawable transitionDrawable;
            if (ApiVersions.below(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                // below API 17 the action bar drawable keeps a single color
                transitionDrawable = new SwapColorsTransitionDrawable(from, from, transitionDuration);
            } else {
                transitionDrawable = new SwapColorsTransitionDrawable(from, to, transitionDuration);
            }
            actionBarHelper.getActionBar().setBackgroundDrawable(transitionDrawable);
            wrapper.add(transitionDrawable);
        }
        // The status bar gets a transition only when its tint is enabled, so the wrapper may hold
        // zero, one or two drawables.
        if (tintManager.isStatusBarTintEnabled()) {
            final SwapColorsTransitionDrawable transitionDrawable = new SwapColorsTransitionDrawable(from, to, transitionDuration);
			tintManager.setStatusBarTintDrawable(transitionDrawable);
            wrapper.add(transitionDrawable);
        }
        return wrapper;
    }

    /**
     * Starts or reverses together the drawables created by createTintTransition.
     */
    public static class TintTransitionWrapper {

        final List<SwapColorsTransitionDrawable> drawables = Lists.newArrayList();

        TintTransitionWrapper() {
        }

        final void add(SwapColorsTransitionDrawable drawable) {
            drawables.add(drawable);
        }

        public void startTransition() {
            for (SwapColorsTransitionDrawable drawable : drawables) {
                drawable.startTransition();
            }
        }

        public void reverseTransition() {
            for (SwapColorsTransitionDrawable drawable : drawables) {
                drawable.reverseTransition();
            }
        }
    }

    /**
     * Unlike setStatusBarTintColor, the color is not recorded, so a configuration change does not
     * reapply it.
     */
    public void setActionBarTintColor(int color) {
        tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(color);
    }

    public void setStatusBarTintColor(int color) {
		statusBarTintColor = color;
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(color);
    }

    /**
     * Adds the system bar insets to the existing padding, so calling it twice adds them twice; the
     * left side is untouched, and extra top or bottom applies only with that inset. Clipping is
     * turned off so children draw into the padded area.
     */
    private void applyPadding(View v, boolean respectOrientation, boolean top, boolean right, boolean bottom, int extraTop, int extraBottom) {
		SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        if (v instanceof ViewGroup) {
			((ViewGroup)v).setClipToPadding(false);
        }
		v.setPadding(
				v.getPaddingLeft(),
				v.getPaddingTop() + (top ? config.getPixelInsetTop(respectOrientation) + extraTop : 0),
				v.getPaddingRight() + (right ? config.getPixelInsetRight() : 0),
				v.getPaddingBottom() + (bottom ? config.getPixelInsetBottom() + extraBottom : 0));
    }

    @SuppressWarnings("unused")
    public void applyPadding(View v, boolean respectOrientation, int extraTop, int extraBottom) {
        applyPadding(v, respectOrientation, true, true, true, extraTop, extraBottom);
    }

}

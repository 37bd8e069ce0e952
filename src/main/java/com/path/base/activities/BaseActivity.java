/*
 * Base for activities that host BaseFragments and pass lifecycle callbacks on to a
 * BaseActivityHelper. onCreate creates the helper before the parent's onCreate, then creates the
 * action bar and navigation helpers. Most callbacks call super first and the helper second, but
 * onDestroy, finish and onSaveInstanceState call the helper first. Attached BaseFragments are held
 * as weak references in attach order. They receive activity results, back presses, search requests
 * and internal URI events, and for the last three the first fragment that consumes the event stops
 * the loop. intentFor packs the fragment class name, the URI provider and the args into extras,
 * and getFragmentClass, getInternalUri and getFragmentArgs read them back lazily.
 */
package com.path.base.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.path.base.events.bus.NavigationBus;
import com.path.base.fragments.BaseFragment;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseActivityHelper$OnLocationChangedListener;
import com.path.base.util.NavigationHelper;
import com.path.base.util.StartActivityProvider;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.common.util.ApiVersions;
import com.path.common.util.IntentBuilder;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.support.PDIActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import com.path.base.events.bus.NavigationBus$UpdateActionBarEvent;
import com.path.base.events.bus.NavigationBus$MainViewPagerSwipeToggleEvent;
import com.path.base.util.BaseActivityHelper$HelperGetter;

/**
 * A base class for activities which handles lifecycle events in one place.
 * Also provides task execution.
 */
public abstract class BaseActivity
        extends PDIActivity
        implements BaseActivityHelper$HelperGetter, BaseActivityHelper$OnLocationChangedListener, StartActivityProvider {

    /**
     * Weak references keep this list from holding fragments alive. This class only adds to the
     * list, so cleared references stay in it and every loop checks for null.
     */
    protected final List<WeakReference<BaseFragment>> fragments = new ArrayList<WeakReference<BaseFragment>>();

    private BaseActivityHelper activityHelper;
    private BaseActionBarHelper actionBarHelper;
    private NavigationHelper navigationHelper;

    /**
     * Creates a new intent with a fragment class extracting parameter.
     *
     * @param context the context
     * @param hostActivity the activity class
     * @param fragmentClass the Fragment class
     * @param internalUriProvider creation source
     * @param args the optional args
     * @return the created intent
     */
    public static Intent intentFor(Context context, Class<? extends BaseActivity> hostActivity, Class<? extends BaseFragment> fragmentClass, final InternalUriProvider internalUriProvider, Bundle args) {
        // These extra keys must match the ones read in getFragmentClass, getInternalUri and
        // getFragmentArgs. The class name is later loaded with Class.forName.
        IntentBuilder intentBuilder = new IntentBuilder(context, hostActivity)
                .withExtra("INTENT_FRAGMENT", fragmentClass.getCanonicalName())
                .withExtra("INTENT_URI", internalUriProvider);
        if (args != null) {
            intentBuilder.withExtra("INTENT_ARGS", args);
        }
        return intentBuilder.build();
    }

    //lifecycle events

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The helper is created before super.onCreate so that getHelper already returns it while
        // the parent's onCreate runs. The helper's own onCreate runs after the parent's.
        activityHelper = BaseActivityHelper.create(this, this);
		super.onCreate(savedInstanceState);
        activityHelper.onCreate(savedInstanceState);

        // The action bar and navigation helpers exist only from here on. ActionBarActivity calls
        // setTitle, which uses the action bar helper, after super.onCreate for this reason.
        actionBarHelper = BaseActionBarHelper.create(this, getActionBar());
        navigationHelper = NavigationHelper.create(this);

    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Clearing the cached provider makes the next getInternalUri call read from the new
        // intent.
        internalUriProvider = null;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every setContentView(int) call also clears the window background unless
        // isHelperViewDisabled returns true.
        setupHelperView();
    }

    protected void setupHelperView() {
        if (!isHelperViewDisabled()) {
            activityHelper.clearWindowBackground();
        }
    }

	@Override
    public void onStart() {
        // The user is identified for analytics before the base onStart runs.
        AnalyticsReporter.getInstance().identifyUser();
		super.onStart();
        activityHelper.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
        activityHelper.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
        activityHelper.onStop();
	}

    /**
     * Declared final so subclasses cannot replace it; the retained object comes only from the
     * helper.
     */
    public final Object onRetainNonConfigurationInstance() {
        return activityHelper.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onDestroy() {
        // The helper is torn down before the base class destroys the activity.
        activityHelper.onDestroy();
        super.onDestroy();
	}

	@Override
	public void onResume() {
        Ln.d("********************************** onResume %s", getClass().getSimpleName());
		super.onResume();
        activityHelper.onResume();
	}

	@Override
	protected void onPause() {
        Ln.d("---------------------------------- onPause %s", getClass().getSimpleName());
		super.onPause();
        activityHelper.onPause();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityHelper.onActivityResult(requestCode, resultCode, data);
        // Every live fragment gets the result, whether it is visible or not, after the helper has
        // seen it.
        for (WeakReference<BaseFragment> fragmentRef : fragments) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only visible fragments are asked, in attach order. The first one that returns true
        // consumes the back press and the default handling is skipped.
        for (WeakReference<BaseFragment> fragmentRef : fragments) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isVisible() && fragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSearchRequested() {
        for (WeakReference<BaseFragment> fragmentRef : fragments) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isVisible() && fragment.onSearchRequested()) {
                return true;
            }
        }
        return super.onSearchRequested();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments that are not BaseFragments are not tracked, so they get none of the forwarded
        // events.
        if (fragment instanceof BaseFragment) {
            fragments.add(new WeakReference<BaseFragment>((BaseFragment) fragment));
        }
    }

    @Override
    public void finish() {
        // The helper's finish runs before the activity actually finishes.
        activityHelper.finish();
        super.finish();
    }

    //end lifecycle

    public Executor getTaskExecutor() {
        return activityHelper.getTaskExecutor();
    }

    /**
     * Empty, so location updates are ignored unless a subclass overrides this.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The cast is unchecked, so the caller picks T. If the helper is not a T, a ClassCastException
     * is thrown where the result is assigned.
     */
    public <T extends BaseActivityHelper> T getHelper() {
        return (T) activityHelper;
    }

    public <T extends BaseActionBarHelper> T getActionBarHelper() {
        return (T) actionBarHelper;
    }

    public <T extends NavigationHelper> T getNavigationHelper() {
        return (T) navigationHelper;
    }

    public boolean onInternalUriEvent(InternalUriProvider internalUriProvider) {
        for (final WeakReference<BaseFragment> fragmentRef : fragments) {
            // Unlike the other loops, this one also checks for a null reference before it checks
            // the fragment.
            BaseFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (fragment != null && fragment.onInternalUriEvent(internalUriProvider)) {
                return true;
            }
        }
        return false;
    }

    public void hideSoftKeyboard() {
        this.activityHelper.hideSoftKeyboard();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Thanks to short-circuiting, the helper sees the key first, and super runs only when the
        // helper returns false.
        return activityHelper.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return activityHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * These are no-op bus handlers, and subclasses override them to react.
     */
    public void onEventMainThread(final NavigationBus$UpdateActionBarEvent event) { }

    public void onEventMainThread(final NavigationBus$MainViewPagerSwipeToggleEvent event) { }

    @Override
    public Context getContext() {
        return this;
    }

    private InternalUriProvider internalUriProvider;

    /**
     * The provider is read from the intent once and cached until setIntent clears it. safeConvert
     * then converts it to the requested class.
     */
    public <T extends InternalUriProvider> T getInternalUri(Class<T> clazz) {
        if (internalUriProvider == null) {
            internalUriProvider = (InternalUriProvider)getIntent().getSerializableExtra("INTENT_URI");
        }
        return InternalUri.safeConvert(internalUriProvider, clazz);
    }

    private Class<? extends  BaseFragment> fragmentClass;
    public Class<? extends  BaseFragment> getFragmentClass() {
        // The class is resolved once and cached. A missing extra or an unknown name throws
        // (Class.forName(null) throws NullPointerException). The error is then reported and null
        // is returned, and the field stays null, so the next call tries again.
        if (fragmentClass == null) {
            try {
                fragmentClass = (Class<? extends BaseFragment>) Class.forName(getIntent().getStringExtra("INTENT_FRAGMENT"));
            } catch (Exception e) {
                ErrorReporting.report("cannot find fragment class", e);
            }
        }
        return fragmentClass;
    }

    public Bundle getFragmentArgs() {
        // Returns null when there is no intent or no "INTENT_ARGS" extra.
        return getIntent() != null ? getIntent().getBundleExtra("INTENT_ARGS") : null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // From KitKat on, portrait sets the translucent navigation flag with |=. Other
        // orientations clear only that bit with &= ~, and the other window flags keep their
        // values.
        if (ApiVersions.aboveEq(Build.VERSION_CODES.KITKAT)) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
            getWindow().setAttributes(winParams);
        }
        activityHelper.onConfigurationChanged(newConfig);
        navigationHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper saves its state before the base class writes the bundle.
        activityHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The helper restores its state after the base class has restored the views.
        activityHelper.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Subclasses return true to keep the window background that setupHelperView would otherwise
     * clear.
     */
    protected boolean isHelperViewDisabled() {
        return false;
    }

}

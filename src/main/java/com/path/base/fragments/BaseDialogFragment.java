package com.path.base.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.common.util.Ln;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's dialog fragments: built from a class, injected on attach, shown under a tag.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    @Inject
    protected EventBus eventBus;

    /**
     * Builds the fragment and hands it the arguments; the tag is the one it is shown under later.
     */
    public static <T extends BaseDialogFragment> T newInstance(Activity activity, Class<T> fragmentClass, String tag, Bundle args) {
        try {
            T fragment = fragmentClass.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create dialog fragment " + fragmentClass.getName() + " for tag " + tag, e);
        }
    }

    public static <T extends BaseDialogFragment> T newInstance(Class<T> fragmentClass, Bundle args, String tag) {
        return newInstance(null, fragmentClass, tag, args);
    }

    public static <T extends BaseDialogFragment> T show(Activity activity, Class<T> fragmentClass, String tag) {
        return show(activity, fragmentClass, tag, null);
    }

    /**
     * Returns null when the activity is gone or finishing; nothing is shown then.
     */
    public static <T extends BaseDialogFragment> T show(Activity activity, Class<T> fragmentClass, String tag, Bundle args) {
        if (activity == null || activity.isFinishing()) {
            Ln.w("Not showing %s, no running activity", tag);
            return null;
        }
        T fragment = newInstance(activity, fragmentClass, tag, args);
        fragment.show(activity.getFragmentManager(), tag);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        App.inject(this);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * The layout the dialog shows; 0 leaves the view to the subclass.
     */
    protected int getContentViewResId() {
        return 0;
    }

    /**
     * The dialog hands its touches (outside ones included) to the fragment first.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return BaseDialogFragment.this.onTouchEvent(event) || super.onTouchEvent(event);
            }
        };
    }

    /**
     * True when the fragment used up the touch.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = getContentViewResId();
        return resId != 0 ? inflater.inflate(resId, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.injectViews(new BaseFragment$ViewProvider(view), this);
    }

    /**
     * Back presses reach the fragment first; true means it handled the press.
     */
    public boolean onBackPressed() {
        return false;
    }
}

/*
 * Shows a dialog fragment as an animated popover card whose frame, drag and exit animations are
 * run by a PopoverAnimationHelper. The helper is built in onCreate and is given the fragment's
 * windows, views and touches. The helper calls back through the PopoverCustomBehavior methods for
 * context, content inflation, keyboard handling and finishing. Every way out, back key included,
 * goes through scheduleApplyState, which waits for the exit animation when there is one and then
 * posts applyStateRunnable to the main thread. There applyPendingState dismisses the card unless
 * keepInBackground is set. A CancelableSafeBackgroundTask registers itself in runningTask while it
 * runs so that back can cancel it first.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.path.base.App;
import com.path.base.activities.BaseActivity;
import com.path.base.R;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseActivityHelper$HelperGetter;
import com.path.base.util.StartActivityProvider;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.views.PopoverContainer;

/**
 * A dialog fragment drawn as a popover card: PopoverAnimationHelper wraps the content, drops it in,
 * lets it be dragged away and animates it out. Leaving the card goes through scheduleApplyState,
 * which runs applyPendingState once the card is out of the way.
 */
public abstract class BasePopoverFragment extends BaseDialogFragment implements PopoverAnimationHelper.PopoverCustomBehavior, StartActivityProvider {
    /**
     * Created in onCreate through createPopoverHelper, so every method that reads it assumes
     * onCreate has already run.
     */
    private PopoverAnimationHelper animationHelper;
    /**
     * Bound to the main looper so applyPendingState always runs on the UI thread, after the
     * current key or animation callback has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment scheduleApplyState starts until applyStateRunnable runs or the view is
     * destroyed; repeated back presses or exits while the card animates out therefore produce a
     * single applyPendingState.
     */
    private boolean applyScheduled = false;
    /**
     * When true, applyPendingState leaves the dialog showing instead of dismissing it.
     */
    private boolean keepInBackground = false;
    private View focusedView;
    /**
     * Set by the task itself in onPreExecute and cleared in onFinished or by handleBack; only the
     * most recently started task is tracked.
     */
    private CancelableSafeBackgroundTask<?> runningTask;
    /**
     * Kept so popoverFindViewById can search the inflated tree while getView still returns null.
     */
    private View popoverRoot;
    /**
     * Guards attachPopover so the windows are handed to the helper once per view; onDestroyView
     * resets it so a recreated view is attached again.
     */
    private boolean popoverAttached;

    private final Runnable applyStateRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the isAdded check so a later exit can schedule again even when this
            // run is skipped because the fragment is detached.
            applyScheduled = false;
            if (isAdded()) {
                applyPendingState();
            }
        }
    };

    protected abstract int getContentViewResId();

    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this);
    }

    public PopoverAnimationHelper getAnimationHelper() {
        return animationHelper;
    }

    public AnimationState getAnimationState() {
        return animationHelper.getAnimationState();
    }

    /**
     * The helper of the hosting activity, or null while detached.
     */
    public BaseActivityHelper getHelper() {
        return getActivity() instanceof BaseActivityHelper$HelperGetter ? ((BaseActivityHelper$HelperGetter) getActivity()).getHelper() : null;
    }

    /**
     * The window that is dimmed behind the card; the dialog's own by default.
     */
    protected Window getHostWindow() {
        return getDialog().getWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Path_Transparent_NoAnim);
        // Built here, before any view exists, because onCreateView already asks the helper for the
        // frame layout id.
        animationHelper = createPopoverHelper();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press trigger one back; the ACTION_DOWN of
                // the back key falls through to the line below and is consumed too, so the
                // dialog's own cancel on back never fires.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // handleBack runs only when onBackPressed returns false, and it always returns
                    // true, so the back key is never passed on.
                    return onBackPressed() || handleBack();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper maps the subclass's content layout to the popover frame layout inflated here;
        // the content itself is inflated later through inflatePopoverContent.
        popoverRoot = inflater.inflate(animationHelper.getLayoutId(getContentViewResId()), container, false);
        return popoverRoot;
    }

    /**
     * Puts the content into the popover frame; subclasses that look up their content views while
     * creating the view call this first. Runs once.
     */
    protected void attachPopover() {
        if (!popoverAttached) {
            popoverAttached = true;
            animationHelper.attachWindows(getDialog().getWindow(), getHostWindow());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // attachPopover comes before initialize so the helper has both windows when it sets itself
        // up; the call does nothing when a subclass already attached in onViewCreated.
        attachPopover();
        animationHelper.initialize();
        // Touches on the root view go to the helper, which drags or dismisses the card.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return BasePopoverFragment.this.onTouchEvent(event);
            }
        });
    }

    /**
     * Touches on the card drive the popover's drag and dismiss.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return animationHelper.onTouchEvent(event);
    }

    @Override
    public void onDestroyView() {
        // Removing the posted runnable and clearing the flag keeps a pending applyPendingState
        // from running after the view is gone and lets a recreated view schedule again.
        handler.removeCallbacks(applyStateRunnable);
        applyScheduled = false;
        popoverAttached = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Checked for null because the helper is only set in onCreate.
        if (animationHelper != null) {
            animationHelper.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Back leaves the card the same way as any other exit: through scheduleApplyState.
     */
    public boolean handleBack() {
        // runningTask is cleared before cancel, so a second back press does not cancel the same
        // task again and instead schedules the exit.
        CancelableSafeBackgroundTask<?> task = runningTask;
        if (task != null) {
            runningTask = null;
            task.cancel();
            // With the default keepDialogOnCancel of true, the first back only cancels the task
            // and the card stays; the next back, with no task running, leaves the card.
            if (task.keepDialogOnCancel()) {
                return true;
            }
        }
        scheduleApplyState();
        return true;
    }

    /**
     * Runs applyPendingState once: after the exit animation when animations are on, otherwise on the
     * next pass of the main loop.
     */
    protected void scheduleApplyState() {
        if (applyScheduled) {
            return;
        }
        applyScheduled = true;
        // With animations off, or when the helper reports no animation state, there is nothing to
        // wait for and the runnable is posted at once.
        if (isAnimationEnabled() && animationHelper.getAnimationState() != AnimationState.NONE) {
            // requestFinish plays the exit animation; the runnable is posted from its end callback
            // rather than run inline, so applyPendingState happens after that callback returns.
            animationHelper.requestFinish(new PopoverAnimationHelper.OnRequestFinishEndListener() {
                @Override
                public void onRequestFinishEnd() {
                    handler.post(applyStateRunnable);
                }
            });
        } else {
            handler.post(applyStateRunnable);
        }
    }

    /**
     * What happens once the card is left; closes it unless a subclass moves elsewhere.
     */
    protected void applyPendingState() {
        if (!keepInBackground) {
            // The state-loss variant lets the dismissal go through even after the activity has
            // saved its state, which can happen because this runs later from a posted runnable.
            dismissAllowingStateLoss();
        }
    }

    protected boolean isAnimationEnabled() {
        return true;
    }

    public void setKeepInBackground(boolean keepInBackground) {
        this.keepInBackground = keepInBackground;
    }

    /**
     * The view that takes the keyboard while the card shows.
     */
    protected void setFocusedView(View view) {
        this.focusedView = view;
        if (view != null) {
            view.requestFocus();
        }
    }

    protected View getFocusedView() {
        return focusedView;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Animates the card out; onCardDismissed runs once it is gone.
     */
    protected void dismissCard() {
        // Full-screen cards and cards with no animation state close at once and report
        // onCardDismissed synchronously; otherwise onCardDismissed waits for the end of the
        // helper's exit animation.
        if (animationHelper.getAnimationState() == AnimationState.NONE || isFullScreen()) {
            dismissAllowingStateLoss();
            onCardDismissed();
        } else {
            animationHelper.requestFinish(new PopoverAnimationHelper.OnRequestFinishEndListener() {
                @Override
                public void onRequestFinishEnd() {
                    onCardDismissed();
                }
            });
        }
    }

    protected void onCardDismissed() {
    }

    public PopoverContainer getPopoverContainer() {
        return animationHelper.getPopoverContainer();
    }

    protected void showKeyboard(View view) {
        view.requestFocus();
        // Focus is requested first so the input method has a focused view to attach to.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hands a result to the fragment that opened this card, or else to the activity.
     */
    protected void setResult(int resultCode, Intent data) {
        // The target fragment gets the result directly through onActivityResult with the request
        // code it set; without a target the activity's result is set, and with neither attached
        // the result is dropped.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        } else if (getActivity() != null) {
            getActivity().setResult(resultCode, data);
        }
    }

    public void requestFinish() {
        // No end listener is given, so unlike scheduleApplyState nothing runs after the animation
        // and applyPendingState is not called.
        animationHelper.requestFinish(null);
    }

    // PopoverCustomBehavior

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void refreshInjection() {
        App.inject(this);
    }

    @Override
    public void removeAnyPaddingOnWindow() {
        // Makes the dialog window fill the screen on both axes, so the card's frame, not the
        // window's default size, decides where the card sits.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View inflatePopoverContent(PopoverContainer container) {
        // The container supplies layout parameters only; with attachToRoot false the view is
        // returned unattached.
        return getActivity().getLayoutInflater().inflate(getContentViewResId(), container, false);
    }

    @Override
    public View popoverFindViewById(int id) {
        // Falls back to the root kept from onCreateView while getView is still null.
        return (getView() != null ? getView() : popoverRoot).findViewById(id);
    }

    @Override
    public int computeAlphaEffect(float dimAmount) {
        return animationHelper.toAlpha(dimAmount);
    }

    @Override
    public void updatePadding() {
        animationHelper.updateLayoutParams();
    }

    @Override
    public void onAnimationStateChanged(AnimationState newState) {
    }

    @Override
    public boolean shouldDimWhileResizing() {
        return true;
    }

    @Override
    public boolean shouldDimWhileEntering() {
        return true;
    }

    @Override
    public boolean shouldDimWhileExiting() {
        return true;
    }

    @Override
    public void finish() {
        // A finish that arrives after the fragment was removed does nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean shouldResizeForKeyboard() {
        return false;
    }

    @Override
    public void onKeyboardStateChanged(boolean show) {
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void overridePendingTransition(int animationIn, int animationOut) {
        if (getActivity() != null) {
            getActivity().overridePendingTransition(animationIn, animationOut);
        }
    }

    @Override
    public void hideKeyboard() {
        // Uses the view set by setFocusedView when there is one, else the fragment's root, since
        // hiding only needs a window token from the card's window.
        View view = focusedView != null ? focusedView : getView();
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean delegateOnTouchToParent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPopoverTouchClose() {
    }

    @Override
    public void calculateMaxWidth(int measuredWidth, int measuredHeight) {
        animationHelper.computeMaxWidth(measuredWidth, measuredHeight);
    }

    @Override
    public void calculateMaxHeight(int measuredWidth, int measuredHeight) {
        animationHelper.computeMaxHeight(measuredWidth, measuredHeight);
    }

    @Override
    public boolean isFinishing() {
        // Counts as finishing when detached, when the host activity is finishing or when the
        // fragment itself is being removed.
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    /**
     * A task that runs for the card: while it runs, back cancels it (its cancel listener is told)
     * and then leaves the card unless keepDialogOnCancel is true.
     */
    public abstract static class CancelableSafeBackgroundTask<T> extends SafeBackgroundTask<T> {
        private final BasePopoverFragment fragment;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * Set by cancel for subclasses to check; cancel itself only sets this flag and notifies
         * the listener.
         */
        protected boolean isCancelled;

        public CancelableSafeBackgroundTask(BasePopoverFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        public boolean keepDialogOnCancel() {
            return true;
        }

        @Override
        public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
            super.setOnCancelListener(listener);
            // Kept as well as passed to the parent class, so cancel can notify the same listener
            // with the fragment's dialog.
            this.cancelListener = listener;
        }

        void cancel() {
            isCancelled = true;
            if (cancelListener != null) {
                cancelListener.onCancel(fragment.getDialog());
            }
        }

        @Override
        public void onPreExecute() {
            // Registers before the parent's onPreExecute so handleBack can cancel the task from
            // the start; a newer task replaces an older one here.
            fragment.runningTask = this;
            super.onPreExecute();
        }

        @Override
        protected void onFinished() {
            // Clears the field only when it still points at this task, so a task finishing after a
            // newer one started does not drop the newer one.
            if (fragment.runningTask == this) {
                fragment.runningTask = null;
            }
            super.onFinished();
        }
    }
}

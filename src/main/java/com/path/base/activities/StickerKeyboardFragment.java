package com.path.base.activities;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.path.base.controllers.StickerController;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.TimeUtil;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.base.views.listeners.ScreenChangedHelper;
import com.path.base.views.listeners.ScreenChangedListener;
import com.path.common.util.ApiVersions;
import com.path.common.util.Ln;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * A fragment responsible for making a {@link com.path.base.activities.StickerKeyboardDialogFragment} appear
 * similar to how the default keyboard will appear. In essence, we hotswap the keyboard with the sticker
 * keyboard.
 *
 * 1) A view is held onto as a placeholder to the keyboard size in order to make the input view (with the button)
 * sit at the bottom of the screen.
 * 2) Because of 1), the sticker keyboard is a separate dialog so we can adjust it easily.
 */

public abstract class StickerKeyboardFragment extends MainFragment implements StickerKeyboardDialogFragment$OnStickerClickListener {

    /**
     * Minimum gap between accepted sticker-button clicks: 500 ms, which is 500,000,000 ns on the
     * System.nanoTime() scale.
     */
    static final long clickDebounceNanos = TimeUtil.millisToNanos(500L);

    @Inject public StickerController stickerController;
    @Inject BitmapMemoryCache bitmapCache;

    StickerKeyboardDialogFragment stickerDialog = null;

    private ScreenChangedHelper screenChangedHelper;
    int skipDrawCount = 0;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Holds the earliest time the next click is accepted, not the time of the last click. Starting
     * at the current time lets the first click pass at once.
     */
    long nextClickAllowedNanos = System.nanoTime();
    /**
     * Set from the start of showKeyboard until presentDialog hands the dialog to the fragment
     * manager, so repeated calls cannot queue several dialogs.
     */
    AtomicBoolean showPending = new AtomicBoolean(false);

    final Handler handler = new Handler();

    /**
     * Handler used to post delayed work for the keyboard and dialog.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * All subclasses are required to be able to get a handle on the placeholder
     * view. See class documentation for more details.
     */
    public abstract ViewGroup getPlaceholderView();

    /**
     * We keep a reference to the button to trigger the sticker keyboard view. This
     * is used to keep the UI in sync with concurrent interactions.
     */
    public abstract ImageView getStickerButton();

    /**
     * Function to get the container view that has the input field. This view will be used
     * to resolve the amount of the screen that is used by the keyboard.
     */
    public abstract View getInputContainer();

    /**
     * We listen on text views.
     */
    public abstract EditText getInputText();

    /**
     * We monitor changes on the root layout.
     */
    public abstract RelativeLayout getRootView();

    /**
     * Function that is called whenever there's a known change in the screen layout.
     * We pass this to subclasses just in case they need to know about it.
     * @param showing Whether the view is showing or not
     */
    public abstract void onScreenChanged(boolean showing, boolean keyboardShowing, int keyboardHeight);

    @Override
    public void onResume() {
        super.onResume();
        updateButtonSelected();
    }

    @Override
    public void onPause() {
        // The sticker dialog and placeholder are always closed on pause; onResume then syncs the
        // button with the closed state.
        dismissKeyboard();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        screenChangedHelper.onDestroy();
        ViewTreeObserver observer = getRootView().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stickerController.setEnabled(false);

        /*
         * Setup our events, yo.
         */
        getInputText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                onInputFocusChanged(hasFocus);
                if (hasFocus) {
                    if (isKeyboardShowing()) {
                        // The next 10 frames are held back so the screen does not draw the
                        // in-between state while the sticker keyboard closes.
                        skipDrawCount = 10;
                    }
                    dismissKeyboard();
                }
            }
        });

        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Returning false cancels the pending draw. Each cancelled frame uses up one
                // count, and drawing resumes when the count reaches zero.
                if (skipDrawCount > 0) {
                    --skipDrawCount;
                    return false;
                }
                return true;
            }

        };
        getRootView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        screenChangedHelper = new ScreenChangedHelper(getRootView());
        screenChangedHelper.setListener(screenChangedListener);

        getInputText().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only when the sticker keyboard is up: it is closed first, and the touch is
                // handed to the helper 50 ms later so that runs after the dialog has started going
                // away.
                if (isKeyboardShowing()) {
                    dismissKeyboard();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBaseActivity().getHelper().showSoftKeyboard(getInputText());
                        }
                    }, 50);
                }
                // The event is not consumed, so the EditText still handles the touch itself.
                return false;
            }
        });

        getStickerButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that arrive before the stored deadline are dropped.
                if (nextClickAllowedNanos <= System.nanoTime()) {
                    // The button shows the state being switched to. It is set before the toggle
                    // because isKeyboardShowing changes after it.
                    v.setSelected(!isKeyboardShowing());
                    nextClickAllowedNanos = System.nanoTime() + clickDebounceNanos;
                    if (isKeyboardShowing()) {
                        dismissKeyboard();
                    } else {
                        showKeyboard();
                        onStickerKeyboardShown();
                    }
                }
            }
        });
    }

    public void onInputFocusChanged(boolean hasFocus) {
    }

    /**
     * Told when the sticker keyboard is shown and when it is dismissed.
     */
    public void onStickerKeyboardVisibilityChanged(boolean visible) {
    }

    public abstract void onStickerKeyboardShown();

    protected void showKeyboard() {
        if (!isKeyboardShowing() && !showPending.get()) {
            /*
             * Set a placeholder so outsiders don't bother triggering again. And then actually
             * trigger the dialog fragment. We set a pending variable so we don't spam
             * new fragment requests.
             *
             * Also give it some init height here, so the show affordance is immediately obvious.
             */
            showPending.set(true);
            // A zero-height, visible placeholder marks the show as under way; computeDialogHeight
            // sets the real height. Height 0 also keeps the keyboard-height calculation from
            // subtracting a stale placeholder.
            setPlaceholderHeight(0);
            getPlaceholderView().setVisibility(View.VISIBLE);

            /*
             * Check if there are special changes that need to be made.
             */
            boolean showDialog = true;
            // In portrait only, the helper gets the first turn. If showHelpFor returns true, the
            // dialog is shown later through WeakResultReceiver instead of now.
            if (BaseViewUtils.getDisplayWidth(getActivity()) < BaseViewUtils.getDisplayHeight(getActivity()) &&
                    getBaseActivity().getHelper().showSoftKeyboard(getInputText(), 0, new WeakResultReceiver(this, handler))) {
                showDialog = false;
            }

            if (showDialog) {
                showDialog();
            }
        }
    }

    /**
     * Get a protocol object that is handled for the dialog.
     */
    public StickerKeyboardDialogFragment$Protocol getDialogProtocol() {
        return this.dialogProtocol;
    }

    final void showDialog() {
        presentDialog();
    }

    final void presentDialog() {
        int pixels = computeDialogHeight();
        // The first show builds the dialog at the computed height; a reused dialog only has its
        // height updated.
        if (stickerDialog == null) {
            stickerDialog = StickerKeyboardDialogFragment.newInstance(pixels, this);
        } else {
            // A dialog that is still being removed cannot be shown again yet. This retries every
            // 200 ms until removal ends, and showPending stays true meanwhile.
            if (stickerDialog.isRemoving()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presentDialog();
                    }
                }, 200);
                return;
            } else {
                stickerDialog.setHeight(pixels);
            }
        }

        StickerKeyboardDialogFragment.showKeyboard(getFragmentManager(), stickerDialog);
        showPending.set(false);
        onStickerKeyboardVisibilityChanged(true);
    }

    public void adjustPlaceholderHeight(int pixels) {
        // The placeholder fills only the part of the dialog that the keyboard area does not cover.
        // When the keyboard area is at least as tall, the placeholder collapses to 0.
        int keyboardPixels = computeKeyboardHeight();
        if (keyboardPixels < pixels) {
            setPlaceholderHeight(pixels - keyboardPixels);
        } else {
            setPlaceholderHeight(0);
        }
    }

    /**
     * Layout work is skipped when the height is unchanged. Any change also makes the placeholder
     * visible.
     */
    private void setPlaceholderHeight(int height) {
        Ln.d("setting keyboard placeholder height to %d", height);
        // The placeholder's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getPlaceholderView().getLayoutParams();
        if (params == null) {
            // nothing exists, just create one
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            getPlaceholderView().setLayoutParams(params);
        } else if (params.height != height) {
            // This edits the existing params object in place; requestLayout below applies it.
            params.height = height;
        } else {
            // otherwise we won't bother updating it
            return;
        }

        getPlaceholderView().setVisibility(View.VISIBLE);
        getPlaceholderView().requestLayout();
    }

    private int computeKeyboardHeight() {
        Rect decorViewRect = BaseViewUtils.getViewRectangle(getActivity().getWindow().getDecorView(), true, null, null);
        Ln.d("DECORVIEW rect: %s", decorViewRect);
        Rect inputRect = BaseViewUtils.getViewRectangle(getInputContainer(), true, null, null);
        Ln.d("INPUTTEXT rect: %s", inputRect);

        /*
         * Find what the keyboard box is on screen.
         */
        int currentKeyboardPixels;
        // From API 19 the bottom window inset is used. Below that, the gap between the bottom of
        // the decor view and the bottom of the input container is used.
        if (ApiVersions.aboveEq(Build.VERSION_CODES.KITKAT)) {
            currentKeyboardPixels = FitsSystemWindowsHelper.getBottomInset(getActivity(), true);
        } else {
            currentKeyboardPixels = decorViewRect.bottom - inputRect.bottom;
        }

        /*
         * A visible placeholder is not part of the keyboard, so leave its height out.
         */
        if (getPlaceholderView().getVisibility() == View.VISIBLE) {
            // Example: a 700 px inset with a visible 200 px placeholder gives 500 px of keyboard.
            currentKeyboardPixels -= getPlaceholderView().getLayoutParams().height;
        }

        return currentKeyboardPixels;
    }

    /**
     * Returns the dialog height and sizes the placeholder to cover any shortfall. Example: with a
     * 600 px default and 400 px of keyboard, the placeholder is 200 px and the dialog 600 px. With
     * 800 px of keyboard, there is no placeholder and the dialog is 800 px.
     */
    private int computeDialogHeight() {
        int pixels = computeKeyboardHeight();
        int dialogHeight = 0, requiredDialogDelta = 0;

        /*
         * Compute what the currently desired height is for the dialog. Since
         * this value may be small, we make the guarantee that we calculate
         * a 'default' value we can safely assume is available.
         */
        if (isKeyboardShowing() && stickerDialog != null) {
            // Only a dialog that is already shown reports a preferred height for the current
            // display size; otherwise the default below sets the floor.
            dialogHeight = stickerDialog.getHeightForScreen(BaseViewUtils.getDisplayWidth(getActivity()), BaseViewUtils.getDisplayHeight(getActivity()));
        }

        /*
         * Set the defaults, take the max with the default height
         */
        int defaultKeyboardHeight = StickerKeyboardDialogFragment.getDefaultHeight();
        if (defaultKeyboardHeight > dialogHeight) {
            dialogHeight = defaultKeyboardHeight;
        }

        /*
         * Then, based on what we will request, set the placeholder on screen as needed.
         */
        if (pixels < dialogHeight) {
            requiredDialogDelta = dialogHeight - pixels;
        } else {
            dialogHeight = pixels;
        }

        setPlaceholderHeight(requiredDialogDelta);
        return dialogHeight;
    }

    final void hidePlaceholder() {
        if (getPlaceholderView() != null) {
            getPlaceholderView().setVisibility(View.GONE);
            ViewGroup.LayoutParams params = getPlaceholderView().getLayoutParams();
            if (params != null) {
                params.height = 0;
                getPlaceholderView().requestLayout();
            }
        }
    }

    /**
     * The placeholder is hidden before dismissal so isKeyboardShowing reads false at once. Errors
     * from dismissing are swallowed. The stickerDialog reference is kept, so a later show reuses
     * the instance.
     */
    public void dismissKeyboard() {
        if (stickerDialog == null) {
            hidePlaceholder();
        } else {
            try {
                hidePlaceholder();
                stickerDialog.dismissAllowingStateLoss();
            } catch (Throwable e) {
                // dismissal failures are ignored
            }
        }
    }

    final void updateButtonSelected() {
        if (getStickerButton() != null) {
            getStickerButton().setSelected(isKeyboardShowing());
        }
    }

    /**
     * Ready while the fragment is added to its activity.
     */
    public boolean isReadyToLoad() {
        return isFragmentAdded();
    }

    protected boolean isKeyboardShowing() {
        // All three must hold: the placeholder exists, it is visible, and a dialog instance
        // exists.
        return getPlaceholderView() != null && getPlaceholderView().getVisibility() == View.VISIBLE && stickerDialog != null;
    }

    private StickerKeyboardDialogFragment$Protocol dialogProtocol = new StickerKeyboardDialogFragment$Protocol() {

        @Override
        public void attach(StickerKeyboardDialogFragment dialog) {
            // Reacts only when a different dialog instance is reported. Repeat calls with the same
            // instance do nothing.
            if (stickerDialog != dialog) {
                stickerDialog = dialog;
                if (stickerDialog.isVisible()) {
                    adjustPlaceholderHeight(stickerDialog.getExpectedHeight());
                }
                updateButtonSelected();
            }
        }

        @Override
        public boolean shouldDismissOnTouch() {
            return false;
        }

        @Override
        public List<FitsSystemWindowsHelper> getHelpers() {
            return null;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public void onDismiss() {
            if (getPlaceholderView() != null) {
                hidePlaceholder();
            }
            onStickerKeyboardVisibilityChanged(false);
            updateButtonSelected();
            // The bitmap cache is cleared every time the dialog is dismissed.
            bitmapCache.clearCache();
        }

    };

    private final ScreenChangedListener screenChangedListener = new ScreenChangedListener() {

        @Override
        public void onScreenChanged(boolean showing, boolean keyboardShowing, int keyboardHeight) {
            StickerKeyboardFragment.this.onScreenChanged(showing, keyboardShowing, keyboardHeight);
            // When the system keyboard appears, the sticker keyboard is closed so both are never
            // up at once.
            if (keyboardShowing) {
                dismissKeyboardQuietly();
            }
        }
    };

    /**
     * Like dismissKeyboard, but errors from hiding the placeholder are swallowed too, for use from
     * layout callbacks.
     */
    final void dismissKeyboardQuietly() {
        try {
            this.dismissKeyboard();
        } catch (Throwable error) {
            // we don't really care
        }
    }

    /**
     * Holds the fragment weakly. Shows the dialog on a result code of 1, otherwise
     * retries after a delay if the fragment is still around.
     */
    static class WeakResultReceiver extends ResultReceiver {

        final Handler handler;
        /**
         * A weak reference, so a pending result or a delayed retry does not keep a destroyed
         * fragment alive.
         */
        final WeakReference<StickerKeyboardFragment> fragmentRef;

        public WeakResultReceiver(StickerKeyboardFragment fragment, Handler handler) {
            super(handler);
            this.handler = handler;
            fragmentRef = new WeakReference<StickerKeyboardFragment>(fragment);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            final StickerKeyboardFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Code 1 shows the dialog at once. Any other code waits 200 ms and shows it only if
            // the fragment still exists and isReadyToLoad returns true.
            if (resultCode == 1) {
                fragment.showDialog();
            } else {
                /*
                 * Otherwise, we can go ahead and delay.
                 */
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // only show if the fragment is still around and ready
                        StickerKeyboardFragment current = fragmentRef.get();
                        if (current != null && current.isReadyToLoad()) {
                            current.showDialog();
                        }
                    }
                }, 200);
            }
        }

    }
}

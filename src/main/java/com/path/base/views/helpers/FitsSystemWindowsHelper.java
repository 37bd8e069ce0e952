/*
 * Fits a view inside the system bars by adding the window insets, optional extra space and the
 * heights of related views to its padding or to its layout margins. The constructor reads styled
 * attributes and bar heights, registers the helper as a layout and attach listener, and fits once.
 * After that, onSystemWindowInsets, attach events and bounds changes of the view or its related
 * views mark it dirty and call applyFit, which always starts from the padding or margins captured
 * earlier so repeated fits don't add up. Static arrays keyed by view id hold extra offsets,
 * related-view ids and dirty flags shared with the static setters, so fitted views need ids.
 */
package com.path.base.views.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.R;
import com.path.base.activities.StickerKeyboardDialogFragment;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.NavigationHelper;
import com.path.common.util.ApiVersions;
import com.path.common.util.Ln;

import java.lang.ref.WeakReference;

public class FitsSystemWindowsHelper implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
    /**
     * Extra space added to the computed top inset, keyed by view id, set by setExtraTopPadding or
     * the extraPaddingTop attribute.
     */
    private static final SparseIntArray extraTopPadding = new SparseIntArray();
    private static final SparseIntArray extraBottomPadding = new SparseIntArray();
    /**
     * Id of the view whose height pushes this view's top side in, keyed by this view's id and
     * resolved into a view on attach.
     */
    private static final SparseIntArray topRelatedViewIds = new SparseIntArray();
    private static final SparseIntArray bottomRelatedViewIds = new SparseIntArray();
    /**
     * Per-id flag telling applyFit to refit; a missing entry counts as dirty, and applyFit sets it
     * to false once it has run.
     */
    private static final SparseBooleanArray dirtyViews = new SparseBooleanArray();
    /**
     * Last non-empty insets seen by any helper, read by hasBottomNav, getBottomInset and the
     * applyMostRecentInsets attribute.
     */
    private static final Rect systemWindowInsets = new Rect();

    /**
     * Bar heights in pixels, read once from the NavigationHelper at construction and left at zero
     * when none is found.
     */
    private int statusBarHeight;
    private int navigationBarHeight;
    private int bottomNavHeight;
    private int actionBarHeight;

    /**
     * Key into every static and per-helper array, taken once at construction, so a later id change
     * on the view is not seen.
     */
    private int viewId;
    // 0 applies the insets as padding, 1 and 2 as margins; 1 also consumes the insets, 2 only fits the bottom
    private int fitType;
    // bit 1 enables the top side, bit 2 the bottom side
    private int sidesEnabled;

    public static interface FitsSystemWindowsProvider {
        public FitsSystemWindowsHelper getFitsSystemWindowsHelper();
    }

    public static FitsSystemWindowsHelper create(View view, AttributeSet attrs, int defStyle) {
        return new FitsSystemWindowsHelper(view, attrs, defStyle);
    }
    /**
     * Returns null for views that don't implement FitsSystemWindowsProvider.
     */
    public static FitsSystemWindowsHelper getHelper(View view) {
        if(view instanceof FitsSystemWindowsProvider) {
            return ((FitsSystemWindowsProvider) view).getFitsSystemWindowsHelper();
        } else {
            return null;
        }
    }

    /**
     * Marks the view dirty and requests a layout only when the value differs from the stored one,
     * so onLayoutChange refits it. A view without an id or an offset of -1 throws, so
     * setTopRelatedView with a related view that has no id fails here.
     */
    private static void putOffset(View view, int offset, SparseIntArray offsetStore) {
        int viewId = view.getId();
        if(viewId==View.NO_ID || offset==-1) {
            throw new RuntimeException("View must have an id!");
        }
        if(offset!=offsetStore.get(viewId, -1)) {
            offsetStore.put(viewId, offset);
            dirtyViews.put(viewId, true);
            view.requestLayout();
        }
    }
    public static void setExtraTopPadding(View view, int padding) {
        putOffset(view, padding, extraTopPadding);
    }

    /**
     * The related view is stored only by id and looked up in the root view on the next attach or
     * layout change; a null related view is ignored.
     */
    public static void setTopRelatedView(View view, View related) {
        if(related!=null) {
            putOffset(view, related.getId(), topRelatedViewIds);
        }
    }
    public static void setExtraBottomPadding(View view, int offset) {
        putOffset(view, offset, extraBottomPadding);
    }

    /**
     * True when the sticker keyboard is showing or the shared bottom inset is taller than 100dp
     * plus the navigation bar. For example, with 100dp as 200px and a 96px navigation bar, a 300px
     * bottom inset counts and a 250px one doesn't; without a NavigationHelper the threshold is the
     * 100dp alone.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasBottomNav(Context context) {
        NavigationHelper navigationHelper = NavigationHelper.find(context);
        int height = BaseViewUtils.dipToPx(App.getContext(), 100.0F);
        return StickerKeyboardDialogFragment.isKeyboardShowing(context)
        || systemWindowInsets.bottom>(navigationHelper!=null ? height + navigationHelper.getNavigationBarHeight(false) : height);
    }

    /**
     * With onlyNav and a NavigationHelper, subtracts the navigation bar height from the shared
     * bottom inset, e.g. 300 - 96 = 204; otherwise returns the whole bottom inset.
     */
    public static int getBottomInset(Context context, boolean onlyNav) {
        NavigationHelper navigationHelper = NavigationHelper.find(context);
        return onlyNav && navigationHelper!=null ? systemWindowInsets.bottom - navigationHelper.getNavigationBarHeight(false) : systemWindowInsets.bottom;
    }

    View view;
    /**
     * The view's own margins, captured on a real attach, which fit types 1 and 2 add the insets
     * to.
     */
    private final Rect marginRect = new Rect();
    /**
     * The view's own padding, captured at construction and changed by
     * setPaddingTop/setPaddingBottom, which fit type 0 adds the insets to.
     */
    final Rect paddingRect = new Rect();

    public FitsSystemWindowsHelper(View view, AttributeSet attrs, int defStyle) {
        this.view = view;
        view.addOnLayoutChangeListener(this);
        view.addOnAttachStateChangeListener(this);

        viewId = view.getId();
        if (viewId == View.NO_ID) {
            if(Environment.isDebug()) {
            }
        }

        // With clipping to padding turned off, list and scroll content keeps drawing inside the
        // inset padding while it scrolls.
        if(view instanceof ListView || view instanceof ScrollView) {
            ((ViewGroup)view).setClipToPadding(false);
            isListOrScrollView = true;
        }

        paddingRect.left = view.getPaddingLeft();
        paddingRect.top = view.getPaddingTop();
        paddingRect.right = view.getPaddingRight();
        paddingRect.bottom = view.getPaddingBottom();

        boolean applyMostRecentInsets = false;
        if(attrs!=null) {
            TypedArray a = null;
            try {
                a = view.getContext().obtainStyledAttributes(attrs, R.styleable.FitsSystemWindowsHelper, defStyle, 0);
                // Without a value, list and scroll views get padding on both sides (fitType 0,
                // sidesEnabled 3), while other views get fitType -1, which matches no case in
                // applyFit, and no sides. Without attrs, fitType stays 0 and sidesEnabled 0.
                fitType = a.getInt(R.styleable.FitsSystemWindowsHelper_fitType, isListOrScrollView ? 0 : -1);
                sidesEnabled = a.getInt(R.styleable.FitsSystemWindowsHelper_sidesEnabled, isListOrScrollView ? 3 : 0);

                int padding = a.getDimensionPixelSize(R.styleable.FitsSystemWindowsHelper_extraPaddingTop, -1);
                if (padding != -1) {
                    setExtraTopPadding(view, padding);
                }
                padding = a.getDimensionPixelSize(R.styleable.FitsSystemWindowsHelper_extraPaddingBottom, -1);
                if (padding != -1) {
                    setExtraBottomPadding(view, padding);
                }
                // Related ids go straight into the static stores without marking dirty; they are
                // resolved on attach.
                padding = a.getResourceId(R.styleable.FitsSystemWindowsHelper_extraPaddingTopByView, -1);
                if (padding != -1) {
                    topRelatedViewIds.put(viewId, padding);
                }
                padding = a.getResourceId(R.styleable.FitsSystemWindowsHelper_extraPaddingBottomByView, -1);
                if (padding != -1) {
                    bottomRelatedViewIds.put(viewId, padding);
                }
                applyMostRecentInsets = a.getBoolean(R.styleable.FitsSystemWindowsHelper_applyMostRecentInsets, false);
                alwaysAddSystemUi = a.getBoolean(R.styleable.FitsSystemWindowsHelper_alwaysAddSystemUI, true);

                // Fit type 2 always fits only the bottom and skips the bar minimums, whatever the
                // other attributes say.
                if (fitType == 2) {
                    sidesEnabled = 2;
                    alwaysAddSystemUi = false;
                }
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }

        NavigationHelper navigationHelper = NavigationHelper.find(view.getContext());
        if(navigationHelper!=null)  {
            statusBarHeight = navigationHelper.getStatusBarHeight(true);
            navigationBarHeight = navigationHelper.getNavigationBarHeight(false);
            bottomNavHeight = navigationHelper.getNavigationBarHeight(true);
            actionBarHeight = navigationHelper.getActionBarHeight(true);
        } else {
            Ln.i("No NavigationHelper available, maybe something is wrong? :/ context: %s", view.getContext().getClass().getCanonicalName());
        }

        // Takes the insets already dispatched to other views, so a view created after they arrived
        // still fits; does nothing while none have been seen.
        if(applyMostRecentInsets) {
            saveSystemWindowInsets();
        }
        // Forces the first fit; a false entry left by another view with the same id would
        // otherwise make applyFit skip this one.
        if(alwaysAddSystemUi) {
            dirtyViews.put(viewId, true);
        }
        applyFit();
    }
    private boolean isEmpty(Rect rect) {
        return  rect.left==0 && rect.right== 0 && rect.top== 0 && rect.bottom== 0;
    }
    private void saveSystemWindowInsets() {
        if(!isEmpty(systemWindowInsets)) {
            lastSystemWindowInsets.set(systemWindowInsets);
            dirtyViews.put(viewId, true);
        }
    }

    private boolean isListOrScrollView = false;

    // when set, the insets are at least the status/action bar height on top and the bottom nav height below
    private boolean alwaysAddSystemUi = true;

    private final SparseIntArray topRelatedOffsets = new SparseIntArray();
    private final SparseIntArray bottomRelatedOffsets = new SparseIntArray();
    private WeakReference<View> topRelatedView, bottomRelatedView;
    private final Rect lastSystemWindowInsets = new Rect();

    /**
     * Changes only the base value, which shows on the next applyFit; these setters don't trigger
     * one.
     */
    public void setPaddingTop(int top) {
        paddingRect.top = top;
    }
    public void setPaddingBottom(int bottom) {
        paddingRect.bottom = bottom;
    }

    /**
     * Space wanted between the view's bottom and the screen height; applyFit turns it into
     * hackOffset.
     */
    private int extraBottomSpace = 0;
    public void setExtraBottomSpace(int bottom) {
        extraBottomSpace = bottom;
        dirtyViews.put(viewId, true);
        applyFit();
    }

    // stores the new insets and consumes them for fit type 1
    public void onSystemWindowInsets(Rect insets) {
        // An empty rect leaves the shared insets alone but still replaces this helper's last
        // insets below, so the view falls back to the bar minimums and extra offsets.
        if(!isEmpty(insets)) {
            systemWindowInsets.set(insets);
        }
        if(!lastSystemWindowInsets.equals(insets)) {
            lastSystemWindowInsets.set(insets);
            dirtyViews.put(viewId, true);
            applyFit();
        }
        // Zeroing the caller's rect leaves no insets for whoever reads it after this helper.
        if(fitType == 1) {
            insets.set(0, 0, 0, 0);
        }
    }

    /**
     * Side 1 is top and 2 is bottom; for example, sidesEnabled 3 has both and 2 only the bottom.
     */
    private boolean hasSide(int side) {
        return (sidesEnabled & side) == side;
    }
    /**
     * Works in place and in this order: the fit type 2 adjustment, the bar minimums, the extra and
     * related offsets, and last the zeroing of disabled sides, so a disabled side gets nothing
     * even from extra padding.
     */
    private void computeInsets(Rect insets) {
        // With both top and bottom present, fit type 2 drops the top and keeps only what exceeds
        // the bottom nav, e.g. a 400px bottom with a 150px bottom nav leaves 250.
        if (fitType == 2
                && insets.top > 0
                && insets.bottom > 0) {
            insets.top = 0;
            insets.bottom = Math.max(0, insets.bottom - bottomNavHeight);
        }
        if(alwaysAddSystemUi) {
            // For example, a 50px status bar and a 112px action bar raise a 50px top to 162; the
            // bottom minimum applies only in portrait.
            if (insets.top < (statusBarHeight + actionBarHeight)) {
                insets.top = statusBarHeight + actionBarHeight;
            }
            if (insets.bottom < bottomNavHeight
                    && BaseViewUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                insets.bottom = bottomNavHeight;
            }
        }
        // For example, a top of 162 with extra padding 20 and no related offset becomes 182.
        insets.top += extraTopPadding.get(viewId, 0) + topRelatedOffsets.get(viewId, 0);
        insets.bottom += extraBottomPadding.get(viewId, 0) + bottomRelatedOffsets.get(viewId, 0);

        if (!hasSide(1)) {
            insets.top = 0;
        }
        if (!hasSide(2)) {
            insets.bottom = 0;
        }
    }

    private void applyFit() {
        if (dirtyViews.get(viewId, true)) {
            // Works on a copy so the stored insets stay raw for the next fit.
            final Rect insets = new Rect(lastSystemWindowInsets);
            computeInsets(insets);
            // hackOffset is how far extraBottomSpace exceeds the gap between the view's bottom and
            // the screen height; below KitKat the navigation and bottom nav heights are taken off
            // the display height first.
            final int hackOffset;
            final int totalScreenHeight = ApiVersions.below(Build.VERSION_CODES.KITKAT)
                ? BaseViewUtils.getDisplayHeight(this.view.getContext()) - navigationBarHeight - bottomNavHeight
                : BaseViewUtils.getDisplayHeight(this.view.getContext());
            if (fitType == 0) {
                // For padding, the bottom inset is taken off first: screen 1920, bottom 1900 and
                // inset 100 give 1800, a gap of 120, so an extraBottomSpace of 200 yields 80.
                int viewBottomY = this.view.getBottom() - insets.bottom;
                hackOffset = extraBottomSpace > 0 ? Math.max(0, extraBottomSpace - (totalScreenHeight - viewBottomY)) : 0;
            } else {
                hackOffset = extraBottomSpace > 0 ? Math.max(0, extraBottomSpace - (totalScreenHeight- this.view.getBottom())) : 0;
            }
            switch (fitType) {
                case 0: {
                    // Below Jelly Bean the padding is set from a posted runnable instead of during
                    // this call; it captures the final insets and hackOffset.
                    if (ApiVersions.below(Build.VERSION_CODES.JELLY_BEAN)) {
                        this.view.post(new Runnable() {
                            @Override
                            public void run() {
                                // The left padding gets no inset; the right one gets insets.right.
                                view.setPadding(
                                        paddingRect.left,
                                        paddingRect.top + insets.top,
                                        paddingRect.right + insets.right,
                                        paddingRect.bottom + insets.bottom + hackOffset);
                            }
                        });
                    } else {
                        view.setPadding(
                                paddingRect.left,
                                paddingRect.top + insets.top,
                                paddingRect.right + insets.right,
                                paddingRect.bottom + insets.bottom + hackOffset);
                    }
                    break;
                }
                case 1:
                case 2: {
                    // Views whose layout params carry no margins are left as they are but are
                    // still marked clean below.
                    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        params.leftMargin = marginRect.left + insets.left;
                        params.topMargin = marginRect.top + insets.top;
                        params.rightMargin = marginRect.right + insets.right;
                        params.bottomMargin = marginRect.bottom + insets.bottom + hackOffset;
                        view.setLayoutParams(params);
                    }
                    break;
                }
            }
            dirtyViews.put(viewId, false);
        }
    }

    /**
     * Re-runs the lookup when a related id is configured but its view wasn't found yet, passing
     * null so onViewAttachedToWindow doesn't recapture the already fitted margins as base margins.
     */
    private void checkRelatedViews() {
        if((topRelatedViewIds.get(viewId, -1)!=-1 && topRelatedView==null)
                || (bottomRelatedViewIds.get(viewId, -1)!=-1 && bottomRelatedView==null)) {
            onViewAttachedToWindow(null);
        }
    }
    /**
     * Stores the related view's height plus its helper's base top and bottom margins and its own
     * related offset on the same side, so stacked views add up. For example, a 112px bar with no
     * margins and its own offset of 50 gives 162. Throws when this view has no id.
     */
    private void updateRelatedOffset(final View view, final SparseIntArray offsetStore) {
        if(viewId == View.NO_ID) {
            throw new RuntimeException("View must have an ID!");
        }
        int previousMargins = 0, previousOffset = 0;
        FitsSystemWindowsHelper parentHelper = FitsSystemWindowsHelper.getHelper(view);
        if(parentHelper!=null) {
            previousMargins = parentHelper.marginRect.top + parentHelper.marginRect.bottom;
            previousOffset = offsetStore==topRelatedOffsets ?
                    parentHelper.topRelatedOffsets.get(parentHelper.viewId, 0)
                    : parentHelper.bottomRelatedOffsets.get(parentHelper.viewId, 0);
        }
        // fall back to the minimum height while the view has no height
        int height = view.getHeight() > 0 ? view.getHeight() : BaseViewUtils.getMinimumHeight(view);
        offsetStore.put(viewId, height + previousMargins + previousOffset);
        dirtyViews.put(viewId, true);
    }

    /**
     * Gets bounds changes of both the fitted view and its related views: a related view refreshes
     * its offset, while the view itself only marks itself dirty.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // looks up again any related views that were not found yet
        checkRelatedViews();

        if(left!=oldLeft || top!=oldTop || right!=oldRight || bottom!=oldBottom) {
            if(topRelatedView!=null && v.equals(topRelatedView.get())) {
                updateRelatedOffset(v, topRelatedOffsets);
            } else if(bottomRelatedView!=null && v.equals(bottomRelatedView.get())) {
                updateRelatedOffset(v, bottomRelatedOffsets);
            } else if(v == view) {
                dirtyViews.put(viewId, true);
            }
            applyFit();
        }
    }
    /**
     * Called with the real view on attach and with null from checkRelatedViews; only the real
     * attach captures the base margins.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if(v!=null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginRect.left = params.leftMargin;
            marginRect.top = params.topMargin;
            marginRect.right = params.rightMargin;
            marginRect.bottom = params.bottomMargin;
        }

        // Related views are searched in the whole tree from the root; one that isn't found is
        // retried on later layouts.
        int related = topRelatedViewIds.get(viewId, -1);
        if(related != -1) {
            View relatedView = view.getRootView().findViewById(related);
            if(relatedView!=null) {
                topRelatedView = new WeakReference<View>(relatedView);
                // Listening to the related view lets onLayoutChange refresh the offset when its
                // size changes.
                relatedView.addOnLayoutChangeListener(this);
                updateRelatedOffset(relatedView, topRelatedOffsets);
            }
        }
        related = bottomRelatedViewIds.get(viewId, -1);
        if(related != -1) {
            View relatedView = view.getRootView().findViewById(related);
            if(relatedView!=null) {
                bottomRelatedView = new WeakReference<View>(relatedView);
                relatedView.addOnLayoutChangeListener(this);
                updateRelatedOffset(relatedView, bottomRelatedOffsets);
            }
        }
        applyFit();
    }
    /**
     * Unregisters both listeners and drops this id's static entries, so the helper gets no further
     * callbacks from the view even if the view is attached again.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        this.view.removeOnLayoutChangeListener(this);
        this.view.removeOnAttachStateChangeListener(this);
        extraTopPadding.delete(viewId);
        extraBottomPadding.delete(viewId);
        topRelatedViewIds.delete(viewId);
        bottomRelatedViewIds.delete(viewId);
        dirtyViews.delete(viewId);
        clearRelatedView(topRelatedView);
        clearRelatedView(bottomRelatedView);
    }
    /**
     * Stops layout callbacks from the related view if it still exists, then clears the reference.
     */
    private void clearRelatedView(WeakReference<View> weakRef) {
        if(weakRef!=null) {
            View relatedView = weakRef.get();
            if(relatedView!=null) {
                relatedView.removeOnLayoutChangeListener(this);
            }
            weakRef.clear();
        }
    }
}

/*
 * Runs a popover's enter, drag, settle and dismiss animations for a host reached only through
 * PopoverCustomBehavior, which supplies the context, views, window hooks and policy flags.
 * attachWindows finds the container, shadow and frame views, inflates the content and registers a
 * screen-change listener. That listener's first usable callback waits for a layout pass and posts
 * the enter animation. Touches then move the shadow view vertically with rotation and dimming, and
 * on release either settle it back or slide it off the bottom and finish the host. animationState
 * records progress and reports each change to the behavior, while full-screen hosts skip the views
 * and only get the dim cleared.
 */
package com.path.base.popover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.OvershootInterpolator;

import com.path.base.R;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.NavigationHelper;
import com.path.base.views.PopoverContainer;
import com.path.base.views.listeners.ScreenChangedHelper;
import com.path.base.views.listeners.ScreenChangedListener;
import com.path.common.IgnoreProguard;

public class PopoverAnimationHelper {

    private View popoverFrame;
    private View popoverContent;
    ScreenChangedHelper screenChangedHelper;
    private VelocityTracker velocityTracker;
    PopoverContainer popoverContainer;
    View popoverShadow;
    private Window window;
    private Window dimWindow;
    /**
     * A value of -1 means no touch is being tracked. ACTION_MOVE starts tracking when it sees -1,
     * ACTION_UP and ACTION_CANCEL return early on it, and both values return to -1 after each
     * release.
     */
    private float touchStartX = -1;
    private float touchStartY = -1;
    /**
     * Stored in pixels per millisecond, because initialize divides the per-second platform value
     * by 1000 with integer division, so 8000 becomes 8.
     */
    private float maxFlingVelocity;
    private float touchSlop;
    private int maxWidth;
    private int maxHeight;
    PopoverCustomBehavior behavior;

    boolean isDragging = false;
    /**
     * The container's resting layer type. Every animation sets hardware layers while it runs, then
     * restores this value when it ends.
     */
    int layerType = View.LAYER_TYPE_NONE;
    AnimationState animationState = AnimationState.NONE;
    /**
     * Kept between 0 and 1 by the animators. ObjectAnimator reaches it through the property name
     * "dimAmount", which resolves to getDimAmount and setDimAmount.
     */
    private float dimAmount = 0;
    private ColorDrawable dimDrawable;
    final Handler handler = new Handler();
    /**
     * Percentages of screen height removed by computeMaxHeight in portrait and in landscape.
     */
    private int portraitHeightPercent = 20;
    private int landscapeHeightPercent = 10;
    private int defaultLayoutId = 0;
    private boolean touchDisabled = false;

    /**
     * Posted 150 ms after a pre-draw pass. It first drops any other pending copy of itself, then
     * does nothing when the behavior is missing or finishing. Otherwise it reveals the shadow,
     * which attachWindows hid, before animating it in.
     */
    final Runnable enterAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (behavior == null || behavior.isFinishing()) return;
            popoverShadow.setVisibility(View.VISIBLE);
            animateEnter();
        }
    };

    /**
     * Reacts to screen (keyboard) changes. Before the popover has animated in, it waits for the next layout pass and
     * then starts the enter animation; afterwards it updates the padding or settles the popover again.
     */
    private final ScreenChangedListener screenChangedListener = new ScreenChangedListener() {

        @Override
        public void onScreenChanged(boolean open, boolean reachable, int screenHeightDiff) {
            // Before entering, the shadow stays hidden. A popover that does not resize for the
            // keyboard ignores reports of an open keyboard and waits until one reports it closed,
            // then stops listening. A resizing popover updates its padding and schedules the enter
            // on any report.
            if (animationState == AnimationState.NONE) {
                popoverShadow.setVisibility(View.INVISIBLE);
                if (behavior.shouldResizeForKeyboard() || !open) {
                    if (!behavior.shouldResizeForKeyboard()) {
                        screenChangedHelper.clearListener();
                    } else {
                        behavior.updatePadding();
                    }
                    // Wait for the next layout pass, then start the enter animation after a short delay
                    popoverContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing itself makes the listener run once. Clearing the runnable
                            // before posting it keeps several quick screen changes from stacking
                            // several enter animations.
                            popoverContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                            handler.removeCallbacks(enterAnimationRunnable);
                            handler.postDelayed(enterAnimationRunnable, 150);
                            // Returning true lets this frame draw.
                            return true;
                        }
                    });
                }
            } else {
                // After entering, a non-resizing popover stops listening. A resizing one re-pads
                // and settles with velocity 0, which is clamped to 1, so it takes 300 ms.
                if (!behavior.shouldResizeForKeyboard()) {
                    screenChangedHelper.clearListener();
                } else {
                    behavior.updatePadding();
                    animateSettle(0);
                }
                behavior.onKeyboardStateChanged(open);
            }
        }
    };

    /**
     * A layoutId of 0 selects the built-in popover_view layout. The dim color becomes a drawable
     * whose alpha setDimAmount changes.
     */
    public PopoverAnimationHelper(PopoverCustomBehavior behavior, int layoutId, int dimColor) {
        this.behavior = behavior;
        if (layoutId == 0) defaultLayoutId = R.layout.popover_view;
        else defaultLayoutId = layoutId;
        dimDrawable = new ColorDrawable(dimColor);
    }

    public PopoverAnimationHelper(PopoverCustomBehavior behavior) {
        this(behavior, 0, Color.BLACK);
    }

    public void setTouchDisabled( boolean disabled ) {
        touchDisabled = disabled;
    }

    /**
     * Records raw screen coordinates and reuses one tracker, clearing its old samples instead of
     * obtaining another.
     */
    private void startTouchTracking(MotionEvent event) {
        touchStartX = event.getRawX();
        touchStartY = event.getRawY();
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        else
            velocityTracker.clear();
    }

    /**
     * Compares the raw touch point with the container's rectangle. An ACTION_OUTSIDE event counts
     * as outside whatever its coordinates are.
     */
    private boolean isTouchOutside(MotionEvent event) {
        Rect popoverRect = BaseViewUtils.getViewRectangle(popoverContainer, true, false, null, null);
        boolean inside = popoverRect.contains((int) event.getRawX(), (int) event.getRawY());
        boolean touchEventIsOutside = MotionEvent.ACTION_OUTSIDE == event.getAction() || !inside;
        return touchEventIsOutside;
    }

    /**
     * Returns the shadow to its layout top with no rotation, and brings the dim back to 1 if the
     * behavior asks for it. Hardware layers are used while it runs, and the drag flag and state
     * are cleared only when it ends.
     */
    final void animateSettle(float velocity) {
        popoverShadow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        popoverContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator movement = ObjectAnimator.ofFloat(popoverShadow, "y", popoverShadow.getTop());
        ObjectAnimator rotate = ObjectAnimator.ofFloat(popoverShadow, "rotation", 0f);
        AnimatorSet animationSet = new AnimatorSet();
        if (behavior.shouldDimWhileResizing()) {
            animationSet.playTogether(movement, rotate, ObjectAnimator.ofFloat(this, "dimAmount", 1));
        } else {
            animationSet.playTogether(movement, rotate);
        }

        // Velocity scales duration inversely, and tension proportionally
        velocity = Math.max(1, velocity);
        // The speed is clamped to at least 1, so 0 or an upward (negative) speed gives 300 ms and
        // tension 0.01. A speed of 2 gives 150 ms and tension 0.02.
        animationSet.setDuration((long) (300 / velocity));
        animationSet.setInterpolator(new OvershootInterpolator((velocity / 100)));
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popoverShadow.setLayerType(View.LAYER_TYPE_NONE, null);
                popoverContainer.setLayerType(layerType, null);
                isDragging = false;
                setAnimationState(AnimationState.ANIMATION_DONE);
            }
        });
    }

    /**
     * Slides the shadow below the display while rotating it, and optionally fades the dim to 0.
     * The state becomes ANIMATING_EXIT first, and without a context it stops there, with no
     * animation, listener call or finish.
     */
    private void animateDismiss(float velocity, final OnRequestFinishEndListener listener) {
        setAnimationState(AnimationState.ANIMATING_EXIT);
        if (!hasContext())
            return;
        popoverShadow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        popoverContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AnimatorSet animationSet = new AnimatorSet();
        ObjectAnimator movement = ObjectAnimator.ofFloat(popoverShadow, "y", BaseViewUtils.getDisplayHeight(behavior.getContext()));
        ObjectAnimator rotate = ObjectAnimator.ofFloat(popoverShadow, "rotation", computeRotation());

        if (behavior.shouldDimWhileExiting()) {
            animationSet.playTogether(movement, rotate, ObjectAnimator.ofFloat(this, "dimAmount", 0));
        } else {
            animationSet.playTogether(movement, rotate);
        }
        // Uses the same duration as settle, 300 ms divided by the clamped speed, but leaves the
        // AnimatorSet's default interpolator in place.
        animationSet.setDuration((long) (300 / Math.max(1, velocity)));
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The caller's listener runs before the layers are restored, the state becomes
                // ANIMATION_EXIT_DONE and the host is finished.
                if (listener != null)
                    listener.onRequestFinishEnd();
                popoverShadow.setLayerType(View.LAYER_TYPE_NONE, null);
                popoverContainer.setLayerType(layerType, null);
                setAnimationState(AnimationState.ANIMATION_EXIT_DONE);
                behavior.finish();
            }
        });
        animationSet.start();
    }

    private boolean hasContext() {
        return behavior.getContext() != null;
    }

    /**
     * Divides the raw start X by the shadow's width and maps the result from -4 to 4 degrees. With
     * width 1000, X 750 gives 0.75*8-4 = 2, and X 0 gives -4. If no touch is tracked, X is -1,
     * which gives just under -4.
     */
    private float computeRotation() {
        return (touchStartX / popoverShadow.getMeasuredWidth()) * 4 * 2 - 4;
    }

    @IgnoreProguard
    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * The behavior turns the amount into an alpha, and the drawable is set again as the dim
     * window's background. This needs attachWindows to have run, because dimWindow is used
     * directly.
     */
    public void setDimAmount(float dim) {
        this.dimAmount = dim;
        int alpha = behavior.computeAlphaEffect(dimAmount);
        dimDrawable.setAlpha(alpha);
        dimWindow.setBackgroundDrawable(dimDrawable);
    }

    /**
     * Maps 0..1 linearly to 0..127, so 0.5 gives 63.
     */
    public int toAlpha(float dim) {
        return (int) (127 * dim);
    }

    /**
     * Drops the shadow in from above the screen over 500 ms with an overshoot of 0.8. The rotation
     * tilts to -2 degrees at 90% of the run and then returns to 0, and the dim optionally rises
     * from 0 to 1.
     */
    final void animateEnter() {
        setAnimationState(AnimationState.ANIMATING_ENTER);
        popoverShadow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        popoverContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        OvershootInterpolator interpolator = new OvershootInterpolator(0.8f);
        // A shadow 400 high with top 100 starts at y = -500, fully above its slot, and ends at
        // 100.
        ObjectAnimator movement = ObjectAnimator.ofFloat(popoverShadow, "y", -popoverShadow.getMeasuredHeight() - popoverShadow.getTop(), popoverShadow.getTop());
        movement.setInterpolator(interpolator);
        Keyframe k1 = Keyframe.ofFloat(0f, 0);
        Keyframe k2 = Keyframe.ofFloat(0.9f, -2);
        Keyframe k3 = Keyframe.ofFloat(1f, 0);
        AnimatorSet animationSet = new AnimatorSet();
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe("rotation", k1, k2, k3);
        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(popoverShadow, pvh);
        rotate.setInterpolator(interpolator);

        if (behavior.shouldDimWhileEntering()) {
            animationSet.playTogether(movement, rotate, ObjectAnimator.ofFloat(this, "dimAmount", 0f, 1));
        } else {
            animationSet.playTogether(movement, rotate);
        }

        animationSet.setDuration(500);
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popoverShadow.setLayerType(View.LAYER_TYPE_NONE, null);
                popoverContainer.setLayerType(layerType, null);
                setAnimationState(AnimationState.ENTER_ANIMATION_DONE);
            }
        });
    }

    /**
     * A popover that is not full-screen always uses the frame layout chosen in the constructor. A
     * full-screen one uses the id the caller passes.
     */
    public int getLayoutId(int popoverLayoutId) {
        int ret = 0;
        if (!behavior.isFullScreen()) ret = defaultLayoutId;
        else ret = popoverLayoutId;

        return ret;
    }

    public void attachWindow(Window window) {
        attachWindows(window, window);
    }

    /**
     * The popover and the dim can live in separate windows. A full-screen host gets no dim and is
     * marked done at once, so no enter animation runs. Otherwise the container is found before
     * content is inflated into it. The listener is registered last because its callbacks use the
     * shadow and the container.
     */
    public void attachWindows( Window popoverWindow, Window dimWindow) {
        this.window = popoverWindow;
        this.dimWindow = dimWindow;
        if (behavior.isFullScreen()) {
            setDimAmount(0);
            setAnimationState(AnimationState.ANIMATION_DONE);
        } else {
            behavior.removeAnyPaddingOnWindow();

            popoverContainer = (PopoverContainer) behavior.popoverFindViewById(R.id.popover_container);
            popoverShadow = behavior.popoverFindViewById(R.id.popover_shadow);
            if (!behavior.isFullScreen()) popoverShadow.setVisibility(View.INVISIBLE);
            popoverFrame = behavior.popoverFindViewById(R.id.popover_frame);
            screenChangedHelper = new ScreenChangedHelper(popoverFrame);
            popoverContent = behavior.inflatePopoverContent(popoverContainer);
            popoverContainer.addView(popoverContent);
            screenChangedHelper.setListener(screenChangedListener);
        }
    }

    /**
     * refreshInjection runs even without a context. The fling cap is converted to per-millisecond
     * so it matches computeCurrentVelocity(1, ...) in onTouchEvent.
     */
    public void initialize() {
        behavior.refreshInjection();
        if (!hasContext()) return;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(behavior.getContext());
        maxFlingVelocity = (viewConfiguration.getScaledMaximumFlingVelocity() / 1000);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        behavior.updatePadding();
    }

    /**
     * Only popovers that are not full-screen created the helper and the tracker. Nulling the
     * tracker lets a later touch obtain a fresh one.
     */
    public void onDestroy() {
        if (!behavior.isFullScreen()) {
            screenChangedHelper.onDestroy();
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }

    /**
     * Zeroing the cached sizes makes the next getMaxWidth or getMaxHeight recompute them for the
     * new orientation.
     */
    public void onConfigurationChanged() {
        if (!behavior.isFullScreen()) {
            maxWidth = 0;
            maxHeight = 0;
            behavior.updatePadding();
        }
    }

    public void dismiss() {
        animateDismiss(0, null);
    }

    /**
     * Full-screen or touch-disabled popovers only delegate. ACTION_MOVE is consumed and returns
     * true. Every other event, including DOWN and the release, is handled here and then passed to
     * the parent through the behavior.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        // Don't handle touches unless we're a dialog
        if (!behavior.isFullScreen() && !touchDisabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startTouchTracking(event);
            } else {
                if (!hasContext())
                    return ret;

                Context context = behavior.getContext();

                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    // Starts tracking at the first move when no DOWN was seen here.
                    if (touchStartX == -1)
                        startTouchTracking(event);

                    // We limit drag to vertical movement
                    float newY = event.getRawY() - touchStartY;

                    // Determine if drag is in progress using platform's touch slop constraint
                    if (isDragging || Math.abs(newY) > touchSlop) {
                        isDragging = true;
                    }

                    if (isDragging) {
                        setAnimationState(AnimationState.ANIMATING);
                        popoverShadow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        popoverContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // if the drag moved up, allow for some damping as if the popover was anchored
                        if (touchStartY > event.getRawY()) {
                            // Upward drags are damped to 15% and not rotated, so a 100 px pull
                            // gives -15 px.
                            newY *= 0.15f;
                        } else {
                            float r = computeRotation();
                            // Rotation grows with the share of the distance to the display bottom.
                            // With display 2000, top 200 and a 900 px drag, it is 0.5 times the
                            // start rotation.
                            popoverShadow.setRotation((newY / (BaseViewUtils.getDisplayHeight(context) - popoverShadow.getTop())) * r);
                        }
                        popoverShadow.setTranslationY(newY);
                        velocityTracker.addMovement(event);
                        // Same example: 1 - 900/1800 gives a dim of 0.5. Upward drags make newY
                        // negative, and the cap holds the dim at 1.
                        setDimAmount(Math.min(1 - (newY / (BaseViewUtils.getDisplayHeight(context) - popoverContainer.getTop())), 1));
                    }
                    return true;
                } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    if (touchStartX == -1)
                        return ret;
                    // Velocity is in pixels per millisecond, and positive means downward.
                    velocityTracker.computeCurrentVelocity(1, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    // Closes on a tap outside with no drag. It also closes on a drag released
                    // downward faster than 0.5 px/ms, or released almost still and moved past 60%
                    // of the distance to the bottom (1080 px with display 2000 and top 200). An
                    // upward fling or exactly 0.5 falls through to settle.
                    if ((!isDragging && isTouchOutside(event)) ||
                            (isDragging && (velocity > 0.5f || (Math.abs(velocity) < 0.5f &&
                                    (popoverShadow.getTranslationY() > (BaseViewUtils.getDisplayHeight(context) - popoverShadow.getTop()) * .6))))) {
                        behavior.onPopoverTouchClose();
                        animateDismiss(velocity, null);
                    } else if (isDragging) {
                        popoverContainer.setAlwaysDrawnWithCacheEnabled(false);
                        animateSettle(velocity);
                    }
                    // Resetting means a later release without a DOWN is ignored.
                    touchStartX = -1;
                    touchStartY = -1;
                }
            }

            // Otherwise ask our parent to handle the touch event
            ret = behavior.delegateOnTouchToParent(event);
        } else {
            // Otherwise ask our parent to handle the touch event
            ret = behavior.delegateOnTouchToParent(event);
        }
        return ret;
    }

    public void requestFinish(OnRequestFinishEndListener l) {
        animateDismiss(0f, l);
    }

    /**
     * The passed behavior decides the checks and gets the 0,0 pending transition. The keyboard is
     * hidden through the helper's own behavior.
     */
    public void clearTransition( PopoverCustomBehavior behavior ) {
        if (!behavior.isFullScreen()) {
            if(behavior.shouldResizeForKeyboard()) this.behavior.hideKeyboard();
            behavior.overridePendingTransition(0, 0);
        }
    }

    /**
     * Every state change goes to the behavior, including the ones the animation listeners make.
     */
    public void setAnimationState(AnimationState newState) {
        animationState = newState;
        behavior.onAnimationStateChanged(newState);
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    /**
     * Computed lazily when either cached size is 0. The values are filled only if the behavior's
     * calculate methods write them back, for example through computeMaxWidth. Without a context or
     * display size they stay 0 and are recomputed on the next call.
     */
    public int getMaxWidth() {
        if(maxWidth == 0 || maxHeight == 0 ) {
            calculateMaxSize();
        }
        return maxWidth;
    }

    public int getMaxHeight() {
        if(maxWidth == 0 || maxHeight == 0 ) {
            calculateMaxSize();
        }
        return maxHeight;
    }


    /**
     * Landscape keeps half the width and portrait keeps 90%: 2000x1000 gives 1000, and 1080x1920
     * gives 972.
     */
    public void computeMaxWidth(int measuredWidth, int measuredHeight ) {
        if (measuredWidth > measuredHeight) {
            maxWidth = (measuredWidth - (50 * measuredWidth / 100));
        } else {
            maxWidth = (measuredWidth - (10 * measuredWidth / 100));

        }
    }

    /**
     * Landscape removes 10% and portrait removes 20%, or only 5% when resizing for the keyboard.
     * The status and navigation bar heights are then subtracted when a NavigationHelper is found.
     * For portrait 1920 with bars of 63 and 126: 1920-384-189 = 1347.
     */
    public void computeMaxHeight(int measuredWidth, int measuredHeight) {
        if(!hasContext()) return;
        NavigationHelper nh = NavigationHelper.find(behavior.getContext());
        if (measuredWidth > measuredHeight) {
            maxHeight = measuredHeight - (landscapeHeightPercent * measuredHeight / 100);
        } else {
            maxHeight = measuredHeight - ((behavior.shouldResizeForKeyboard() ? 5 : portraitHeightPercent) * measuredHeight / 100);
        }
        if (nh != null) {
            int usedHeight = nh.getStatusBarHeight(true);
            usedHeight += nh.getNavigationBarHeight(true);
            maxHeight = maxHeight - usedHeight;
        }
    }

    /**
     * When resizing for the keyboard, the height comes from the window's measured decor view,
     * otherwise from the display. Both sizes must be positive before the behavior computes
     * anything.
     */
    private void calculateMaxSize() {
        if(!hasContext()) return;
        Context context = behavior.getContext();
        int measuredWidth =  BaseViewUtils.getDisplayWidth(context);
        int measuredHeight;
        if(behavior.shouldResizeForKeyboard()) {
            measuredHeight = window.getDecorView().getMeasuredHeight();
        } else {
            measuredHeight = BaseViewUtils.getDisplayHeight(context);
        }
        if (measuredWidth > 0 && measuredHeight > 0) {
            behavior.calculateMaxWidth(measuredWidth, measuredHeight);
            behavior.calculateMaxHeight(measuredWidth, measuredHeight);
        }
    }

    /**
     * Centres the shadow by giving it margins of half the leftover space on each side. Content
     * with an explicit positive width gets no side margins. For example, 1080 wide with max 972
     * gives 54 per side, and 1920 high with max 1347 gives 286 (integer division).
     */
    public void updateLayoutParams() {
        if (popoverContent != null && hasContext()) {
            Context context = behavior.getContext();
            boolean fillLandscape = popoverContent.getLayoutParams().width > 0;
            int measuredWidth =  BaseViewUtils.getDisplayWidth(context);
            int measuredHeight;
            if(behavior.shouldResizeForKeyboard()) {
                measuredHeight = window.getDecorView().getMeasuredHeight();
            } else {
                measuredHeight = BaseViewUtils.getDisplayHeight(context);
            }
            int horizontalPadding = (measuredWidth - getMaxWidth()) / 2;
            int verticalPadding = (measuredHeight - getMaxHeight()) / 2;


            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) popoverShadow.getLayoutParams();
            marginLayoutParams.setMargins(fillLandscape ? 0 : horizontalPadding, verticalPadding, fillLandscape ? 0 : horizontalPadding, verticalPadding);

            // Content that matches its parent in either dimension makes the shadow and the
            // container match too, so the margins bound it.
            if (popoverContent.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                popoverContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (popoverContent.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                marginLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                popoverContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            popoverShadow.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Also stored, so every animation restores this type when it ends instead of the default.
     */
    public void setPopoverContainerLayerType(int layerType) {
        this.layerType = layerType;
        popoverContainer.setLayerType(this.layerType, null);
    }

    public PopoverContainer getPopoverContainer() {
        return popoverContainer;
    }

    /**
     * Hooks that attachWindows and initialize use to reach the host's context, window and views.
     */
    public static interface PopoverCallBack {
        public Context getContext();
        public void refreshInjection();
        public void removeAnyPaddingOnWindow();
        public View inflatePopoverContent(PopoverContainer popoverContainer);
        public View popoverFindViewById(int resId);
    }

    /**
     * Policy flags and lifecycle hooks that the animations and touch handling consult while they
     * run.
     */
    public static interface PopoverCustomBehavior extends PopoverCallBack{
        public int computeAlphaEffect(float dimAmount);
        public void updatePadding();
        public void onAnimationStateChanged(AnimationState newState);
        public boolean shouldDimWhileResizing();
        public boolean shouldDimWhileEntering();
        public boolean shouldDimWhileExiting();
        public void finish();
        public boolean shouldResizeForKeyboard();
        public void onKeyboardStateChanged(boolean show);
        public boolean isFullScreen();
        public void overridePendingTransition(int animationIn, int animationOut);
        public void hideKeyboard();
        public boolean delegateOnTouchToParent(MotionEvent event);
        public void onPopoverTouchClose();
        public void calculateMaxWidth(int measuredWidth, int measuredHeight);
        public void calculateMaxHeight(int measuredWidth, int measuredHeight);
        public boolean isFinishing();
    }

    /**
     * Called at the end of a requestFinish dismiss animation, before the behavior is finished.
     */
    public interface OnRequestFinishEndListener {
        public void onRequestFinishEnd();
    }

}

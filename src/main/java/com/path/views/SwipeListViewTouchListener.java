/*
 * Lets a user drag a ListView conversation row to the right over a background container, then
 * animates it back, either reporting a swipe with the container's action or just clearing.
 * ACTION_DOWN hit-tests the rows and records the start point, row, position, conversation and a
 * velocity tracker. ACTION_MOVE starts the swipe once the drag passes the slop, then makes the row
 * follow the finger. ACTION_UP picks dismiss or cancel from fling speed and direction. Both
 * end-of-animation listeners call resetSwipe, which needs previousSwipedView to have been set when
 * the gesture ended.
 */
package com.path.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListView;

import com.path.base.App;
import com.path.server.path.model2.Conversation;
import com.path.views.messaging.ConversationsBackgroundContainer;
import com.path.views.messaging.ConversationsBackgroundContainer.Action;

public class SwipeListViewTouchListener implements View.OnTouchListener {

    private int viewWidth = 1;
    /**
     * Set on the first MOVE that passes the slop and direction test, and cleared on UP and CANCEL.
     * A fling can only count as a dismiss while this is true.
     */
    private boolean swiping = false;

    /**
     * Adapter item under the touched row, set on DOWN. MOVE reads it to decide whether the row may
     * swipe, and the dismiss listener passes it on.
     */
    Conversation conversation;
    /**
     * Row released by the last UP or CANCEL. resetSwipe clears its background and nulls it, so it
     * must be assigned before the return animation ends.
     */
    private View previousSwipedView;

    SwipeListener swipeListener;

    private ListView listView;
    private ConversationsBackgroundContainer backgroundContainer;

    //Pixel
    private int touchSlop;

    //Animation
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private long animationDuration;
    private ViewPropertyAnimator swipeAnimator;
    private final Interpolator anticipateInterpolator = new AnticipateInterpolator();
    private final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Runs after a dismiss animation: it resets first, then hands the listener the action that
     * resetSwipe consumed from the container.
     */
    private final AnimatorListenerAdapter dismissAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            Action action = resetSwipe();
            if (swipeListener != null) {
                swipeListener.onConversationSwiped(conversation, action);
            }
        }
    };

    private final AnimatorListenerAdapter resetAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            resetSwipe();
        }
    };

    /**
     * Blocks starting a gesture on DOWN and moving on MOVE. UP and CANCEL still finish a gesture
     * that was already under way.
     */
    private boolean disabled;

    //Values
    private View swipingView;
    private float downX;
    private float downY;
    private int swipePosition;
    private VelocityTracker velocityTracker;

    public SwipeListViewTouchListener(ConversationsBackgroundContainer backgroundContainer, ListView listView, SwipeListener swipeListener) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Doubling the system minimum means only firmer flings count toward a dismiss.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 2;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);

        this.listView = listView;
        this.backgroundContainer = backgroundContainer;
        this.swipeListener = swipeListener;
    }

    /**
     * Notifies the listener, removes the tint that was set when the swipe started, lets the list
     * intercept touches again, and returns the container's pending action, in that order.
     */
    final Action resetSwipe() {
        if (swipeListener != null) {
            swipeListener.onSwipeCleared();
        }
        previousSwipedView.setBackgroundDrawable(null);
        previousSwipedView = null;
        listView.requestDisallowInterceptTouchEvent(false);
        return backgroundContainer.consumeAction();
    }

    public void setEnabled(boolean enabled) {
        disabled = !enabled;
    }

    /**
     * Callbacks for swipe events.
     */
    public static interface SwipeListener {
        /**
         * This is called after a successful swipe.
         *
         * @param action Action to be performed
         */
        void onConversationSwiped(Conversation conversation, Action action);

        void onSwipeCleared();
    }


    public boolean isSwiping() {
        return swiping;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (!disabled) {
                    if (swipeAnimator != null) {
                        swipeAnimator.cancel();
                    }
                    // Raw screen coordinates are made list-relative by subtracting the list's
                    // on-screen origin, to match the children's hit rects. For example, list top
                    // 200 and raw y 350 gives y 150.
                    Rect rect = new Rect();
                    int childCount = listView.getChildCount();
                    int[] listViewCoordinates = new int[2];
                    listView.getLocationOnScreen(listViewCoordinates);
                    int x = (int) event.getRawX() - listViewCoordinates[0];
                    int y = (int) event.getRawY() - listViewCoordinates[1];
                    for (int i = 0; i < childCount; i++) {
                        View child = listView.getChildAt(i);
                        child.getHitRect(rect);
                        if (rect.contains(x, y)) {
                            swipingView = child;
                            break;
                        }
                    }

                    // If no row was hit, no tracker is obtained, so later UP, MOVE and CANCEL
                    // events return early.
                    if (swipingView != null) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        swipePosition = listView.getPositionForView(swipingView);
                        // The cast requires the adapter's items to be Conversation objects.
                        conversation = (Conversation) listView.getAdapter().getItem(swipePosition);

                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {

                // No tracker means DOWN found no row or the listener was disabled.
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                // A fling counts only between the min and max speeds, when it is more horizontal
                // than vertical, and only during a swipe. For example, deltaX 120 with velocityX
                // -900 points the other way, so dismiss stays false.
                if (absVelocityX >= minFlingVelocity && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                }

                // Both branches return the row to 0. Dismiss also needs the container to hold an
                // action and a valid position, and it uses the anticipate curve with the reporting
                // listener.
                if (backgroundContainer.hasAction() && dismiss && swipePosition != ListView.INVALID_POSITION) {
                    // dismiss
                    swipeAnimator = swipingView.animate()
                            .translationX(0)
                            .setDuration(animationDuration)
                            .setInterpolator(anticipateInterpolator)
                            .setListener(dismissAnimationListener);
                } else {
                    // cancel
                    swipeAnimator = swipingView.animate()
                            .translationX(0)
                            .setDuration(animationDuration)
                            .setInterpolator(decelerateInterpolator)
                            .setListener(resetAnimationListener);
                }
                // Per-gesture state is cleared. The row moves into previousSwipedView so the
                // animation-end reset can clear its background.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                previousSwipedView = swipingView;
                swipingView = null;
                swipePosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if (velocityTracker == null || disabled) {
                    break;
                }

                // Only conversations with a known sender whose participants are all users can be
                // swiped.
                if (!conversation.isSenderKnown() || !conversation.areAllParticipantsUsers()) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                // Only rightward drags start a swipe, and vertical travel must stay under half the
                // horizontal. For example, with slop 16 and deltaX 40, deltaY 15 passes but deltaY
                // 25 does not.
                if (deltaX > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    if (!swiping) {
                        // Done only on the first swiping MOVE. It tints the row and shows the
                        // container background across the row's vertical bounds, passing whether
                        // the last message is read.
                        swipingView.setBackgroundColor(App.getContext().getResources().getColor(2131427507));
                        backgroundContainer.showBackground(swipingView.getTop(), swipingView.getBottom(), deltaX, conversation.getLastMessage() != null && conversation.getLastMessage().isRead());
                    }
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(
                            MotionEvent.ACTION_CANCEL |
                                    (event.getActionIndex()
                                            << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // Translation is clamped at 0, so dragging back past the start never moves the
                    // row left. Returning true consumes the MOVE.
                    swipingView.setTranslationX(deltaX > 0 ? deltaX : 0);
                    backgroundContainer.setDeltaX(deltaX > 0 ? deltaX : 0);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // The row animates back only if a swipe had started. Otherwise no reset listener
                // runs and resetSwipe is not called.
                if (swipingView != null && swiping) {
                    // cancel
                    swipeAnimator = swipingView.animate()
                            .translationX(0)
                            .setDuration(animationDuration)
                            .setListener(resetAnimationListener);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                previousSwipedView = swipingView;
                swipingView = null;
                swipePosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }
        }

        // Returning false lets the list handle every event except a consumed swiping MOVE.
        return false;
    }

}

/*
 * Draws a colored band and an action icon behind a conversation row that is being swiped sideways,
 * and records which action the swipe would trigger. setRow starts a swipe: it stores the row's
 * vertical span, picks and positions the icons, and turns drawing on. setDeltaX is then called as
 * the finger moves; it compares the swipe distance against the thresholds set in onSizeChanged to
 * choose the band color, icon alpha and position, then invalidates so onDraw paints them.
 * consumeAction ends the swipe, turns drawing off, and returns and clears the pending action. The
 * left action is NUDGE when the row has a nudge, otherwise HAI, and the right action is CALL.
 */
package com.path.views.messaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.path.R;
import com.path.base.util.BaseViewUtils;

public class ConversationsBackgroundContainer extends FrameLayout {
    private int backgroundColor;
    /**
     * Vertical span of the swiped row, in this view's coordinates, used for both the band and the
     * icon centering.
     */
    private int rowTop;
    private int rowBottom;
    private boolean hasNudge;
    /**
     * Swipe distance of 5dp over which each color or icon cross-fade runs.
     */
    private float fadeStep;
    private float halfIconWidth;
    private int edgePadding;
    /**
     * Distance at which the icon stops easing in and starts following the finger: two edge
     * paddings plus one icon width, so 24dp + icon + 24dp.
     */
    private float swipeThreshold;

    private int nudgeColor;
    private int haiColor;
    private int callColor;

    private Drawable nudgeIcon;
    private Drawable haiIcon;
    private Drawable callIcon;
    private Drawable leftIcon;
    private Drawable rightIcon;

    private boolean drawLeft;
    private boolean drawRight;
    private boolean shouldDraw = false;

    private final Rect bandRect = new Rect();
    /**
     * Set by setRow so onDraw rebuilds bandRect for the new row.
     */
    private boolean boundsDirty = false;

    private final Paint paint = new Paint();
    /**
     * Four ascending swipe-distance boundaries for setDeltaX, filled in onSizeChanged; they stay
     * zero until the view has a nonzero size.
     */
    private float[] thresholds = new float[4];
    /**
     * Shared scratch rect; both icons are given the same bounds from it, so they overlap during
     * the cross-fade.
     */
    private final Rect iconBounds = new Rect();
    private Action currentAction = Action.NO_ACTION;

    public ConversationsBackgroundContainer(Context context) {
        super(context);
        init(context);
    }

    public ConversationsBackgroundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConversationsBackgroundContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        edgePadding = BaseViewUtils.dipToPx(context, 24);

        nudgeColor = getResources().getColor(R.color.pathie_teal);
        haiColor = getResources().getColor(R.color.aquamarine);
        callColor = getResources().getColor(R.color.buxton);
        backgroundColor = getResources().getColor(R.color.zion);

        nudgeIcon = getResources().getDrawable(R.drawable.ic_messages_bg_nudge);
        haiIcon = getResources().getDrawable(R.drawable.ic_messages_bg_hai);
        callIcon = getResources().getDrawable(R.drawable.ic_messages_bg_call);

        fadeStep = BaseViewUtils.dipToPx(context, 5);
        // Integer division happens before the float conversion, so a 49px icon gives 24, not 24.5.
        halfIconWidth = nudgeIcon.getIntrinsicWidth() / 2;
        swipeThreshold = edgePadding * 2 + nudgeIcon.getIntrinsicWidth();
    }

    public void setRow(int rowTop, int rowBottom, float deltaX, boolean hasNudge) {
        // FrameLayout skips onDraw unless this is cleared; consumeAction sets it back when the
        // swipe ends.
        setWillNotDraw(false);
        this.rowTop = rowTop;
        this.rowBottom = rowBottom;
        this.shouldDraw = true;
        this.boundsDirty = true;
        this.hasNudge = hasNudge;
        // layoutIcons must run first because setDeltaX keeps each icon's current bounds top and
        // reads leftIcon.
        layoutIcons(deltaX);
        setDeltaX(deltaX);
    }

    private Drawable iconFor(Action action) {
        switch (action) {
            case NUDGE: return nudgeIcon;
            case HAI: return haiIcon;
            case CALL: return callIcon;
        }

        // Reached only for NO_ACTION, which actionFor never returns.
        return null;
    }

    public Action consumeAction() {
        setWillNotDraw(true);
        shouldDraw = false;
        Action action = currentAction;
        currentAction = Action.NO_ACTION;
        return action;
    }

    public boolean hasAction() {
        return currentAction != Action.NO_ACTION;
    }

    private void layoutIcons(float deltaX) {
        Action leftAction = actionFor(true);
        Action rightAction = actionFor(false);

        leftIcon = iconFor(leftAction);
        rightIcon = iconFor(rightAction);

        // The icon starts one edge padding in from the side the swipe uncovers: the right side for
        // a negative deltaX, the left side otherwise.
        int left = deltaX < 0 ? getWidth() - edgePadding - leftIcon.getIntrinsicWidth() : edgePadding;
        // Centers the icon vertically within the row.
        int top = rowTop + (rowBottom - rowTop) / 2 - leftIcon.getIntrinsicHeight() / 2;
        iconBounds.set(left, top, left + leftIcon.getIntrinsicWidth(), top + leftIcon.getIntrinsicHeight());

        leftIcon.setBounds(iconBounds);
        rightIcon.setBounds(iconBounds);
    }

    public void setDeltaX(float deltaX) {
        int left;
        float swipeDistance = Math.abs(deltaX);
        if (swipeDistance < swipeThreshold) {
            // Eases the icon in from half off-screen to edgePadding. With edgePadding 24,
            // halfIconWidth 24 and threshold 96, a distance of 48 gives 0.5 * 48 - 24 = 0.
            left = (int) ((swipeDistance / swipeThreshold) * (edgePadding + halfIconWidth) - halfIconWidth);
        } else {
            // Past the threshold the icon trails the finger by one edge padding. With a 48px icon
            // at distance 96 this gives 96 - 24 - 48 = 24, matching the eased value, so the motion
            // is continuous.
            left = (int) swipeDistance - edgePadding - leftIcon.getIntrinsicWidth();
        }
        if (deltaX < 0) {
            // A leftward swipe mirrors the placement against the right edge.
            left = getWidth() - left - leftIcon.getIntrinsicWidth();
        }

        float absDeltaX = Math.abs(deltaX);

        if (absDeltaX <= thresholds[0]) {
            // fade in the first action
            currentAction = Action.NO_ACTION;
            drawLeft = true;
            // Alpha grows linearly with distance, so half of thresholds[0] gives alpha 127.
            leftIcon.setAlpha((int) ((absDeltaX / thresholds[0]) * 255));
            placeIcon(leftIcon, left);
            drawRight = false;
            paint.setColor(backgroundColor);
        } else if (absDeltaX <= thresholds[1]) {
            // tint the background to show that the first actions will be performed
            float step = absDeltaX - thresholds[0];
            // The blend ratio runs from 0 to 1 across fadeStep, moving the band from the neutral
            // color to the first action's color.
            paint.setColor(blendColors(backgroundColor, colorFor(actionFor(true)), step / fadeStep));
            currentAction = Action.NO_ACTION;
            drawLeft = true;
            leftIcon.setAlpha(255);
            placeIcon(leftIcon, left);
            drawRight = false;
        } else if (absDeltaX < thresholds[2]) {
            // render the first action
            leftIcon.setAlpha(255);
            placeIcon(leftIcon, left);
            drawLeft = true;
            drawRight = false;
            // From here until half the width, releasing triggers the first action.
            updateAction(true);
        } else if (absDeltaX <= thresholds[3]) {
            if (hasTwoActions()) {
                // cross fade to the second action, color first
                float step = absDeltaX - thresholds[2];
                paint.setColor(blendColors(colorFor(actionFor(true)), colorFor(actionFor(false)), step / fadeStep));
                // No action is pending during the cross-fade, so releasing here triggers nothing.
                currentAction = Action.NO_ACTION;
                placeIcon(leftIcon, left);
                // The two icons share bounds and their alphas sum to about 255 as one fades into
                // the other.
                leftIcon.setAlpha(255 - (int) ((step / fadeStep) * 255));
                placeIcon(rightIcon, left);
                rightIcon.setAlpha((int) ((step / fadeStep) * 255));
                drawLeft = true;
                drawRight = true;
            } else {
                // render the first action
                placeIcon(leftIcon, left);
                updateAction(true);
            }
        } else {
            if (hasTwoActions()) {
                // render the second action
                updateAction(false);
                placeIcon(rightIcon, left);
                rightIcon.setAlpha(255);
                drawLeft = false;
                drawRight = true;
            } else {
                updateAction(true);
                placeIcon(leftIcon, left);
            }
        }

        // Schedules onDraw to paint the updated band color and icons.
        invalidate();
    }

    private void placeIcon(Drawable icon, int left) {
        // Moves the shared rect to the new left edge and keeps the icon's current top; width and
        // height stay those set in layoutIcons.
        iconBounds.offsetTo(left, icon.getBounds().top);
        icon.setBounds(iconBounds);
    }

    private void updateAction(boolean isLeft) {
        Action nextAction = actionFor(isLeft);
        // The paint color is set only when the pending action changes; otherwise it keeps the
        // previous frame's color.
        if (nextAction != currentAction) {
            currentAction = nextAction;
            paint.setColor(colorFor(nextAction));
        }
    }

    private boolean hasTwoActions() {
        return actionFor(false) != actionFor(true);
    }

    private Action actionFor(boolean isLeft) {
        // Left is NUDGE or HAI depending on hasNudge, and right is CALL.
        return hasNudge && isLeft ? Action.NUDGE : isLeft ? Action.HAI : Action.CALL;
    }

    private int colorFor(Action action) {
        switch (action) {
            case NUDGE: return nudgeColor;
            case HAI: return haiColor;
            case CALL: return callColor;
        }

        // Used for NO_ACTION, leaving the band in the neutral color.
        return backgroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shouldDraw) {
            if (boundsDirty) {
                // The band spans the full width between the row's top and bottom.
                bandRect.set(0, rowTop, getWidth(), rowBottom);
            }
            // The band is drawn before the icons so the icons appear on top of it.
            canvas.drawRect(bandRect, paint);
            if (drawLeft) {
                leftIcon.draw(canvas);
            }
            if (drawRight) {
                rightIcon.draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && h > 0) {
            thresholds[0] = swipeThreshold;
            thresholds[1] = thresholds[0] + fadeStep;
            // Integer division. At width 1080, the second action's cross-fade starts at 540 and
            // ends at 540 + fadeStep.
            thresholds[2] = w / 2; // half width
            thresholds[3] = thresholds[2] + fadeStep;
        }
    }

    /**
     * Linearly interpolates each ARGB channel separately; a ratio of 0 returns from and 1 returns
     * to. For example, a red channel of 0x20 blending to 0x80 at ratio 0.5 gives 0x20 + 0x30 =
     * 0x50.
     */
    private int blendColors(int from, int to, float ratio) {
        final int ai = 24;
        final int ri = 16;
        final int gi = 8;
        final int bi = 0;

        final float inverseRatio = ratio;

        final int fromAlpha = (from >> ai) & 0xff;
        final int fromR = (from >> ri) & 0xff;
        final int fromG = (from >> gi) & 0xff;
        final int fromB = (from >> bi) & 0xff;
        final int toAlpha = (to >> ai) & 0xff;
        final int toR = (to >> ri) & 0xff;
        final int toG = (to >> gi) & 0xff;
        final int toB = (to >> bi) & 0xff;

        final int a = fromAlpha + (int) ((toAlpha - fromAlpha) * inverseRatio);
        final int r = fromR + (int) ((toR - fromR) * inverseRatio);
        final int g = fromG + (int) ((toG - fromG) * inverseRatio);
        final int b = fromB + (int) ((toB - fromB) * inverseRatio);

        // Repacks the four 8-bit channels into one ARGB int.
        return (a << ai) | (r << ri) | (g << gi) | (b << bi);
    }

    public enum Action {
        /**
         * NO_ACTION means releasing the swipe at that point triggers nothing.
         */
        NUDGE, HAI, CALL, NO_ACTION;
    }
}

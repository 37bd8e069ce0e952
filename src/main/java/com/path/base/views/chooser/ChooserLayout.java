/*
 * Implements a radial pop-up menu: a plus button that, when tapped, fans a set of item views out
 * along an arc, dims the background, and then reports a toggle or an item choice through
 * ChooserLayoutListener. Items are positioned once per layout change by a one-shot pre-draw pass,
 * which computes each item's angle and its margins around the plus button's centre. Collapsed
 * items sit at their arc positions but are translated back onto the button, so expanding and
 * collapsing only animate translation to and from zero. The expanded flag, the shared dim animator
 * and the selection flags decide how touches, toggles and animation callbacks behave.
 */
package com.path.base.views.chooser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.path.base.R;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseViewUtils;
import com.path.base.views.FitsSystemWindowsFrameLayout;
import com.path.common.IgnoreProguard;
import com.path.common.util.guava.Lists;

import java.util.List;

public class ChooserLayout extends FitsSystemWindowsFrameLayout {

    /**
     * Receives the toggle, expand, collapse and selection callbacks; it may be null, and every
     * callback site checks for that.
     */
    ChooserLayoutListener listener;

    /**
     * Arc radius in pixels in circular mode; it defaults to 100 when the attribute is missing and
     * stays 0 when there are no attributes at all.
     */
    private float maxRadius;
    private float maxAngle;
    private int itemSize;
    /**
     * Angles are stored in radians; startAngle begins equal to minAngle and is recomputed for
     * non-circular layouts in the pre-draw pass.
     */
    float minAngle;
    float startAngle;

    /**
     * Circular mode uses the fixed radius plus undershoot; otherwise the arc is an ellipse sized
     * from the plus button's position within the layout.
     */
    boolean circular;

    private float dimAmountValue;
    private ObjectAnimator dimAnimator;
    private ColorDrawable dimDrawable = new ColorDrawable(Color.BLACK);

    /**
     * Added to maxRadius in circular mode; the attribute overrides it with a default of 0, so the
     * value 4 survives only when the view is built without attributes.
     */
    private int undershoot = 4;

    List<ChooserItemView> items = Lists.newArrayList();

    View plusButton;
    private boolean expanded;
    /**
     * In non-circular mode this shifts every item's slot index along the arc; in circular mode it
     * adds empty slots to the angle divisor instead.
     */
    private int angleIndexOffset;

    private int chooserItemOffsetY;
    /**
     * Shifts every item horizontally; it is set from the plus button's horizontal gravity in the
     * pre-draw pass and keeps its old value when no gravity branch matches.
     */
    float horizontalOffset;

    /**
     * Sum of all four paddings, plus button margins and height from the last layout; starting at
     * -1 makes the first layout always schedule item positioning.
     */
    private int lastPaddingVertical = -1;
    private int lastMarginVertical = 0;
    private int lastHeight = 0;

    /**
     * Stays true from an ACTION_DOWN that began outside the button until ACTION_UP or
     * ACTION_CANCEL, so the whole gesture goes to the activity even if it later crosses the
     * button.
     */
    private boolean touchBlocked = false;

    /**
     * Attached only by selectItem so that the plus button is GONE after its shrink; showPlusButton
     * clears the listener so a later animation doesn't hide it again.
     */
    private final AnimatorListenerAdapter plusHideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            plusButton.setVisibility(GONE);
        }
    };

    /**
     * onAnimationEnd also fires after a cancel, so the cancelled flag keeps onExpanded from being
     * reported when collapse interrupts the expansion.
     */
    private final AnimatorListenerAdapter expandListener = new AnimatorListenerAdapter() {

        private boolean cancelled = false;

        @Override public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            cancelled = false;
        }

        @Override public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!cancelled && listener != null) {
                listener.onExpanded();
            }
        }
    };

    /**
     * The same cancel guard applies here; only a collapse that runs to the end hides the items
     * (GONE) and reports onCollapsed.
     */
    private final AnimatorListenerAdapter collapseListener = new AnimatorListenerAdapter() {

        private boolean cancelled = false;

        @Override public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            cancelled = false;
        }

        @Override public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!cancelled) {
                hideItems();
                if (listener != null) {
                    listener.onCollapsed();
                }
            }
        }
    };

    /**
     * While animatingSelection is true, toggle() does nothing; selectedIndex holds the chosen
     * item's position until the fade ends and is -1 otherwise.
     */
    boolean animatingSelection;
    int selectedIndex;
    /**
     * Attached only to the selected item's fade, so the selection is reported once, after the 750
     * ms animation finishes.
     */
    private final AnimatorListenerAdapter itemFadeListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animatingSelection = false;
            if (listener != null) {
                listener.onItemSelected(items.get(selectedIndex).getChooserItem());
            }
            selectedIndex = -1;
        }
    };

    /**
     * Shared by the plus button and every item: a tap on an item selects it, and any other tap,
     * which in practice is the plus button, toggles.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ChooserItemView) {
                selectItem((ChooserItemView) v);
            } else {
                toggle();
            }
        }
    };

    /**
     * One-shot listener: it removes itself first and is re-added by onLayout only when padding,
     * margins or height change.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);

            // Returning true lets this frame draw normally when there is nothing to position.
            if (items.size() == 0) return true; // if we haven't any items, don't do anything

            if (!circular) {
                // Pushes the start angle past minAngle in proportion to the button centre's height
                // over the content width; e.g. minAngle 0.2, centre y 500 and width 1000 give 0.2
                // + 0.2*0.5*0.17 = 0.217 rad.
                startAngle = minAngle + minAngle*(plusButton.getBottom() - plusButton.getHeight()/2)/(getWidth() - getPaddingLeft() - getPaddingRight()) * 0.17f;
            }

            // LEFT is checked first, then centre, then RIGHT; in circular mode every branch leaves
            // the offset at 0.
            if ((((FrameLayout.LayoutParams) plusButton.getLayoutParams()).gravity & Gravity.LEFT) == Gravity.LEFT) {
                horizontalOffset = circular ? 0 : getWidth() - getPaddingLeft() - getPaddingRight() - plusButton.getLeft() - plusButton.getWidth()/2;
            } else if ((((FrameLayout.LayoutParams) plusButton.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                horizontalOffset = 0;
            } else if ((((FrameLayout.LayoutParams) plusButton.getLayoutParams()).gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                horizontalOffset = circular ? 0 : -(getWidth() - getPaddingLeft() - getPaddingRight() - plusButton.getLeft() - plusButton.getWidth()/2);
            }

            layoutItems();

            // Returning false cancels this frame's draw, because layoutItems has just changed item
            // layout params and the next pass draws them in place.
            return false;
        }
    };

    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.0f);
    private final AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();
    private final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    public ChooserLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChooserLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Attribute angles are in degrees and are converted to radians; with null attrs every field
     * keeps its Java or initializer default.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = null;
        if (attrs != null) {
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.ChooserLayout);
                // start angle defaults to the min angle until the pre-draw listener finalizes it
                this.minAngle = this.startAngle = toRadians(a.getFloat(R.styleable.ChooserLayout_minAngle, 0f));
                this.maxAngle = toRadians(a.getFloat(R.styleable.ChooserLayout_maxAngle, 180f));
                this.maxRadius = a.getDimension(R.styleable.ChooserLayout_maxRadius, 100);
                this.undershoot = a.getDimensionPixelSize(R.styleable.ChooserLayout_undershoot, 0);
                this.circular = a.getBoolean(R.styleable.ChooserLayout_isCircular, true);
                this.angleIndexOffset = a.getInteger(R.styleable.ChooserLayout_angleIndexOffset, 0);
                this.chooserItemOffsetY = a.getDimensionPixelSize(R.styleable.ChooserLayout_chooserItemOffsetY, 0);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    /**
     * While collapsed, touches outside the plus button bounds are forwarded to the activity
     * instead of this layout's children, and true is returned for them; while expanded, every
     * touch goes through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouch = true;

        if (touchBlocked || (!expanded && ((ev.getX() < plusButton.getLeft())
                || (ev.getX() > plusButton.getRight())
                || (ev.getY() < plusButton.getTop())
                || (ev.getY() > plusButton.getBottom())))) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchBlocked = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL){
                touchBlocked = false;
            }
            BaseActivityHelper.getHelper(getContext()).getActivity().dispatchTouchEvent(ev);
        } else {
            dispatchTouch = super.dispatchTouchEvent(ev);
        }

        return dispatchTouch;
    }

    private float toRadians(float degrees) {
        return (float) (degrees * Math.PI/180d);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.plusButton = findViewById(R.id.chooser_plus_button);
        this.plusButton.setOnClickListener(clickListener);
    }

    /**
     * Item positions depend on the button's place within the padded area, so any change in the
     * padding sum, the margin sum or the height schedules the pre-draw repositioning.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int newPaddingVertical = getPaddingLeft() + getPaddingRight() + getPaddingTop() + getPaddingBottom();
        MarginLayoutParams params = (MarginLayoutParams) plusButton.getLayoutParams();
        int newMarginVertical = params.leftMargin + params.topMargin + params.rightMargin + params.bottomMargin;
        int newHeight = bottom - top;
        if (newPaddingVertical != lastPaddingVertical
                || newMarginVertical != lastMarginVertical
                || newHeight != lastHeight) {
            lastPaddingVertical = newPaddingVertical;
            lastMarginVertical = newMarginVertical;
            lastHeight = newHeight;

            // this layout is dependent on height and padding
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    final void layoutItems() {
        for (int i = 0; i < items.size(); i++) {
            float angle = angleFor(i);
            positionItem(items.get(i), angle);
        }
    }

    /**
     * Returns the item's horizontal distance from the plus button centre; in non-circular mode the
     * radius is the gap from the button centre to the right content edge. For example, in circular
     * mode with radius 100, undershoot 0 and angle π/2, the result is 0 plus horizontalOffset.
     */
    private int offsetX(float angle) {
        if (circular) {
            return (int) ((maxRadius + undershoot)*(float) Math.cos(angle) + horizontalOffset);
        } else {
            return (int) ((getWidth() - getPaddingLeft() - getPaddingRight() - plusButton.getLeft() - plusButton.getWidth()/2) * Math.cos(angle) + horizontalOffset);
        }
    }

    /**
     * The sine is negated because screen y grows downward, so positive angles place items above
     * the button; the non-circular vertical radius is the button centre's y.
     */
    private int offsetY(float angle) {
        if (circular) {
            return -(int) ((maxRadius + undershoot)*(float) Math.sin(angle)) - chooserItemOffsetY;
        } else {
            return -(int) ((plusButton.getTop() + plusButton.getHeight()/2)*Math.sin(angle)) - chooserItemOffsetY;
        }
    }

    /**
     * Margins place the item's centre at the button centre plus the arc offset; when collapsed,
     * the translation cancels that offset so the item rests on the button.
     */
    private void positionItem(ChooserItemView item, float angle) {
        int offsetX = offsetX(angle);
        int offsetY = offsetY(angle);
        MarginLayoutParams params = (MarginLayoutParams) item.getLayoutParams();
        params.leftMargin = plusButton.getLeft() + plusButton.getWidth()/2 - itemSize/2 + offsetX;
        params.topMargin = plusButton.getTop() + plusButton.getHeight()/2 - itemSize/2 + offsetY;
        item.setLayoutParams(params);
        item.setTranslationX(expanded ? 0 : -offsetX);
        item.setTranslationY(expanded ? 0 : -offsetY);
    }

    /**
     * Spreads the items evenly from maxAngle down toward startAngle; e.g. an arc from 0 to π with
     * 3 items and no offset gives a step of π/2 and angles π, π/2, 0, while in circular mode an
     * angleIndexOffset of 1 gives a step of π/3 and angles π, 2π/3, π/3.
     */
    private float angleFor(int index) {
        float availableArc = maxAngle - startAngle;
        final int offset = circular ? 0 : angleIndexOffset;
        final int floating = circular ? angleIndexOffset : 0;
        float deltaAngle = availableArc / (items.size() - 1 + floating);
        return maxAngle - ((index + offset) * deltaAngle);
    }

    public void setListener(ChooserLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * ObjectAnimator finds this getter and the setter below by the property name "dimAmount", so
     * renaming them breaks the dim animation.
     */
    @IgnoreProguard
    public float getDimAmount() {
        return dimAmountValue;
    }

    @IgnoreProguard
    public void setDimAmount(float dimAmount) {
        dimAmountValue = dimAmount;
        // Maps 0..1 to alpha 0..127, so the full dim is about half-opaque black; e.g. 0.5 gives
        // alpha 63.
        this.dimDrawable.setAlpha((int)(dimAmountValue*127));
        BaseViewUtils.setBackground(this, dimDrawable);
    }

    // TODO: this should come from an adapter
    public void setChooserItems(List<ChooserItemView.ChooserItem> chooserItems) {
        // Each item is added as a child at index i, ahead of existing children such as the plus
        // button, so the button draws above the items; the items list mirrors that order.
        itemSize = (int) getResources().getDimension(R.dimen.chooser_item_size);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSize, itemSize);

        for (int i = 0; i < chooserItems.size(); i++) {
            ChooserItemView.ChooserItem chooserItem = chooserItems.get(i);
            ChooserItemView item = new ChooserItemView(getContext());
            item.setChooserItem(chooserItem);
            item.setOnClickListener(clickListener);
            addView(item, i, params);
            items.add(item);
        }
    }

    public void setChooserItemIconIndex(int index, int iconIndex) {
        items.get(index).setIconIndex(iconIndex);
    }

    public View getChooserPlusButton() {
        return plusButton;
    }

    /**
     * Items are hidden first; with fade the button pops from scale 0 to 1 with overshoot over 300
     * ms, and setListener(null) drops any plusHideListener left from a selection.
     */
    public void showPlusButton(boolean fade) {
        hideItems();
        plusButton.setVisibility(VISIBLE);
        plusButton.setRotation(0f);
        if (fade) {
            plusButton.setScaleX(0f);
            plusButton.setScaleY(0f);
            plusButton.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(overshootInterpolator)
                    .setListener(null);
        } else {
            plusButton.setScaleX(1f);
            plusButton.setScaleY(1f);
        }
    }

    /**
     * Cancelling the dim and button animations and snapping the items back onto the button lets an
     * expand interrupt a running collapse without fighting it.
     */
    public void expand() {
        if (dimAnimator != null) {
            dimAnimator.cancel();
        }
        plusButton.animate().cancel();
        resetItemPositions();
        expanded = true;

        plusButton.setRotation(0f);
        plusButton.animate()
                .rotation(-135f)
                .setDuration(200L)
                .setListener(null);

        dimAnimator = ObjectAnimator.ofFloat(this, "dimAmount", 0f, 1f).setDuration(200L);
        dimAnimator.start();

        // Only item 0 carries expandListener; all items share the 350 ms duration, so its end
        // stands for the whole fan-out. Icons make one reverse turn from 360 to 0 degrees.
        for (int i = 0; i < items.size(); i++) {
            ChooserItemView item = items.get(i);
            item.animate()
                    .translationX(0)
                    .setInterpolator(overshootInterpolator)
                    .translationY(0)
                    .setDuration(350L)
                    .setListener(i == 0 ? expandListener : null);
            View iconView = item.getIconView();
            iconView.setRotation(360f);
            iconView.animate()
                    .rotation(0f)
                    .setInterpolator(accelerateDecelerateInterpolator)
                    .setDuration(350L);
        }
    }

    /**
     * Mirrors expand: the button rotates back from -135 to 0, the dim fades out, and each item is
     * animated back to the translation that puts it on the button.
     */
    public void collapse() {
        if (dimAnimator != null) {
            dimAnimator.cancel();
        }

        plusButton.animate().cancel();

        expanded = false;

        plusButton.setRotation(-135f);
        plusButton.animate()
                .rotation(0f)
                .setDuration(200L)
                .setListener(null);

        dimAnimator = ObjectAnimator.ofFloat(this, "dimAmount", 1f, 0f).setDuration(200L);
        dimAnimator.start();

        for (int i = 0; i < items.size(); i++) {
            ChooserItemView item = items.get(i);
            View iconView = item.getIconView();
            // Cancelling first stops a running expansion, which marks expandListener cancelled so
            // onExpanded is not reported.
            item.animate().cancel();
            iconView.animate().cancel();
            float angle = angleFor(i);
            item.animate()
                    .translationX(-offsetX(angle))
                    .translationY(-offsetY(angle))
                    .setInterpolator(anticipateInterpolator)
                    .setDuration(350L)
                    .setListener(i == 0 ? collapseListener : null);
            iconView.setRotation(0);
            iconView.animate()
                    .rotation(720f)
                    .setInterpolator(accelerateInterpolator)
                    .setDuration(350L);
        }
    }

    /**
     * Ignored while a selection fade runs; onToggleStarted fires before the direction is chosen.
     */
    final void toggle() {
        if (animatingSelection) return;
        if (listener != null) listener.onToggleStarted();
        if (expanded) collapse();
        else expand();
    }

    /**
     * Reached when a touch on the expanded menu is not consumed by a button or item; any such
     * touch collapses the menu and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (expanded) {
            // TODO: toggle if touched outside of button
            toggle();
            return true;
        }
        return false;
    }

    /**
     * expanded is cleared at once so later touches are treated as collapsed; selectedIndex is
     * later used to look up the item in the items list.
     */
    final void selectItem(ChooserItemView item) {
        expanded = false;
        animatingSelection = true;
        selectedIndex = indexOfChild(item);

        if (listener != null) listener.onItemSelectStarted();

        // A selectable item makes the plus button spin to 135 degrees and shrink to nothing before
        // it goes GONE, with the dim fading through an animator not kept in dimAnimator; any other
        // item just collapses normally.
        if (item.getChooserItem().isSelectable()) {
            plusButton.setRotation(-135f);
            plusButton.setScaleX(1f);
            plusButton.setScaleY(1f);
            plusButton.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .rotation(135f)
                    .setDuration(200L)
                    .setInterpolator(anticipateInterpolator)
                    .setListener(plusHideListener);

            ObjectAnimator.ofFloat(this, "dimAmount", 1f, 0f).setDuration(200L).start();
        } else {
            collapse();
        }

        // Every item fades out over 750 ms; the chosen one grows to 5 times its size while the
        // rest shrink to zero, and only it carries the listener that reports the choice.
        for (ChooserItemView chooserItem : items) {
            chooserItem.setAlpha(1f);
            chooserItem.setScaleX(1f);
            chooserItem.setScaleY(1f);
            boolean isSelectedItem = item.equals(chooserItem);
            chooserItem.animate()
                    .alpha(0f)
                    .scaleX(isSelectedItem ? 5 : 0)
                    .scaleY(isSelectedItem ? 5 : 0)
                    .setDuration(750L)
                    .setListener(isSelectedItem ? itemFadeListener : null);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public interface ChooserLayoutListener {

        void onToggleStarted();

        void onItemSelectStarted();

        void onExpanded();

        void onCollapsed();

        void onItemSelected(ChooserItemView.ChooserItem chooserItem);
    }

    /**
     * Snaps back to the collapsed look with no animation and no callbacks; the dim background is
     * left as it is.
     */
    public void reset() {
        expanded = false;
        plusButton.setRotation(0f);
        resetItemPositions();
    }

    /**
     * Used by showPlusButton and by a completed collapse; resetItemPositions makes the items
     * VISIBLE again.
     */
    final void hideItems() {
        for (ChooserItemView item : items) {
            item.setVisibility(GONE);
        }
    }

    /**
     * Puts every item back on the plus button at full size and opacity, with icon rotation and
     * scale cleared, undoing whatever a selection or a collapse left behind.
     */
    private void resetItemPositions() {
        for (int i = 0; i < items.size(); i++) {
            ChooserItemView item = items.get(i);
            View iconView = item.getIconView();
            item.animate().cancel();
            iconView.animate().cancel();
            float angle = angleFor(i);
            item.setVisibility(View.VISIBLE);
            item.setTranslationX(-offsetX(angle));
            item.setTranslationY(-offsetY(angle));
            item.setScaleX(1f);
            item.setScaleY(1f);
            item.setAlpha(1f);
            item.getIconView().setRotation(0f);
            item.getIconView().setScaleX(1f);
            item.getIconView().setScaleY(1f);
        }
    }
}

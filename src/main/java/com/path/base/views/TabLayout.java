/*
 * Lays out a row of tabs and draws an indicator drawable under the selected one. addTab attaches
 * each tab's view, tags it with its index and wires a shared click listener. A click goes through
 * setCurrentTab, which moves the selection and notifies the OnTabChangedListener. The indicator is
 * first placed under the current tab at layout time. onPageScrolled then slides and resizes it
 * between neighbouring tabs, and onDraw paints it.
 */
package com.path.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.R;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Lists;

import java.util.List;

public class TabLayout extends FitsSystemWindowsLinearLayout {
    private OnTabChangedListener onTabChangedListener;
    private boolean indicatorBoundsSet = false;

    /**
     * A tab's index in this list is the position its click listener reports, which holds because
     * tabs are only appended.
     */
    private List<Tab> tabs = Lists.newArrayList();
    private Drawable indicator;
    private int tabIndicatorHeight;

    private int currentTab;
    private int dividerResId = -1;

    /**
     * Shared by every tab; reads back the index each Tab stored with ViewTagger in
     * setClickListener and selects that tab with animation.
     */
    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) ViewTagger.getTag(v);
            setCurrentTab(position, true);
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
            int indicatorResId = a.getResourceId(R.styleable.TabLayout_tabIndicator, -1);
            if (indicatorResId != -1) {
                indicator = getResources().getDrawable(indicatorResId);
                tabIndicatorHeight = (int) a.getDimension(R.styleable.TabLayout_tabIndicatorHeight, -1);

            }
            a.recycle();
            // A ViewGroup skips onDraw by default, so drawing must be enabled for the indicator to
            // appear.
            setWillNotDraw(false);
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public interface OnTabChangedListener {
        void onTabChanged(int position, boolean shouldAnimate);
    }

    public static abstract class Tab {
        View view;

        public abstract int getResId();

        public abstract void setClickListener(OnClickListener listener, int position);

        public Tab(ViewGroup parent) {
            // Inflated against the parent for its layout params but not attached; addTab adds the
            // view. getResId runs inside this constructor, so subclasses must not rely on their
            // own fields there.
            view = LayoutInflater.from(parent.getContext()).inflate(getResId(), parent, false);
        }

        public View getView() {
            return view;
        }

        public void setSelected(boolean selected) {
            view.setSelected(selected);
        }
    }

    public void addTab(Tab tab) {
        // A divider goes before every tab except the first, and only if setDivider was called
        // before this tab was added.
        if (dividerResId != -1 && tabs.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View divider = inflater.inflate(dividerResId, this, false);
            addView(divider);
        }
        addView(tab.view);
        tab.setClickListener(tabClickListener, tabs.size());
        // Selects the tab whose index equals currentTab, so with the default of 0 the first tab
        // starts selected.
        if (tabs.size() == currentTab) {
            tab.setSelected(true);
        }
        tabs.add(tab);
    }

    /**
     * Clears the old selection before marking the new one, and notifies the listener only after
     * currentTab is updated.
     */
    public void setCurrentTab(int position, boolean shouldAnimate) {
        tabs.get(currentTab).setSelected(false);
        tabs.get(position).setSelected(true);
        currentTab = position;
        onTabChangedListener.onTabChanged(currentTab, shouldAnimate);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are set once, at the first layout with children, under the current tab. They form
        // a strip tabIndicatorHeight tall just above the bottom padding; later moves come from
        // onPageScrolled.
        if (!indicatorBoundsSet && indicator != null && getChildCount() > 0) {
            indicatorBoundsSet = true;
            indicator.setBounds(tabs.get(currentTab).getView().getLeft(), 
                    bottom - top - getPaddingBottom() - tabIndicatorHeight, 
                    tabs.get(currentTab).getView().getRight(), 
                    bottom - top - getPaddingBottom());
        }
    }

    public void setDivider(int resId) {
        this.dividerResId = resId;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            View currentView = tabs.get(position).getView();
            int left = currentView.getLeft();
            int center = left + currentView.getMeasuredWidth() / 2;
            int size;

            // While swiping toward the next tab, width and center are blended by positionOffset.
            // Widths 100 and 200 with centers 50 and 200 at offset 0.5 give size 150 and center
            // 125, so the bounds run from 50 to 200.
            if (positionOffset > 0 && position < tabs.size() - 1) {
                View nextView = tabs.get(position + 1).getView();
                int nextCenter = nextView.getLeft() + nextView.getMeasuredWidth() / 2;
                size = (int) (currentView.getMeasuredWidth()
                        + (nextView.getMeasuredWidth() - currentView.getMeasuredWidth())
                        * positionOffset);
                center = (int) (center + (nextCenter - center) * positionOffset);
            } else {
                size = currentView.getMeasuredWidth();
            }
            indicator.setBounds(center - size / 2, 
                    getMeasuredHeight() - getPaddingBottom() - tabIndicatorHeight, 
                    center + size / 2, 
                    getMeasuredHeight() - getPaddingBottom());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }
}

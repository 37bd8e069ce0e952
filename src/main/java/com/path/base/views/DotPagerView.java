/*
 * A horizontal row of page-indicator dots. configureDots sizes the dots from dimension resources
 * and adds or removes child ImageViews to match the page count. setSelectedDot repaints each dot
 * with the active or inactive drawable. The drawable ids are kept in fields, so selection uses the
 * pair from the latest configureDots; setPageCount calls it with the popup pair.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.path.base.R;

public class DotPagerView extends LinearLayout {

    private int dotMargin;
    private LayoutParams dotLayoutParams;
    private int activeDotResource;
    private int inactiveDotResource;

    public DotPagerView(Context context) {
        super(context);
    }

    public DotPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPageCount(int pageCount){
        configureDots(pageCount, R.drawable.popup_page_active, R.drawable.popup_page_inactive);
    }

    public void configureDots(int pageCount, int activeDot, int inactiveDot){
        activeDotResource = activeDot;
        inactiveDotResource = inactiveDot;
        dotMargin    = getResources().getDimensionPixelSize(R.dimen.product_popup_dot_margin); // margin in pixels
        int edgeSize = getResources().getDimensionPixelOffset(R.dimen.product_popup_dot_edge);
        int buttons  = pageCount;
        int marginBottom = 0;
        // When the view has a fixed positive height, the dot is centred vertically: (height -
        // edge) / 2, so height 30 and edge 10 gives 10. Wrap and match heights are negative, so
        // the value stays 0; it is passed as the top margin.
        if(getLayoutParams() != null){
            int layoutHeight = getLayoutParams().height;
            if(layoutHeight > 0){
                marginBottom = (layoutHeight - edgeSize) / 2;
            }
        }

        // One LayoutParams instance is shared by every dot added in this call.
        dotLayoutParams = new LayoutParams(
                edgeSize, edgeSize);
        dotLayoutParams.setMargins(dotMargin, marginBottom, dotMargin, 0);

        int currentChildren = getChildCount();
        // With too many dots, the extras are cut from the end and every remaining dot is reset to
        // inactive, since -1 matches no index; a page count of 0 removes all dots. With too few,
        // only the missing dots are added, and existing dots keep their old params and
        // backgrounds.
        if (currentChildren > buttons) {
            removeViews(buttons, currentChildren - buttons);
            setSelectedDot(-1);
        } else {
            int start = currentChildren, stop = buttons;
            for (int i = 0, len = stop - start; i < len; i++) {
                ImageView btn = new ImageView(getContext());
                btn.setLayoutParams(dotLayoutParams);
                btn.setBackgroundResource(inactiveDotResource);

                addView(btn);
            }
        }
    }

    /**
     * An index outside the children, such as -1, leaves every dot inactive.
     */
    public void setSelectedDot(int dot) {
        for (int i = 0; i < getChildCount(); i++) {
            if(i == dot) {
                getChildAt(i).setBackgroundResource(activeDotResource);
            } else {
                getChildAt(i).setBackgroundResource(inactiveDotResource);
            }
        }
    }

}

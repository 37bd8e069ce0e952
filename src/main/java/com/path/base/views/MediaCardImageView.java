/*
 * An image view that ignores its parent's measure specs and takes a fixed size. The width is the
 * adjusted maximum width, or MediaCardFragment.CARD_WIDTH when that is unset. In square mode, the
 * default, the height equals the width; otherwise it is the adjusted maximum height, or
 * MAX_CARD_HEIGHT.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.path.base.fragments.MediaCardFragment;

public class MediaCardImageView extends ImageView {

    int adjustedMaxHeight = 0;
    int adjustedMaxWidth = 0;
    boolean modeSquare = true;

    public MediaCardImageView(Context context) {
        super(context);
    }

    public MediaCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaCardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are never read, so parent constraints such as AT_MOST do not shrink
        // the view.
        if (modeSquare){
            setMeasuredDimension(getMaxMediaPopoverWidth(), getMaxMediaPopoverWidth());
        } else {
            setMeasuredDimension(getMaxMediaPopoverWidth(), getMaxMediaPopoverHeight());
        }
    }

    /**
     * The setters do not request layout, so a new value applies at the next measure pass.
     */
    public void setAdjustedMaxHeight(int adjustedMaxHeight) {
        this.adjustedMaxHeight = adjustedMaxHeight;
    }

    public void setAdjustedMaxWidth(int adjustedMaxWidth) {
        this.adjustedMaxWidth = adjustedMaxWidth;
    }

    private int getMaxMediaPopoverHeight(){
        // Zero or a negative value counts as unset and selects the fragment constant.
        return adjustedMaxHeight > 0 ? adjustedMaxHeight : MediaCardFragment.MAX_CARD_HEIGHT;
    }

    private int getMaxMediaPopoverWidth(){
        return  adjustedMaxWidth > 0 ? adjustedMaxWidth : MediaCardFragment.CARD_WIDTH;
    }

    public void setModeSquare(boolean modeSquare) {
        this.modeSquare = modeSquare;
    }
}

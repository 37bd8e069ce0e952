/*
 * A button that switches between a normal state showing its label and a disabled state showing
 * only a disabled image as its left compound drawable. Its measured size is computed once, widened
 * to a minimum width and cached, and that size is reused until clearMeasureCache is called. The
 * disabled image is centred within the cached size. While the button is not selectable, setText
 * calls are dropped, and the label saved on disabling is restored on re-enabling.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.path.base.R.dimen;
import com.path.base.R.string;
import com.path.base.R.styleable;

public class SelectableButton extends BasicButton {

	/**
	 * Holds the width and height cached by onMeasure.
	 */
	static class InnerDimension {
		int width;
		int height;
		
		InnerDimension(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private int minWidth;
	private InnerDimension cachedDimension = null;
	private boolean notSelectable;
	/**
	 * Label restored when the button becomes selectable again; starts as a string resource and is
	 * replaced by the current text each time the button is disabled.
	 */
	private CharSequence text = null;
	private Drawable disabledDrawable;
	private boolean boundsSet = false;

	public SelectableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectableButton(Context context) {
		super(context);
	}

	@Override
	protected void initAttributes(AttributeSet attrs) {
		super.initAttributes(attrs);

		TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, styleable.SelectableButton);
		try {
			if (styledAttrs.hasValue(styleable.SelectableButton_disabledDrawable)) {
				disabledDrawable = styledAttrs.getDrawable(styleable.SelectableButton_disabledDrawable);
			}
		} finally {
			styledAttrs.recycle();
		}

		minWidth = getResources().getDimensionPixelSize(dimen.add_friend_button_min_width);
		text = getResources().getString(string.invite_button_for_path_user);
	}

	public void setDisabledImage(Drawable drawable) {
		disabledDrawable = drawable;
		boundsSet = false;
	}

	public void setSelectable(boolean selectable) {
		// Nothing happens when the requested state already holds.
		if (notSelectable == !selectable) {
			return;
		}

		this.setEnabled(selectable);
        if (selectable) {
        	setCompoundDrawables(null,null,null,null);
            // The flag must be cleared before setText, which the override drops while not
            // selectable.
            notSelectable = !selectable;
            if (text != null) setText(text);
        } else {
        	text = getText();
        	applyDisabledImage();
            setCompoundDrawables(disabledDrawable,null,null,null);
            // The text is cleared while the flag is still false so this setText takes effect; the
            // flag is set only afterwards.
            setText(null);
            notSelectable = !selectable;
        }
    }
	
	public void clearMeasureCache() {
		cachedDimension = null;
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
	    // setText(CharSequence) comes through this overload, so those text changes are dropped
	    // while not selectable.
	    if (!notSelectable) super.setText(text, type);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Only the first measure pass after creation or clearMeasureCache asks the superclass;
	    // later passes ignore the specs and reuse the cached size.
	    if (cachedDimension == null) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
	        int width = getMeasuredWidth();
	        if (width < minWidth) width = minWidth; 
	        int height = getMeasuredHeight();
	
	        cachedDimension = new InnerDimension(width, height);
	
	        setMeasuredDimension(width, height);
	        
	        if (disabledDrawable != null) centerDisabledImage();
	        
	        invalidate();
	
	    } else {
	        setMeasuredDimension(cachedDimension.width, cachedDimension.height);
	    }
	}
	
	private void applyDisabledImage() {
	    if (disabledDrawable == null) return;
	    // Before the first measure there is no size to centre in, so the image keeps its intrinsic
	    // size at the origin.
	    if (cachedDimension == null) {
	    	disabledDrawable.setBounds(0, 0, disabledDrawable.getIntrinsicWidth(), disabledDrawable.getIntrinsicHeight());
	    } else {
	    	centerDisabledImage();
	    }
    }

	private void centerDisabledImage() {
    	int width = disabledDrawable.getIntrinsicWidth();
    	int height = disabledDrawable.getIntrinsicHeight();
    	
    	// Example: a cached width of 100 with padding 10 on each side leaves 80, so a 40-wide
    	// image gets left 20 and bounds 20..60, while a 100-wide image is clamped to 80 at left 0;
    	// height is clamped the same way with top fixed at 0.
    	int maxTextWidth = cachedDimension.width - getPaddingLeft() - getPaddingRight();
    	int maxTextHeight = cachedDimension.height - getPaddingBottom() - getPaddingTop();
    	
    	int left = 0;
    	if (width < maxTextWidth) {
        	left = (maxTextWidth - width)/2;
    	} else {
    		width = maxTextWidth;
    	}
    	
    	height = height > maxTextHeight ? maxTextHeight : height;

    	disabledDrawable.setBounds(left, 0, left + width, height);
    	boundsSet = true;
	}
}

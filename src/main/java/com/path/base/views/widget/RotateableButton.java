/*
 * A text button whose background drawable and label are drawn rotated by a multiple of 90 degrees
 * around a pivot placed near one corner. XML attributes read at construction set the pivot corner,
 * the outer gaps and the background. They can also name a view in the Activity whose background
 * mirrors this view's drawable state and whose visibility follows this view's. onMeasure sizes the
 * unrotated content, swaps width and height for 90 and 270 degrees, then places the pivot and
 * background bounds that onDraw uses. Changes to text, rotation or drawable request a new layout
 * so these values stay in step.
 */
package com.path.base.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.path.base.R.attr;
import com.path.base.R.styleable;

public class RotateableButton extends TextView {

	public enum Gravity {
		START, END
	}

	/**
	 * Indexed by rotation/90*4 + pivotY.ordinal()*2 + pivotX.ordinal(); 1 makes the background
	 * extend rightward from the pivot (left edge at pivot minus radius), 0 leftward. For example,
	 * 90 degrees with pivotY START and pivotX END gives index 5, value 1.
	 */
	private static final int[] gravityTable = { 1, 0, 1, 0, // 0 degrees
			1, 1, 0, 0, // 90 degrees
			0, 1, 0, 1, // 180 degrees
			0, 0, 1, 1 // 270 degrees
	};

	private static final int[] activeStateSet = { attr.state_active };
	protected Drawable background;
	protected Drawable listenerBackground;
	protected Rect textBounds = new Rect();
	protected Paint debugFillPaint;
	protected Paint borderPaint;
	protected int radius;
	protected int minWidth;
	protected int minHeight;
	protected int contentHeight;
	protected int contentWidth;
	protected int rotation = 0;
	protected Gravity pivotY = Gravity.START;
	protected Gravity pivotX = Gravity.START;
	/**
	 * Pivot x and y in view coordinates, recomputed on every measure and used as the rotation
	 * centre in onDraw; null until the first measure.
	 */
	protected int[] pivot;
	boolean DEBUG_MODE = false;

	protected int textX;
	protected int textY;

	Rect bounds = new Rect();

	protected boolean active = false;

	public Rect gaps = new Rect(0, 0, 0, 0);

	/**
	 * Id of a view in the hosting Activity whose background follows this view's state; zero or
	 * below means none.
	 */
	private int stateListenerId = -1;

	public RotateableButton(Context context) {
		super(context);
		initialize(null);
	}

	public RotateableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public RotateableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		requestLayout();
		invalidate();
	}
	
    @Override
    public void setVisibility(int visibility) {
        // The listener view is shown and hidden together with this button.
        View stateListenerView = getStateListenerView();
        if (stateListenerView != null) {
                stateListenerView.setVisibility(visibility);
        }
        
        super.setVisibility(visibility);        
    }

    View getStateListenerView() {
            if (stateListenerId > 0) {
                    // The context must be an Activity whenever a state listener id is set, since
                    // the lookup goes through the Activity's view tree.
                    Activity activity = (Activity)getContext();
                    return activity.findViewById(stateListenerId);
            }
            return null;
    }
    
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// setState returns true only when the drawable changed, so a relayout happens only then.
		if (background != null && background.isStateful()
				&& background.setState(getDrawableState())) {
			requestLayout();
			invalidate();
		}
		
		// The listener view's background is looked up once and kept, then receives this view's
		// drawable state on every change.
		if (listenerBackground == null) {
	        View stateListenerView = getStateListenerView();
			if (stateListenerView != null) {
				listenerBackground = stateListenerView.getBackground();
			}
		}
		
		if (listenerBackground != null && listenerBackground.isStateful()) {
			listenerBackground.setState(getDrawableState());
			listenerBackground.invalidateSelf();
		}
		
	}

	protected void computeTextBounds() {
		if (getText() == null || getText().length() < 1) {
			textBounds.top = textBounds.bottom = textBounds.left = textBounds.right = 0;
		} else {
			getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
			// getTextBounds reports the top as negative above the baseline, so the height becomes
			// the ascent alone and descent below the baseline is not counted; after zeroing left
			// and top, width() equals the right extent.
			textBounds.bottom = Math.abs(textBounds.top);
			textBounds.right = Math.abs(textBounds.right);

			// make relative to 0,0
			textBounds.left = textBounds.top = 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The background must be set, from the btnBackground attribute or setDrawable, before the
		// first measure.
		minHeight = background.getMinimumHeight();
		minWidth = background.getMinimumWidth();

		// Measure the text
		computeTextBounds();
		
		// Example: padding 10 on each side and text 100 by 20 give content 120 by 40, unless the
		// background's minimum size is larger.
		contentWidth = getPaddingLeft() + getPaddingRight() + textBounds.width();
		contentWidth = Math.max(minWidth,  contentWidth);

		contentHeight = getPaddingTop() + getPaddingBottom() + textBounds.height();
		contentHeight = Math.max(minHeight,  contentHeight);

		int width = contentWidth + gaps.left + gaps.right;
		int height = contentHeight + gaps.top + gaps.bottom;

		// Swap width and height when rotated by 90 or 270 degrees
		if (rotation % 180 == 0) {
			setMeasuredDimension(width, height);
		} else {
			setMeasuredDimension(height, width);
		}

		// computePivot reads the measured size, so it must run after setMeasuredDimension.
		computePivot();
		int selfPivot = rotation / 90 * 4 + pivotY.ordinal() * 2 + pivotX.ordinal();

		if (gravityTable[selfPivot] == 1) {
			// With content 120 by 40, no gaps and both pivots START, radius is 20, pivot is (20,
			// 20) and bounds become 0..120 by 0..40.
			bounds.left = pivot[0] - radius;
			bounds.right = bounds.left + contentWidth;
		} else {
			bounds.right = pivot[0] + radius;
			bounds.left = bounds.right - contentWidth;
		}

		// The background is always twice the radius tall, so the pivot sits at its vertical
		// centre.
		bounds.top = pivot[1] - radius;
		bounds.bottom = pivot[1] + radius;

		textX = bounds.left + getPaddingLeft();
		// The baseline goes half the text height below the pivot, centring the ascent on it; in
		// the example above this is 20 + 10 = 30.
		textY = bounds.bottom - radius + textBounds.height() / 2;

		background.setBounds(bounds);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for the active state merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (active) {
			mergeDrawableStates(drawableState, activeStateSet);
		}
		return drawableState;
	}

	public void setRotation(int degrees) {
		// Inputs from -360 upward normalise to 0..359, so -90 becomes 270; onMeasure uses
		// rotation/90 to pick the table block and rotation%180 for the size swap.
		this.rotation = ((360 + degrees) % 360);
		requestLayout();
		invalidate();
	}

	protected void initialize(AttributeSet attrs) {
		// Initialize paints
		debugFillPaint = new Paint();
		debugFillPaint.setColor(Color.WHITE);

		borderPaint = new Paint();
		borderPaint.setColor(Color.RED);

		// Extract XML Attributes
		readAttributes(attrs);
	}

	public void setActiveState(boolean active) {
		this.active = active;
		// refreshDrawableState runs onCreateDrawableState and drawableStateChanged, which push the
		// new state to both backgrounds.
		refreshDrawableState();
	}

	public void setDrawable(int resId) {
		background = getResources().getDrawable(resId);
		requestLayout();
		invalidate();
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Extract attributes defined in the XML tag
			TypedArray attr = getContext().obtainStyledAttributes(attrs,
					styleable.com_path_views_widget_RotateableButton);
			// Ordinals from the XML: 0, the default, is START and 1 is END.
			pivotX = Gravity.values()[attr.getInt(
					styleable.com_path_views_widget_RotateableButton_pivotX, 0)];
			pivotY = Gravity.values()[attr.getInt(
					styleable.com_path_views_widget_RotateableButton_pivotY, 0)];
			
			gaps = new Rect(0, 0, 0, 0);
			gaps.left = attr.getDimensionPixelOffset(
					styleable.com_path_views_widget_RotateableButton_leftGap, 0);
			gaps.top = attr.getDimensionPixelOffset(
					styleable.com_path_views_widget_RotateableButton_topGap, 0);
			gaps.right = attr.getDimensionPixelOffset(
					styleable.com_path_views_widget_RotateableButton_rightGap, 0);
			gaps.bottom = attr.getDimensionPixelOffset(
					styleable.com_path_views_widget_RotateableButton_bottomGap, 0);

			background = attr
					.getDrawable(styleable.com_path_views_widget_RotateableButton_btnBackground);
			// Defaults to -1, so no state listener is looked up.
			stateListenerId = attr
					.getResourceId(styleable.com_path_views_widget_RotateableButton_stateListener, -1);
			attr.recycle();
		}
	}

	public void computePivot() {

		// Radius is half the shorter content side; the pivot sits one radius in from the chosen
		// corner's gaps, e.g. pivotX END on a 200-wide view with right gap 10 and radius 20 gives
		// x 170.
		radius = Math.min(contentHeight, contentWidth) / 2;
		pivot = new int[] { pivotX == Gravity.START ? gaps.left + radius
				: (getMeasuredWidth() - gaps.right - radius),
				pivotY == Gravity.START ? gaps.top + radius
						: (getMeasuredHeight() - gaps.bottom - radius), };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Debug mode fills the view and outlines the gaps in red, in unrotated coordinates.
		if (DEBUG_MODE) {
			// Background
			canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), debugFillPaint);

			// Gap borders
			canvas.drawRect(0, 0, getMeasuredWidth(), gaps.top, borderPaint);
			canvas.drawRect(0, 0, gaps.left, getMeasuredHeight(), borderPaint);
			canvas.drawRect(0, gaps.top + contentHeight, getMeasuredWidth(), getMeasuredHeight(),
					borderPaint);
			canvas.drawRect(gaps.left + contentWidth, 0, getMeasuredWidth(), getMeasuredHeight(),
					borderPaint);

		}
		canvas.save();

		// Background and text positions were computed unrotated, so rotating the canvas about the
		// pivot turns them as one; restore undoes the rotation for later drawing.
		canvas.rotate(rotation, pivot[0], pivot[1]);
		background.draw(canvas);

		if (getText() != null && getText().length() > 0) {
			canvas.drawText(getText().toString(), textX, textY, getPaint());
		}
		canvas.restore();

	}

}

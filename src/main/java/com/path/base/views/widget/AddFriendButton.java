/*
 * Button that swaps its label for a drawable while disabled and keeps a minimum width.
 * initAttributes reads the disabled drawable, the minimum width and the default label from styled
 * attributes and resources. setButtonEnabled moves between the two looks and uses the
 * textSuppressed flag so that setText ignores label changes while the button is disabled. The
 * first onMeasure pass fixes the button's size for good, and the disabled drawable's bounds are
 * recomputed from that size, so bounds set before measuring are only provisional.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.path.base.R;

public class AddFriendButton extends BasicButton {

    private int minWidth;
    private InnerDimension measuredSize = null;
    private CharSequence text = null;
    /**
     * While true, setText drops every label change, which keeps the disabled button blank.
     */
    private boolean textSuppressed;
    private Drawable disabledImage;
    /**
     * Whether the disabledImage bounds have been fitted to the measured size; provisional
     * intrinsic bounds leave it false.
     */
    private boolean boundsApplied = false;

    public AddFriendButton(Context context) {
        super(context);
    }

    public AddFriendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFriendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AddFriendButton);

        try {

            if(a.hasValue(0)) {
                disabledImage = a.getDrawable(0);
            }
        } finally { a.recycle(); }

        minWidth = getResources().getDimensionPixelSize(R.dimen.add_friend_button_min_width);
        text = getResources().getString(R.string.invite_button_for_path_user);
    }

    public void setDisabledImage(Drawable d) {
        disabledImage = d;
        // Makes the next disable fit the new drawable's bounds again.
        boundsApplied = false;
    }

    public void setButtonEnabled(boolean shouldEnable) {
        // Acts only when the requested state differs from the current one, so repeated calls with
        // the same value leave the text and drawable alone.
        if(textSuppressed != !shouldEnable) {
            setEnabled(shouldEnable);

            if(shouldEnable) {
               setCompoundDrawables(null, null, null, null);
               // Suppression must be lifted before setText, or the override would drop the
               // restored label.
               textSuppressed = !shouldEnable;
               if(text != null) setText(text);
            } else {
                // Keeps the current label so that enabling can bring it back.
                text = getText();
                setupDisabledImage();
                setCompoundDrawables(disabledImage, null, null, null);
                setText(null);
                // Set only after setText(null) has gone through; flipping it first would let the
                // override block the clearing of the label.
                textSuppressed = !shouldEnable;
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(!textSuppressed) super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first pass measures; later passes reuse the cached size and ignore the new
        // specs, so the button never resizes after that. Example: a measured width of 80 px with a
        // minWidth of 120 px gives 120 px.
        if(measuredSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int workingWidth = getMeasuredWidth();
            if(workingWidth < minWidth) workingWidth = minWidth;
            int workingHeight = getMeasuredHeight();
            measuredSize = new InnerDimension(workingWidth, workingHeight);
            setMeasuredDimension(workingWidth, workingHeight);

            // need to adjust the disabled image bounds to account for our change in size...
            if(disabledImage != null) computeDisabledBounds();

            invalidate();
        } else {
            setMeasuredDimension(measuredSize.width, measuredSize.height);
        }
    }

    private void setupDisabledImage() {
        if(!boundsApplied && disabledImage != null) {
            if(measuredSize == null) {
                // too early, get the default bounds and everything should reset itself after measuring...
                final int intrinsicWidth = disabledImage.getIntrinsicWidth();
                final int intrinsicHeight = disabledImage.getIntrinsicHeight();

                // set the default bounds
                disabledImage.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

            } else {
                computeDisabledBounds();
            }
        }
    }

    // an image is considered centralized if it can be drawn within the bounds of the button without cropping from top to bottom and left to right
    private void computeDisabledBounds() {

        final int intrinsicWidth = disabledImage.getIntrinsicWidth();
        final int intrinsicHeight = disabledImage.getIntrinsicHeight();

        // Space inside the padding; the image is fitted to this area, not to the full button.
        final int constrainedWidth = measuredSize.width - getPaddingLeft() - getPaddingRight();
        final int constrainedHeight = measuredSize.height - getPaddingBottom() - getPaddingTop();

        final int width, height, imageinsetX;

        // width

        if(intrinsicWidth < constrainedWidth) {
            // Example: a constrainedWidth of 100 and an intrinsicWidth of 40 give an inset of 30
            // and bounds from 30 to 70, which centres the image; an image 100 or wider is squeezed
            // to run from 0 to 100.
            imageinsetX = (constrainedWidth - intrinsicWidth) / 2;
            // width should already be okay
            width = intrinsicWidth;
        } else {
            imageinsetX = 0;
            width = constrainedWidth;
        }

        // height

        // we'll always top justify the height
        if(intrinsicHeight <= constrainedHeight) {
            height = intrinsicHeight;
        } else { // height is too big
            height = constrainedHeight;
        }

        disabledImage.setBounds(imageinsetX, 0, imageinsetX + width, height);
        boundsApplied = true;
    }

    // measured size of the button, kept after the first measure pass
    private static class InnerDimension {
        final int width;
        final int height;

        InnerDimension(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

/*
 * Draws a CharSequence through a StaticLayout rather than a TextView, borrowing the paint and text
 * color of a TextView delegate that subclasses create. setCharSequence drops the layout and
 * requests a new measure. onMeasure builds the layout from the content width and sizes the view
 * from it, onDraw paints it inside the padding, and touch handling hit-tests the same layout to
 * fire ClickableSpans in Spannable text. Without a layout nothing is drawn and link taps are
 * ignored.
 */
package com.path.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.path.common.util.R;

import java.lang.ref.WeakReference;

public abstract class FastTextView extends View {

    /**
     * Integer.MIN_VALUE keeps the minimum-height floor in onMeasure from having any effect unless
     * the attribute supplies a value.
     */
    private static final int DEFAULT_MIN_HEIGHT = Integer.MIN_VALUE;

    private StaticLayout layout = null;
    private CharSequence text;

    private TextView delegate;
    private boolean supportLinkClicks = true;
    /**
     * Span under the last ACTION_DOWN, held weakly; an ACTION_UP clicks only when it lands on this
     * same span instance.
     */
    private WeakReference<ClickableSpan> touchedSpanRef;
    /**
     * Event time of that ACTION_DOWN, used to reject presses as long as the long-press timeout or
     * longer; 0 when no press is tracked.
     */
    private long clickDownTime;

    private int minHeight = DEFAULT_MIN_HEIGHT;

    public FastTextView(Context context) {
        super(context);
        delegate = getTextViewDelegate(context);
    }

    public FastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = getTextViewDelegate(context, attrs);
        parseAttributes(context, attrs);
    }

    public FastTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
        delegate = getTextViewDelegate(context, attrs, defStyle);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // minFastTextHeight is read as a pixel dimension; when it is absent, minHeight keeps the
        // default.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FastTextView);
        minHeight = styledAttributes.getDimensionPixelSize(R.styleable.FastTextView_minFastTextHeight, DEFAULT_MIN_HEIGHT);
        styledAttributes.recycle();
    }

    public void setColor(int color) {
        delegate.setTextColor(color);
    }

    /**
     * The old layout was built for the old text, so it is dropped here and onMeasure rebuilds it.
     */
    public void setCharSequence(CharSequence text) {
        this.text = text;
        layout = null;
        requestLayout();
    }

    /**
     * Called from onMeasure just before an existing layout is rebuilt for a new exact width.
     */
    protected abstract void invalidateLayout();

    public void setSupportLinkClicks(boolean supportLinkClicks) {
        this.supportLinkClicks = supportLinkClicks;
    }

    protected abstract TextView getTextViewDelegate(Context context, AttributeSet attrs, int defStyle);

    protected abstract TextView getTextViewDelegate(Context context, AttributeSet attrs);

    protected abstract TextView getTextViewDelegate(Context context);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The base View handling always runs first, so normal press and click behavior is kept
        // even when a link consumes the event.
        boolean superHandled = super.onTouchEvent(event);
        boolean linkHandled = false;
        // Span hit-testing needs a built layout, Spannable text, link support switched on and an
        // enabled view.
        final boolean intercept = (layout != null && text instanceof Spannable && supportLinkClicks && isEnabled());
        if(intercept) {
            linkHandled = checkForSpanClicks(event, (Spannable) text);
        }
        return superHandled || linkHandled;
    }

    /**
     * Maps the touch point into layout coordinates by removing padding and adding scroll, e.g. x
     * 50 with left padding 10 and no scroll becomes 40, then finds the character offset there and
     * the ClickableSpans covering it. A DOWN on a span selects its range and records the span and
     * time. An UP on the same span within the long-press timeout calls its onClick, and any UP
     * resets the tracking. Returns true only while a span is under the touch; a DOWN or UP over no
     * span clears the selection and tracking, and other actions return false.
     */
    public boolean checkForSpanClicks(MotionEvent event, Spannable text) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x = x - getPaddingLeft();
            y = y - getPaddingTop();
            x = x + getScrollX();
            y = y + getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if(action == MotionEvent.ACTION_UP) {
                    long clickDuration = event.getEventTime() - clickDownTime;
                    if(link[0] == getTouchedSpan()) {
                        if(clickDuration < ViewConfiguration.getLongPressTimeout()) {
                            link[0].onClick(this);
                        }
                    }
                    clickDownTime = 0;
                    touchedSpanRef = null;
                } else {
                    Selection.setSelection(text, text.getSpanStart(link[0]), text.getSpanEnd(link[0]));
                    clickDownTime = event.getEventTime();
                    touchedSpanRef = new WeakReference<ClickableSpan>(link[0]);
                }
                return true;
            } else {
                Selection.removeSelection(text);
                clickDownTime = 0;
                touchedSpanRef = null;
            }
        }

        return false;
    }

    private ClickableSpan getTouchedSpan() {
        return touchedSpanRef == null ? null : touchedSpanRef.get();
    }

    /**
     * Builds the layout at the content width and reports the layout size plus padding. Under
     * AT_MOST the result is capped by the spec: a 200 px layout with 8 px padding on each side
     * wants 216, but an AT_MOST spec of 180 gives 180, while UNSPECIFIED takes the full 216. With
     * no text, any non-EXACTLY dimension becomes 0 before the minHeight floor.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Content width; the layout is built at this width in every width mode.
        final int desiredWidth = width - getPaddingLeft() - getPaddingRight();

        // Under an exact width a missing layout is built, and an existing one is rebuilt when its
        // width differs.
        if (widthMode == MeasureSpec.EXACTLY) {
            if (layout == null && text != null) {
                layout = safeCreateStaticLayout(text, delegate.getPaint(), desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            } else if(layout != null && layout.getWidth() != width) {
                invalidateLayout();
                layout = safeCreateStaticLayout(text, delegate.getPaint(), desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            }
        } else {
            if (layout == null && text != null) {
                layout = safeCreateStaticLayout(text, delegate.getPaint(), desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            }

            if (layout == null) {
                width = 0;
            } else {
                int layoutWidth = layout.getWidth() + getPaddingLeft() + getPaddingRight();
                if(widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(layoutWidth, width);
                } else {
                    width = layoutWidth;
                }
            }
        }

        // An exact height is kept even when the layout is taller or shorter; the mismatch is only
        // logged.
        if (heightMode == MeasureSpec.EXACTLY) {
            if(layout != null && layout.getHeight() != height) {
                Log.e("FastTextView", "gave a height with exactly but we cannot support this :/ text is:" + text);
            }
        } else {
            if (layout == null && text != null) {
                layout = safeCreateStaticLayout(text, delegate.getPaint(), desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            }

            if (layout == null) {
                height = 0;
            } else {
                int layoutHeight = layout.getHeight() + getPaddingTop() + getPaddingBottom();
                if(heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(layoutHeight, height);
                } else {
                    height = layoutHeight;
                }
            }
        }

        // minHeight acts as a floor on the measured height, applied even over an EXACTLY height.
        setMeasuredDimension(width, minHeight > height ? minHeight : height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(layout != null) {
            // Moves the canvas so the layout origin sits at the padding corner, matching the
            // padding offsets used by checkForSpanClicks.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // The delegate's current color is copied into its paint on each draw, so setColor
            // shows on the next draw.
            delegate.getPaint().setColor(delegate.getCurrentTextColor());
            layout.draw(canvas);
        }
    }

    /**
     * If building from the styled text throws ArrayIndexOutOfBoundsException, it retries with a
     * plain-string copy, which drops the spans; a null source becomes the empty string. A second
     * failure propagates to the caller.
     */
    protected final StaticLayout safeCreateStaticLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePadding) {
        StaticLayout layout;
        try {
            layout = createStaticLayout(source, paint, width, alignment, spacingMult, spacingAdd, includePadding);
        } catch (ArrayIndexOutOfBoundsException e) {
            final CharSequence fixedCharSequence = source == null ? "" : source.toString();
            layout = createStaticLayout(fixedCharSequence, paint, width, alignment, spacingMult, spacingAdd, includePadding);
        }
        return layout;
    }

    /**
     * Overridable factory used for both attempts in safeCreateStaticLayout; by default it builds a
     * StaticLayout directly.
     */
    protected StaticLayout createStaticLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, boolean includePadding) {
        return new StaticLayout(source, paint, width, alignment, spacingMult, spacingAdd, includePadding);
    }
}

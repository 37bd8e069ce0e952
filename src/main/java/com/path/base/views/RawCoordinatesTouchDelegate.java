/*
 * Forwards touches to a delegate view when they start inside a given rect, using the event's
 * coordinates as they are and not shifting them by the rect's origin. Whether the touch-down was
 * inside is kept in pressed and decides whether later moves and ups are forwarded. Once a
 * forwarded event leaves the rect grown by the touch slop, it is moved far outside the delegate.
 * When scaling is on, in-slop coordinates are stretched from the rect's size to the delegate's
 * size.
 */
package com.path.base.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class RawCoordinatesTouchDelegate extends TouchDelegate {
    private final Rect bounds;
    private final View view;
    private final int slop;
    private final Rect slopBounds;

    private final boolean scaleEvents;

    private boolean pressed;

    public RawCoordinatesTouchDelegate(Rect bounds, View delegateView, boolean scaleEvents) {
        super(bounds, delegateView);
        this.bounds = bounds;
        slop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        slopBounds = new Rect(bounds);
        // A negative inset grows the rect by the touch slop on every side.
        slopBounds.inset(-slop, -slop);
        view = delegateView;
        this.scaleEvents = scaleEvents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean InsideBounds = false;

        final int x = (int)event.getX();
        final int y = (int)event.getY();
        boolean withinSlop = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (bounds.contains(x, y)) {
                    InsideBounds = true;
                }
                // Only the touch-down decides whether this gesture belongs to the delegate.
                pressed = InsideBounds;
                break;

            case MotionEvent.ACTION_CANCEL:
                InsideBounds = pressed;
                pressed = false;
                break;

            default:
                // Moves and ups are forwarded only if the touch-down was inside the bounds.
                InsideBounds = pressed;
                if (InsideBounds && !slopBounds.contains(x, y)) {
                    withinSlop = false;
                }
                break;
        }


        if (InsideBounds) {
            final View mDelegateView = view;
            if (withinSlop) {

                if (scaleEvents) {
                    // Coordinates are scaled by the ratio of the delegate's size to the bounds'
                    // size. With bounds 50 wide and a delegate 100 wide, x 20 becomes 40.
                    event.setLocation(
                        event.getX() * mDelegateView.getWidth() / bounds.width(),
                        event.getY() * mDelegateView.getHeight() / bounds.height());
                }
            } else {
                // Move the event far outside the delegate so it no longer counts as pressed.
                event.setLocation(-(slop * 2), -(slop * 2));
            }

            return mDelegateView.dispatchTouchEvent(event);
        }
        // Events from gestures that began outside the bounds are not consumed.
        return false;
    }
}

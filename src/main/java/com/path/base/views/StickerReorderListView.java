/*
 * Reorders stickers in a sortable list by handing each drag hook to a helper. Each time the
 * dragged row crosses a neighbour, helper.isValid decides whether the adapter swaps. An allowed
 * swap is reported through onDragMove after the adapter changes, and a refused one through
 * onDragStart with the same two positions.
 */
package com.path.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.path.base.views.helpers.StickerReorderListViewHelper;

public class StickerReorderListView extends SortableListView {
    /**
     * Must be set through setHelper before any drag or caption call, since every override below
     * delegates to it.
     */
    StickerReorderListViewHelper helper;

    public StickerReorderListView(final Context context) {
        super(context);
    }

    public StickerReorderListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public StickerReorderListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialHiddenCaptionPosition(int x) {
        helper.setInitialHiddenCaptionPosition(x);
    }

    public void setHelper(StickerReorderListViewHelper helper) {
        this.helper = helper;
    }

    @Override
    protected boolean isSwapAllowed(long switchItem) {
        return helper.isValid(switchItem);
    }

    @Override
    protected void onItemsSwapped(int pos1, int pos2) {
        helper.onDragMove(pos1, pos2);
    }

    @Override
    protected void onItemsMoved(int pos1, int pos2) {
        helper.onDragStart(pos1, pos2);
    }

    @Override
    protected void onTouchEventsEnded(MotionEvent event) {
        // Runs when the drag is released and the settle animation has just started;
        // onHoverViewAnimationEnd below follows once it finishes, and the event is null for an end
        // deferred until scrolling stopped.
        helper.onTouchEventsEnded(event);
    }

    @Override
    protected void onHoverViewAnimationEnd (MotionEvent event){
        helper.onHoverViewAnimationEnd(event);
    }

    /**
     * Exposes the protected padding offsets to callers outside the view.
     */
    public int getTopOffset() {
        return getTopPaddingOffset();
    }

    public int getBottomOffset() {
        return getBottomPaddingOffset();
    }
}

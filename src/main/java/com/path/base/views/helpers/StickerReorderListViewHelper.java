/*
 * Tracks a drag in the sticker pack reorder list, where the row at hiddenCaptionPosition splits
 * the packs into two groups. onDragStart and onDragMove record the start and current rows during a
 * drag. On release, onTouchEventsEnded compares the drop row with the caption, posts an
 * UpdatedStickerPackVisibilityEvent when the pack's visibility must change, and shifts the caption
 * index. onHoverViewAnimationEnd then smooth-scrolls so that a row dropped near an edge is shown.
 */
package com.path.base.views.helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.store.StickerReorderAdapter;
import com.path.base.controllers.StickerController;
import com.path.base.events.sticker.UpdatedStickerPackVisibilityEvent;
import com.path.base.views.StickerReorderListView;
import com.path.common.util.CommonsViewUtils;
import com.path.server.path.model2.StickerPack;

import de.greenrobot.event.EventBus;

public class StickerReorderListViewHelper {

    private static final int captionHeight;
    private static final int itemHeight;
    private static final int edgeThreshold;

    static {
        Context context = App.getContext();
        captionHeight = context.getResources().getDimensionPixelSize(R.dimen.sticker_reorder_caption);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.sticker_reorder_item);
        // A touch within a third of a row of an edge counts as near it, e.g. 30px for a 90px row.
        edgeThreshold = itemHeight / 3;
    }

    private final StickerReorderListView listView;
    private final StickerReorderAdapter adapter;
    private int hiddenCaptionPosition;
    private boolean dragStarted;
    private int currentPosition;
    private int dragStartPosition;
    private int moveCount;
    StickerController stickerController;

    /**
     * The edge scroll amount is the display height divided by 25 in integer pixels, e.g. 76 for a
     * 1920px display.
     */
    public static void  setup(StickerReorderListView listView, StickerReorderAdapter adapter) {
        StickerReorderListViewHelper helper = new StickerReorderListViewHelper(listView, adapter);
        // store a ref in the listview
        listView.setHelper(helper);

        // overriding settings
        listView.setRawSmoothScrollAmountAtEdge(CommonsViewUtils.getDisplayHeight(listView.getContext()) / 25);
        listView.setMoveDuration(150);
    }

    private StickerReorderListViewHelper(StickerReorderListView listView, StickerReorderAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        stickerController = App.getInstance(StickerController.class);
    }

    public void setInitialHiddenCaptionPosition(int position) {
        hiddenCaptionPosition = position;
    }

    public boolean isValid(long itemId) {
        // A stable id of 0 is rejected; every other id is accepted.
        return itemId != 0;
    }

    public void onDragStart(int position, int id) {
        // Only record the start position before any move has been seen
        if (moveCount == 0) {
            dragStartPosition = position;
        }
        currentPosition = position;
    }

    public void onDragMove(int startPosition, int position) {
        // The first move of a drag fixes the start row from the caller's value, and later moves
        // only update the current row.
        if (!dragStarted) {
            dragStarted = true;
            dragStartPosition = startPosition;
        }
        currentPosition = position;
        moveCount++;
    }

    public void onTouchEventsEnded(MotionEvent event) {
        // Cleared here so that the next drag records a fresh start row.
        dragStarted = false;
        moveCount = 0;
        boolean newHiddenState;
        // Rows above the caption yield true and rows below it yield false.
        if (currentPosition > hiddenCaptionPosition) {
            newHiddenState = false;
        } else if (currentPosition == hiddenCaptionPosition) {
            // Dropping onto the caption's own index pushes the caption toward where the row came
            // from. A row that came down from above ends below the caption (false), and one that
            // came up or stayed ends above it (true).
            newHiddenState = (currentPosition <= dragStartPosition);
        } else {
            newHiddenState = true;
        }
        StickerPack stickerPack = adapter.getItem(currentPosition).getStickerPack();
        // Fires only when isPackVisible differs from the computed value. For example, with the
        // caption at 4 and a pack dragged from 6 to 2, the computed value is true, and if
        // isPackVisible returns false the caption moves to 5 and the event is posted.
        if (stickerPack != null && stickerController.isPackVisible(stickerPack.getId()) != newHiddenState) {

            if (newHiddenState) {
                // A row crossing from below the caption to above it pushes the caption down one
                // index, and the reverse pulls it up.
                hiddenCaptionPosition++;
            } else {
                hiddenCaptionPosition--;
            }
            App.getInstance(EventBus.class).post(new UpdatedStickerPackVisibilityEvent(stickerPack, newHiddenState));

        }
    }

    public void onHoverViewAnimationEnd(MotionEvent event) {
        if (event == null) {
            // Row 1 is scrolled to sit captionHeight pixels below the top; rows within one of the
            // first visible row align to the top, and rows within one of the last visible row are
            // scrolled up just enough to show them.
            if (currentPosition == 1) {
                listView.smoothScrollToPositionFromTop(currentPosition, captionHeight, 150);
            } else if (Math.abs(listView.getFirstVisiblePosition() - currentPosition) <= 1) {
                listView.smoothScrollToPositionFromTop(currentPosition, 0, 150);
            } else if (Math.abs(listView.getLastVisiblePosition() - currentPosition) <= 1) {
                int offset = getScrollDistanceToReveal(currentPosition);
                if (offset != 0) {
                    listView.smoothScrollBy(offset, 500);
                }
            }
        } else if (event.getY() < Math.abs(listView.getTopOffset()) + edgeThreshold) {
            if (currentPosition == 1) {
                listView.smoothScrollToPositionFromTop(currentPosition, captionHeight, 150);
            } else {
                listView.smoothScrollToPositionFromTop(currentPosition, 0, 150);
            }
        } else if (event.getY() > listView.getHeight() - listView.getBottomOffset() - edgeThreshold) {
            int offset = getScrollDistanceToReveal(currentPosition);
            if (offset != 0) {
                listView.smoothScrollBy(offset, 500);
            }
        }
    }

    private int getScrollDistanceToReveal(int position) {
        int offset = 0;
        View positionElement = CommonsViewUtils.getAdapterViewElement(listView, position);
        if (positionElement != null) {
            // A negative value is how far the row overflows past the bottom padding, e.g. height
            // 800, padding 20 and row bottom 850 give -70, so the list scrolls 70. A row without a
            // view gives 0.
            offset = listView.getHeight() - listView.getPaddingBottom() - positionElement.getBottom();
        }
        return offset < 0 ? Math.abs(offset) : 0;
    }

}

/*
 * Reads chat bubble margins and paddings from resources once, in a lazily created singleton, and
 * hands out Dimen values chosen by sender direction and message size. A Dimen writes only its
 * non-null margins and sizes into a view's MarginLayoutParams, leaving the other fields as they
 * are, so the grouping Dimen and the sender Dimen can be applied to the same view to set separate
 * edges. Lookups that find no entry fall back to an all-zero Dimen.
 */
package com.path.views.messaging;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.App;

import java.util.HashMap;
import java.util.Map;

public class ChatBubbleDimensions {
    /**
     * Keyed by the isSmallMessage flag, with entries filled for both true and false.
     */
    private final Map<Boolean, Dimen> outgoingDimens;
    private final Map<Boolean, Dimen> incomingDimens;
    private final Map<Boolean, Dimen> ownSideDimens;
    private final Dimen defaultDimen;
    private final int sidePadding;
    private final int topPadding;
    private final int extraSpacing;

    private static ChatBubbleDimensions instance;

    /**
     * Synchronized, so concurrent first calls build only one instance, which reads resources from
     * the App instance at that moment.
     */
    public static synchronized ChatBubbleDimensions getInstance() {
        if (instance == null) {
            instance = new ChatBubbleDimensions();
        }
        return instance;
    }

    private ChatBubbleDimensions() {
        final Resources resources = App.getInstance().getResources();

        // default for unwanted cases
        defaultDimen = new Dimen(0, 0, 0, 0);

        // Grouping values set only the top margin and a zero bottom margin, leaving left and right
        // as they were.
        ownSideDimens = new HashMap<Boolean, Dimen>();
        ownSideDimens.put(true, new Dimen(
                null, resources.getDimensionPixelOffset(2131492901), null, 0));
        ownSideDimens.put(false, new Dimen(
                null, resources.getDimensionPixelOffset(2131492900), null, 0));

        // Sender values set only left and right margins. The small outgoing entry reads the same
        // resources as the small incoming one, and the regular ones differ only in the left
        // margin.
        incomingDimens = new HashMap<Boolean, Dimen>();
        incomingDimens.put(true, new Dimen(
                resources.getDimensionPixelOffset(2131492898), null,
                resources.getDimensionPixelOffset(2131492899), null));
        incomingDimens.put(false, new Dimen(
                resources.getDimensionPixelOffset(2131492895), null,
                resources.getDimensionPixelOffset(2131492897), null));

        outgoingDimens = new HashMap<Boolean, Dimen>();
        outgoingDimens.put(true, new Dimen(
                resources.getDimensionPixelOffset(2131492898), null,
                resources.getDimensionPixelOffset(2131492899), null));
        outgoingDimens.put(false, new Dimen(
                resources.getDimensionPixelOffset(2131492896), null,
                resources.getDimensionPixelOffset(2131492897), null));

        // Pixel-size reads round to whole pixels, while the margin reads above use pixel offsets,
        // which truncate.
        sidePadding = resources.getDimensionPixelSize(2131492892);
        topPadding = resources.getDimensionPixelSize(2131492891);
        extraSpacing = resources.getDimensionPixelSize(2131492954);
    }

    /**
     * Returns the vertical spacing for a message, selected only by its size.
     */
    public Dimen forGrouping(boolean isSmallMessage) {
        return orDefault(this.ownSideDimens.get(isSmallMessage));
    }

    /**
     * Returns the horizontal margins for a message, selected by its direction and then by its
     * size.
     */
    public Dimen forSender(boolean isOutgoing, boolean isSmallMessage) {
        return orDefault(isOutgoing ? this.outgoingDimens.get(isSmallMessage) : this.incomingDimens.get(isSmallMessage));
    }

    public int getSidePadding() {
        return sidePadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    private Dimen orDefault(Dimen dimen) {
        return dimen == null ? defaultDimen : dimen;
    }

    /**
     * A null field means leave that layout value unchanged.
     */
    public static class Dimen {

        private final Integer marginLeft;
        private final Integer marginTop;
        private final Integer marginRight;
        private final Integer marginBottom;
        private final Integer width;
        private final Integer height;

        public Dimen(Dimen one, Integer left, Integer top, Integer right, Integer bottom) {
            this(one, left, top, right, bottom, null, null);
        }

        /**
         * Each null argument is inherited from one, so one must be non-null. For example,
         * Dimen(base, null, 8, null, null) keeps base's left, right, bottom and size and sets top
         * to 8.
         */
        public Dimen(Dimen one, Integer left, Integer top, Integer right, Integer bottom, Integer width, Integer height) {
            this(left == null ? one.marginLeft : left,
                    top == null ? one.marginTop : top,
                    right == null ? one.marginRight : right,
                    bottom == null ? one.marginBottom : bottom,
                    width == null ? one.width : width,
                    height == null ? one.height : height);
        }

        public Dimen(Integer marginLeft, Integer marginTop, Integer marginRight, Integer marginBottom) {
            this(marginLeft, marginTop, marginRight, marginBottom, null, null);
        }

        public Dimen(Integer marginLeft, Integer marginTop, Integer marginRight, Integer marginBottom,
                     Integer width, Integer height) {
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
            this.width = width;
            this.height = height;
        }

        public void applyTo(View view) {
            // The cast requires MarginLayoutParams. The params are edited in place, and this
            // method does not request a layout itself.
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (marginLeft != null) {
                lp.leftMargin = marginLeft;
            }
            if (marginTop != null) {
                lp.topMargin = marginTop;
            }
            if (marginRight != null) {
                lp.rightMargin = marginRight;
            }
            if (marginBottom != null) {
                lp.bottomMargin = marginBottom;
            }
            applySize(view);
        }

        private void applySize(View view) {
            // Params are read only when at least one size is set.
            if (width != null || height != null) {
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (width != null) {
                    lp.width = width;
                }
                if (height != null) {
                    lp.height = height;
                }
            }
        }
    }
}

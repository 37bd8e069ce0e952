package com.path.base.util.card;

/**
 * The layout of a card and the ids of its parts; an id of 0 means the card has no such part.
 */
public class CardLayoutInformation {
    private final int layoutResId;
    private final int contentContainerId;
    private final int overlayId;
    private final int progressBarId;
    private final int primaryButtonId;
    private final int secondaryButtonId;
    private final int footerId;
    private final int auxViewId;
    private final int extraContainerId;

    public CardLayoutInformation(int layoutResId, int contentContainerId, int overlayId, int progressBarId,
                                 int primaryButtonId, int secondaryButtonId, int footerId, int auxViewId, int extraContainerId) {
        this.layoutResId = layoutResId;
        this.contentContainerId = contentContainerId;
        this.overlayId = overlayId;
        this.progressBarId = progressBarId;
        this.primaryButtonId = primaryButtonId;
        this.secondaryButtonId = secondaryButtonId;
        this.footerId = footerId;
        this.auxViewId = auxViewId;
        this.extraContainerId = extraContainerId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /**
     * Where a card's own content layout is added.
     */
    public int getContentContainerId() {
        return contentContainerId;
    }

    /**
     * Shown over the card while it works.
     */
    public int getOverlayId() {
        return overlayId;
    }

    public int getProgressBarId() {
        return progressBarId;
    }

    public int getPrimaryButtonId() {
        return primaryButtonId;
    }

    public int getSecondaryButtonId() {
        return secondaryButtonId;
    }

    public int getFooterId() {
        return footerId;
    }

    public int getAuxViewId() {
        return auxViewId;
    }

    public int getExtraContainerId() {
        return extraContainerId;
    }
}

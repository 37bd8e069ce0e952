/*
 * Task that gathers the packs the keyboard shows as tabs: owned packs the sticker controller marks
 * visible, followed by every featured unpurchased pack. loadPacks, reached through call, also
 * fills unownedIds as a side effect, and handleResult reads that set. Both must therefore run on
 * the same instance, with loadPacks first. handleResult inserts the pseudo packs shop, recent and
 * reorder, hands the list and counts to the owner's tab builder, and then picks which pack to
 * select.
 */
package com.path.base.activities;

import android.app.Fragment;

import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.dao.VisibleStickerPackQueryResult;
import com.path.server.path.model2.StickerPack;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class StickerKeyboardDialogFragment$3 extends SafeBackgroundTaskWithoutNetwork<VisibleStickerPackQueryResult>{

    final StickerKeyboardDialogFragment owner;
    /**
     * Ids of featured unpurchased packs; null until loadPacks runs. It is also handed to the owner
     * as unownedPackIds.
     */
    Set<String> unownedIds;
    StickerKeyboardDialogFragment$3(StickerKeyboardDialogFragment fragment, Fragment uiContext) {
        super(uiContext);
        owner = fragment;
    }

    @Override
    public VisibleStickerPackQueryResult call() {
        return loadPacks();
    }

    @Override
    protected void onSuccess(VisibleStickerPackQueryResult result) {
        handleResult(result);
    }

    protected void handleResult(VisibleStickerPackQueryResult result) {
        List<StickerPack> visibleStickerPacks = result.getVisibleStickerPacks();
        // The list holds visible owned packs followed by unowned ones, so the difference counts
        // visible owned packs, e.g. 5 entries with 2 unowned ids gives 3. This is computed before
        // the pseudo packs are inserted, so they are not counted.
        int ownedPacks = visibleStickerPacks.size() - unownedIds.size();
        // Uses the total purchased count, which includes packs hidden from the keyboard, so
        // reorder is offered even when every owned pack is hidden.
        boolean anyOwned = result.getTotalOwnedStickerPacks() != 0;

        StickerPack shop = new StickerPack("shop");
        // Shop always takes index 0. Recent, when there are recently used stickers, takes index 1,
        // and reorder is appended last.
        visibleStickerPacks.add(0, shop);
        if (owner.stickerController.getRecentlyUsedStickers().size() > 0) {
            StickerPack recent = new StickerPack("recent");
            visibleStickerPacks.add(1, recent);
        }
        if (anyOwned) {
            StickerPack host = new StickerPack("reorder");
            visibleStickerPacks.add(host);
        }
        owner.unownedPackIds = unownedIds;
        owner.buildTabs(visibleStickerPacks, unownedIds, ownedPacks);
        // With at least one visible owned pack the current selection is kept; otherwise recent is
        // forced, which arms selectOnLoad in the owner.
        if (ownedPacks > 0) {
            owner.showPackList(visibleStickerPacks);
        } else {
            owner.applyPackList(visibleStickerPacks, "recent");
        }
    }

    @Override
    protected void onFailure(Throwable error) {
        Ln.e(error);
    }

    public VisibleStickerPackQueryResult loadPacks() {
        List<StickerPack> owned = owner.stickerPackModel.getPurchasedPacks();
        List<StickerPack> visiblePacks = Lists.newArrayList();
        Iterator<StickerPack> iterator = owned.iterator();
        while(iterator.hasNext()) {
            StickerPack sp = iterator.next();
            if (owner.stickerController.isPackVisible(sp.getId())) {
                visiblePacks.add(sp);
            }
        }
        // Unowned packs are always listed, regardless of the visibility check applied to owned
        // packs.
        List<StickerPack> unowned = owner.stickerPackModel.getFeaturedUnpurchased();
        unownedIds = new TreeSet<String>();
        iterator = unowned.iterator();
        while (iterator.hasNext()) {
            StickerPack sp = iterator.next();
            unownedIds.add(sp.getId());
            visiblePacks.add(sp);
        }

        return new VisibleStickerPackQueryResult(visiblePacks, owned.size());
    }

}

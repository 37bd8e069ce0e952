/*
 * Task that splits one selected pack into pager pages. loadStickerSets fills StickerSet pages in
 * order, opening a new page whenever the current one cannot fit the next sticker, and throws
 * PackNotOwnedException for a pack that is neither recent nor purchased. onSuccess installs a
 * fresh adapter and dot count and restores the requested page. onFailure turns the exception into
 * either a delayed full reload or a store visit. Page capacity comes from the static metrics last
 * set by StickerSet.configure.
 */
package com.path.base.activities;

import android.app.Fragment;

import com.path.base.controllers.StoreController;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.base.util.PaymentUtil;
import com.path.base.util.ThreadUtil;
import com.path.model.ProductModel;
import com.path.model.PurchaseModel;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Sticker;
import com.path.server.path.model2.StickerPack;

import java.util.ArrayList;
import java.util.List;

class StickerKeyboardDialogFragment$6 extends SafeBackgroundTaskWithoutNetwork<List<StickerKeyboardDialogFragment$StickerSet>>{

    final StickerKeyboardDialogFragment owner;
    /**
     * Page to show after loading; -1 or any index beyond the page count falls back to dot 0.
     */
    final int initialIndex;
    final StickerPack pack;

    StickerKeyboardDialogFragment$6(StickerKeyboardDialogFragment fragment, Fragment uiContext, int index, StickerPack pack) {
        super(uiContext);
        owner = fragment;
        initialIndex = index;
        this.pack = pack;
    }

    @Override
    public List<StickerKeyboardDialogFragment$StickerSet> call() throws StickerKeyboardDialogFragment$6$PackNotOwnedException {
        return loadStickerSets();
    }

    @Override
    protected void onSuccess(List<StickerKeyboardDialogFragment$StickerSet> result) {
        onStickerSetsLoaded(result);
    }

    protected void onStickerSetsLoaded(List<StickerKeyboardDialogFragment$StickerSet> stickers) {
        owner.stickerPager.setAdapter(new StickerKeyboardDialogFragment$StickerSetAdapter(owner.loadingView,
                owner.stickerClickListener, stickers));
        owner.dotPager.setPageCount(stickers.size());
        // Restores the requested page only if it still exists, e.g. index 3 with 2 pages selects
        // dot 0 and leaves the pager at the new adapter's first item.
        if (initialIndex > -1 && initialIndex < stickers.size()) {
            owner.stickerPager.setCurrentItem(initialIndex);
            owner.dotPager.setSelectedDot(initialIndex);
        } else {
            owner.dotPager.setSelectedDot(0);
        }
    }

    @Override
    protected void onFailure(Throwable error) {
        // Other failures are ignored, leaving the pager as it was.
        if (error instanceof StickerKeyboardDialogFragment$6$PackNotOwnedException) {
            Product product = ((StickerKeyboardDialogFragment$6$PackNotOwnedException)error).getProduct();
            // With no product to open, the whole keyboard load is retried after 100 ms instead.
            if (product == null) {
                ThreadUtil.postMainDelayed(new StickerKeyboardDialogFragment$6$1(this), 100L);
            } else {
                // Re-runs selection from the cached tab list, if one exists, before opening the
                // product in the store.
                if (owner.stickerPacks != null) {
                    owner.showPackList(owner.stickerPacks);
                }
                StoreController.getInstance().openProduct(getActivity(), product, PaymentUtil.Source.messaging_featured, null);
            }
        }
    }

    public List<StickerKeyboardDialogFragment$StickerSet> loadStickerSets() throws StickerKeyboardDialogFragment$6$PackNotOwnedException {
        List<StickerKeyboardDialogFragment$StickerSet> pages = new ArrayList<StickerKeyboardDialogFragment$StickerSet>();
        // Recent is always loadable; any other pack needs its product purchased.
        if ("recent".equals(pack.getId()) || PurchaseModel.getInstance().isPurchased(pack.getProductId())) {
            StickerKeyboardDialogFragment$StickerSet page = new StickerKeyboardDialogFragment$StickerSet();
            pages.add(page);
            // Recent resolves the controller's recently used stickers to models; other packs load
            // every sticker of the pack.
            List<Sticker> stickers = "recent".equals(pack.getId())
                    ? owner.stickerModel.getModelList(owner.stickerController.getRecentlyUsedStickers())
                    : owner.stickerModel.getStickersByPack(pack.getId())
                    ;
            for (Sticker sticker : stickers) {
                // Greedy paging: a sticker the last page cannot hold starts a new page. Because
                // the first page is added before the loop, an empty pack still yields one blank
                // page.
                if (!page.canFit(sticker)) {
                    page = new StickerKeyboardDialogFragment$StickerSet();
                    pages.add(page);
                }
                page.add(sticker);
            }
        } else {
            throw new StickerKeyboardDialogFragment$6$PackNotOwnedException(this, ProductModel.getInstance().findById(pack.getProductId()));
        }
        return pages;
    }
}

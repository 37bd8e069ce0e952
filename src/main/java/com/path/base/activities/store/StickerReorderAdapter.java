/*
 * Adapter for a sortable list of sticker reorder items that mixes caption rows and sticker pack
 * rows. The base adapter obtains a holder for each row kind through the two create methods. These
 * build holders bound to this adapter, so they can use its image loader and drag handle.
 * getStickerPacks reads the packs back in the order getItems returns them, skipping captions.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.content.Context;
import android.view.View;

import com.path.base.App;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.CaptionedSortableArrayAdapter;
import com.path.base.views.CaptionedSortableArrayAdapter$CaptionViewHolder;
import com.path.base.views.CaptionedSortableArrayAdapter$ItemViewHolder;
import com.path.base.views.holders.BaseCaptionedListViewItem$Type;
import com.path.base.views.holders.StickerReorderItem;
import com.path.common.util.guava.Lists;
import com.path.server.path.model2.StickerPack;

import java.util.List;

import javax.inject.Inject;

public class StickerReorderAdapter extends CaptionedSortableArrayAdapter<StickerReorderItem> {
    /**
     * Set by App.inject in the constructor and read directly by the sticker pack holder.
     */
    @Inject HttpCachedImageLoader imageLoader;

    @Override
    protected CaptionedSortableArrayAdapter$ItemViewHolder createItemViewHolder() {
        return createStickerPackViewHolder();
    }

    @Override
    protected CaptionedSortableArrayAdapter$CaptionViewHolder createCaptionViewHolder() {
        return createVisibilityCaptionViewHolder();
    }

    public StickerReorderAdapter(Context context, View.OnTouchListener listener) {
        super(context, listener, R.layout.sticker_reorder_caption, R.layout.sticker_reorder_item);
        // Injection runs after the base constructor, so imageLoader is still null while super(...)
        // runs.
        App.inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        // View types come from each item's type ordinal, so caption rows and pack rows are
        // recycled only into views of their own kind. getViewTypeCount has to cover every ordinal.
        return StickerReorderItem.getTypeOrdinal(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return StickerReorderItem.getTypeCount();
    }

    protected StickerReorderAdapter$VisibilityCaptionViewHolder createVisibilityCaptionViewHolder() {
        return new StickerReorderAdapter$VisibilityCaptionViewHolder(this);
    }

    protected StickerReorderAdapter$StickerPackViewHolder createStickerPackViewHolder() {
        return new StickerReorderAdapter$StickerPackViewHolder(this);
    }

    /**
     * Returns a new list of packs only. For example, items [caption, A, B, caption, C] give [A, B,
     * C], so the split between visible and hidden packs is not kept.
     */
    public List<StickerPack> getStickerPacks() {
        List<StickerReorderItem> items = getItems();
        List<StickerPack> stickerPacks = Lists.newArrayList();
        for (StickerReorderItem item : items) {
            if (item.getType() == BaseCaptionedListViewItem$Type.ITEM) {
                stickerPacks.add(item.getStickerPack());
            }
        }
        return stickerPacks;
    }
}

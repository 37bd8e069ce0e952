/*
 * Binds one sticker pack row of the reorder list. It finds the title, subtitle, icon and
 * drag-handle views once, then on each bind hands the handle to the adapter and fills the views
 * from the item's sticker pack. The image loader is reached through the owning adapter.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.views.CaptionedSortableArrayAdapter$ItemViewHolder;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.server.path.model2.StickerPack;
import com.path.server.path.model2.StickerPack$StickerImageSet;

class StickerReorderAdapter$StickerPackViewHolder extends CaptionedSortableArrayAdapter$ItemViewHolder {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private ImageView reorderIconView;

    final StickerReorderAdapter adapter;

    StickerReorderAdapter$StickerPackViewHolder(StickerReorderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void findViews(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.sticker_title);
        subtitleView = (TextView) convertView.findViewById(R.id.sticker_subtitle);
        iconView = (ImageView) convertView.findViewById(R.id.sticker_icon);
        reorderIconView = (ImageView) convertView.findViewById(R.id.sticker_reorder_icon);
    }

    @Override
    public void bind(int position) {
        // Runs on every bind, before the data is filled in, handing this row's reorder icon to the
        // adapter as its drag handle.
        adapter.setDragHandle(reorderIconView);

        StickerPack stickerPack = adapter.getItem(position).getStickerPack();

        StickerPack$StickerImageSet imageSet = stickerPack.getImages().getProperImageSet();
        // The icon URL is the file of the pack's button image, taken from the image set the pack
        // picks and made absolute with getFullUrl.
        adapter.imageLoader.loadImage(iconView, imageSet.getFullUrl(imageSet.getButtonImageUrl().getFile()));

        titleView.setText(stickerPack.getTitle());
        BaseViewHelper.setText(subtitleView, stickerPack.getSubTitle());
    }
}

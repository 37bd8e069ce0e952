/*
 * Binds the caption rows that divide the sticker reorder list into visible and hidden packs.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.view.View;
import android.widget.TextView;

import com.path.base.views.CaptionedSortableArrayAdapter$CaptionViewHolder;

class StickerReorderAdapter$VisibilityCaptionViewHolder extends CaptionedSortableArrayAdapter$CaptionViewHolder {
    private TextView captionView;

    final StickerReorderAdapter adapter;

    StickerReorderAdapter$VisibilityCaptionViewHolder(StickerReorderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void findViews(View convertView) {
        captionView = (TextView) convertView.findViewById(R.id.visibility_caption);
    }

    @Override
    public void bind(int position) {
        // The caption at position 0 gets the visible-stickers text, and a caption at any other
        // position gets the hidden-stickers text. So every caption after the first reads as the
        // hidden heading.
        if (position == 0) {
            captionView.setText(R.string.sticker_pack_reorder_visible_stickers);
        } else {
            captionView.setText(R.string.sticker_pack_reorder_hidden_stickers);
        }
    }
}

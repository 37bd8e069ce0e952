/*
 * Click handler shared by every pack tab. It reads the StickerPack stored on the tapped view under
 * sticker_pack_tag and asks the owner fragment to select it; views without a pack tag are ignored.
 */
package com.path.base.activities;

import android.view.View;

import com.path.base.R;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.StickerPack;

class StickerKeyboardDialogFragment$4 implements View.OnClickListener{

    final StickerKeyboardDialogFragment owner;
    StickerKeyboardDialogFragment$4(StickerKeyboardDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Object pack = ViewTagger.getTag(v, R.id.sticker_pack_tag);
        if (pack instanceof StickerPack) {
            owner.tapPack((StickerPack) pack);
        }
    }

}

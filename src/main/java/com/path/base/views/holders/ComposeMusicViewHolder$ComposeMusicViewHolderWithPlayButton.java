/*
 * Music row holder that also looks up an optional play button image.
 */
package com.path.base.views.holders;

import android.view.View;
import android.widget.ImageView;

public class ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton
        extends ComposeMusicViewHolder {
    private final ImageView playButton;

    public ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton(View itemView, int playButtonResId) {
        super(itemView);
        // A resource id of zero or below skips the lookup and leaves the button null, so callers
        // must null-check getPlayButton.
        this.playButton = playButtonResId > 0 ? (ImageView) itemView.findViewById(playButtonResId) : null;
    }

    public ImageView getPlayButton() {
        return this.playButton;
    }
}

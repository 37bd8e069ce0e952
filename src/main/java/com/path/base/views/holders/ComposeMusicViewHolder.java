/*
 * Holds references to a compose music row's track name, footer, artwork wrapper and artwork views,
 * looked up once from the row's view, plus the ItunesMusic currently shown in the row. The views
 * are fixed at construction while the music is mutable, so a reused row can be pointed at new data
 * by calling setMusic.
 */
package com.path.base.views.holders;

import com.path.base.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.server.path.model2.ItunesMusic;

public class ComposeMusicViewHolder {
    private final View artworkWrapper;
    private final ImageView artworkView;
    private final TextView footerView;
    /**
     * Null until setMusic is called; the only field that can change after construction.
     */
    private ItunesMusic music;
    private final View itemView;
    private final TextView trackNameView;

    public ComposeMusicViewHolder(View itemView) {
        this.itemView = itemView;
        this.trackNameView = (TextView) itemView.findViewById(R.id.track_name);
        this.footerView = (TextView) itemView.findViewById(R.id.footer);
        this.artworkWrapper = itemView.findViewById(R.id.music_artwork_wrapper);
        // An id missing from the layout leaves its field null, since findViewById returns null
        // when no view matches.
        this.artworkView = (ImageView) itemView.findViewById(R.id.music_artwork);
    }

    public TextView getTrackNameView() {
        return this.trackNameView;
    }

    public TextView getFooterView() {
        return this.footerView;
    }

    public View getArtworkWrapper() {
        return this.artworkWrapper;
    }

    public ImageView getArtworkView() {
        return this.artworkView;
    }

    public ItunesMusic getMusic() {
        return this.music;
    }

    public void setMusic(ItunesMusic music) {
        this.music = music;
    }
}

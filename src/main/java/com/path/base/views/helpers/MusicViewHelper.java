/*
 * Binds composed-music rows and plays track previews from them. bind fills a
 * ComposeMusicViewHolder's text, artwork and play/pause icon, and tags the artwork wrapper with
 * the track so the shared click listener can read it back. A click either hands the track to
 * OverlayPlayer or toggles preview playback through MyMediaPlayer, with playingTrackId naming the
 * track that is playing. Each change posts a StateChangedEvent so listeners can rebind the icons.
 */
package com.path.base.views.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.dialogs.SafeToast;
import com.path.base.util.MyMediaPlayer;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.holders.ComposeMusicViewHolder;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.ItunesMusic;

import java.util.Locale;
import com.path.base.views.holders.ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton;

public class MusicViewHelper extends BaseViewHelper {
    /**
     * Overlay helpers have no icon ids, so bind never sets a play button icon for them.
     */
    public static MusicViewHelper createOverlayHelper() {
        return new MusicViewHelper(0, 0, true);
    }
    public static MusicViewHelper create(int playIconResId, int pauseIconResId) {
        return new MusicViewHelper(playIconResId, pauseIconResId, false);
    }

    private final HttpCachedImageLoader imageLoader;
    private int playIconResId, pauseIconResId;
    private MusicViewHelper(int playIconResId, int pauseIconResId, boolean isOverlay) {
        this.isOverlay = isOverlay;
        this.playIconResId = playIconResId;
        this.pauseIconResId = pauseIconResId;
        applicationContext = App.getContext();
        imageLoader = App.get(HttpCachedImageLoader.class);

        mediaPlayer = App.get(MyMediaPlayer.class);
        stateChangedEvent = new StateChangedEvent();
        // Stop, error and completion each clear the playing track and post a state change so rows
        // go back to the play icon; an error also shows a toast.
        stateChangeHandler = new MyMediaPlayer.StateChangeHandler<Object>() {
            @Override
            public void onStarted(Object context) {
            }

            @Override
            public void onStopped(Object context) {
                playingTrackId = null;
                notifyStateChanged();
            }

            @Override
            public void onError(Object context) {
                playingTrackId = null;
                notifyStateChanged();
                SafeToast.show(applicationContext.getString(R.string.overlay_player_error));
            }

            @Override
            public void onCompleted(Object context) {
                playingTrackId = null;
                notifyStateChanged();
            }
        };
    }

    final Context applicationContext;
    final boolean isOverlay;
    final MyMediaPlayer mediaPlayer;
    final MyMediaPlayer.StateChangeHandler<Object> stateChangeHandler;
    private final StateChangedEvent stateChangedEvent;
    /**
     * Track id of the preview started from this helper, or null; compared in bind and in the click
     * listener.
     */
    String playingTrackId;
    public static class StateChangedEvent extends EasyEvent<Void> {
    }

    final void notifyStateChanged() {
        stateChangedEvent.post();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set by bind on the artwork wrapper; in overlay mode even a null track is
            // passed on, and OverlayPlayer ignores it.
            ItunesMusic music =  (ItunesMusic) ViewTagger.getTag(v, R.id.music_view_play_tag);
            if(isOverlay) {
                OverlayPlayer.play(music, v);
            } else {
                if(music!=null && music.hasValidPreviewUrl()) {
                    // Clicking the playing track stops it, while any other track with a valid
                    // preview starts and becomes the playing one.
                    if (music.getTrackId().equals(playingTrackId)) {
                        mediaPlayer.stop();
                        playingTrackId = null;
                    } else {
                        mediaPlayer.playITunes(music.getPreviewUrl(), stateChangeHandler);
                        playingTrackId = music.getTrackId();
                    }
                    notifyStateChanged();
                }
            }
        }
    };
    public View bind(View convertView, ComposeMusicViewHolder viewHolder) {
        bind(viewHolder);
        return convertView;
    }
    public void bind(ComposeMusicViewHolder viewHolder) {
        ItunesMusic music = viewHolder.getMusic();
        viewHolder.getTrackNameView().setText(music.getTrackName());
        viewHolder.getFooterView().setText(getFooterText(music));
        imageLoader.loadImage(viewHolder.getArtworkView(), music.getThumbnailUrl());
        // The icon is set only for holders with a play button and only when both icon ids are
        // positive: pause for the playing track, play otherwise.
        if (viewHolder instanceof ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton && playIconResId>0 && pauseIconResId>0) {
            ImageView playButton = ((ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton) viewHolder).getPlayButton();
            if (playButton != null) {
                playButton.setImageResource(music.getTrackId().equals(playingTrackId) ? pauseIconResId : playIconResId);
            }
        }
        View artworkOverlay = viewHolder.getArtworkWrapper();
        // Only a ViewGroup wrapper gets the tag and the click listener, so other wrappers start no
        // playback from here.
        if(artworkOverlay instanceof ViewGroup) {
            ViewTagger.setTag(artworkOverlay, R.id.music_view_play_tag, viewHolder.getMusic());
            artworkOverlay.setClickable(true);
            artworkOverlay.setOnClickListener(clickListener);
        }
    }

    private static String[] footerFormats;
    /**
     * The format array is loaded once and kept in a static field; the first entry takes artist and
     * release year, and the second also takes the collection name when there is one.
     */
    public static String getFooterText(ItunesMusic music) {
        if (footerFormats == null) {
            footerFormats = App.getContext().getResources().getStringArray(R.array.compose_music_footer);
        }
        return music.getCollectionName() == null
            ? String.format(Locale.getDefault(), footerFormats[0], music.getArtistName(), music.getReleaseYear())
            : String.format(Locale.getDefault(), footerFormats[1], music.getArtistName(), music.getReleaseYear(), music.getCollectionName());
    }

    /**
     * Both lifecycle calls clear the playing track and post a change so every row shows the play
     * icon again.
     */
    public void onResume() {
        playingTrackId = null;
        mediaPlayer.reset();
        notifyStateChanged();
    }

    public void onPause() {
        playingTrackId = null;
        mediaPlayer.onPause();
        notifyStateChanged();
    }
}

/*
 * Builds the card for an iTunes track. The header shows the track name, or a fallback built from
 * the artist name, plus an album and year line; the single item row is the artist. The inherited
 * imageView serves as a play/pause control for a preview clip. changeMusicState is a small state
 * machine over musicState that updates progressBar and imageView and drives MyMediaPlayer.
 * playerStateHandler feeds the player's events back into it, and onBeforeShow picks the starting
 * state. itunesMusic is set in onHeaderViewCreated and createItems and is read later by loading,
 * error handling and onBeforeShow.
 */
package com.path.base.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.bus.NavigationBus;
import com.path.base.util.MyMediaPlayer;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.guava.Strings;
import com.path.internaluri.providers.MediaUri;
import com.path.server.path.model2.ItunesMusic;

public class MediaMusicCardFragment extends MediaCardFragment {
    /**
     * The paddings are read once, when the class loads. The play arrow uses separate left and
     * right padding, while the pause icon uses one value on both sides.
     */
    private static final int playButtonLeftPadding = App.getContext().getResources().getDimensionPixelSize(R.dimen.play_button_left_padding);

    private static final int playButtonRightPadding = App.getContext().getResources().getDimensionPixelSize(R.dimen.play_button_right_padding);

    private static final int pauseButtonHorizontalPadding = App.getContext().getResources().getDimensionPixelSize(R.dimen.pause_button_horizontal_padding);

    ItunesMusic itunesMusic;
    MusicState musicState;
    /**
     * True between the player's onStarted and onStopped; it decides whether LOADING resumes the
     * current clip or starts a new one.
     */
    boolean playbackStarted;
    /**
     * Read only in onBeforeShow, where true together with a valid preview URL starts loading at
     * once.
     */
    private boolean autoPlay;

    private void changeMusicState(MusicState desiredState) {
        // No state or view changes happen once the fragment or its activity is finishing, so late
        // player callbacks leave a closing screen alone.
        if (isFinishing() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // oldState keeps the player in step with real transitions: PLAYING resumes only when
        // coming from PAUSED, and PAUSED pauses only when coming from PLAYING.
        MusicState oldState = musicState;
        musicState = desiredState;
        switch (desiredState) {
            case MUSIC_PLAYING:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setPadding(pauseButtonHorizontalPadding, imageView.getPaddingTop(), pauseButtonHorizontalPadding , imageView.getPaddingBottom());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.popover_pause));
                if (oldState == MusicState.MUSIC_PAUSED) {
                    getMediaPlayer().resume();
                }
                break;
            case MUSIC_PAUSED:
                // There is no break here: PAUSED falls through to STOPPED so both show the same
                // play-arrow UI.
                if (oldState == MusicState.MUSIC_PLAYING) {
                    getMediaPlayer().pause();
                }
            case MUSIC_STOPPED:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setPadding(playButtonLeftPadding, imageView.getPaddingTop(), playButtonRightPadding , imageView.getPaddingBottom());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.popover_play_arrow));
                break;
            case MUSIC_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(getResources().getDrawable(R.color.clear));
                // After an earlier start this resumes and recurses into PLAYING. The old state is
                // then LOADING, so the PLAYING branch does not resume a second time. Otherwise the
                // preview URL starts playing, and playerStateHandler.onStarted later moves the
                // state to PLAYING.
                if (playbackStarted) {
                    getMediaPlayer().resume();
                    changeMusicState(MusicState.MUSIC_PLAYING);
                } else {
                    getMediaPlayer().playITunes(itunesMusic.getPreviewUrl(), playerStateHandler);
                }
                break;
            case NO_MUSIC:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap moves PLAYING to PAUSED, PAUSED to PLAYING and STOPPED to LOADING; taps in
            // LOADING or NO_MUSIC are ignored.
            switch (musicState) {
                case MUSIC_PLAYING:
                    changeMusicState(MusicState.MUSIC_PAUSED);
                    break;
                case MUSIC_PAUSED:
                    changeMusicState(MusicState.MUSIC_PLAYING);
                    break;
                case MUSIC_STOPPED:
                    changeMusicState(MusicState.MUSIC_LOADING);
                    break;
            }
        }
    };

    @Override
    protected void onItemClicked(final String name) {
        OverlayPlayer.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Here the clicked name is passed as the third argument of createFor, unlike the
                // movie card's actor navigation.
                NavigationBus.navigate(MediaUri.createFor(MediaUri.MediaType.ARTIST, null, name, null));
            }
        });
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.media_card_header;
    }

    @Override
    protected void onHeaderViewCreated(View headerView) {
        itunesMusic = (ItunesMusic)getPlayable();

        String collectionName = itunesMusic.getCollectionName();
        String trackName = itunesMusic.getTrackName();
        String artistNname = itunesMusic.getArtistName();
        String releaseYear = itunesMusic.getReleaseYear();

        TextView titleTextView = (TextView) headerView.findViewById(R.id.media_header_title);
        TextView gray2TextView = (TextView) headerView.findViewById(R.id.media_header_gray_sub_title);

        // A null or empty track name falls back to a formatted string that includes the artist
        // name.
        if (!Strings.isNullOrEmpty(trackName)) {
            HtmlTextHelper.setHtmlText(titleTextView, trackName);
        } else {
            HtmlTextHelper.setHtmlText(titleTextView, getResources().getString(R.string.media_music_card_no_album, artistNname));
        }
        // Only a null album picks the no-album format; the release year is passed in both cases.
        if (collectionName != null) {
            HtmlTextHelper.setHtmlText(gray2TextView, getResources().getString(R.string.media_music_card_sub2, collectionName, releaseYear));
        } else {
            HtmlTextHelper.setHtmlText(gray2TextView, getResources().getString(R.string.media_music_card_sub2_no_album, releaseYear));
        }
    }

    @Override
    protected MediaInfoItem[] createItems(LayoutInflater inflater) {
        itunesMusic = (ItunesMusic)getPlayable();
        // The control starts hidden, and onBeforeShow later picks the state it should really show.
        changeMusicState(MusicState.NO_MUSIC);

        String artistName = itunesMusic.getArtistName();
        String artistId = itunesMusic.getArtistId();
        MediaInfoItem item = new MediaInfoItem();
        item.grayTitle = getResources().getString(R.string.track_by);
        item.title = artistName;
        item.itemId = artistId;

        return new MediaInfoItem[] {item};
    }

    enum MusicState {
        NO_MUSIC,
        MUSIC_STOPPED,
        MUSIC_PAUSED,
        MUSIC_PLAYING,
        MUSIC_LOADING
    }

    private MyMediaPlayer.StateChangeHandler playerStateHandler = new MyMediaPlayer.StateChangeHandler() {
        @Override
        public void onStarted(Object token) {
            // The state changes before the flag is set; coming from LOADING, the PLAYING branch
            // does not call resume.
            changeMusicState(MusicState.MUSIC_PLAYING);
            playbackStarted = true;
        }
        @Override
        public void onStopped(Object token) {
            // The flag is cleared first, so the next tap (STOPPED to LOADING) starts a fresh
            // playback instead of resuming.
            playbackStarted = false;
            changeMusicState(MusicState.MUSIC_STOPPED);
        }

        @Override
        public void onError(Object token) {
            // An error shows a toast and returns the control to the stopped state.
            if (itunesMusic != null) {
                SafeToast.show(getContext().getString(R.string.media_music_card_error));
            }
            changeMusicState(MusicState.MUSIC_STOPPED);
        }

        @Override
        public void onCompleted(Object token) {
            // Completion does not change state here; it asks OverlayPlayer to stop playback.
            OverlayPlayer.getInstance().stopPlaybackNow();
        }
    };

    @Override
    protected void onBeforeShow() {
        // itunesMusic is still null if neither populating hook has run, and then the control is
        // hidden.
        boolean hasPreviewUrl = itunesMusic != null && itunesMusic.hasValidPreviewUrl();
        if (autoPlay && hasPreviewUrl) {
            changeMusicState(MusicState.MUSIC_LOADING);
            // The tap listener is attached only when a valid preview URL exists.
            imageView.setOnClickListener(playClickListener);
        } else if (hasPreviewUrl) {
            changeMusicState(MusicState.MUSIC_STOPPED);
            imageView.setOnClickListener(playClickListener);
        } else {
            changeMusicState(MusicState.NO_MUSIC);
        }
    }
}

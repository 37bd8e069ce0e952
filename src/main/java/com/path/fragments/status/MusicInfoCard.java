/*
 * Shows an ambient card for a music presence. showCard stores the artist, the title and an icon
 * layout id in the arguments, and onCreateView builds the card's text from them. For another
 * user's song it also sets fetchingSong, so onViewCreated queues a FetchSongForAmbientCardJob
 * tagged with a random request id and registers for the result. onEventMainThread accepts only the
 * matching id, binds the fetched track to the view holder through MusicViewHelper, and shows or
 * hides the artwork. Playback state events rebind the holder, the helper follows the fragment's
 * pause and resume, and onDestroyView removes the registration.
 */
package com.path.fragments.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.activities.BaseActivity;
import com.path.base.jobs.JobManager;
import com.path.base.util.AnimationsUtils;
import com.path.base.views.helpers.MusicViewHelper;
import com.path.base.views.helpers.MusicViewHelper.StateChangedEvent;
import com.path.base.views.holders.ComposeMusicViewHolder;
import com.path.base.views.holders.ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton;
import com.path.common.util.Ln;
import com.path.di.library.annotations.InjectView;
import com.path.events.FetchedMusicForAmbientCardEvent;
import com.path.jobs.FetchSongForAmbientCardJob;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.ItunesMusic;

import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class MusicInfoCard extends AmbientCardFragment {

    /**
     * A null presence opens the card with no artist or title, which leads to the default text.
     */
    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, AmbientPresence ambientPresence) {
        if (ambientPresence != null) {
            showCard(activity, origin, userId, jabberId, ambientPresence.getPayloadAsMusic().getArtist(), ambientPresence.getPayloadAsMusic().getTitle());
        } else {
            showCard(activity, origin, userId, jabberId, null, null);
        }
    }

    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, String artist, String title) {
        Bundle bundle = createArguments(jabberId, AmbientType.MUSIC, origin, userId);
        bundle.putInt("ICON_LAYOUT_ID", 2130968674);
        bundle.putString(EXTRA_SONG_ARTIST, artist);
        bundle.putString(EXTRA_SONG_TITLE, title);
        openSettings(activity, MusicInfoCard.class, "AMBIENT_SETTINGS", bundle);
    }

    private static final String EXTRA_SONG_TITLE = "EXTRA_SONG_TITLE";
    private static final String EXTRA_SONG_ARTIST = "EXTRA_SONG_ARTIST";

    /**
     * Created once per fragment with two drawable resources. It receives the holder in bind and is
     * paused and resumed together with the fragment.
     */
    private final MusicViewHelper musicViewHelper = MusicViewHelper.create(2130837623, 2130837622);
    private ComposeMusicViewHolder musicViewHolder;

    private String artist;
    private String title;
    /**
     * The random id of the pending fetch. Events carrying another id are ignored, so results of
     * other jobs are not applied to this card.
     */
    private String requestId;
    private String description;
    private String titleText;
    /**
     * Set only for another user's card that has a user name, an artist and a title; onViewCreated
     * checks it to decide whether to fetch.
     */
    private boolean fetchingSong;

    @InjectView("musicArtworkContainer") View artworkView;
    @Inject JobManager jobManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            artist = args.getString(EXTRA_SONG_ARTIST);
            title = args.getString(EXTRA_SONG_TITLE);
            // The viewer's own card needs both artist and title. It sets no title, so the default
            // title applies.
            if (getOrigin() == Origin.ME && !StringUtils.isEmpty(artist) && !StringUtils.isEmpty(title)) {
                description = getString(2131230762, title, artist);
            } else if (!StringUtils.isEmpty(getUserName()) && !StringUtils.isEmpty(artist) && !StringUtils.isEmpty(title)) {
                fetchingSong = true;
                titleText = getString(2131230795);
                description = getString(2131230760, getUserName(), title, artist);
                if (isSettingEnabled()) {
                    description += " " + getString(2131230761);
                }
            }
        }

        final String defaultDescription = getString(2131230763);
        final String defaultTitleText = getString(2131230794);
        if (titleText == null) {
            titleText = defaultTitleText;
        }
        // A specific description gets the default sentence appended when the setting is disabled;
        // with no specific text, the default alone is used.
        if (description == null) {
            description = defaultDescription;
        } else if (!isSettingEnabled()) {
            description += " " + defaultDescription;
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is registered unless a fetch starts, so both event handlers only run after
        // musicViewHolder has been created.
        if (fetchingSong) {
            musicViewHolder = new ComposeMusicViewHolder$ComposeMusicViewHolderWithPlayButton(view, 2131558730);
            // A fresh UUID is made each time the view is created, so a result from a job started
            // for an earlier view is dropped.
            requestId = UUID.randomUUID().toString();
            jobManager.addJob(new FetchSongForAmbientCardJob(requestId, artist, title));
            eventBus.register(this, FetchedMusicForAmbientCardEvent.class, StateChangedEvent.class);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters on every view destruction, whether or not onViewCreated registered.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected String getDescriptionText() {
        return description;
    }

    @Override
    public void onPause() {
        super.onPause();
        musicViewHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        musicViewHelper.onResume();
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(2131427350);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchedMusicForAmbientCardEvent event) {
        // StringUtils.equals accepts a null requestId, which is the case when no fetch was
        // started.
        if (StringUtils.equals(requestId, event.getRequestId())) {
            try {
                ItunesMusic itunesMusic = event.getMusic();
                // A found track is bound and the artwork is shown; a null track hides the artwork
                // with GONE.
                if (itunesMusic != null) {
                    musicViewHolder.setMusic(itunesMusic);
                    musicViewHelper.bind(musicViewHolder);
                    AnimationsUtils.show(artworkView, null);
                } else {
                    AnimationsUtils.hide(artworkView, View.GONE, null);
                }
            } catch (Throwable t) {
                Ln.e(t);
            }

        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(StateChangedEvent event) {
        // Rebinds on each state change so the holder reflects the helper's current state; failures
        // are only logged.
        try {
            musicViewHelper.bind(musicViewHolder);
        } catch (Throwable t) {
            Ln.e(t);
        }
    }
}

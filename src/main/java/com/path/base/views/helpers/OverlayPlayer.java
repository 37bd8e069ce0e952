/*
 * Shows playback in one MediaCardFragment overlay through a lazily created singleton. A one-permit
 * semaphore gates the card: startPlayback shows it only if it can take the permit. stopPlayback
 * also needs the permit, plus the visible flag set through setVisible, before it closes the card.
 * The lifecycle calls and stop go through stopPlayback without a callback, while post runs its
 * action after the card closes, or right away when there is nothing to close.
 */
package com.path.base.views.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.path.base.R;
import com.path.base.fragments.MediaCardFragment;
import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;

import java.util.concurrent.Semaphore;

public class OverlayPlayer {

    public static final int mediaPlayTag = R.id.media_play_tag;

    private static OverlayPlayer instance;
    public static synchronized OverlayPlayer getInstance() {
        if(instance == null) {
            instance = new OverlayPlayer();
        }
        return instance;
    }

    private Semaphore playerSemaphore;
    private MediaCardFragment mediaCardFragment;
    private boolean visible;

    private OverlayPlayer() {
        playerSemaphore = new Semaphore(1);
        visible = false;
    }

    /**
     * Needs an Activity context from the sender to show the card; when the permit is taken, the
     * request is dropped without a log.
     */
    private void startPlayback(Playable playable, View sender) {
        if(playable != null && sender != null) {
            Context context = sender.getContext();
            if (context instanceof Activity) {
                if(acquire()) {
                    mediaCardFragment = MediaCardFragment.show((Activity) context, this, playable);
                }
            } else {
                Ln.e("list view instantiated with an incorrect context");
            }
        } else {
            Ln.w("Invalid playback request. Ignoring playback request.");
        }
    }

    /**
     * Non-blocking; returns false at once when the permit is held.
     */
    public boolean acquire() {
        Ln.d("ACCESS A");
        return playerSemaphore.tryAcquire();
    }

    public void release() {
        Ln.d("ACCESS R");
        playerSemaphore.release();
    }

    public void onResume() {
        stopPlaybackNow();
    }

    public void onPause() {
        stopPlaybackNow();
    }

    public boolean stop() {
        return stopPlaybackNow();
    }
    public boolean stopPlaybackNow() {
        return stopPlayback(null);
    }
    /**
     * Returns false when the permit can't be taken or nothing is visible, releasing the permit in
     * the second case. A card that isn't prepared is only marked hidden and onSuccess runs at
     * once, while a prepared card is asked to exit with onSuccess and the permit taken here stays
     * held. The card reference is dropped in both cases.
     */
    public boolean stopPlayback(Runnable onSuccess) {
        if(!acquire()) {
            return false;
        }

        if (!visible) {
            release();
            return false;
        }

        boolean previouslyVisible = (mediaCardFragment != null && mediaCardFragment.isPrepared());
        if (!previouslyVisible) {
            visible = false;
            release();
            if (onSuccess != null) {
                onSuccess.run();
            }
        } else {
            mediaCardFragment.requestExit(onSuccess, true);
        }
        mediaCardFragment = null;
        return true;
    }

    /**
     * Runs the action once the card on screen has closed, or at once when none is showing.
     */
    public void post(Runnable action) {
        if (!stopPlayback(action)) {
            action.run();
        }
    }

    /**
     * Shared listener for views tagged with a Playable under mediaPlayTag; untagged views do
     * nothing.
     */
    public static final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Playable playable = (Playable) ViewTagger.getTag(v, mediaPlayTag);
            if(playable!=null) {
                play(playable, v);
            }
        }
    };

    public static void play (Playable playable, View sender){
        OverlayPlayer player = OverlayPlayer.getInstance();
        if(player != null) {
            player.startPlayback(playable, sender);
        } else {
            Ln.w("No OverlayPlayer in foreground. Ignoring playback request.");
        }
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public static interface Playable {
        public String getCardPictureUrl();
    }
}

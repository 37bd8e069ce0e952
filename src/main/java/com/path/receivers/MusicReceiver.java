/*
 * Listens for music-player broadcasts, turns each intent into a SongInfo, and sends a music
 * ambient presence when a song is playing. The last SongInfo for each player is kept as JSON in a
 * private SharedPreferences file keyed by the PlayerType name. That lets repeated broadcasts be
 * dropped and lets a partial update from a merge-required player be completed from the stored
 * entry. PlayerType maps the action to a player and supplies the key fragments used to read
 * artist, track and playing state.
 */
package com.path.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.App;
import com.path.base.util.JsonUtil;
import com.path.common.DisableProguard;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.controllers.message.MessageController;

import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class MusicReceiver extends BroadcastReceiver {

    /**
     * Initialized per receiver instance, so App.getInstance() must already exist when a broadcast
     * arrives.
     */
    private final SharedPreferences prefs = App.getInstance().getSharedPreferences("music_receiver", Context.MODE_PRIVATE);

    /**
     * Switches the manifest component on or off, which decides whether the system delivers player
     * broadcasts to it; DONT_KILL_APP avoids restarting the process.
     */
    public static void setEnabled(boolean enabled){
        int flag = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName receiver = new ComponentName(App.getInstance(), MusicReceiver.class);
        PackageManager pm = App.getInstance().getPackageManager();
        pm.setComponentEnabledSetting(receiver, flag, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns null when nothing is stored for this player or the stored JSON fails to parse, so a
     * corrupt entry behaves like no history.
     */
    private SongInfo loadMostRecentSongInfoForPlayer(PlayerType playerType) {
        SongInfo songInfo = null;

        String json = prefs.getString(playerType.name(), null);
        if (json != null) {
            try {
                songInfo = JsonUtil.fromJson(json, SongInfo.class);
            } catch (IOException e) {
                // ignore
            }
        }

        return songInfo;
    }

    /**
     * Null is ignored. Each player has a single slot, so a new entry replaces the old one; apply
     * writes asynchronously.
     */
    private void saveLastSongInfo(SongInfo songInfo) {
        if (songInfo != null) {
            prefs.edit()
                    .putString(songInfo.getPlayerType().name(), JsonUtil.toJson(songInfo))
                    .apply();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The constructor leaves playerType null when the action or extras are missing or the
            // extras are empty, which isValid reports below.
            SongInfo songInfo = new SongInfo(intent.getAction(), intent.getExtras());

            // we ignore invalid intents
            if (!songInfo.isValid()) {
                Ln.d("Ignoring invalid song data");
                return;
            }

            SongInfo lastKnownSongInfo = loadMostRecentSongInfoForPlayer(songInfo.getPlayerType());

            // equals ignores the action, so a metadata intent and a play-state intent carrying
            // identical data count as a duplicate.
            if (lastKnownSongInfo != null && lastKnownSongInfo.equals(songInfo)) {
                Ln.d("Ignoring same song data");
                return;
            }

            // A complete intent goes straight to onNewSong. An incomplete one from a
            // merge-required player borrows missing fields from the stored entry. For example, an
            // intent with only playing=true, merged with a stored artist and title, becomes
            // complete and is sent.
            if (songInfo.hasEnoughData()) {
                onNewSong(songInfo);
            } else if (lastKnownSongInfo != null && songInfo.getPlayerType().isMergeRequired() && songInfo.getPlayerType() == lastKnownSongInfo.getPlayerType()) {
                songInfo.merge(lastKnownSongInfo);
                if (songInfo.equals(lastKnownSongInfo)) {
                    Ln.d("Ignoring same song data");
                    return;
                }
                if (songInfo.hasEnoughData()) {
                    onNewSong(songInfo);
                }
            }

            // Saved even when incomplete or not sent, so the next partial intent has something to
            // merge with; the early returns above skip saving.
            saveLastSongInfo(songInfo);

        } catch(Throwable t) {
            ErrorReporting.report(t);
        }
    }

    /**
     * Paused songs send nothing but are still saved, so a later playing intent for the same song
     * differs in isPlaying and passes the duplicate check.
     */
    protected void onNewSong(SongInfo songInfo){
        // we don't send pause events
        if(songInfo.isPlaying()) {
            App.get(MessageController.class).sendMusicAmbient(songInfo.getTitle(), songInfo.getArtist());
        }
    }

    @SuppressWarnings("unused")
    public enum PlayerType {
        ANDROID("com.android.music", "metachanged", "playstatechanged"),
        SPOTIFY("com.spotify.music", "metadatachanged", "playbackstatechanged", true),
        RDIO("com.rdio.android", "metachanged", "playstatechanged"),
        ANDROID_MUSIC_JRT_STUDIO_BUILD("com.jrtstudio.music", "metachanged", "playstatechanged"),
        HTC("com.htc.music", "metachanged", "playstatechanged"),
        WINAMP("com.nullsoft.winamp", "metachanged", "playstatechanged"),
        MY_TOUCH_4G("com.real.imp", "metachanged", "playstatechanged"),
        MIUI("com.miui.player", "metachanged", "playstatechanged"),
        SONY_ERICSSON("com.sonyericsson.music", "metachanged", "playstatechanged"),
        SAMSUNG("com.samsung", "metachanged", "playstatechanged"),
        LG("com.lge.music", "metachanged", "playstatechanged"),
        /**
         * The only constant with its own extra keys; its playing state is read as an int instead
         * of a boolean.
         */
        AMAZON("com.amazon.mp3", "metachanged", "playstatechanged", "com.amazon.mp3.artist", "com.amazon.mp3.track", "com.amazon.mp3.playstate", true),
        /**
         * An empty value is contained in every action, so UNKNOWN, checked last, matches whatever
         * no earlier constant claimed.
         */
        UNKNOWN("", "meta", "play");

        private static final String KEY_ARTIST_DEFAULT = "artist";
        private static final String KEY_TRACK_DEFAULT = "track";
        private static final String KEY_PLAYING_DEFAULT = "playing";

        String value;
        String metaDataAction;
        String playStateAction;
        String keyArtist;
        String keyTrack;
        String keyPlaying;
        boolean mergeRequired;

        PlayerType(String value, String metaDataAction, String playStateAction) {
            this(value, metaDataAction, playStateAction, false);
        }

        PlayerType(String value, String metaDataAction, String playStateAction, boolean mergeRequired) {
            this(value, metaDataAction, playStateAction, KEY_ARTIST_DEFAULT, KEY_TRACK_DEFAULT, KEY_PLAYING_DEFAULT, mergeRequired);
        }

        PlayerType(String value, String metaDataAction, String playStateAction, String keyArtist, String keyTrack, String keyPlaying, boolean mergeRequired) {
            this.value = value;
            this.metaDataAction = metaDataAction;
            this.playStateAction = playStateAction;
            this.keyArtist = keyArtist;
            this.keyTrack = keyTrack;
            this.keyPlaying = keyPlaying;
            this.mergeRequired = mergeRequired;
        }

        /**
         * Case-sensitive substring tests on the action as given, unlike fromAction, which
         * lowercases first.
         */
        public boolean isMetaDataAction(String action) {
            return action.contains(this.metaDataAction);
        }
        public boolean isPlayStateAction(String action) {
            return action.contains(this.playStateAction);
        }
        public String getKeyArtist() {
            return keyArtist;
        }
        public String getKeyTrack() {
            return keyTrack;
        }
        public String getKeyPlaying() {
            return keyPlaying;
        }

        public boolean isMergeRequired() {
            return mergeRequired;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Returns the first constant whose package fragment occurs in the lowercased action. For
         * example, "com.android.music.metachanged" yields ANDROID, and any action containing
         * "com.samsung" yields SAMSUNG.
         */
        public static PlayerType fromAction(String action) {
            action = action.toLowerCase();
            for (PlayerType playerType : PlayerType.values()) {
                if (action.contains(playerType.value)) {
                    return playerType;
                }
            }
            return UNKNOWN;
        }
    }
    public static class SongInfo implements DisableProguard, Serializable {
        private String action;
        private PlayerType playerType;
        private String artist;
        private String title;
        private Boolean isPlaying;

        // only for deserializing
        public SongInfo() {}

        /**
         * Each extra whose lowercased key contains the artist, track or playing fragment is read,
         * tested in that order. A key containing both "artist" and "track" therefore sets only
         * artist, and a later matching key overwrites an earlier one. Non-matching keys are
         * ignored.
         */
        public SongInfo(String action, Bundle extras) {
            if (action != null && extras != null && !extras.isEmpty()) {
                this.action = action;
                this.playerType = PlayerType.fromAction(action);
                for (String key : extras.keySet()) {
                    String lowerKey = key.toLowerCase();
                    if (lowerKey.contains(this.playerType.getKeyArtist())) {
                        this.artist = extras.getString(key);
                    } else if (lowerKey.contains(this.playerType.getKeyTrack())) {
                        this.title = extras.getString(key);
                    } else if (lowerKey.contains(this.playerType.getKeyPlaying())) {
                        if (this.playerType == PlayerType.AMAZON) {
                            // different int values for different player states
                            this.isPlaying = extras.getInt(key) == 3;
                        } else {
                            this.isPlaying = extras.getBoolean(key);
                        }
                    }
                }
            }
        }

        @JsonIgnore
        public boolean isValid() {
            return playerType != null;
        }

        @JsonIgnore
        public boolean hasEnoughData() {
            // Empty strings count as missing, so an artist of "" leaves the intent incomplete.
            return hasArtist() &&  hasTitle() && hasPlayingState();
        }

        @JsonProperty("action")
        public void setAction(String action) {
            this.action = action;
        }

        @JsonProperty("action")
        public String getAction() {
            return action;
        }

        @JsonProperty("playerType")
        public void setPlayerType(PlayerType playerType) {
            this.playerType = playerType;
        }

        @JsonProperty("playerType")
        public PlayerType getPlayerType() {
            return playerType;
        }

        @JsonIgnore
        public boolean isMetaDataAction() {
            return playerType.isMetaDataAction(action);
        }

        @JsonIgnore
        public boolean isPlayStateAction() {
            return playerType.isPlayStateAction(action);
        }

        @JsonIgnore
        public boolean hasArtist() {
            return !StringUtils.isEmpty(artist);
        }

        @JsonIgnore
        public boolean hasTitle() {
            return !StringUtils.isEmpty(title);
        }

        @JsonIgnore
        public boolean hasPlayingState() {
            return isPlaying != null;
        }

        @JsonProperty("artist")
        public void setArtist(String artist) {
            this.artist = artist;
        }

        @JsonProperty("artist")
        public String getArtist() {
            return artist;
        }

        @JsonProperty("title")
        public void setTitle(String title) {
            this.title = title;
        }

        @JsonProperty("title")
        public String getTitle() {
            return title;
        }

        @JsonProperty("playing")
        public void setIsPlaying(Boolean isPlaying) {
            this.isPlaying = isPlaying;
        }

        @JsonProperty("playing")
        public Boolean isPlaying() {
            return isPlaying;
        }

        /**
         * Artist and title are copied only as a pair, and only when both are missing here and both
         * are present in the other. A one-sided gap, such as a title with no artist, stays
         * unfilled. For example, this {playing=true} merged with {A, T, false} gives A, T, true.
         */
        @JsonIgnore
        public void merge(SongInfo songInfo) {
            if (!hasArtist() && !hasTitle()) {
                if (songInfo.hasArtist() && songInfo.hasTitle()) {
                    setArtist(songInfo.getArtist());
                    setTitle(songInfo.getTitle());
                }
            }
            if (!hasPlayingState() && songInfo.hasPlayingState()) {
                setIsPlaying(songInfo.isPlaying());
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SongInfo from ").append(playerType).append(": ");
            if (!hasArtist() || !hasTitle()) {
                sb.append("no artist or title avaliable");
            } else {
                sb.append(artist).append(" - ").append(title);
            }
            if (hasPlayingState()) {
                sb.append(isPlaying ? " (playing)" : " (NOT playing)");
            } else {
                sb.append(" (no playing info available)");
            }
            if (!hasEnoughData()) {
                sb.append(" --- NOT ENOUGH DATA");
            }
            return sb.toString();
        }

        /**
         * Null-safe comparison of player, artist, title and playing state; the action is left out.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof SongInfo)) {
                return false;
            }

            SongInfo other = (SongInfo) o;
            return ObjectUtils.equals(playerType, other.playerType) && ObjectUtils.equals(artist, other.artist) && ObjectUtils.equals(title, other.title) && ObjectUtils.equals(isPlaying, other.isPlaying);
        }
    }
}

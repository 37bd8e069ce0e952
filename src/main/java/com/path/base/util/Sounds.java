/*
 * Manages a fixed set of raw sound resources for one screen, loading them into the shared pool
 * only when settings and device state call for sound. Each play asks getFeedback whether to play a
 * sound at ring-stream volume, vibrate, or do nothing. needsLoad records whether this instance
 * currently holds references in the pool. Those references are given back by destroy, which can be
 * triggered by the activity or fragment callbacks, or by a settings update that turns sound off.
 */
package com.path.base.util;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;

import com.path.base.App;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.events.user.SettingsUpdatedEvent;
import com.path.common.util.Ln;
import com.path.common.util.audio.AudioUtils;
import com.path.server.path.response2.BaseSettingsResponse;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class Sounds {

    /**
     * Vibrator patterns alternate off and on durations in milliseconds, starting with a delay: {0,
     * 80} vibrates for 80 ms at once.
     */
    public static final long[] shortVibrationPattern = new long[] {0, 80};
    /**
     * Two 400 ms pulses with a 100 ms pause between them.
     */
    public static final long[] doubleVibrationPattern = new long[] {0, 400, 100, 400};
    public static final long[] complexVibrationPattern = new long[] {0, 80, 100, 200, 100, 200, 100, 80};
    public static final long[] defaultVibrationPattern = doubleVibrationPattern;

    /**
     * Kept as fields so the callback registered with the helper is the object that calls destroy.
     */
    private final BaseActivityHelper$SimpleActivityLifecycleCallback activityCallback = new Sounds$1(this);

    private final FragmentHelper.SimpleFragmentLifecycleCallback fragmentCallback = new Sounds$2(this);

    private final EventBus eventBus;
    private final int[] soundIds;
    private final Sounds$InternalSoundPool soundPool;
    private final AudioManager audioManager;
    private final Vibrator vibrator;
    /**
     * True while this instance holds no references in the shared pool; loadSounds clears it and a
     * settings change to SILENT or VIBRATE sets it again.
     */
    private boolean needsLoad;
    private boolean destroyed;

    /**
     * Registers on the event bus here. Only destroy() unregisters.
     */
    public Sounds(int[] soundIds) {
        super();
        this.audioManager = App.get(AudioManager.class);
        this.vibrator = App.get(Vibrator.class);
        this.soundPool = Sounds$InternalSoundPool.getInstance();
        this.soundIds = soundIds;
        this.needsLoad = true;
        this.destroyed = false;
        this.eventBus = App.get(EventBus.class);
        this.eventBus.register(this, SettingsUpdatedEvent.class);
    }

    /**
     * Ties destroy to the fragment's view lifecycle, so the owner need not call it.
     */
    public Sounds(Fragment fragment, int[] soundIds) {
        this(soundIds);
        FragmentHelper.from(fragment).addLifecycleCallback(fragmentCallback);
    }

    /**
     * Ties destroy to the activity's lifecycle.
     */
    public Sounds(Context context, int[] soundIds) {
        this(soundIds);
        BaseActivityHelper.getHelper(context).addLifecycleCallback(activityCallback);
    }

    public void loadSounds() {
        if (destroyed) {
            Ln.e("Unable to load sounds. This instance is destroyed.");
            return;
        }

        final Sounds$Feedback feedback = getFeedback(BaseSettingsController.getInstance().getSettings(false));
        // Nothing is loaded unless the feedback is SOUND, so a silent or vibrating device holds no
        // pool references.
        if (feedback != Sounds$Feedback.SOUND) {
            Ln.d("User has disabled sound effects. Ignoring request to load sounds.");
            return;
        }

        // The guard keeps repeated calls, one per play, from raising the reference counts again.
        if (needsLoad) {
            soundPool.load(soundIds);
            needsLoad = false;
            if (Ln.isDebugEnabled()) {
                Ln.d("Loaded sound resources: %s", Arrays.toString(soundIds));
            }
            return;
        }
    }

    public void play(int rawResourceId) {
        playSound(rawResourceId, false);
    }

    public void playSound(int rawResourceId, boolean playRegardless) {
        playFeedback(rawResourceId, playRegardless, false);
    }

    public void playFeedback(int rawResourceId, boolean playRegardless, boolean vibrate) {
        if (destroyed) {
            Ln.e("Unable to play sounds. This instance is destroyed.");
            return;
        }

        // In the background, nothing plays unless the caller passes playRegardless.
        if (!playRegardless && !App.getInstance().isInForeground()) {
            return;
        }

        final BaseSettingsResponse.BaseSettings settings = BaseSettingsController.getInstance().getSettings(false);
        final Sounds$Feedback feedback = getFeedback(settings);

        switch (feedback) {
            case VIBRATE:
                // Vibrates only when the caller asked for it and a vibrator exists; no sound plays
                // in this mode.
                if (vibrate && vibrator != null) {
                    vibrator.vibrate(getVibrationPattern(settings), -1);
                }
                return;
            case SOUND:
                // Loads on first use, so playing works without an earlier loadSounds call.
                loadSounds();
                float volume = AudioUtils.calculateVolume(audioManager, AudioManager.STREAM_RING);
                soundPool.play(rawResourceId, volume);
                return;
            case SILENT:
            default:
                return;
        }
    }

    /**
     * Checks in order: sound effects explicitly off, then an audio mode other than normal, give
     * SILENT; a ring volume above 0 gives SOUND; the vibrate ringer mode gives VIBRATE; anything
     * else gives SILENT. A null setting is not equal to FALSE, so it falls through to the device
     * checks. For example, ring volume 0 with the ringer set to vibrate gives VIBRATE.
     */
    public static Sounds$Feedback getFeedback(BaseSettingsResponse.BaseSettings settings) {
        if (Boolean.FALSE.equals(settings.getSoundEffects())) {
            return Sounds$Feedback.SILENT;
        }

        final AudioManager audioManager = App.get(AudioManager.class);
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            return Sounds$Feedback.SILENT;
        } else if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
            return Sounds$Feedback.SOUND;
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return Sounds$Feedback.VIBRATE;
        } else {
            return Sounds$Feedback.SILENT;
        }
    }

    public static long [] getVibrationPattern(final BaseSettingsResponse.BaseSettings api) {
        // The settings are not consulted; the default pattern is always used
        return defaultVibrationPattern;
    }

    /**
     * getIdentifier returns 0 when no raw resource has that name, and an exception yields -1.
     */
    public static int getRawResourceId(String rawResourceName) {
        int rawResourceId;
        try {
            rawResourceId = App.getInstance().getResources().getIdentifier(
                    rawResourceName,
                    "raw",
                    App.getInstance().getPackageName());
        } catch (Throwable e) {
            Ln.e(e);
            rawResourceId = -1;
        }
        return rawResourceId;
    }

    public static Uri getSoundUri(int rawResourceId) {
        Uri uri = null;

        try {
            if (rawResourceId >= 1) {
                uri = Uri.parse(new StringBuilder()
                        .append("android.resource://")
                        .append(App.getInstance().getPackageName())
                        .append("/")
                        .append(rawResourceId)
                        .toString());
                if (uri == null) {
                    uri = null;
                }
            }
        } catch (Throwable e) {
            Ln.e(e, "error while generating uri for a sound resource");
            uri = null;
        }

        return uri;
    }

    /**
     * Repeated calls are ignored. When nothing is loaded it skips the unload.
     */
    public void destroy() {
        if (destroyed) {
            Ln.d("This instance has already been destroyed. Ignoring request to destroy again.");
            return;
        }
        // Set before anything else so a second call returns at the check above.
        destroyed = true;
        eventBus.unregister(this);
        if (needsLoad) {
            Ln.d("Sounds were never loaded. No need to unload them.");
            return;
        }
        // Gives back the references taken by this instance's single load.
        soundPool.unload(soundIds);
    }

    /**
     * Turning sound off releases this instance's references and sets needsLoad, so a later SOUND
     * play reloads; a switch back to SOUND loads nothing until the next play.
     */
    public void onEventMainThread(final SettingsUpdatedEvent event) {
        final BaseSettingsResponse.BaseSettings settings = event.getSettings();
        final Sounds$Feedback feedback = getFeedback(settings);
        switch (feedback) {
            case SOUND:
                break;
            case SILENT:
            case VIBRATE:
                if (!needsLoad) {
                    soundPool.unload(soundIds);
                    needsLoad = true;
                }
                break;
            default:
                break;
        }
    }
}

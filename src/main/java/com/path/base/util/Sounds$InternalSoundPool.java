/*
 * Keeps one SoundPool for the whole process, shared by every Sounds instance through the singleton
 * from getInstance. Each raw resource id maps to the sound id the pool gave it, and has a
 * reference count. load creates the pool if needed, loads only ids it has not seen, and raises
 * their counts. unload lowers the counts, frees a sound when its count reaches zero, and releases
 * the whole pool once nothing is loaded. A later load then builds a new pool.
 */
package com.path.base.util;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.path.base.App;
import com.path.common.util.Ln;

class Sounds$InternalSoundPool
{
    private static Sounds$InternalSoundPool instance;
    /**
     * Raw resource id to SoundPool sound id; SparseIntArray.get returns 0 for a missing key, so 0
     * means not loaded.
     */
    private final SparseIntArray loadedIds;
    /**
     * Raw resource id to the number of load occurrences not yet matched by an unload.
     */
    private final SparseIntArray refCounts;
    private SoundPool soundPool;

    private Sounds$InternalSoundPool() {
        super();
        this.loadedIds = new SparseIntArray();
        this.refCounts = new SparseIntArray();
    }

    public static synchronized Sounds$InternalSoundPool getInstance() {
        if (Sounds$InternalSoundPool.instance == null) {
            Sounds$InternalSoundPool.instance = new Sounds$InternalSoundPool();
        }
        return Sounds$InternalSoundPool.instance;
    }

    private void release() {
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
    }

    @Override
    public String toString() {
        return "InternalSoundPool [count=" + this.loadedIds.size() + "]";
    }

    public void load(final int[] rawResourceIds) {
        if (this.soundPool == null) {
            // maxStreams of 1, so at most one sound stream plays at a time.
            this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        for (final int rawResourceId : rawResourceIds) {
            // A resource is loaded into the pool only once; if two Sounds instances both list
            // resource R, the first loads it and the second only raises its count to 2.
            if (this.loadedIds.get(rawResourceId) == 0) {
                final int soundId = this.soundPool.load(App.getInstance(), rawResourceId, 1);
                this.loadedIds.put(rawResourceId, soundId);
                if (Ln.isDebugEnabled()) {
                    Ln.d("Loaded sound resource %d. Sound ID = %d. SoundPool count = %d", rawResourceId, soundId, this.loadedIds.size());
                }
            }
            // The count rises for every occurrence, including repeats within one array: loading
            // {R, R} gives a count of 2.
            this.refCounts.put(rawResourceId, 1 + this.refCounts.get(rawResourceId));
        }
    }

    public void play(final int rawResourceId, final float volume) {
        final int soundId = this.loadedIds.get(rawResourceId);
        if (soundId == 0) {
            Ln.w("Sound resource not loaded: %d", rawResourceId);
            return;
        }
        if (this.soundPool == null) {
            Ln.w("SoundPool not initialized");
            return;
        }
        // Same volume on left and right, priority 0, no looping, normal playback rate 1.0.
        this.soundPool.play(soundId, volume, volume, 0, 0, 1.0f);
    }

    public void unload(final int[] rawResourceIds) {
        for (final int rawResourceId : rawResourceIds) {
            final int soundId = this.loadedIds.get(rawResourceId);
            // Ids that are not loaded are skipped, so unloading an unknown id changes nothing.
            if (soundId != 0) {
                final SparseIntArray refCounts = this.refCounts;
                final int refCount = this.refCounts.get(rawResourceId) - 1;
                refCounts.put(rawResourceId, refCount);
                Ln.d("Decremented reference count for sound resource %d to %d", rawResourceId, refCount);
                // At zero both map entries are removed and the sound is freed from the pool.
                if (this.refCounts.get(rawResourceId) <= 0) {
                    this.refCounts.delete(rawResourceId);
                    this.loadedIds.delete(rawResourceId);
                    if (this.soundPool != null) {
                        this.soundPool.unload(soundId);
                    }
                    Ln.d("Sound resource %d has no more references. Unloaded from SoundPool.", rawResourceId);
                }
            }
        }
        final int size = this.loadedIds.size();
        Ln.d("SoundPool count = %d", size);
        // Once the last sound is gone the pool is released; the next load creates a fresh one.
        if (size == 0) {
            this.release();
            Ln.d("No more sounds loaded. SoundPool released.");
        }
    }
}

/*
 * Carries a fetched ItunesMusic object to event listeners; the getter returns the same reference.
 */
package com.path.base.events.music;

import com.path.server.path.model2.ItunesMusic;

public class FetchedMusicEvent {
    private ItunesMusic itunesMusic;

    public FetchedMusicEvent(ItunesMusic itunesMusic) {
        this.itunesMusic = itunesMusic;
    }

    public ItunesMusic getItunesMusic() {
        return itunesMusic;
    }
}

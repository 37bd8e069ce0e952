/*
 * Carries iTunes music fetched for an ambient card, together with the request id that the result
 * belongs to.
 */
package com.path.events;

import com.path.server.path.model2.ItunesMusic;

public class FetchedMusicForAmbientCardEvent {
    private final ItunesMusic music;
    private final String requestId;

    public FetchedMusicForAmbientCardEvent(String requestId, ItunesMusic itunesMusic) {
        this.requestId = requestId;
        this.music = itunesMusic;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public ItunesMusic getMusic() {
        return this.music;
    }
}

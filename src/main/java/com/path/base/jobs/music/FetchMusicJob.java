/*
 * Background job that loads one iTunes track through musicModel and posts a FetchedMusicEvent when
 * a track comes back. The music GeneratedDIAgent injects musicModel; the constructor captures the
 * track id, locale and country with the persisted job.
 */
package com.path.base.jobs.music;

import com.path.base.events.music.FetchedMusicEvent;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.model.ItunesMusicModel;
import com.path.server.path.model2.ItunesMusic;

import javax.inject.Inject;

public class FetchMusicJob extends PathBaseJob {

    @Inject
    transient ItunesMusicModel musicModel;

    private String trackId;
    private String locale;
    private String country;

    public FetchMusicJob(String trackId, String locale, String country) {
        // High priority, persisted, and run only with a network, the same settings as the movie
        // job.
        super(new Params(JobPriority.HIGH).persist().requireNetwork());
        this.trackId = trackId;
        this.locale = locale;
        this.country = country;
    }

    @Override
    public void onAdded() {
        // nothing
    }

    @Override
    public void onRun() {
        ItunesMusic music = musicModel.getOrFetch(trackId, true);
        // A null lookup posts nothing, so listeners hear only about tracks that were found.
        if (music != null) {
            FetchedMusicEvent result = new FetchedMusicEvent(music);
            eventBus.post(result);
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable leads to a retry.
        return true;
    }
}

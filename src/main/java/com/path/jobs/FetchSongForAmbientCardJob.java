/*
 * Searches iTunes for a song by artist and title, then posts a FetchedMusicForAmbientCardEvent
 * tagged with requestId. The event carries the first hit, or null when there is no hit or the run
 * fails, so a listener can match the answer to its own request.
 */
package com.path.jobs;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.events.FetchedMusicForAmbientCardEvent;
import com.path.server.path.model2.ItunesMusic;

import java.util.List;

public class FetchSongForAmbientCardJob extends PathBaseJob {
    private final String requestId;
    private final String artist;
    private final String title;

    public FetchSongForAmbientCardJob(String requestId, String artist, String title) {
        super(new Params(JobPriority.USER_FACING).requireNetwork());
        this.requestId = requestId;
        this.artist = artist;
        this.title = title;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        BaseWebServiceClient baseWebserviceClient = getWebServiceClient(BaseWebServiceClient.class);

        // The query joins both parts with a space, for example "Adele" and "Hello" become "Adele
        // Hello", and the result is limited to one.
        List<ItunesMusic> musics = baseWebserviceClient.searchItunes(artist + " " + title, 1);
        // A null or empty result still posts an event, with null music, so the requester is not
        // left waiting.
        if (musics != null && musics.size() > 0) {
            ItunesMusic music = musics.get(0);
            eventBus.post(new FetchedMusicForAmbientCardEvent(requestId, music));
        } else {
            eventBus.post(new FetchedMusicForAmbientCardEvent(requestId, null));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failure is reported as a null result and the job is not rerun.
        eventBus.post(new FetchedMusicForAmbientCardEvent(requestId, null));
        return false;
    }
}

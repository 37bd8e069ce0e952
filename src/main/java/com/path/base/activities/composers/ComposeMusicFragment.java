/*
 * Runs the music page of the media composer. Local search goes through itunesMusicModel and remote
 * search through musicController. Results are shown in an ITunesAdapter that drops repeated track
 * ids. processResults passes tracks to the model's saveAll, loadItems reads tracks back by id, and
 * updateMomentData turns a chosen ItunesMusic into music moment data.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.path.base.controllers.MusicController;
import com.path.base.views.helpers.MusicViewHelper;
import com.path.model.ItunesMusicModel;
import com.path.server.path.model2.ItunesMusic;

import java.util.List;

import javax.inject.Inject;

public class ComposeMusicFragment extends BaseSearchAndComposeFragment<ItunesMusic> {

    @Inject
    MusicController musicController;

    @Inject
    ItunesMusicModel itunesMusicModel;

    @Override
    protected List<ItunesMusic> searchLocal(String query) {
        // Local search returns at most 20 tracks.
        return itunesMusicModel.search(query, 20);
    }

    @Override
    protected List<ItunesMusic> searchRemote(String query) {
        return musicController.searchMusic(query);
    }

    /**
     * iTuneSongs must not be null. Tracks with a repeated track id are dropped by addMusic.
     */
    @Override
    protected ListAdapter createAdapter(List<ItunesMusic> iTuneSongs) {
        // Each call builds a fresh adapter from the activity, so rows are inflated with the
        // activity's theme while the adapter itself holds the application context.
        ComposeMusicFragment$ITunesAdapter adapter = new ComposeMusicFragment$ITunesAdapter(getActivity(), MusicViewHelper.create(0, 0));
        for (ItunesMusic music : iTuneSongs) {
            adapter.addMusic(music);
        }
        return adapter;
    }

    @Override
    protected String getItemId(ItunesMusic itunesMusic) {
        // The track id is the same key addMusic uses to skip duplicates, and it is the kind of id
        // that loadItems passes to getByIds.
        return itunesMusic.getTrackId();
    }

    @Override
    int getSearchHintResId() {
        return R.string.compose_music_hint;
    }

    @Override
    protected List<ItunesMusic> loadItems(List<String> itemIds) {
        return itunesMusicModel.getByIds(itemIds);
    }

    protected List<ItunesMusic> processResults(List<ItunesMusic> itunesMusics) {
        // A null list is returned as null without reaching saveAll. Otherwise the caller gets the
        // list saveAll returns, not the input list.
        return itunesMusics == null ? null : itunesMusicModel.saveAll(itunesMusics);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean updateMomentData(MomentDataStub momentDataStub, Object payload) {
        boolean result = false;
        // Only an ItunesMusic payload is accepted. Anything else leaves the stub untouched and
        // returns false.
        if (payload instanceof ItunesMusic) {
            momentDataStub.setType(BaseMomentType.MUSIC);
            momentDataStub.setItunesMusic((ItunesMusic) payload);
            result = true;
        }
        return result;
    }
}

/*
 * Supplies the TV pieces of the search-and-compose screen, each method overriding a hook of
 * BaseSearchAndComposeFragment: prefix search on show names through TvModel, remote search through
 * TvController, a TvAdapter for the results, and writing the chosen Tv into a moment.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.widget.ListAdapter;

import com.path.base.controllers.TvController;
import com.path.model.TvModel;
import com.path.server.path.model2.Tv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ComposeTvFragment extends BaseSearchAndComposeFragment {
    @Inject
    TvModel tvModel;

    @Inject
    TvController tvController;

    @Override
    int getSearchHintResId() {
        return R.string.compose_tv_hint;
    }

    @Override
    protected String getItemId(Object object) {
        return getTvId(((Tv)object));
    }

    @Override
    protected List<Tv> searchLocal(String query) {
        return tvModel.findByShowNamePrefix(query);
    }

    @Override
    protected List<Tv> searchRemote(String query) {
        return tvController.getTvs(query);
    }

    @Override
    protected ListAdapter createAdapter(List items) {
        // A null list becomes an empty one so the adapter always has a backing list.
        if (items == null) items = new ArrayList(0);
        return new ComposeTvFragment$TvAdapter(getActivity(), imageLoader, items);
    }

    protected String getTvId(Tv tv) {
        return tv.getId();
    }

    @Override
    protected List loadItems(List list) {
        return tvModel.getByIds(list);
    }

    @Override
    public boolean updateMomentData(MomentDataStub momentData, Object item) {
        // Returns false, leaving momentData untouched, for anything that is not a Tv.
        boolean handled = false;
        if (item instanceof Tv) {
            momentData.setType(BaseMomentType.TV);
            momentData.setTvItem((Tv)item);
            handled = true;
        }
        return handled;
    }

    @Override
    protected List mergeResults(List localResults, List remoteResults) {
        // Remote results win whenever there is at least one; otherwise local results, or an empty
        // list if those are null. For example, 0 remote and 3 local items give the 3 local items.
        return remoteResults != null && remoteResults.size() > 0 ? remoteResults : localResults == null ? Collections.EMPTY_LIST : localResults;
    }
}

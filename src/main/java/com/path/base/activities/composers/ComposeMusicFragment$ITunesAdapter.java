/*
 * ArrayAdapter of iTunes tracks that never holds two tracks with the same track id. A set of ids
 * is updated alongside every add, insert, remove and clear. Rows are bound through a
 * ComposeMusicViewHolder kept in each row's tag, and a music view helper does the binding.
 */
package com.path.base.activities.composers;

import com.path.base.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.base.views.helpers.MusicViewHelper;
import com.path.base.views.holders.ComposeMusicViewHolder;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Sets;
import com.path.server.path.model2.ItunesMusic;

import java.util.Set;

class ComposeMusicFragment$ITunesAdapter extends ArrayAdapter
{

    private final LayoutInflater inflater;
    private final MusicViewHelper musicViewHelper;
    /**
     * Mirrors the track ids in the list; it must change together with every list mutation, or
     * later duplicate checks go wrong.
     */
    private final Set<String> trackIds;

    @Override
    public void add(Object item)
    {
        // Routes the untyped ArrayAdapter call through the duplicate check; any item that is not
        // ItunesMusic fails the cast.
        addMusic((ItunesMusic)item);
    }

    // Skips tracks whose id is already in the list
    public void addMusic(ItunesMusic music)
    {
        // For example, adding two tracks with id "t1" keeps only the first; the second call
        // changes nothing.
        if(!trackIds.contains(music.getTrackId()))
        {
            trackIds.add(music.getTrackId());
            super.add(music);
        }
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public void clear()
    {
        // Clearing the ids together with the list lets the same tracks be added again later.
        trackIds.clear();
        super.clear();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        View itemView;
        itemView = view != null ? view : inflater.inflate(R.layout.compose_music_list_item, parent, false);
        ComposeMusicViewHolder holder = (ComposeMusicViewHolder)ViewTagger.getTag(itemView);
        // A reused row that already has a holder keeps it; only rows without one get a new holder.
        if(holder == null)
        {
            holder = new ComposeMusicViewHolder(itemView);
            ViewTagger.setTag(itemView, holder);
        }
        holder.setMusic((ItunesMusic)getItem(position));
        // The row returned is whatever the helper's bind gives back.
        return musicViewHelper.bind(itemView, holder);
    }

    @Override
    public void insert(Object item, int index)
    {
        insertMusic((ItunesMusic)item, index);
    }

    /**
     * Same duplicate rule as addMusic; a skipped track does not consume the index.
     */
    public void insertMusic(ItunesMusic music, int index)
    {
        if(!trackIds.contains(music.getTrackId()))
        {
            trackIds.add(music.getTrackId());
            super.insert(music, index);
        }
    }

    @Override
    public void remove(Object item)
    {
        removeMusic((ItunesMusic)item);
    }

    public void removeMusic(ItunesMusic music)
    {
        // Removing the id allows a track with that id to be added again.
        trackIds.remove(music.getTrackId());
        super.remove(music);
    }

    public ComposeMusicFragment$ITunesAdapter(Context context, MusicViewHelper helper)
    {
        // The -1 resource id is never used, because getView inflates rows itself; the inflater
        // comes from the passed context rather than the application context.
        super(context.getApplicationContext(), -1);
        inflater = LayoutInflater.from(context);
        musicViewHelper = helper;
        trackIds = Sets.newHashSet();
    }
}

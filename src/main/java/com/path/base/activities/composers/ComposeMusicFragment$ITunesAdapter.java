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

/**
 * trackIds mirrors the items. Every add, insert, remove and clear goes through it so no track id
 * appears twice.
 */
class ComposeMusicFragment$ITunesAdapter extends ArrayAdapter
{

    private final LayoutInflater inflater;
    private final MusicViewHelper musicViewHelper;
    private final Set<String> trackIds;

    @Override
    public void add(Object obj)
    {
        addMusic((ItunesMusic)obj);
    }

    // Skips tracks whose id is already in the list
    public void addMusic(ItunesMusic itunesmusic)
    {
        if(!trackIds.contains(itunesmusic.getTrackId()))
        {
            trackIds.add(itunesmusic.getTrackId());
            super.add(itunesmusic);
        }
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Makes the list ask each row whether it is enabled.
        return false;
    }

    @Override
    public void clear()
    {
        trackIds.clear();
        super.clear();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView;
        // A reused view that lacks a holder gets one made and tagged here.
        itemView = view != null ? view : inflater.inflate(R.layout.compose_music_list_item, viewgroup, false);
        ComposeMusicViewHolder composemusicviewholder = (ComposeMusicViewHolder)ViewTagger.getTag(itemView);
        if(composemusicviewholder == null)
        {
            composemusicviewholder = new ComposeMusicViewHolder(itemView);
            ViewTagger.setTag(itemView, composemusicviewholder);
        }
        composemusicviewholder.setMusic((ItunesMusic)getItem(i));
        return musicViewHelper.bind(itemView, composemusicviewholder);
    }

    @Override
    public void insert(Object obj, int i)
    {
        insertMusic((ItunesMusic)obj, i);
    }

    public void insertMusic(ItunesMusic itunesmusic, int i)
    {
        // A duplicate id is ignored, and the existing entry keeps its position.
        if(!trackIds.contains(itunesmusic.getTrackId()))
        {
            trackIds.add(itunesmusic.getTrackId());
            super.insert(itunesmusic, i);
        }
    }

    @Override
    public void remove(Object obj)
    {
        removeMusic((ItunesMusic)obj);
    }

    public void removeMusic(ItunesMusic itunesmusic)
    {
        trackIds.remove(itunesmusic.getTrackId());
        super.remove(itunesmusic);
    }

    public ComposeMusicFragment$ITunesAdapter(Context context, MusicViewHelper musicviewhelper)
    {
        // Resource -1 is never inflated. The inflater below uses the given context, keeping its
        // theme.
        super(context.getApplicationContext(), -1);
        inflater = LayoutInflater.from(context);
        musicViewHelper = musicviewhelper;
        trackIds = Sets.newHashSet();
    }
}

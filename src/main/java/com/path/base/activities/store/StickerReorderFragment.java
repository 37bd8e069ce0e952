/*
 * Builds one drag-to-reorder list from the sticker controller's packs: a visible caption, the
 * visible packs, a hidden caption, then the hidden packs. The list view and its helper handle the
 * dragging, starting from the hidden caption's position as the split between the two groups. When
 * the fragment pauses, the adapter's pack list is written back to the controller.
 */
package com.path.base.activities.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.R;
import com.path.base.controllers.StickerController;
import com.path.base.fragments.BaseFragment;
import com.path.base.views.StickerReorderListView;
import com.path.base.views.helpers.StickerReorderListViewHelper;
import com.path.base.views.holders.StickerReorderItem;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.StickerPack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user order the sticker packs they own and drag packs below the "hidden" caption to
 * take them out of the sticker keyboard.
 */
public class StickerReorderFragment extends BaseFragment {
    @Inject StickerController stickerController;
    @InjectView("list_view") StickerReorderListView reorderListView;
    StickerReorderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_reorder_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<StickerReorderItem> visible = new ArrayList<StickerReorderItem>();
        List<StickerReorderItem> hidden = new ArrayList<StickerReorderItem>();
        // Each pack goes into exactly one group, keeping the controller's order within each.
        for (StickerPack pack : stickerController.getStickerPacks()) {
            (stickerController.isPackVisible(pack.getId()) ? visible : hidden).add(StickerReorderItem.createItem(pack));
        }
        List<StickerReorderItem> items = new ArrayList<StickerReorderItem>();
        items.add(StickerReorderItem.createCaption(getString(R.string.sticker_pack_reorder_visible_stickers)));
        items.addAll(visible);
        // This is the index the hidden caption takes: the visible caption plus the visible packs,
        // e.g. 3 visible packs put it at 4.
        int hiddenCaptionPosition = items.size();
        items.add(StickerReorderItem.createCaption(getString(R.string.sticker_pack_reorder_hidden_stickers)));
        items.addAll(hidden);

        // The adapter reports drag-view selection to the list view's listener.
        adapter = new StickerReorderAdapter(getActivity(), reorderListView.getOnDragViewSelectedListener());
        adapter.setItems(items);
        reorderListView.setAdapter(adapter);
        StickerReorderListViewHelper.setup(reorderListView, adapter);
        reorderListView.setInitialHiddenCaptionPosition(hiddenCaptionPosition);
    }

    /**
     * Keeps the order the user left the packs in.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null when the view was never created, and then nothing is saved.
        if (adapter != null) {
            stickerController.setStickerPacks(adapter.getStickerPacks());
        }
    }
}

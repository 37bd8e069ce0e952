/*
 * Click handler shared by every filter item view. It reads the index tag the adapter stored on the
 * view and asks the adapter to select that filter; a view without a tag is ignored.
 */
package com.path.base.activities;

import android.view.View;

import com.path.common.util.ViewTagger;

class CameraFilterAdapter$1 implements View.OnClickListener {
    final CameraFilterAdapter adapter;

    CameraFilterAdapter$1(CameraFilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CameraFilterAdapter$Tag tag = (CameraFilterAdapter$Tag) ViewTagger.getTag(view, CameraFilterAdapter.lensPositionTagKey);
        if(tag != null) {
            this.adapter.selectFilter(tag.index);
        }

    }
}

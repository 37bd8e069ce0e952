package com.path.base.activities;

/**
 * Tagged on each filter item view: the position of its filter in the adapter.
 */
class CameraFilterAdapter$Tag {
    final int index;

    CameraFilterAdapter$Tag(int index) {
        this.index = index;
    }
}

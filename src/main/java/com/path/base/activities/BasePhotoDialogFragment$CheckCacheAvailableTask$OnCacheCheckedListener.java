/*
 * Callback that receives the bitmap found by the cache check and whether the dialog must still
 * fetch the photo.
 */
package com.path.base.activities;

import android.graphics.Bitmap;

interface BasePhotoDialogFragment$CheckCacheAvailableTask$OnCacheCheckedListener {
    public void onCacheChecked(Bitmap initialBitmap, boolean needsPostInitFetch);
}

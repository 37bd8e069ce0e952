/*
 * Custom-camera result handler for the cover photo. Both callbacks upload through the cover
 * controller together with the stickers the user placed. The filtered callback sends the cropped
 * image and the plain capture callback sends the original image. The caption argument is dropped
 * in both.
 */
package com.path.base.fragments.settings;

import android.net.Uri;

import com.path.base.controllers.StickerController;
import com.path.base.util.CameraController$CustomCaptureHandler;

import java.util.Collection;

class BaseSettingsFragment$6 extends CameraController$CustomCaptureHandler {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$6(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoFiltered(Uri croppedImageUri, String caption, Collection<StickerController.StickerSerializableInfo> stickers) {
        this.fragment.coverController.uploadCover(croppedImageUri, stickers);
    }

    @Override
    public void onPhotoCaptured(Uri originalImageUri, String caption, Collection<StickerController.StickerSerializableInfo> stickers) {
        this.fragment.coverController.uploadCover(originalImageUri, stickers);
    }
}

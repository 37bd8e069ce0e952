/*
 * Result handler for a standard profile photo capture: the cropped image is uploaded as the
 * profile photo with no stickers attached.
 */
package com.path.base.fragments.settings;

import android.net.Uri;

import com.path.base.util.CameraController$CaptureSuccessHandler;

class BaseSettingsFragment$4 extends CameraController$CaptureSuccessHandler {
    final BaseSettingsFragment fragment;

    BaseSettingsFragment$4(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoCaptured(Uri croppedImageUri) {
        this.fragment.userController.uploadProfilePhoto(croppedImageUri, null);
    }
}

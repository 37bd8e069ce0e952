/*
 * Runnable that tells the activity's renderer to finish the current recording and swallows any
 * PathEncoderException, so a failed finish is not reported to anyone.
 */
package com.path.base.activities;

import com.path.video.encoder.PathEncoderException;

class VideoCameraActivity$28 implements Runnable {
    final VideoCameraActivity activity;

    VideoCameraActivity$28(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // never taken; keeps the catch below valid for the compiler
            if (false) {
                throw (PathEncoderException) null;
            }
            this.activity.cameraRenderer.finishRecording();
        } catch (PathEncoderException e) {
        }
    }
}

/*
 * A Runnable that calls initializeCamera on the owning VideoCameraActivity when it runs.
 */
package com.path.base.activities;

class VideoCameraActivity$7 implements Runnable {
    final VideoCameraActivity activity;

    VideoCameraActivity$7(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initializeCamera();
    }
}

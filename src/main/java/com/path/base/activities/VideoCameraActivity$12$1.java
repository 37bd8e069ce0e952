/*
 * Runnable that starts playback on the activity's preview view, posted with a delay once the
 * player is prepared.
 */
package com.path.base.activities;

class VideoCameraActivity$12$1 implements Runnable {
    final VideoCameraActivity$12 outer;

    VideoCameraActivity$12$1(VideoCameraActivity$12 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.previewView.startPlayback();
    }
}

/*
 * Long-press runnable: if the finishing flag is still set when the delay runs out, the activity
 * starts recording video.
 */
package com.path.base.activities;

class VideoCameraActivity$19$1 implements Runnable {
    final VideoCameraActivity$19 outer;

    VideoCameraActivity$19$1(VideoCameraActivity$19 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.activity.finishing) {
            this.outer.activity.startVideo();
        }
    }
}

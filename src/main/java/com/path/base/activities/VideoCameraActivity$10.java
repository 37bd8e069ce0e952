/*
 * Action listener for VideoCameraActivity. Success only schedules a state check. Any error sets
 * result code 500 and finishes the activity, and the error message is ignored.
 */
package com.path.base.activities;

class VideoCameraActivity$10 implements VideoCameraActivity$ActionListener {
    final VideoCameraActivity activity;

    VideoCameraActivity$10(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.scheduleStateCheck();
    }

    @Override
    public void onError(String errorMessage) {
        this.activity.setResult(500);
        this.activity.finish();
    }
}

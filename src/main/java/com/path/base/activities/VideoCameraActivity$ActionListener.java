/*
 * Callback for an activity action that reports either success or an error message.
 */
package com.path.base.activities;

interface VideoCameraActivity$ActionListener {
    void onError(String errorMessage);

    void onSuccess();
}

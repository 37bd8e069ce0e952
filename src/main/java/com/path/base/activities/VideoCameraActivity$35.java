/*
 * Loads a video picked from the library. call yields a String: blank or null means success, and
 * anything else is an error message for the listener. The video is checked first. Only if that
 * check returns no message is the video copied through the saved state into a new managed temp
 * file. handleResult frees actionInProgress before it calls the listener, on both outcomes.
 */
package com.path.base.activities;

import com.path.base.R;
import android.app.Activity;
import android.net.Uri;

import com.path.base.activities.camera.CameraSavedState;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.VideoUtils;
import com.path.base.util.camera.CameraHelper;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

class VideoCameraActivity$35
extends BackgroundTask<String> {
   final VideoCameraActivity activity;
   final VideoCameraActivity$ActionListener listener;
   final Uri videoUri;

   VideoCameraActivity$35(VideoCameraActivity owner, Activity context, String message, boolean cancelable, VideoCameraActivity$ActionListener listener, Uri videoUri) {
      super(context, message, cancelable);
      this.activity = owner;
      this.listener = listener;
      this.videoUri = videoUri;
   }

   public void onPostExecute(String result) {
      this.handleResult(result);
   }

   public void handleResult(String errorMessage) {
      this.activity.actionInProgress.set(false);
      if(StringUtils.isBlank(errorMessage)) {
         this.listener.onSuccess();
      } else {
         this.listener.onError(errorMessage);
      }

   }

   /**
    * An IOException, for example from creating the temp file, is not turned into a message here;
    * it leaves call instead.
    */
   public String call()
   throws IOException {
      return this.loadVideoFromLibrary();
   }

   public String loadVideoFromLibrary()
   throws IOException {
      // a non-blank result is an error message
      String errorMessage = VideoUtils.getVideoError(this.activity, this.videoUri);
      // The double negative equals isBlank, so the copy runs only when the check returned no
      // message; otherwise that message is returned as is.
      if(!StringUtils.isNotBlank(errorMessage)) {
         CameraSavedState savedState = CameraHelper.getSavedState();
         // The temp file is created with 86400000, the same value that VideoCameraActivity$37
         // passes to extendFile.
         savedState.setChosenVideo(this.videoUri, this.activity.managedTempFileUtil.createTempFile(86400000).getFile());
         // A null video file after setChosenVideo means the copy failed and becomes the load-video
         // error; null as the result marks success.
         if(savedState.getVideoFile() == null) {
            errorMessage = this.activity.getString(R.string.camera_error_could_load_video_from_library);
         } else {
            errorMessage = null;
         }
      }

      return errorMessage;
   }

   public void onCancelled() {
      super.onCancelled();
      this.activity.actionInProgress.set(false);
   }
}

/*
 * Holds the options for one camera prompt. The constructor sets the activity provider and three
 * optional request codes. Each fluent with-method sets one option and returns the same instance,
 * so calls can be chained. The camera prompt then reads the options back through the getters. In
 * showCameraPrompt a null request code means that path is not offered. The object is mutable and
 * has no synchronization, so set every option before passing it on.
 */
package com.path.base.util;

import android.net.Uri;

public class CameraController$CameraPromptParams {
	 /**
	  * Supplies the context and the startActivityForResult target for every launch; it is never
	  * reassigned after construction.
	  */
	 private final StartActivityProvider provider;
	 private Integer photoRequestCode = null;
	 private Integer galleryRequestCode = null;
	 /**
	  * Request code for the in-app camera activity; when it is null, showCameraPrompt skips that
	  * activity.
	  */
	 private Integer requestCode = null;
	 private String title = null;
	 /**
	  * Defaults to true, so the in-app camera offers video unless withVideoEnabled(false) is
	  * called.
	  */
	 private boolean videoEnabled = true;
	 /**
	  * Runs only when the camera-or-gallery dialog closes without an item being picked.
	  */
	 private Runnable onDismissCallback = null;
	 private boolean preferFrontCamera = false;
	 private Uri initialPhotoUri = null;
	 private Uri initialVideoUri = null;
	 private boolean galleryOnly = false;

	 /**
	  * Any of the three codes may be null; these assignments overwrite the field initializers, so
	  * a null here comes from the caller.
	  */
	 public CameraController$CameraPromptParams(StartActivityProvider provider, Integer photoRequestCode, Integer galleryRequestCode, Integer requestCode) {
		 this.provider = provider;
		 this.photoRequestCode = photoRequestCode;
		 this.galleryRequestCode = galleryRequestCode;
		 this.requestCode = requestCode;
	 }

	 public CameraController$CameraPromptParams withTitle(String title) {
		 this.title = title;
		 return this;
	 }

	 public CameraController$CameraPromptParams withVideoEnabled(boolean videoEnabled) {
		 this.videoEnabled = videoEnabled;
		 return this;
	 }

	 public CameraController$CameraPromptParams withOnDismissCallback(Runnable onDismissCallback) {
		 this.onDismissCallback = onDismissCallback;
		 return this;
	 }

	 public CameraController$CameraPromptParams withPreferFrontCamera(boolean preferFrontCamera) {
		 this.preferFrontCamera = preferFrontCamera;
		 return this;
	 }

	 public boolean isPreferFrontCamera() {
		 return preferFrontCamera;
	 }

	 public Uri getInitialPhotoUri() {
		 return initialPhotoUri;
	 }

	 public Uri getInitialVideoUri() {
		 return initialVideoUri;
	 }

	 public StartActivityProvider getProvider() {
		 return provider;
	 }

	 public Integer getPhotoRequestCode() {
		 return photoRequestCode;
	 }

	 public Integer getGalleryRequestCode() {
		 return galleryRequestCode;
	 }

	 public Integer getRequestCode() {
		 return requestCode;
	 }

	 public String getTitle() {
		 return title;
	 }

	 public boolean isVideoEnabled() {
		 return videoEnabled;
	 }

	 public boolean isGalleryOnly() {
		 return galleryOnly;
	 }

	 public CameraController$CameraPromptParams withGalleryOnly(boolean galleryOnly) {
		 this.galleryOnly = galleryOnly;
		 return this;
	 }

	 public Runnable getOnDismissCallback() {
		 return onDismissCallback;
	 }
}

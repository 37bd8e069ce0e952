/*
 * Callback base for in-app camera results. Each hook gets the result uri and filter name, photo
 * hooks also get sticker data, and every hook does nothing unless overridden.
 */
package com.path.base.util;

import android.net.Uri;

import com.path.base.controllers.StickerController.StickerSerializableInfo;

import java.util.Collection;

public abstract class CameraController$CustomCaptureHandler {
	public void onPhotoCaptured(final Uri uri, String filter, Collection<StickerSerializableInfo> stickers) {}
	public void onPhotoFiltered(final Uri uri, String filter, Collection<StickerSerializableInfo> stickers) {}
	public void onVideoFiltered(final Uri uri, String filter) {}
	public void onVideoCaptured(final Uri uri, String filter) {}
	public void onCancelled() {}
}

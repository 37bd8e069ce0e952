/*
 * Callback base for system camera results; both hooks do nothing unless overridden.
 */
package com.path.base.util;

import android.net.Uri;

public abstract class CameraController$CaptureSuccessHandler {

	public void onPhotoCaptured(Uri localImageUri){}

	public void onVideoCaptured(Uri localVideoUri){}

}

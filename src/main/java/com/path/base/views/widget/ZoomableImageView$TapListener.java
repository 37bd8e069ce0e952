/*
 * Tap gestures for the zoomable view: a double tap resets the image to the fitted, centred matrix
 * at scale 1 and records it as the base matrix, and a long press is forwarded to the view's event
 * listener when one is set.
 */
package com.path.base.views.widget;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomableImageView$TapListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomableImageView outerView;

	ZoomableImageView$TapListener(final ZoomableImageView v) {
		super();
		this.outerView = v;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		outerView.imageMatrix = outerView.computeFitMatrix();
		outerView.setImageMatrix(outerView.imageMatrix);
		synchronized (this) {
			// This base matrix is what updateImageKeepingMatrix later strips from the image matrix
			// when an image of a different size is swapped in.
			outerView.baseMatrix = new Matrix(outerView.imageMatrix);
		}
		outerView.currentScale = 1;
		outerView.clampTranslation();

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (outerView.eventListener != null) {
			outerView.eventListener.onLongClickEvent(e);
		}
	}
}

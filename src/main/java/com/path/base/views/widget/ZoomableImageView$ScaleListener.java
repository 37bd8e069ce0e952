/*
 * Pinch-zoom handler for the enclosing zoomable view. When a scale gesture starts, it switches the
 * view to zoom mode. On each scale step it multiplies the view's running scale, limits it to the
 * view's bounds and applies the resulting step to the image matrix, then re-clamps the translation
 * so the image stays placed within the view.
 */
package com.path.base.views.widget;

import android.view.ScaleGestureDetector;

class ZoomableImageView$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomableImageView outerView;

	ZoomableImageView$ScaleListener(final ZoomableImageView v) {
		super();
		this.outerView = v;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		outerView.mode = ZoomableImageView.ImageMode.ZOOM;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float mScaleFactor = detector.getScaleFactor();
		float previousScale = outerView.currentScale;

		// keep the accumulated scale within [minScale, maxScale] and adjust the step to match
		outerView.currentScale *= mScaleFactor;
		if (outerView.currentScale > outerView.maxScale) {
			outerView.currentScale = outerView.maxScale;
			// Example: max 3, previous 2.5 and factor 1.5 give 3.75, so the scale becomes 3 and
			// the step becomes 3 / 2.5 = 1.2, the largest step still allowed.
			mScaleFactor = outerView.maxScale / previousScale;
		} else if (outerView.currentScale < outerView.minScale) {
			outerView.currentScale = outerView.minScale;
			mScaleFactor = outerView.minScale / previousScale;
		}

		// Shrinking steps pivot on the view centre and growing steps on the fingers' focus point.
		if (mScaleFactor < 1) {
			outerView.imageMatrix.postScale(mScaleFactor, mScaleFactor,
					outerView.viewWidth / 2, outerView.viewHeight / 2);
		} else {
			outerView.imageMatrix.postScale(mScaleFactor, mScaleFactor,
					detector.getFocusX(), detector.getFocusY());
		}

		outerView.clampTranslation();
		return true;
	}
}

/*
 * An ImageView that draws its image through a matrix and lets the user pan with one finger and
 * pinch to zoom between minScale and maxScale, relative to a fitted, centred base. A touch
 * listener passes every event to a scale detector and a gesture detector, whose listener classes
 * write this view's mode, scale and matrix directly, then handles down, move and up itself for
 * panning and click detection. After a change, clampTranslation shifts the matrix so the image
 * stays within the allowed range. onMeasure rebuilds the fit when the size changes at scale 1, and
 * swapping in an image of a different size carries the current zoom over onto the new image's fit.
 */
package com.path.base.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.path.common.util.Ln;

public class ZoomableImageView extends ImageView {

	public static interface ZoomableImageViewEventListener {
		public void onLongClickEvent(MotionEvent e);
	}

	static enum ImageMode {
		NONE, PAN, ZOOM
	}

	/**
	 * PAN on finger down, ZOOM from the scale listener, NONE on finger up or second finger up;
	 * only PAN lets moves translate the image.
	 */
	ImageMode mode = ImageMode.NONE;

	ZoomableImageViewEventListener eventListener;

	int viewWidth = 0;
	int viewHeight = 0;
	private int lastViewWidth;
	private int lastViewHeight;
	/**
	 * Displayed image size at scale 1, set by computeFitMatrix and multiplied by currentScale to
	 * get the on-screen size used for pan limits.
	 */
	float fittedWidth = 0;
	float fittedHeight = 0;
	/**
	 * Fit matrix of the current image, kept so an image swap can remove it from imageMatrix; null
	 * until a fit has been computed.
	 */
	Matrix baseMatrix;
	Matrix imageMatrix;
	/**
	 * Scratch buffer for the nine matrix values read in clampTranslation.
	 */
	private float[] m;

	float minScale = 1f;
	float maxScale = 3f;

	PointF lastTouch = new PointF();
	PointF downTouch = new PointF();
	float currentScale = 1f;

	ScaleGestureDetector scaleGestureDetector;
	GestureDetector gestureDetector;

	public void setEventListener(ZoomableImageViewEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public ZoomableImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		super.setClickable(true); // force this view to be clickable

		scaleGestureDetector = new ScaleGestureDetector(context,
				new ZoomableImageView$ScaleListener(this));
		gestureDetector = new GestureDetector(context, new ZoomableImageView$TapListener(this));

		imageMatrix = new Matrix();
		m = new float[9];
		setImageMatrix(imageMatrix);
		// MATRIX scale type makes the ImageView draw with imageMatrix instead of its own fitting.
		setScaleType(ScaleType.MATRIX);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Both detectors see each event before the switch, so the scale listener can set
				// ZOOM and keep the move case from panning.
				scaleGestureDetector.onTouchEvent(event);
				gestureDetector.onTouchEvent(event);

				PointF curTouch = new PointF(event.getX(), event.getY());

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mode = ImageMode.PAN;
					lastTouch.set(curTouch);
					downTouch.set(lastTouch);
					break;

				case MotionEvent.ACTION_UP:
					mode = ImageMode.NONE;
					int xDiff = (int) Math.abs(curTouch.x - downTouch.x);
					int yDiff = (int) Math.abs(curTouch.y - downTouch.y);
					// A release less than 3 pixels from the press point on both axes counts as a
					// click.
					if (xDiff < 3 && yDiff < 3) {
						performClick();
					}
					break;

				case MotionEvent.ACTION_POINTER_UP:
					mode = ImageMode.NONE;
					break;

				case MotionEvent.ACTION_MOVE:

					// Movement only applies along an axis where the scaled image is wider or
					// taller than the view.
					if (mode == ImageMode.PAN) {
						float deltaX = curTouch.x - lastTouch.x;
						float deltaY = curTouch.y - lastTouch.y;
						float fixTransX = translationDelta(deltaX, viewWidth,
								fittedWidth * currentScale);
						float fixTransY = translationDelta(deltaY, viewHeight,
								fittedHeight * currentScale);
						imageMatrix.postTranslate(fixTransX, fixTransY);
						clampTranslation();
						lastTouch.set(curTouch.x, curTouch.y);
					}
					break;
				}

				setImageMatrix(imageMatrix);
				invalidate();
				return true;
			}
		});
	}

	/**
	 * Reads the current translation and shifts the matrix by whatever offset brings each axis back
	 * into its allowed range.
	 */
	void clampTranslation() {
		imageMatrix.getValues(m);

		float transX = m[Matrix.MTRANS_X];
		float transY = m[Matrix.MTRANS_Y];

		float transXBounded = calculateTranslationOffset(transX, viewWidth,
				fittedWidth * currentScale);
		float transYBounded = calculateTranslationOffset(transY, viewHeight,
				fittedHeight * currentScale);

		if (transXBounded != 0 || transYBounded != 0) {
			imageMatrix.postTranslate(transXBounded, transYBounded);
		}

		setImageMatrix(imageMatrix);
	}

	/**
	 * Returns the shift that moves translation start into its allowed range, where min is the view
	 * size and max the scaled image size. If the image fits, the range runs from half the spare
	 * space to all of it; otherwise from view minus image up to 0. Example: view 1000 and image
	 * 1500 give range [-500, 0], so start 100 returns -100 and start -600 returns 100.
	 */
	float calculateTranslationOffset(float start, float min, float max) {
		float minTrans;
		float maxTrans;

		if (max <= min) {
			minTrans = (min - max) / 2;
			maxTrans = min - max;
		} else {
			minTrans = min - max;
			maxTrans = 0;
		}

		float translation = 0;

		if (start < minTrans) {
			Ln.e("calculateTranslationOffset  -trans + minTrans: "
					+ (-start + minTrans));
			translation = -start + minTrans;
		} else if (start > maxTrans) {
			Ln.e("calculateTranslationOffset  -trans + minTrans: "
					+ (-start + maxTrans));
			translation = -start + maxTrans;
		}

		return translation;
	}

	/**
	 * Passes the finger movement through only when the scaled image is larger than the view along
	 * that axis.
	 */
	float translationDelta(float delta, float min, float max) {
		if (max <= min) {
			return 0;
		} else {
			return delta;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// changes in view dimensions
		if (!(lastViewWidth == viewWidth && lastViewHeight == viewHeight)) {
			if (viewWidth == 0 || viewHeight == 0) {
				// view not loaded yet - dimensions unknown
			} else {
				this.lastViewHeight = viewHeight;
				this.lastViewWidth = viewWidth;
				// A zoomed image keeps its matrix; only an unzoomed image is refitted to the new
				// size.
				if (currentScale == 1f) {
					imageMatrix = computeFitMatrix();
					setImageMatrix(imageMatrix);
					synchronized (this) {
						baseMatrix = new Matrix(imageMatrix);
					}
				}
				clampTranslation();
			}
		}
	}

	/**
	 * Scales the drawable uniformly to fit inside the view, centres it and records the fitted
	 * size. Example: a 2000x1000 image in a 1000x800 view gives scale 0.5, insets 0 and 150, and
	 * fitted size 1000x500. With no drawable or a zero intrinsic size it returns an identity
	 * matrix and leaves the fitted size as it was.
	 */
	final Matrix computeFitMatrix() {
		Matrix matrix = new Matrix();
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() == 0
				|| drawable.getIntrinsicHeight() == 0) {
			return matrix; // can't do anything yet
		}
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();

		float scale = Math.min((float) viewWidth / (float) intrinsicWidth,
				(float) viewHeight / (float) intrinsicHeight);
		matrix.setScale(scale, scale);

		float distY = viewHeight - (intrinsicHeight * scale);
		float distX = viewWidth - (intrinsicWidth * scale);
		distY /= 2;
		distX /= 2;

		Ln.e("----------------------- fitAndCenterImage ----------------: "
				);

		// inset by (distX, distY)
		matrix.postTranslate(distX, distY);

		// record the fitted dimensions
		fittedWidth = viewWidth - distX * 2;
		fittedHeight = viewHeight - distY * 2;
		return matrix;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Falls back to the plain ImageView setter when the zoom cannot be carried over.
		if (bm == null || !updateImageKeepingMatrix(bm, bm.getWidth(), bm.getHeight())) {
			super.setImageBitmap(bm);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null || !updateImageKeepingMatrix(drawable, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight())) {
			super.setImageDrawable(drawable);
		}
	}

	/**
	 * Keeps the user's zoom and pan across an image swap: it pre-concatenates the inverse of
	 * baseMatrix to drop the old fit, sets the new image, then pre-concatenates the new fit. It
	 * returns false when no drawable is shown, the sizes match, no base matrix exists or it cannot
	 * be inverted.
	 */
	private boolean updateImageKeepingMatrix(Object image, int width, int height) {
		if (getDrawable() == null) {
			return false;
		}

		int intrinsicWidth = getDrawable().getIntrinsicWidth();
		int intrinsicHeight = getDrawable().getIntrinsicHeight();
		synchronized (this) {
			if ((intrinsicWidth == width && intrinsicHeight == height)
					|| baseMatrix == null) {
				return false;
			}

			Matrix outBaseMatrix = new Matrix();
			if (baseMatrix.invert(outBaseMatrix)) {
				imageMatrix.preConcat(outBaseMatrix);
				if (image instanceof Bitmap) {
					super.setImageBitmap((Bitmap)image);
				} else if (image instanceof Drawable) {
					super.setImageDrawable((Drawable)image);
				}

				// Runs after the new image is set, so it reads the new intrinsic size.
				Matrix newBaseMatrix = computeFitMatrix();
				baseMatrix = newBaseMatrix;
				imageMatrix.preConcat(newBaseMatrix);
				setImageMatrix(imageMatrix);
				return true;
			}
		}
		return false;
	}
}

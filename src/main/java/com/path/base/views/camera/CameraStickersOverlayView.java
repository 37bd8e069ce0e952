/*
 * Holds stickers placed over a camera photo as image children and lets the user edit them by
 * touch. Each touch feeds four detectors. A drag moves the selected sticker, a pinch scales it, a
 * twist rotates it, a long press mirrors it and a double tap deletes it. A single tap can open the
 * sticker keyboard. A map from each sticker view to its serializable info records the stickers in
 * use. The overlay can be read back as a bitmap or drawn onto the photo through a visible-surface
 * mapping.
 */
package com.path.base.views.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Vibrator;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.MoveGestureDetector.OnMoveGestureListener;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector.OnRotateGestureListener;
import com.path.base.App;
import com.path.base.activities.StickerKeyboardDialogFragment;
import com.path.base.activities.StickerKeyboardDialogFragment$OnStickerClickListener;
import com.path.base.activities.StickerKeyboardDialogFragment$Protocol;
import com.path.base.controllers.StickerController;
import com.path.base.controllers.StickerController.StickerSerializableInfo;
import com.path.base.util.Sounds;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.common.stickers.StickerProvider;
import com.path.server.path.model2.Sticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CameraStickersOverlayView extends FrameLayout implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        OnMoveGestureListener, OnRotateGestureListener {

    @Inject Vibrator vibrator;
    @Inject HttpCachedImageLoader imageLoader;
    @Inject StickerController stickerController;

    private GestureDetectorCompat gestureDetector;
    private MoveGestureDetector moveDetector;
    private RotateGestureDetector rotateDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * Entries leave this map as soon as a sticker is removed, while the child view stays until its
     * shrink animation ends, so map size and child count can differ for a moment. The map alone
     * drives the 20-sticker cap and hasStickers.
     */
    private Map<View, StickerSerializableInfo> stickerInfos = new HashMap<>();
    /**
     * The sticker that gestures act on. Adding a sticker or touching one sets it, and it is kept
     * across touches that miss every sticker.
     */
    private View selectedView = null;
    private RectF visibleSurface;
    private StickerKeyboardDialogFragment$OnStickerClickListener stickerClickListener;
    private StickerKeyboardDialogFragment$Protocol stickerKeyboardProtocol;

    /**
     * Half of the selected sticker's unscaled layout size, taken at touch down; onMove uses it to
     * keep the sticker's center inside the overlay.
     */
    private float selectedHalfWidth = 0;
    private float selectedHalfHeight = 0;
    private Interpolator flipInterpolator = new AccelerateDecelerateInterpolator();

    public CameraStickersOverlayView(Context context) {
        super(context);
        init();
    }

    public CameraStickersOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraStickersOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        App.inject(this);

        // A software layer and a high-quality drawing cache back getStickersOverlayAsBitmap, which
        // returns that cache.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        setDrawingCacheEnabled(true);

        gestureDetector = new GestureDetectorCompat(getContext(), this);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(this);

        moveDetector = new MoveGestureDetector(getContext(), this);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        rotateDetector = new RotateGestureDetector(getContext(), this);
    }

    @Override
    public void addView(final View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        // Every added child starts at zero scale; the overshoot interpolator grows it slightly
        // past full size before it settles.
        child.setScaleX(0);
        child.setScaleY(0);
        ViewCompat.animate(child).scaleX(1).scaleY(1).setDuration(250).setInterpolator(new OvershootInterpolator(2.0f));
    }

    @Override
    public void removeView(final View view) {
        // The real removal waits for the 125 ms shrink to end, so getChildCount and getChildAt
        // still include the view until then.
        ViewCompat.animate(view).scaleX(0).scaleY(0).setDuration(125).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                CameraStickersOverlayView.super.removeView(view);
            }
        });
    }

    public void addSticker(Sticker sticker) {
        // Once 20 stickers are tracked, further adds are dropped without any signal to the caller.
        if (stickerInfos.size() >= 20) {
            return;
        }

        ImageView stickerView = new ImageView(getContext());
        imageLoader.displayImage(stickerView, sticker.getFullUrl(StickerProvider.StickerLocation.ON_PHOTO));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(stickerView, params);

        stickerInfos.put(stickerView, stickerController.toSerializableInfo(sticker, StickerController.StickerOrigin.on_photo));
        // Selecting the new sticker lets gestures act on it before any touch.
        selectedView = stickerView;
    }

    public void removeSelected() {
        if (selectedView != null) {
            vibrator.vibrate(Sounds.shortVibrationPattern, -1);
            stickerInfos.remove(selectedView);

            // The index is read before removal, and the view remains a child while it shrinks. The
            // selection therefore passes to the child just below the top, e.g. index 1 of 3. This
            // assumes the selected sticker is the top child, which touch down ensures with
            // bringToFront.
            int selectedIndex = getChildCount()-1;
            removeView(selectedView);
            selectedView = selectedIndex > 0 ? getChildAt(selectedIndex-1) : null;
        }
    }

    public void clearStickers() {
        selectedView = null;
        stickerInfos.clear();
        // Walks down from the last child. Each removal only starts an animation, so indices stay
        // valid throughout the loop.
        for (int i = getChildCount()-1; i >= 0; i--) {
            removeView(getChildAt(i));
        }
    }

    public boolean hasStickers() {
        return !stickerInfos.isEmpty();
    }

    public ArrayList<StickerSerializableInfo> getUsedStickers() {
        return new ArrayList<StickerSerializableInfo>(stickerInfos.values());
    }

    public Bitmap getStickersOverlayAsBitmap() {
        return getDrawingCache();
    }

    /** The part of the overlay that the photo shows, in fractions of the overlay. */
    public void setVisibleSurfaceDimensions(RectF visibleSurface) {
        this.visibleSurface = visibleSurface;
    }

    /** Draws the stickers onto the photo, mapping the visible part of the overlay onto it. */
    public void drawStickers(Bitmap dest) {
        if (stickerInfos.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF visible = visibleSurface != null ? visibleSurface : new RectF(0, 0, 1, 1);
        Canvas canvas = new Canvas(dest);
        // Scales the canvas so the visible fraction of the overlay fills the destination, then
        // shifts that fraction's top-left corner to the origin. Example: with a 1000x1000 overlay,
        // visible (0, 0.25, 1, 0.75) and a 2000x1000 bitmap, both scale factors are 2 and y shifts
        // by -250 overlay pixels.
        canvas.scale(dest.getWidth() / (visible.width() * getWidth()), dest.getHeight() / (visible.height() * getHeight()));
        canvas.translate(-visible.left * getWidth(), -visible.top * getHeight());
        // draw renders this view's background and every child, including stickers still shrinking
        // away.
        draw(canvas);
    }

    /** A tap on the overlay opens the sticker keyboard with this listener and protocol. */
    public void setStickerKeyboardProtocol(StickerKeyboardDialogFragment$OnStickerClickListener listener,
                                           StickerKeyboardDialogFragment$Protocol protocol) {
        this.stickerClickListener = listener;
        this.stickerKeyboardProtocol = protocol;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On touch down, a sticker under the finger becomes selected, and a miss keeps the old
        // selection so it can still be moved from anywhere. bringToFront makes the selection the
        // top child, which removeSelected relies on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View sticker = findStickerAt(ev.getX(), ev.getY());
            if (sticker != null) {
                selectedView = sticker;
            }
            if (selectedView != null) {
                selectedView.bringToFront();
                selectedHalfWidth = 0.5f * selectedView.getWidth();
                selectedHalfHeight = 0.5f * selectedView.getHeight();
            }
        }
        // All four detectors see every event. The move, scale and rotate callbacks only act when a
        // sticker is selected.
        gestureDetector.onTouchEvent(ev);
        moveDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        rotateDetector.onTouchEvent(ev);
        // Returns false with no selection and no sticker keyboard, so the rest of that touch stream
        // is not delivered here.
        return selectedView != null || stickerKeyboardProtocol != null;
    }

    private View findStickerAt(float x, float y) {
        for (int i = getChildCount()-1; i >= 0; i--) {
            View sticker = getChildAt(i);
            // Tests from the top child down. The hit area is the view's unscaled, unrotated box at
            // its translated position, so a scaled-up sticker responds only inside its original
            // size.
            if (x > sticker.getX() && x < sticker.getX() + sticker.getWidth() && y > sticker.getY() && y < sticker.getY() + sticker.getHeight()) {
                return sticker;
            }
        }

        return null;
    }

    private void flipSelected() {
        if (selectedView != null) {
            // Each long press adds -180 degrees about the y axis, so two flips bring the sticker
            // back to its first face.
            ViewCompat.animate(selectedView).rotationYBy(-180).setDuration(250).setInterpolator(flipInterpolator);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (selectedView != null) {
            // Multiplies the current scale by the pinch factor and clamps the result to 0.1..3,
            // e.g. 2.5 times 1.5 gives 3.
            float newScale = Math.max(0.1f, Math.min(3.0f, selectedView.getScaleX() * scaleGestureDetector.getScaleFactor()));
            selectedView.setScaleX(newScale);
            selectedView.setScaleY(newScale);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return selectedView != null;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    @Override
    public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
        if (selectedView != null) {
            float oldRotation = selectedView.getRotation();
            // The variable is true when rotationY is a multiple of 360, i.e. the unmirrored face,
            // and then the delta is negated. At -180, after one flip, the delta is added
            // unchanged. Mid-flip values such as -90 also add it unchanged.
            boolean flipped = Math.abs(selectedView.getRotationY() % 360) == 0;
            float newValue = oldRotation +
                    (flipped ? -rotateGestureDetector.getRotationDegreesDelta() : rotateGestureDetector.getRotationDegreesDelta());
            selectedView.setRotation(newValue);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector rotateGestureDetector) {
        return selectedView != null;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector rotateGestureDetector) {
    }

    @Override
    public boolean onMove(MoveGestureDetector moveGestureDetector) {
        if (selectedView != null) {
            PointF moveOffset = moveGestureDetector.getFocusDelta();
            float newX = selectedView.getX() + moveOffset.x;
            float newY = selectedView.getY() + moveOffset.y;

            // The move is accepted while the sticker's center stays inside the overlay; otherwise
            // x is clamped so the center lies between 0 and the width. E.g. with width 500, half
            // width 50 and newX 480, the center at 530 is outside, so x becomes 450. y follows the
            // same rule.
            float midViewX = newX+selectedHalfWidth;
            if (midViewX >= 0 && midViewX < getWidth()) {
                selectedView.setX(newX);
            } else {
                selectedView.setX(Math.max(-selectedHalfWidth, Math.min(getWidth()-selectedHalfWidth, newX)));
            }
            float midViewY = newY+selectedHalfHeight;
            if (midViewY >= 0 && midViewY < getHeight()) {
                selectedView.setY(newY);
            } else {
                selectedView.setY(Math.max(-selectedHalfHeight, Math.min(getHeight()-selectedHalfHeight, newY)));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onMoveBegin(MoveGestureDetector moveGestureDetector) {
        return selectedView != null;
    }

    @Override
    public void onMoveEnd(MoveGestureDetector moveGestureDetector) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press anywhere flips the current selection, even when the press started off every
        // sticker.
        flipSelected();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Fires only after the double-tap timeout passes, so a double tap deletes without also
        // opening the keyboard.
        if (stickerKeyboardProtocol != null) {
            StickerKeyboardDialogFragment.showIn(this, stickerClickListener, stickerKeyboardProtocol);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap deletes the selection even when both taps land off every sticker.
        removeSelected();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}

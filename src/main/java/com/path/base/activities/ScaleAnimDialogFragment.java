package com.path.base.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.path.base.fragments.BaseDialogFragment;

/**
 * A full-screen dialog that grows out of a view on screen and shrinks back into it when closed.
 * It opens with the initial picture (or the placeholder) in the image view of getImageViewId;
 * subclasses give the layout, bind their views in onContentViewCreated and load in onLoadContent.
 */
public abstract class ScaleAnimDialogFragment extends BaseDialogFragment {
    private static final long ANIMATION_DURATION = 250;

    private Bitmap initialBitmap;
    private Rect sourceRect;
    private View contentView;
    private boolean finishing;

    protected abstract int getContentViewResId();

    protected abstract int getImageViewId();

    protected Drawable getPlaceholderDrawable() {
        return null;
    }

    public void onContentViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void onLoadContent() {
    }

    /**
     * Called when the dialog starts closing, before the content shrinks away.
     */
    protected void onOverlayHidden() {
    }

    public void setInitialBitmap(Bitmap initialBitmap) {
        this.initialBitmap = initialBitmap;
    }

    public Bitmap getInitialBitmap() {
        return initialBitmap;
    }

    /**
     * Shows the dialog, growing from the source view's place on screen (from the centre when
     * there is none).
     */
    public void showFrom(Activity activity, View source) {
        if (source != null) {
            int[] location = new int[2];
            source.getLocationOnScreen(location);
            sourceRect = new Rect(location[0], location[1], location[0] + source.getWidth(), location[1] + source.getHeight());
        }
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getContentViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(view, savedInstanceState);
        View imageView = view.findViewById(getImageViewId());
        if (initialBitmap == null && imageView instanceof ImageView && getPlaceholderDrawable() != null) {
            ((ImageView) imageView).setImageDrawable(getPlaceholderDrawable());
        }
        if (savedInstanceState == null && sourceRect != null) {
            applySourceScale(view);
            view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(ANIMATION_DURATION);
        }
        onLoadContent();
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public boolean isFinishing() {
        return finishing || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Shrinks the content back into the source view, then dismisses.
     */
    public void closeDialog() {
        if (finishing) {
            return;
        }
        finishing = true;
        onOverlayHidden();
        if (contentView == null || sourceRect == null) {
            dismissAllowingStateLoss();
            return;
        }
        applySourceScale(null);
        contentView.animate().scaleX(targetScaleX).scaleY(targetScaleY).translationX(targetX).translationY(targetY)
                .setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
    }

    private float targetScaleX, targetScaleY, targetX, targetY;

    /**
     * Works out the scale and offset that put the content over the source view; applies them to
     * the given view, if any.
     */
    private void applySourceScale(View view) {
        int width = Math.max(1, contentView.getWidth() > 0 ? contentView.getWidth() : contentView.getResources().getDisplayMetrics().widthPixels);
        int height = Math.max(1, contentView.getHeight() > 0 ? contentView.getHeight() : contentView.getResources().getDisplayMetrics().heightPixels);
        targetScaleX = sourceRect.width() / (float) width;
        targetScaleY = sourceRect.height() / (float) height;
        targetX = sourceRect.centerX() - width / 2f;
        targetY = sourceRect.centerY() - height / 2f;
        if (view != null) {
            view.setScaleX(targetScaleX);
            view.setScaleY(targetScaleY);
            view.setTranslationX(targetX);
            view.setTranslationY(targetY);
        }
    }
}

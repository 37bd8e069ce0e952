package com.path.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Short view animations. The "in" ones make the view visible first; the "out" ones give it the
 * requested visibility at the end. The runnable, when given, runs once the animation ends.
 */
public class AnimationsUtils {
    private static final long DURATION = 250;
    private static final float SCALE_FROM = 0.8f;

    /**
     * A fade-in animator, not started; the view is made visible when it starts.
     */
    public static ObjectAnimator fadeIn(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    public static void fadeIn(View view, Runnable onEnd) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        end(view.animate().alpha(1f), view, -1, onEnd);
    }

    public static void fadeOut(View view, int endVisibility, Runnable onEnd) {
        end(view.animate().alpha(0f), view, endVisibility, onEnd);
    }

    /**
     * Fades in unless the view already shows.
     */
    public static void show(View view, Runnable onEnd) {
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        fadeIn(view, onEnd);
    }

    public static void hide(View view, int endVisibility, Runnable onEnd) {
        fadeOut(view, endVisibility, onEnd);
    }

    /**
     * Grows and fades the view in.
     */
    public static void animateIn(View view, Runnable onEnd) {
        view.setAlpha(0f);
        view.setScaleX(SCALE_FROM);
        view.setScaleY(SCALE_FROM);
        view.setVisibility(View.VISIBLE);
        end(view.animate().alpha(1f).scaleX(1f).scaleY(1f), view, -1, onEnd);
    }

    /**
     * Shrinks and fades the view out; its scale is reset at the end.
     */
    public static void animateOut(final View view, int endVisibility, final Runnable onEnd) {
        end(view.animate().alpha(0f).scaleX(SCALE_FROM).scaleY(SCALE_FROM), view, endVisibility, new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1f);
                view.setScaleY(1f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }

    private static void end(ViewPropertyAnimator animator, final View view, final int endVisibility, final Runnable onEnd) {
        animator.setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                if (endVisibility >= 0) {
                    view.setVisibility(endVisibility);
                    view.setAlpha(1f);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }
}

/*
 * Shows a small black popup with white text reporting the frame rate of the activity it is built
 * for. show() marks the window visible and starts counting frames through a Choreographer callback
 * that reposts itself while running is set. It also schedules showRunnable two seconds later to
 * attach the popup near the bottom right of the content view. onFrame turns frame timestamps into
 * a rate once per second of frame time. hide() stops counting and posts a dismiss, and kill() also
 * clears enabled so any pending show attempt returns without displaying.
 */
package com.path.base.activities.test;

import android.app.Activity;
import android.graphics.Color;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.path.base.util.ThreadUtil;
import com.path.base.util.TimeUtil;
import com.path.base.views.PathPopupWindow;

import java.util.Locale;

class FPSWindow extends PathPopupWindow {
    private static long REPORT_INTERVAL_NS = TimeUtil.millisToNanos(1000);
    Activity activity;
    TextView fpsView;
    boolean visible=false;
    boolean enabled=false;
    boolean running=false;
    private String fpsText="None";

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked when the post runs, so a show() that arrives between hide() and this run
            // keeps the popup up.
            if(!visible)
                FPSWindow.this.dismiss();

        }
    };

    final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Either kill() or a hide() during the two second delay makes a pending show do
            // nothing, including its 500 ms retries.
            if(!enabled || !visible)
                return;
            View view = activity.findViewById(android.R.id.content);
            if(view != null)
                showAtLocation(view, Gravity.BOTTOM|
                        Gravity.RIGHT, 200, 200);
            else
                // content view not ready yet, retry shortly
                ThreadUtil.postMainDelayed(showRunnable, 500);
        }
    };

    Choreographer choreographer;
    private long lastFrameTimeNs = Long.MIN_VALUE;
    private int frameCount = 0;

    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Returning without reposting is what ends the loop after hide() or kill(); hide()
            // also removes a callback that is already posted.
            if(!running)
                return;
            onFrame(frameTimeNanos);
            choreographer.postFrameCallback(this);
        }
    };

    public FPSWindow(Activity context) {
        super(context);
        this.activity = context;
        choreographer = Choreographer.getInstance();
        fpsView = new TextView(context);
        fpsView.setTextColor(Color.WHITE);
        fpsView.setBackgroundColor(Color.BLACK);
        setContentView(fpsView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        visible = false;
        enabled = true;
    }

    public void show() {
        visible = true;
        running = true;
        ThreadUtil.postMainDelayed(showRunnable, 2000);
        startFrameCounting();
    }

    public void hide() {
        visible = false;
        running = false;
        choreographer.removeFrameCallback(frameCallback);
        ThreadUtil.post(hideRunnable);
    }

    public void kill() {
        running = false;
        enabled = false;
        hide();
    }

    public void startFrameCounting() {
        frameCount = 0;
        choreographer.removeFrameCallback(frameCallback);
        choreographer.postFrameCallback(frameCallback);
    }

    // Counts frames and refreshes the displayed rate once per report interval.
    final void onFrame(long frameTimeNanos) {
        // Long.MIN_VALUE means no baseline exists yet, so the first frame only records its time
        // and counts nothing.
        if (lastFrameTimeNs == Long.MIN_VALUE) {
            lastFrameTimeNs = frameTimeNanos;
            frameCount = 0;
        }
        else {
            frameCount++;

            long duration = frameTimeNanos - lastFrameTimeNs;
            if (duration > REPORT_INTERVAL_NS) {
                // Scales the count to the one second interval: 61 frames over 1,016,000,000 ns
                // gives 61 * 1,000,000,000 / 1,016,000,000, shown as "60.04".
                float fps = (frameCount * REPORT_INTERVAL_NS) / ((float) duration);

                lastFrameTimeNs = frameTimeNanos;
                frameCount = 0;

                fpsText = String.format(Locale.US, "%.2f", fps);
                if(fpsView !=null)
                    fpsView.setText(fpsText);
            }
        }
    }
}

/*
 * Simulates a damped pendulum swing that follows device orientation and publishes it as a rotation
 * Matrix. The constructor registers with the orientation listener and starts a loop in which run
 * reposts itself on the handler every 10 ms while running is true. Each frame integrates the angle
 * from gravity and the oriented display angle, clamps it, and rebuilds the shared matrix when the
 * visible angle has moved enough. Listeners are held by weak reference and are always passed that
 * same Matrix instance.
 */
package com.path.base.activities.store;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;

import com.path.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Pendulum implements StoreOrientationListener.Listener, Runnable {
    final int length = 50;
    final double gravity = -0.1962;
    double acceleration;
    final int frameDelayMs = 10;
    double angularVelocity = 0;
    final double timeScale = 0.1;
    double angle = 0;
    double displayAngle = 0;
    int pivotX;
    int pivotY;
    private int orientation = 0;
    final Handler handler;
    private Matrix rotationMatrix;

    private long lastFrameTime;
    private boolean running = false;
    private List<WeakReference<Listener>> listeners;

    public Pendulum(Context context, Handler handler, StoreOrientationListener orientationListener) {
        this.handler = handler;
        rotationMatrix = new Matrix();
        pivotX = context.getResources().getDimensionPixelSize(R.dimen.store_grid_item_icon_sticker_width) / 2;
        pivotY = context.getResources().getDimensionPixelSize(R.dimen.store_grid_item_hook_height);

        orientationListener.addListener(this);
        lastFrameTime = System.currentTimeMillis();
        running = true;
        listeners = new ArrayList<WeakReference<Listener>>();
        handler.postDelayed(this, frameDelayMs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void start() {
        if(!running) {
            // Resetting lastFrameTime keeps the paused time out of the next deltaTime, and
            // removing pending callbacks first keeps only one frame loop running.
            lastFrameTime = System.currentTimeMillis();
            running = true;
            handler.removeCallbacks(this);
            handler.postDelayed(this, frameDelayMs);
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        // After stop, the pending frame ends here without reposting, which ends the loop.
        if(!running) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastFrameTime;
        lastFrameTime = currentTime;

        double radians = toRadians(StoreOrientationListener.applyOrientation(displayAngle, orientation));
        // deltaTime / frameDelayMs is long division, so dt moves in steps of 0.1: 25 ms gives 2 *
        // 0.1 = 0.2, while a frame under 10 ms gives 0 and leaves the angle unchanged, though
        // damping still applies.
        double dt = (deltaTime / frameDelayMs) * timeScale;
        acceleration = gravity * Math.sin(radians);
        angularVelocity += acceleration * dt;
        angularVelocity *= .955;
        angle += dt * angularVelocity * 3;

        // The angle is kept within ±0.3 rad (about ±17.2 degrees), and all motion stops at either
        // limit.
        if (angle < -0.3) {
            angle = -0.3;
            angularVelocity = 0;
        } else if (angle > 0.3) {
            angle = 0.3;
            angularVelocity = 0;
        }

        double newDisplayAngle = toDegrees(angle);
        // Changes under 0.09 degrees neither update the matrix nor notify listeners.
        if (Math.abs(newDisplayAngle - displayAngle) >= 0.09) {
            displayAngle = newDisplayAngle;
            updateRotationMatrix((float)displayAngle);
        }

        handler.postDelayed(this, frameDelayMs);
    }


    private static double toRadians(double degrees) {
        return Math.PI * degrees / 180.0;
    }
    private static double toDegrees(double radians) {
        return 180.0 * radians / Math.PI;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // the pendulum follows half of the reported orientation
        setOrientation(Math.round(orientation/2.0f));
    }


    public interface Listener{
        public void onRotationChanged(Matrix rotationMatrix);
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(new WeakReference<Listener>(listener));
        if(rotationMatrix != null) {
            listener.onRotationChanged(rotationMatrix);
        }
    }

    private synchronized void updateRotationMatrix(float angle) {
        rotationMatrix.reset();
        rotationMatrix.postRotate(-angle, pivotX, pivotY);
        // Cleared references are skipped but stay in the list.
        for (Iterator<WeakReference<Listener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            Listener listener = iterator.next().get();
            if(listener != null) {
                listener.onRotationChanged(rotationMatrix);
            }
        }
    }
}

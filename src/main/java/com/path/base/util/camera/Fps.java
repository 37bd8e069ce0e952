/*
 * Counts increment calls in windows of just over one second and publishes the count of the last
 * finished window through getFps; reset makes the next call start a new window.
 */
package com.path.base.util.camera;

import com.path.base.util.TimeUtil;

public class Fps {

    private long lastSampleTime;
    private int frameCount = 0;
    private int fps = 0;
    private long startTime = 0;

    public void increment() {
        final long nanoTime = System.nanoTime();
        if(this.startTime == 0) {
            this.startTime = nanoTime;
            this.lastSampleTime = nanoTime;
        }
        // The call that closes a window starts the next one at zero and is not counted: a first
        // call plus 29 more within a second, then one after 1 s, publish 30.
        if(nanoTime - this.lastSampleTime > TimeUtil.millisToNanos(1000L)) {
            this.lastSampleTime = nanoTime;
            this.fps = this.frameCount;
            this.frameCount = 0;
        } else {
            this.frameCount++;
        }
    }

    public void reset() {
        this.fps = 0;
        this.frameCount = 0;
        this.startTime = 0;
    }

    public int getFps() {
        return this.fps;
    }
}

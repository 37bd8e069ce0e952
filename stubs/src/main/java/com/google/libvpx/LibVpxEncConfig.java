package com.google.libvpx;

/** Stand-in for the Java side of the libvpx JNI bindings, which (with their native library) can not be had here. Holds the settings (only the time base is read back). */
public class LibVpxEncConfig {
    private final int width;
    private final int height;
    private Rational timebase = new Rational(1, 1000);

    public LibVpxEncConfig(int width, int height) throws LibVpxException {
        this.width = width;
        this.height = height;
    }

    public void setThreads(int threads) {
    }

    public void setRCTargetBitrate(int kbps) {
    }

    public void setRCMinQuantizer(int quantizer) {
    }

    public void setRCMaxQuantizer(int quantizer) {
    }

    public void setRCEndUsage(int endUsage) {
    }

    public void setKFMinDist(int frames) {
    }

    public void setKFMaxDist(int frames) {
    }

    public void setTimebase(int num, int den) {
        timebase = new Rational(num, den);
    }

    public Rational getTimebase() {
        return timebase;
    }

    public void close() {
    }
}

/*
 * Keeps the trace in static fields shared by every thread, so only one named trace runs at a time,
 * and the synchronized methods guard it. Sections and tracking spans live in ThreadLocals, so each
 * thread has its own, while resource timers keep one start per type. A trace runs start, any
 * number of checkpoint calls, then end or cancel; checkpoint and end calls without a running trace
 * are ignored.
 */
package com.path.base.util.performance;

import com.path.common.util.CommonsEnvironment;
import com.path.common.util.Ln;

import java.util.EnumMap;
import java.util.Map;

/**
 * Timing aid for debug builds: a trace with checkpoints (start, checkpoint, end), per-thread
 * tracking spans, resource timers and reports of slow operations, all written to the log. In
 * release builds every call does nothing, and the tuning values keep their defaults.
 */
public class PerfAnalyzer {
    private static final int BATCH_SIZE = 20;
    private static final long BACKGROUND_TIMEOUT_MILLIS = 30000;

    public enum ResourceType {
        WEB_REQUEST
    }

    /**
     * Base of the reports handed to {@link #reportSlowOperation}; a report describes itself with
     * {@link #getInfo()}.
     */
    public static class SlowOperationInfoProviderBaseImp {
        public String getInfo() {
            return getClass().getName();
        }
    }

    private static String traceName;
    private static long traceStartNs;
    private static long lastCheckpointNs;
    private static int checkpoint;
    /**
     * Keyed by type, so a second start for the same type before stop replaces the earlier start
     * time.
     */
    private static final Map<ResourceType, Long> resourceStarts = new EnumMap<ResourceType, Long>(ResourceType.class);
    private static final ThreadLocal<Long> trackingStart = new ThreadLocal<Long>();
    private static final ThreadLocal<String> section = new ThreadLocal<String>();
    private static final ThreadLocal<Long> sectionStart = new ThreadLocal<Long>();

    public static boolean isEnabled() {
        return CommonsEnvironment.isDebug();
    }

    public static int getBatchSize() {
        return BATCH_SIZE;
    }

    /**
     * In milliseconds.
     */
    public static long getBackgroundTimeout() {
        return BACKGROUND_TIMEOUT_MILLIS;
    }

    public static synchronized void start(String name) {
        if (!isEnabled()) return;
        traceName = name;
        // The start time seeds both the total and the first checkpoint interval.
        traceStartNs = lastCheckpointNs = System.nanoTime();
        checkpoint = 0;
    }

    public static synchronized void checkpoint() {
        if (!isEnabled() || traceName == null) return;
        long now = System.nanoTime();
        // The interval runs from the previous checkpoint or the start, and the first call is
        // numbered 1; integer division turns nanoseconds into whole milliseconds, truncating, so
        // 150,900,000 ns logs as 150 ms.
        Ln.d("perf %s checkpoint %d: %d ms", traceName, ++checkpoint, (now - lastCheckpointNs) / 1000000);
        lastCheckpointNs = now;
    }

    public static synchronized void end() {
        if (!isEnabled() || traceName == null) return;
        Ln.d("perf %s took %d ms", traceName, (System.nanoTime() - traceStartNs) / 1000000);
        // Clearing the name makes later checkpoint and end calls no-ops until the next start.
        traceName = null;
    }

    public static synchronized void cancel() {
        traceName = null;
    }

    public static synchronized void reset() {
        traceName = null;
        resourceStarts.clear();
    }

    public static void mark(String name) {
        if (!isEnabled()) return;
        Ln.d("perf mark %s", name);
    }

    public static void finishStartupTrace() {
        mark("startup finished");
    }

    public static void onStateRestored() {
        mark("state restored");
    }

    public static synchronized void start(ResourceType type) {
        if (!isEnabled()) return;
        resourceStarts.put(type, System.nanoTime());
    }

    public static synchronized void stop(ResourceType type) {
        // remove both reads and clears the start, so a second stop for the same type logs nothing.
        Long start = resourceStarts.remove(type);
        if (start != null) {
            Ln.d("perf %s took %d ms", type, (System.nanoTime() - start) / 1000000);
        }
    }

    public static void beginSection(String name) {
        if (!isEnabled()) return;
        section.set(name);
        // One section per thread: a nested beginSection replaces the name and start of the outer
        // one.
        sectionStart.set(System.nanoTime());
    }

    public static void endSection() {
        Long start = sectionStart.get();
        if (start != null) {
            Ln.d("perf section %s took %d ms", section.get(), (System.nanoTime() - start) / 1000000);
            sectionStart.remove();
            section.remove();
        }
    }

    /**
     * Starts timing on this thread; {@link #stopTracking()} returns the nanoseconds since.
     */
    public static void startTracking(String name) {
        trackingStart.set(System.nanoTime());
    }

    public static long stopTracking() {
        Long start = trackingStart.get();
        // Clearing here means a second stopTracking without a new start returns 0.
        trackingStart.remove();
        return start == null ? 0 : System.nanoTime() - start;
    }

    public static void reportSlowOperation(SlowOperationInfoProviderBaseImp info) {
        if (!isEnabled()) return;
        // info must not be null while enabled, since getInfo is called on it.
        Ln.w("slow operation: %s", info.getInfo());
    }
}

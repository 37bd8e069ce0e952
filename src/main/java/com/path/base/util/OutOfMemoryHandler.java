/*
 * Writes heap dumps to external app storage and reports the newest one through a sticky EventBus
 * event. Outside production the constructor deletes the older oom_dumps directory, posts any
 * recent dump left by an earlier run, and installs itself as the default uncaught exception
 * handler, chaining to the one it replaced. A dump is a .hprof written under oom_dumps2, zipped,
 * then removed; it is taken from a crash or from dumpOnOutOfMemory only when oomDumpEnabled is
 * set, or directly through dumpAndNotify. findLatestDumpFile prunes that directory and renames the
 * chosen file with a handled_ prefix so it is reported once.
 */
package com.path.base.util;

import android.content.Context;
import android.os.Debug;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.application.FoundOutOfMemoryDumpFileEvent;
import com.path.common.util.Ln;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;

@Singleton
public class OutOfMemoryHandler implements Thread.UncaughtExceptionHandler {
    // heap dumps on out-of-memory errors are turned off
    private static final boolean oomDumpEnabled = false;

    /**
     * Captures the number between the prefix and the extension; for oom_dump_5000.zip group 1 is
     * 5000, which parseDumpTime treats as the file's creation time in milliseconds.
     */
    private static final Pattern filenamePattern = Pattern.compile("^.+?(\\d+).(zip|hprof)$");

    private final Context appContext;
    /**
     * The handler that was default before this one, kept so crashes still reach it after ours
     * runs; null if none was set, and never assigned in production.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Inject
    public OutOfMemoryHandler() {
        this.appContext = App.getAppContext();
        if (!Environment.isProduction()) {
            cleanDumpDirectory();
            postDumpFileEvent();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    private void postDumpFileEvent() {
        File dump = findLatestDumpFile();
        if (dump != null && dump.exists()) {
            App.getInjected(EventBus.class).postSticky(new FoundOutOfMemoryDumpFileEvent(dump));
        }
    }

    private void cleanDumpDirectory() {
        File dumpDirectory = appContext.getExternalFilesDir("oom_dumps");
        deleteDumpFile(dumpDirectory);
    }

    private void deleteDumpFile(File dumpDirectory) {
        try {
            // A null directory (external storage unavailable) throws here and, like any delete
            // failure, is swallowed.
            if (dumpDirectory.exists() && dumpDirectory.canWrite() && dumpDirectory.isDirectory())
                FileUtils.deleteDirectory(dumpDirectory);
            else
                dumpDirectory.delete();
        } catch (Throwable ignored) {
        }
    }

    public void dumpAndNotify() {
        dump();
        postDumpFileEvent();
    }

    private void dump() {
        try {
            // Requests a collection first so unreachable objects are less likely to appear in the
            // dump.
            System.gc();
            File hprofFile = newHprofFile();
            Debug.dumpHprofData(hprofFile.getAbsolutePath());

            File zipFile = newZipFile();
            ZipUtil.zipFile(zipFile, hprofFile);
            // Only reached when zipping succeeds; if it throws, the .hprof stays and, since it
            // matches both the name pattern and the prefix, can itself be reported later.
            FileUtils.deleteQuietly(hprofFile);
        } catch (IOException e) {
            Ln.e(e, "error while creating dump file on exception");
        }
    }

    public File findLatestDumpFile() {
        File dumpDirectory = appContext.getExternalFilesDir("oom_dumps2");
        if (dumpDirectory == null || !dumpDirectory.exists() || !dumpDirectory.isDirectory()) {
            return null;
        }

        long latestTime = 0;
        String latestFilename = null;

        // First pass: any name parseDumpTime rejects, and any file older than 24 hours (86,400,000
        // ms), is deleted, including earlier handled_ files.
        for(String filename : dumpDirectory.list()) {
            try {
                long time = parseDumpTime(filename);
                // delete the file if :
                // - parseDumpTime returns -1 due to a malformed filename
                // - the file is more than 24 hours old
                if (time < 0 || time + 86400000L < System.currentTimeMillis()) {
                    FileUtils.forceDelete(new File(dumpDirectory, filename));
                }
            } catch (IOException e) {
                Ln.e(e, "Error while deleting obsolute dump file");
            }
        }

        // Listing again skips what the first pass deleted; handled_ files fail the prefix check,
        // so a file is never picked twice.
        for(String filename : dumpDirectory.list()) {
            if (filename.startsWith("oom_dump_")) {
                long time = parseDumpTime(filename);
                if (time > latestTime) {
                    latestTime = time;
                    latestFilename = filename;
                }
            }
        }

        if (latestFilename != null) {
            File latestFile = new File(dumpDirectory, latestFilename);
            File from = new File(dumpDirectory, "handled_" + latestFilename);
            try {
                // If the move fails the returned File does not exist, so postDumpFileEvent posts
                // nothing for it.
                FileUtils.moveFile(latestFile, from);
            } catch (IOException e) {
                Ln.e(e, "error while moving dump file");
            }

            return from;
        }

        return null;
    }

    private long parseDumpTime(String filename) {
        try {
            Matcher m = filenamePattern.matcher(filename);
            if (m.matches()) {
                return Long.parseLong(m.group(1));
            }
        }
        catch (Throwable ignored) {
        }
        // -1 covers names without digits or a zip/hprof extension and numbers too large for a
        // long.
        return -1;
    }

    private File newHprofFile() {
        return new File(appContext.getExternalFilesDir("oom_dumps2"), "oom_dump_" + System.currentTimeMillis() + ".hprof");
    }

    private File newZipFile() {
        return new File(appContext.getExternalFilesDir("oom_dumps2"), "oom_dump_" + System.currentTimeMillis() + ".zip");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With dumps off the handler only forwards the crash.
        if (oomDumpEnabled && ex instanceof OutOfMemoryError) {
            dump();
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public static void dumpOnOutOfMemory() {
        if (oomDumpEnabled) {
            try {
                System.gc();
                final OutOfMemoryHandler handler = App.getInjected(OutOfMemoryHandler.class);
                // The dump runs off the main thread while the toast is posted to it.
                ThreadUtil.executeNoNetwork(new Runnable() {
                    @Override
                    public void run() {
                        handler.dumpAndNotify();
                    }
                });

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SafeToast.showToast("creating a dump file. if succeeds, you'll see a notification");
                    }
                });
            }
            catch (Throwable ex) {
                Ln.e(ex, "error while trying to get a memory dump after an out of memory error");
            }
        }
    }
}

/*
 * Every v/d/i/w/e call goes through log(). It drops messages below minimumLogLevel, formats the
 * rest, appends any stack trace and writes to logcat under one tag. Through writeToFile() it also
 * writes to the shared fileWriter. File logging is switched by enableFileLogging() and the two
 * disable methods, which also set the level. Those three and writeToFile() hold the class lock, so
 * the writer is never closed in the middle of a line. The log file sits in the app's cache dir and
 * can be located only after CommonsEnvironment.init().
 */
package com.path.common.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Logging front end. Messages are formatted with {@link String#format} when arguments are given,
 * and go to logcat; while file logging is on they are also appended to a log file.
 */
public class Ln {
    private static final String TAG = "Path";
    private static final String LOG_FILE_NAME = "path_log.txt";

    /**
     * Priorities compare by number, lower meaning more verbose, so the default DEBUG drops verbose
     * messages until file logging is turned on.
     */
    private static int minimumLogLevel = Log.DEBUG;
    /**
     * Non-null exactly while file logging is on.
     */
    private static PrintWriter fileWriter;

    public static boolean isDebugEnabled() {
        return minimumLogLevel <= Log.DEBUG;
    }

    public static boolean isVerboseEnabled() {
        return minimumLogLevel <= Log.VERBOSE;
    }

    public static void v(Object s, Object... args) { log(Log.VERBOSE, null, s, args); }
    /**
     * With only a Throwable, the message is empty and the logged text is a newline followed by the
     * stack trace.
     */
    public static void v(Throwable t) { log(Log.VERBOSE, t, null); }
    public static void v(Throwable t, Object s, Object... args) { log(Log.VERBOSE, t, s, args); }

    public static void d(Object s, Object... args) { log(Log.DEBUG, null, s, args); }
    public static void d(Throwable t) { log(Log.DEBUG, t, null); }
    public static void d(Throwable t, Object s, Object... args) { log(Log.DEBUG, t, s, args); }

    public static void i(Object s, Object... args) { log(Log.INFO, null, s, args); }
    public static void i(Throwable t) { log(Log.INFO, t, null); }
    public static void i(Throwable t, Object s, Object... args) { log(Log.INFO, t, s, args); }

    public static void w(Object s, Object... args) { log(Log.WARN, null, s, args); }
    public static void w(Throwable t) { log(Log.WARN, t, null); }
    public static void w(Throwable t, Object s, Object... args) { log(Log.WARN, t, s, args); }

    public static void e(Object s, Object... args) { log(Log.ERROR, null, s, args); }
    public static void e(Throwable t) { log(Log.ERROR, t, null); }
    public static void e(Throwable t, Object s, Object... args) { log(Log.ERROR, t, s, args); }

    private static void log(int priority, Throwable t, Object s, Object... args) {
        if (priority < minimumLogLevel) {
            return;
        }
        String message = s == null ? "" : String.valueOf(s);
        // Without arguments the message is not formatted, so a lone "%" in it is logged as is.
        if (args != null && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (RuntimeException formatError) {
                // keeps the raw message when the arguments don't fit its pattern
            }
        }
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, message);
        // The file receives the same text as logcat, stack trace included.
        writeToFile(priority, message);
    }

    private static synchronized void writeToFile(int priority, String message) {
        if (fileWriter != null) {
            // Each line holds the date, the numeric priority (e.g. 5 for WARN) and the message.
            // Flushing after every line keeps the file current if the process dies.
            fileWriter.println(new Date() + " " + priority + " " + message);
            fileWriter.flush();
        }
    }

    public static synchronized boolean isFileLoggingEnabled() {
        return fileWriter != null;
    }

    /**
     * Logs everything, verbose included, and appends it to the log file.
     */
    public static synchronized void enableFileLogging() {
        // The level changes even when the file cannot be opened.
        minimumLogLevel = Log.VERBOSE;
        if (fileWriter == null) {
            File file = getLogFile();
            try {
                if (file != null) {
                    // Opened in append mode, so lines from earlier sessions are kept until the
                    // file is deleted.
                    fileWriter = new PrintWriter(new FileWriter(file, true));
                }
            } catch (IOException e) {
                // Reported through Log directly, since no writer is set.
                Log.e(TAG, "could not open log file", e);
            }
        }
    }

    /**
     * Stops file logging, goes back to the given level and returns the log file's uri (null when
     * there is no log file).
     */
    public static synchronized Uri disableFileLoggingAndGetLogFileUri(int logLevel) {
        // The writer is closed before the uri is made, so everything written is in the file when
        // it is shared.
        disableFileLogging(logLevel);
        File file = getLogFile();
        return file == null || !file.exists() ? null : Uri.fromFile(file);
    }

    public static synchronized void disableFileLoggingAndDeleteLogFile(int logLevel) {
        disableFileLogging(logLevel);
        File file = getLogFile();
        if (file != null) {
            IOUtils.deleteQuietly(file);
        }
    }

    /**
     * Runs only under the class lock held by its synchronized callers.
     */
    private static void disableFileLogging(int logLevel) {
        if (fileWriter != null) {
            fileWriter.close();
            fileWriter = null;
        }
        minimumLogLevel = logLevel;
    }

    private static File getLogFile() {
        Context context = CommonsEnvironment.getApplicationContext();
        if (context == null) {
            return null;
        }
        // Example: with external storage, the file is path_log.txt in the external cache dir;
        // otherwise it is in the internal cache dir. Before CommonsEnvironment.init() the method
        // returns null and file logging cannot start.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, LOG_FILE_NAME);
    }
}

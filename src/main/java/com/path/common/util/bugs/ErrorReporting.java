/*
 * Sends messages and throwables to a bug tracker held in a static field and, in debug builds, also
 * writes them to the error log. Throwables that are socket timeouts, unknown hosts or refused HTTP
 * connections, including their subclasses, are dropped before either step. Message reports are
 * never filtered.
 */
package com.path.common.util.bugs;

import com.path.common.DisableProguard;
import com.path.common.util.CommonsEnvironment;
import com.path.common.util.Ln;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;

public class ErrorReporting implements DisableProguard {
	/**
	 * Package-private and not final, so code in this package can swap in another reporter.
	 */
	static BugReportingUtil bugReporter = new CrashlyticsBugReportingUtil();

	public static void report(String message) {
		bugReporter.track(message);
		if (CommonsEnvironment.isDebug()) {
			Ln.e(message);
		}
	}

	public static void report(Throwable throwable) {
		if (shouldIgnore(throwable)) {
			return;
		}
		bugReporter.track(throwable);
		if (CommonsEnvironment.isDebug()) {
			Ln.e(throwable);
		}
	}

	public static void report(String desc, Throwable throwable) {
		if (shouldIgnore(throwable)) {
			return;
		}
		bugReporter.track(desc, throwable);
		if (CommonsEnvironment.isDebug()) {
			Ln.e(throwable, desc, new Object[0]);
		}
	}

    /**
     * Takes the same path as report(String): tracked unfiltered, and logged only in debug builds.
     */
    public static void reportNative(String message) {
        bugReporter.track(message);
		if (CommonsEnvironment.isDebug()) {
			Ln.e(message);
		}
	}

    /**
     * A null throwable matches none of these checks, so it is not ignored.
     */
    private static boolean shouldIgnore(Throwable throwable) {
        return throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException
                || throwable instanceof HttpHostConnectException;
    }
}

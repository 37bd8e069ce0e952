/*
 * Static helpers for telling the main thread apart from others, running work on or off it, and
 * checking whether a thread may do network requests. The executor, main handler, main looper and
 * no-network executor are each fetched once and cached. assertNetworkAllowed throws in debug
 * builds when called on a thread the no-network executor owns; in other builds it reports the
 * error and returns.
 */
package com.path.base.util;

import android.os.Handler;
import android.os.Looper;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.tasks.NoNetworkTaskExecutor;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;

public class ThreadUtil
{
    private static Executor executor;
    private static Handler mainHandler;
    private static Looper mainLooper;
    private static NoNetworkTaskExecutor noNetworkExecutor;
    
    public static void assertNetworkAllowed() {
        // Debug builds log, post an error dialog event and throw, which stops the request; other
        // builds only report it and let the call continue.
        if (isOnNoNetworkThread()) {
            if (Environment.isDebug()) {
                final RuntimeException ex = new RuntimeException("CANNOT RUN NETWORK REQUEST ON THIS THREAD");
                Ln.e(ex);
                App.get(EventBus.class).post(new ErrorEvent(ErrorEvent$DisplayType.dialog, "FATAL Error", "app is doing network request in wrong thread. Inform devs or check logs if u are a dev."));
                throw ex;
            }
            ErrorReporting.report("running network request in no network thread :(", new RuntimeException("no no no"));
        }
    }
    
    public static void executeNoNetwork(final Runnable command) {
        getNoNetworkExecutor().execute(command);
    }
    
    public static void executeOffMainThread(final Runnable command) {
        // Already off the main thread, the command runs inline on the caller's thread; otherwise
        // the app executor runs it.
        if (isOffMainThread()) {
            command.run();
            return;
        }
        getExecutor().execute(command);
    }
    
    public static synchronized Executor getExecutor() {
        if (ThreadUtil.executor == null) {
            ThreadUtil.executor = App.get(Executor.class);
        }
        return ThreadUtil.executor;
    }
    
    public static synchronized Handler getMainHandler() {
        if (ThreadUtil.mainHandler == null) {
            ThreadUtil.mainHandler = new Handler(getMainLooper());
        }
        return ThreadUtil.mainHandler;
    }
    
    public static Looper getMainLooper() {
        if (ThreadUtil.mainLooper == null) {
            ThreadUtil.mainLooper = Looper.getMainLooper();
        }
        return ThreadUtil.mainLooper;
    }
    
    public static synchronized NoNetworkTaskExecutor getNoNetworkExecutor() {
        if (ThreadUtil.noNetworkExecutor == null) {
            ThreadUtil.noNetworkExecutor = NoNetworkTaskExecutor.getInstance();
        }
        return ThreadUtil.noNetworkExecutor;
    }
    
    public static boolean isMainThread() {
        // Looper.myLooper is null on a thread without a looper, so equals returns false there.
        return getMainLooper().equals(Looper.myLooper());
    }
    
    public static boolean isOffMainThread() {
        return !isMainThread();
    }
    
    public static boolean isOnNoNetworkThread() {
        // True when the current thread belongs to the no-network executor's pool.
        return getNoNetworkExecutor().ownsThread(Thread.currentThread());
    }
    
    /**
     * Always queued on the main thread, even when called from it.
     */
    public static void post(final Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postMainDelayed(final Runnable runnable, final long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }
    
    /**
     * Runs at once when already on the main thread; from any other thread it is queued through the
     * main handler.
     */
    public static void runOnMainThread(final Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
            return;
        }
        getMainHandler().post(runnable);
    }
}

/*
 * Decorates an ExecutorService by forwarding every call to a delegate. Only execute adds tracking:
 * while PerfAnalyzer is enabled, each command is wrapped to record its submitter and time its wait
 * in the queue. The submit, invokeAll and invokeAny paths go straight to the delegate and are
 * never timed. Shutdown and termination queries also just forward, so the delegate's lifecycle is
 * the executor's lifecycle.
 */
package com.path.base.util;

import com.path.base.util.performance.PerfAnalyzer;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ExecutorWithPerfTracking
  implements ExecutorService
{
  private final int priority;
  private final String name;
  /**
   * Read by each wrapper when it runs. It is converted from milliseconds once here, so the wrapper
   * compares nanoTime differences directly.
   */
  final long thresholdNanos;
  /**
   * Receives every call, including wrapped ones. Shutting it down elsewhere also shuts down this
   * executor.
   */
  ExecutorService delegate;

  public ExecutorWithPerfTracking(ExecutorService delegate, String name, int priority, int slowOperationThreshold)
  {
    this.delegate = delegate;
    this.priority = priority;
    this.thresholdNanos = TimeUtil.millisToNanos(slowOperationThreshold);
    this.name = name;
  }

  public void shutdown()
  {
    this.delegate.shutdown();
  }

  public List<Runnable> shutdownNow()
  {
    return this.delegate.shutdownNow();
  }

  public boolean isShutdown()
  {
    return this.delegate.isShutdown();
  }

  public boolean isTerminated()
  {
    return this.delegate.isTerminated();
  }

  public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException
  {
    return this.delegate.awaitTermination(timeout, unit);
  }

  public <T> Future<T> submit(Callable<T> task)
  {
    // Submitted tasks bypass the wrapper, so their queue delay is not reported.
    return this.delegate.submit(task);
  }

  public <T> Future<T> submit(Runnable task, T result)
  {
    return this.delegate.submit(task, result);
  }

  public Future<?> submit(Runnable task)
  {
    return this.delegate.submit(task);
  }

  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException
  {
    return this.delegate.invokeAll(tasks);
  }

  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException
  {
    return this.delegate.invokeAll(tasks, timeout, unit);
  }

  public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
    return this.delegate.invokeAny(tasks);
  }

  public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return this.delegate.invokeAny(tasks, timeout, unit);
  }

  public void execute(Runnable command)
  {
    if (!PerfAnalyzer.isEnabled()) {
      // When tracking is off, the command passes through unchanged. No wrapper is allocated and no
      // stack trace is captured.
      this.delegate.execute(command);
    } else {
      // The stack trace is taken on the submitting thread, so the slow-operation report can show
      // where the task was queued.
      this.delegate.execute(new ExecutorWithPerfTracking$RunnableWrapper(this, Thread.currentThread().getStackTrace(), command));
    }
  }
}

/*
 * Wraps a task passed to execute, keeping the submitter's stack trace and the time of wrapping.
 * When the task runs, a wait longer than the executor's threshold is reported to PerfAnalyzer
 * before the task itself executes.
 */
package com.path.base.util;

import com.path.base.util.performance.PerfAnalyzer;
import com.path.base.util.performance.PerfAnalyzer;

class ExecutorWithPerfTracking$RunnableWrapper extends PerfAnalyzer.SlowOperationInfoProviderBaseImp
  implements Runnable
{
  final ExecutorWithPerfTracking executor;
  StackTraceElement[] stackTrace;
  Runnable task;
  long startTime;

  public ExecutorWithPerfTracking$RunnableWrapper(ExecutorWithPerfTracking executor, StackTraceElement[] stackTrace, Runnable task)
  {
    super();
    this.executor = executor;
    this.stackTrace = stackTrace;
    this.task = task;
    // Taken when execute wraps the task, so the measured gap is time spent queued, not run time.
    this.startTime = System.nanoTime();
  }

  public void run()
  {
    // report tasks that waited in the queue longer than the threshold
    if (System.nanoTime() - this.startTime > this.executor.thresholdNanos) {
      // The report happens before task.run, so the task's own duration is never part of the
      // measurement.
      PerfAnalyzer.reportSlowOperation(new ExecutorWithPerfTracking$RunnableWrapper$1(this));
    }
    this.task.run();
  }
}

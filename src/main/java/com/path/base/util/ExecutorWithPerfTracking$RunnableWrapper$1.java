/*
 * Info provider handed to the performance analyzer for a late task. It holds its wrapper and
 * overrides nothing in the shown code.
 */
package com.path.base.util;

import com.path.base.util.performance.PerfAnalyzer;

class ExecutorWithPerfTracking$RunnableWrapper$1
  extends PerfAnalyzer.SlowOperationInfoProviderBaseImp
{
  final ExecutorWithPerfTracking$RunnableWrapper wrapper;

  ExecutorWithPerfTracking$RunnableWrapper$1(ExecutorWithPerfTracking$RunnableWrapper wrapper)
  {
    super();
    this.wrapper = wrapper;
  }
}

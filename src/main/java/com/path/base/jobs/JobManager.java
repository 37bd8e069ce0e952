/*
 * Contract the app uses to queue PathBaseJob instances and clear all queued work.
 */
package com.path.base.jobs;

public interface JobManager {
    void addJob(PathBaseJob job);
    void reset();
}

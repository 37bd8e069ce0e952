package com.path.base.jobs.user;

import com.path.base.jobs.PathBaseJob;

/**
 * Thrown when a job restored from disk cannot rebuild the Uri it stored as text; such a job is
 * not run again.
 */
public class NonSerializeableUriException extends RuntimeException {

    public NonSerializeableUriException(PathBaseJob job) {
        super("cannot rebuild the uri of " + job.getClass().getSimpleName());
    }
}

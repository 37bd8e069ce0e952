package com.path.base;

/**
 * Marks an activity that may stay open while nobody is logged in, e.g. a screen the sign-up flow
 * opens; starting it does not end a pending logout.
 */
public interface NuxSurvivor {
}

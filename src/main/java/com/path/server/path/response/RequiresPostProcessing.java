package com.path.server.path.response;

/**
 * A response that finishes building itself once it has been read from JSON.
 */
public interface RequiresPostProcessing {
    void postProcess();
}

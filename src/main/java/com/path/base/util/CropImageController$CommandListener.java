package com.path.base.util;

/**
 * Callback pair the load and save tasks use to report their outcome.
 */
public interface CropImageController$CommandListener
{
    public abstract void onSuccess();

    public abstract void onFailure();
}

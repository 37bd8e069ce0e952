package com.path.base.playservices;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Work that needs a connected client; GoogleApiClientWrapper.enqueue runs it once the client is
 * connected, on the main thread.
 */
public interface GoogleApiClientWrapper$GoogleApiClientTask {
    void execute(GoogleApiClient googleApiClient);
}

package com.path.base.playservices;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Builds the client that a wrapper connects; the wrapper is its connection and failure listener.
 */
public interface GoogleApiClientWrapper$GoogleApiClientProvider {
    GoogleApiClient createClient(GoogleApiClientWrapper clientWrapper);
}

package com.path.android.jobqueue.network;

/**
 * A NetworkUtil that also reports changes, so jobs waiting for the network start as soon as it
 * returns.
 */
public interface NetworkEventProvider {
    void setListener(Listener listener);

    interface Listener {
        /** called with the new state whenever connectivity changes */
        void onNetworkChange(boolean isConnected);
    }
}

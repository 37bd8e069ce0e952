package com.path.base.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

/**
 * The app's shared HTTP client: pooled connections, so one instance serves every thread, with
 * connect and read timeouts.
 */
@SuppressWarnings("deprecation")
public class MyDefaultHttpClient extends DefaultHttpClient {
    private static final int TIMEOUT_MS = 30 * 1000;

    public MyDefaultHttpClient() {
        super(newConnectionManager());
        HttpConnectionParams.setConnectionTimeout(getParams(), TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(getParams(), TIMEOUT_MS);
    }

    private static PoolingClientConnectionManager newConnectionManager() {
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
        manager.setDefaultMaxPerRoute(8);
        manager.setMaxTotal(16);
        return manager;
    }
}

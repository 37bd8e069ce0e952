/*
 * Holds the consumer-thread limits, plus the injector, network checker and logger that a job
 * manager is set up with. A Builder fills one private instance through chained setters. build()
 * corrects the maximum consumer count against the minimum and hands that same instance back.
 */
package com.path.android.jobqueue.config;

import android.content.Context;

import com.path.android.jobqueue.di.DependencyInjector;
import com.path.android.jobqueue.log.CustomLogger;
import com.path.android.jobqueue.network.NetworkUtil;

/**
 * Settings of a JobManager: its consumer threads, how jobs get their dependencies, how the network
 * is checked and where it logs.
 */
public class Configuration {
    /**
     * Defaults: no idle consumers are kept, at most three run at once, and an idle consumer above
     * the minimum waits fifteen seconds.
     */
    int minConsumerCount = 0;
    int maxConsumerCount = 3;
    int consumerKeepAliveSeconds = 15;
    /**
     * These three stay null unless the matching builder method is called, and the getters return
     * them as they are.
     */
    DependencyInjector dependencyInjector;
    NetworkUtil networkUtil;
    CustomLogger customLogger;

    private Configuration() {
    }

    public int getMinConsumerCount() {
        return minConsumerCount;
    }

    public int getMaxConsumerCount() {
        return maxConsumerCount;
    }

    public int getConsumerKeepAliveSeconds() {
        return consumerKeepAliveSeconds;
    }

    public DependencyInjector getDependencyInjector() {
        return dependencyInjector;
    }

    public NetworkUtil getNetworkUtil() {
        return networkUtil;
    }

    public CustomLogger getCustomLogger() {
        return customLogger;
    }

    public static final class Builder {
        /**
         * The builder owns this one object, and build() returns it without copying, so a setter
         * called after build() still changes the configuration already returned.
         */
        private final Configuration configuration = new Configuration();

        public Builder(Context context) {
        }

        public Builder dependencyInjector(DependencyInjector injector) {
            configuration.dependencyInjector = injector;
            return this;
        }

        public Builder networkUtil(NetworkUtil networkUtil) {
            configuration.networkUtil = networkUtil;
            return this;
        }

        public Builder customLogger(CustomLogger logger) {
            configuration.customLogger = logger;
            return this;
        }

        /** consumer threads kept even when idle */
        public Builder minConsumerCount(int minConsumerCount) {
            configuration.minConsumerCount = minConsumerCount;
            return this;
        }

        /** most consumer threads running at once */
        public Builder maxConsumerCount(int maxConsumerCount) {
            configuration.maxConsumerCount = maxConsumerCount;
            return this;
        }

        /** seconds an idle consumer above the minimum waits before it ends */
        public Builder consumerKeepAliveSeconds(int keepAliveSeconds) {
            configuration.consumerKeepAliveSeconds = keepAliveSeconds;
            return this;
        }

        public Configuration build() {
            // Raises the maximum to at least one and at least the minimum. For example, min 5 with
            // max 3 gives max 5, and min 0 with max 0 gives max 1. The minimum itself is never
            // changed.
            if (configuration.maxConsumerCount < Math.max(1, configuration.minConsumerCount)) {
                configuration.maxConsumerCount = Math.max(1, configuration.minConsumerCount);
            }
            return configuration;
        }
    }
}

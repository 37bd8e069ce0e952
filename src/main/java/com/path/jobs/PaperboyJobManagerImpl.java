/*
 * Job manager that hands its injected application context, network util, dependency injector and
 * event bus straight to the base job manager, and changes only one thing: no job is ever deferred.
 */
package com.path.jobs;

import android.app.Application;

import com.path.base.jobs.BaseJobManagerImpl;
import com.path.base.jobs.PathBaseJob;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With this scope the injector supplies one shared instance wherever a job manager is injected.
 */
@Singleton
public class PaperboyJobManagerImpl extends BaseJobManagerImpl {

    @Inject
    public PaperboyJobManagerImpl(Application context, PathNetworkUtil networkUtilWrapper, PathDependencyInjector dependencyInjector, EventBus eventBus) {
        super(context, networkUtilWrapper, dependencyInjector, eventBus);
    }

    /**
     * Returns false for every job, whatever its type, overriding the base class's decision.
     */
    @Override
    protected boolean shouldDefer(PathBaseJob job) {
        return false;
    }
}

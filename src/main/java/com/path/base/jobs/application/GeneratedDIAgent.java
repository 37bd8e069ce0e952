/*
 * Injects dependencies into this package's two job classes by numeric injector id. init must run
 * before inject, because every inject path reads injectorProvider. Each job-specific method copies
 * that job's own fields from sub-agents of the provider and then passes the job to
 * baseJobsAgent.injectJob. View injection does nothing for jobs, and lookup by id always throws.
 */
package com.path.base.jobs.application;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

// generated classes, do not change
public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector  {
    /**
     * 235 and 264 are exactly the ids handled by the switch in inject; the same values are also
     * reported as view ids.
     */
    private static final int[] injectIds = {235,264,};
    // views are not injected for jobs
    private static final int[] viewIds = {235,264,};

    private DIMaster diMaster;

    GeneratedIdBasedInjectorProvider injectorProvider;

    public GeneratedDIAgent() { }

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster; // this really isn't used
        // Any other map type leaves injectorProvider null, so a later inject call would throw a
        // NullPointerException.
        if(injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider)injectorProvider;
        }
        return this;
    }

    @Override
    public int[] getInjectableIds() { return injectIds; }
    @Override
    public int[] getViewIds() { return viewIds; }

    @Override
    public void injectView(InjectViewProvider viewProvider, int id, Object view) {
        // views are not injected for jobs
    }

    public void injectSendNetworkToServerJob(SendNetworkToServerJob object) {
        // field protectedResourceUtil is injected in baseUtilAgent
        object.protectedResourceUtil = injectorProvider.baseUtilAgent.getProtectedResourceUtil();
        // field settingsController is injected in generatedAgent
        object.settingsController = injectorProvider.generatedAgent.getBaseSettingsController();
        // The jobs agent is called only after both of this job's own fields are set.
        injectorProvider.baseJobsAgent.injectJob(object);
    }
    public void injectRegisterToGcmJob(RegisterToGcmJob object) {
        // field userSession is injected in baseAgent
        object.userSession = injectorProvider.baseAgent.getUserSession();
        // field gcmPrefs is injected in generatedAgent
        object.gcmPrefs = injectorProvider.generatedAgent.getGcmPrefs();
        injectorProvider.baseJobsAgent.injectJob(object);
    }
    @Override
    public void inject(int injectorId, Object object) {
        // Casts to the class tied to the id, so a mismatched object throws ClassCastException;
        // unknown ids are ignored.
        switch(injectorId) {
            case 235: this.injectSendNetworkToServerJob((SendNetworkToServerJob)object); break;
            case 264: this.injectRegisterToGcmJob((RegisterToGcmJob)object); break;
            default: break;
        }
    }
    @Override
    public <T> T getById(int id) {
        // Lookup by id is not supported by this agent and always throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}

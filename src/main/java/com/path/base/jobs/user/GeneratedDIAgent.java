/*
 * Injects dependencies into four job classes of this package for an id-based injection framework.
 * init keeps the provider map when it is a GeneratedIdBasedInjectorProvider. inject(id, o) casts o
 * to the job class registered for that id and calls the matching method. That method sets the
 * job's own fields from provider.generatedAgent or provider.modelAgent and then passes the job to
 * provider.baseJobsAgent for the fields it shares with other jobs.
 */
package com.path.base.jobs.user;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    GeneratedIdBasedInjectorProvider provider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap providerMap) {
        this.diMaster = diMaster;
        if (providerMap instanceof GeneratedIdBasedInjectorProvider) {
            provider = ((GeneratedIdBasedInjectorProvider) providerMap);
        }
        return this;
    }


    @Override
    public int[] getInjectorIds() {
        return injectorIds;
    }

    /**
     * The four ids match the four cases in inject; pairing an id with the wrong class fails with a
     * ClassCastException at the cast.
     */
    private static final int[] injectorIds = new int[] {44,243,246,26};
    @Override
    public int[] getViewInjectorIds() {
        return viewInjectorIds;
    }

    /**
     * Same ids as injectorIds; injectViews ignores every call.
     */
    private static final int[] viewInjectorIds = new int[] {44,243,246,26};

    @Override
    public void injectViews(InjectViewProvider viewProvider, int layout, Object object) {

    }

    public void injectFetchUserJob(FetchUserJob obj) {
        obj.userModel = provider.generatedAgent.getBaseUserModel();
        provider.baseJobsAgent.inject(obj);
    }
    /**
     * CoverModel comes from modelAgent, while the other three fields come from generatedAgent.
     */
    public void injectFetchUserCoverJob(FetchUserCoverJob obj) {
        obj.messageableModel = provider.generatedAgent.getBaseMessageableModel();
        obj.coverController = provider.generatedAgent.getCoverController();
        obj.userModel = provider.generatedAgent.getBaseUserModel();
        obj.coverModel = provider.modelAgent.getCoverModel();
        provider.baseJobsAgent.inject(obj);
    }
    public void injectUploadProfilePhotoJob(UploadProfilePhotoJob obj) {
        obj.coverController = provider.generatedAgent.getCoverController();
        provider.baseJobsAgent.inject(obj);
    }
    public void injectUploadCoverJob(UploadCoverJob obj) {
        obj.jobManager = provider.generatedAgent.getJobManager();
        obj.coverController = provider.generatedAgent.getCoverController();
        obj.coverModel = provider.modelAgent.getCoverModel();
        obj.httpDiskCache = provider.generatedAgent.getHttpDiskCache();
        provider.baseJobsAgent.inject(obj);
    }
    @Override
    public void inject(int id, Object o) {
        switch (id) {
            case 44:
                injectFetchUserJob((FetchUserJob) o);
                break;
            case 243:
                injectFetchUserCoverJob((FetchUserCoverJob) o);
                break;
            case 246:
                injectUploadCoverJob((UploadCoverJob) o);
                break;
            case 26:
                injectUploadProfilePhotoJob((UploadProfilePhotoJob) o);
                break;
            // Any other id is ignored without error.
            default:

        }
    }

    @Override
    public <T> T provide(int id) {
        // provide always throws, because this agent supplies no objects by id.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}

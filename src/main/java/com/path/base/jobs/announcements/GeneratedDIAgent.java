/*
 * Fills the injected fields of the four announcement jobs, chosen by numeric model id in inject.
 * Each inject method sets the job's own fields from the generated agent. It then calls the jobs
 * package agent's injectPathBaseJob, so the event bus and web service client inherited from
 * PathBaseJob are filled too. Nothing can be provided by id here: provide always throws. init must
 * be called before inject, because all lookups go through the stored injectorProvider.
 */
package com.path.base.jobs.announcements;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    
    private DIMaster diMaster;
    private static final int[] INJECT_IDS = {189,1,8,13};
    private static final int[] VIEW_INJECT_IDS = {189,1,8,13};
    GeneratedIdBasedInjectorProvider injectorProvider;

    
    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster;
        // The provider is stored only when it is the generated type; any other leaves the field
        // null.
        if (injectorProvider instanceof com.path.di.generated.GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (com.path.di.generated.GeneratedIdBasedInjectorProvider)injectorProvider;
        }
        return this;
    }

    

    @Override
    public int[] getInjectIds() {
        return INJECT_IDS;
    }

    @Override
    public int[] getViewInjectIds() {
        return VIEW_INJECT_IDS;
    }

    @Override
    public void injectViews(InjectViewProvider provider, int modelId, Object target) {

    }

    

    public void injectAssetsJob(com.path.base.jobs.announcements.FetchAnnouncementAssetsJob target) {
        target.objectCacheModel = injectorProvider.generatedAgent.getObjectCacheModel();
        target.httpDiskCache = injectorProvider.generatedAgent.getHttpDiskCache();
        injectorProvider.baseJobsAgent.injectPathBaseJob(target);
    }

    public void injectMarkReadJob(com.path.base.jobs.announcements.MarkAnnouncementReadJob target) {
        target.objectCacheModel = injectorProvider.generatedAgent.getObjectCacheModel();
        target.announcementController = injectorProvider.generatedAgent.getAnnouncementController();
        injectorProvider.baseJobsAgent.injectPathBaseJob(target);
    }

    public void injectFetchJob(com.path.base.jobs.announcements.FetchAnnouncementsJob target) {
        // Only FetchAnnouncementsJob gets a job manager, since it queues the mark-read and asset
        // jobs.
        target.jobManager = injectorProvider.generatedAgent.getJobManager();
        target.objectCacheModel = injectorProvider.generatedAgent.getObjectCacheModel();
        target.announcementController = injectorProvider.generatedAgent.getAnnouncementController();
        injectorProvider.baseJobsAgent.injectPathBaseJob(target);
    }

    public void injectClearJob(com.path.base.jobs.announcements.ClearAnnouncementsJob target) {
        target.objectCacheModel = injectorProvider.generatedAgent.getObjectCacheModel();
        injectorProvider.baseJobsAgent.injectPathBaseJob(target);
    }

    

    @Override
    public void inject(int modelId, Object target) {
        // Ids outside the four cases fall through silently and inject nothing.
        switch (modelId) {
            case 189:
                injectAssetsJob((com.path.base.jobs.announcements.FetchAnnouncementAssetsJob)target);
                break;
            case 1:
                injectMarkReadJob((com.path.base.jobs.announcements.MarkAnnouncementReadJob)target);
                break;
            case 8:
                injectFetchJob((com.path.base.jobs.announcements.FetchAnnouncementsJob)target);
                break;
            case 13:
                injectClearJob((com.path.base.jobs.announcements.ClearAnnouncementsJob)target);
                break;
        }
    }

    @Override
    public <T extends Object> T provide(int modelId) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}

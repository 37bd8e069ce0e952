/*
 * Injects dependencies into FetchTvShowDetailsJob for an id-based injection framework. init keeps
 * the provider map when it is a GeneratedIdBasedInjectorProvider. inject(id, o) sends id 66 to
 * injectFetchTvShowDetailsJob, which sets the job's TvModel and then hands the job to the shared
 * jobs agent for its base fields.
 */
package com.path.base.jobs.tv;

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

    private static final int[] injectorIds = new int[] {66};
    @Override
    public int[] getViewInjectorIds() {
        return viewInjectorIds;
    }

    /**
     * The view-injector ids repeat the injector ids, while injectViews does nothing.
     */
    private static final int[] viewInjectorIds = new int[] {66};

    @Override
    public void injectViews(InjectViewProvider viewProvider, int layout, Object object) {

    }

    public void injectFetchTvShowDetailsJob(FetchTvShowDetailsJob obj) {
        obj.tvModel = provider.generatedAgent.getTvModel();
        provider.baseJobsAgent.inject(obj);
    }

    @Override
    public void inject(int id, Object o) {
        switch (id) {
            case 66:
                injectFetchTvShowDetailsJob((FetchTvShowDetailsJob) o);
                break;
            // Any other id is ignored without error.
            default:

        }
    }

    @Override
    public <T> T provide(int id) {
        // provide always throws, because this agent only injects into existing objects.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}

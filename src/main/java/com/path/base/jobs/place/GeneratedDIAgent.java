/*
 * Fills the dependency fields of the two place-fetching jobs by id: injectById sends 285 to
 * FetchPlaceJob and 256 to FetchPlacesJob. Each injectJob sets the job's own fields from the
 * generated agent, then the base-job fields. setup must run first, with the generated injector
 * map, because injectJob reads injectorProvider. Views are never injected, and getById always
 * throws.
 */
package com.path.base.jobs.place;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * Lists the same two ids that injectById dispatches on.
     */
    private static final int[] injectableIds = {
        256,
        285
    };
    private static final int[] viewInjectableIds = {
        256,
        285
    };
    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    public GeneratedDIAgent() {
    }

    @Override
    public IdBasedDIAgent setup(DIMaster diMaster, IdBasedInjectorMap provider) {
        this.diMaster = diMaster;
        // Any other map type leaves injectorProvider as it was, which is null on a fresh agent.
        if (provider instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) provider;
        }

        return this;
    }

    @Override
    public int[] getInjectableIds() {
        return this.injectableIds;
    }

    @Override
    public int[] getViewInjectableIds() {
        return this.viewInjectableIds;
    }

    @Override
    public void injectView(InjectViewProvider provider, int id, Object obj) {
    }

    public void injectJob(com.path.base.jobs.place.FetchPlacesJob target) {
        target.foursquarePlaceModel = injectorProvider.generatedAgent.foursquarePlaceModel();
        target.placeController = injectorProvider.generatedAgent.placeController();
        injectorProvider.baseJobsAgent.injectPathBaseJob(target);
    }

    public void injectJob(com.path.base.jobs.place.FetchPlaceJob target) {
        target.foursquarePlaceModel = injectorProvider.generatedAgent.foursquarePlaceModel();
        injectorProvider.baseJobsAgent.injectPathBaseJob(target);
    }

    @Override
    public void injectById(int id, Object obj) {
        // Any other id falls out of the switch and is ignored without error. A target of the wrong
        // class for its id fails the cast.
        switch (id) {
                case 285:
                    injectJob((com.path.base.jobs.place.FetchPlaceJob) obj);
                    return;
                case 256:
                    injectJob((com.path.base.jobs.place.FetchPlacesJob) obj);
                    return;
        }
    }

    @Override
    public <T> T getById(int id) {
    	throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}

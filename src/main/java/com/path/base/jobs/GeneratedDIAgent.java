/*
 * Supplies dependencies by numeric model id for the jobs package. inject fills the user session
 * into BaseJobManagerImpl and the event bus and web service client into PathBaseJob. provide hands
 * out a single, lazily built BaseJobManagerImpl. init must run first, since every method reads
 * from the injectorProvider it stores. getJobManager builds the manager on the first calling
 * thread and makes other threads wait on a one-shot latch until the manager and its injected
 * fields are ready.
 */
package com.path.base.jobs;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private BaseJobManagerImpl jobManager;
    private DIMaster diMaster;
    private static final int[] INJECT_IDS = {76,84};
    private static final int[] VIEW_INJECT_IDS = {76,84};
    /**
     * Counted down once, after the manager is built and injected; a zero count means the singleton
     * is ready.
     */
    private final CountDownLatch singletonLatch = new CountDownLatch(1);
    /**
     * Id of the thread that claimed the right to build the manager; -1 while no thread has claimed
     * it.
     */
    private final AtomicLong creatorThreadId = new AtomicLong(-1L);
    GeneratedIdBasedInjectorProvider injectorProvider;

    
    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster;
        // The provider is kept only when it is the generated type; otherwise the field stays null.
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

    

    public void injectJobManager(com.path.base.jobs.BaseJobManagerImpl target) {
        // userSession is field-injected rather than a constructor argument, so it is filled here
        // after construction.
        target.userSession = injectorProvider.baseAgent.getUserSession();
    }

    public void injectPathBaseJob(com.path.base.jobs.PathBaseJob target) {
        target.webServiceClient = injectorProvider.generatedAgent.getWebServiceClient();
        target.eventBus = injectorProvider.generatedAgent.getEventBus();
    }

    

    @Override
    public void inject(int modelId, Object target) {
        // Ids not listed fall through and leave the target untouched.
        switch (modelId) {
            case 76:
                injectJobManager((com.path.base.jobs.BaseJobManagerImpl)target);
                break;
            case 84:
                injectPathBaseJob((com.path.base.jobs.PathBaseJob)target);
                break;
        }
    }

    // the first calling thread builds the singleton, other threads wait until it is ready
    public com.path.base.jobs.BaseJobManagerImpl getJobManager() {
        // Thread A finds the count at 1, swaps the id from -1 to its own and builds. Thread B,
        // arriving meanwhile, fails the swap and waits on the latch. Once A counts down, all later
        // calls skip this block and return the stored field. If A itself calls again before
        // counting down, it neither waits nor builds and gets the field as it stands, which is
        // null until the constructor returns.
        if(singletonLatch.getCount() != 0) {
            long currentId = Thread.currentThread().getId();
            if(creatorThreadId.compareAndSet(-1L, currentId)) {
                this.jobManager = new com.path.base.jobs.BaseJobManagerImpl(injectorProvider.generatedAgent.getApplication(), injectorProvider.generatedAgent.getPathNetworkUtil(), injectorProvider.generatedAgent.getPathDependencyInjector(), injectorProvider.generatedAgent.getEventBus());
                // Injection runs before the countdown, so waiting threads never receive the
                // manager without its user session.
                injectorProvider.baseJobsAgent.injectJobManager(this.jobManager);
                singletonLatch.countDown();
            } else {
                if (creatorThreadId.get() != currentId) {
                    try {
                        singletonLatch.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException("got interrupted while waiting for singleton to complete");
                    }
                }
            }
        }
        return this.jobManager;
    }

    @Override
    public <T extends Object> T provide(int modelId) {
        switch (modelId) {
            case 76:
                return (T)getJobManager();
        }
        // Only id 76 can be provided; any other id ends here.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}

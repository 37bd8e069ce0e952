/*
 * Supplies two lazily built controller instances and field injection, all keyed by integer ids.
 * init stores the master and the generated injector map, and every getter and inject call then
 * reaches its other dependencies through that map's generatedAgent, baseAgent and controllersAgent
 * fields, so init must run before any of them. provideById maps id 149 to the presence controller
 * and id 51 to the user controller, and inject for id 51 fills the user controller's userModel
 * field. Each singleton has its own latch and owner slot, so it is built once even when threads
 * race.
 */
package com.path.controllers;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    /**
     * Ids this agent can satisfy through provideById; they must match the cases in that switch.
     */
    private static final int[] INJECT_IDS = new int[]{
            149,
            51,
    };
    /**
     * The same ids are reported for view injection.
     */
    private static final int[] VIEW_INJECT_IDS = new int[]{
            149,
            51,
    };

    /**
     * Stays null when init receives a map of another type, and then every getter fails on its
     * first dereference of it.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster masterDIInstance, IdBasedInjectorMap injectorProvider) {
        this.diMaster = masterDIInstance;
        if(injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorProvider;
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
    public void injectViews(InjectViewProvider viewProvider, int viewInjectId, Object target) {
    }

    /**
     * Copies the user model from the generated agent into the target's package-visible field;
     * getPaperboyUserController reaches this method through controllersAgent once it has
     * constructed its instance.
     */
    public void injectUserController(com.path.controllers.PaperboyUserController target) {

        target.userModel = injectorProvider.generatedAgent.getPaperboyUserModel();

    }

    @Override
    public void inject(int id, Object target) {
        // Only id 51 has field injection, so any other id, including 149, leaves the target
        // untouched.
        switch(id) {

            case 51: injectUserController((com.path.controllers.PaperboyUserController)target); break;
        }
    }

    private AmbientPresenceController singleton1;

    /**
     * Holds count 1 until the instance exists; once it reaches zero, callers skip straight to the
     * return.
     */
    private final CountDownLatch singletonLatch1 = new CountDownLatch(1);
    /**
     * -1 means no thread has claimed construction, and the compare-and-set lets exactly one thread
     * id win.
     */
    private final AtomicLong singletonOwner1 = new AtomicLong(-1);



    // The first calling thread builds the instance; other threads wait until it is ready.
    public AmbientPresenceController getAmbientPresenceController() {
        if(singletonLatch1.getCount() != 0) {
            long tid = Thread.currentThread().getId();

            // The winning thread builds the instance and then counts the latch down. A losing
            // thread waits on the latch. A nested call from the owning thread during construction
            // does not wait, because awaiting its own latch would block forever, and it returns
            // singleton1 as it stands, which is still null at that point.
            if(singletonOwner1.compareAndSet(-1, tid)) {
                singleton1 = new AmbientPresenceController(injectorProvider.generatedAgent.getJobManager(),injectorProvider.generatedAgent.getPresenceDependency(),injectorProvider.baseAgent.getUserSession(),injectorProvider.generatedAgent.getEventBus());
                singletonLatch1.countDown();
            } else {
                if(singletonOwner1.get() != tid) {
                    try {
                        singletonLatch1.await();
                    } catch(InterruptedException e) {
                        throw new RuntimeException("got interrupted while waiting for singleton to complete");
                    }
                }
            }
        }
        return singleton1;
    }

    private PaperboyUserController singleton2;

    private final CountDownLatch singletonLatch2 = new CountDownLatch(1);
    private final AtomicLong singletonOwner2 = new AtomicLong(-1);



    public PaperboyUserController getPaperboyUserController() {
        if(singletonLatch2.getCount() != 0) {
            long tid = Thread.currentThread().getId();

            if(singletonOwner2.compareAndSet(-1, tid)) {
                // The instance is stored before injection, so a nested request from the building
                // thread during injectUserController already sees it. The latch opens only after
                // userModel is set, so waiting threads get a fully injected controller.
                singleton2 = new PaperboyUserController(injectorProvider.baseAgent.getUserSession(),injectorProvider.generatedAgent.getEventBus(),injectorProvider.generatedAgent.getJobManager());
                injectorProvider.controllersAgent.injectUserController(singleton2);
                singletonLatch2.countDown();
            } else {
                if(singletonOwner2.get() != tid) {
                    try {
                        singletonLatch2.await();
                    } catch(InterruptedException e) {
                        throw new RuntimeException("got interrupted while waiting for singleton to complete");
                    }
                }
            }
        }
        return singleton2;
    }

    @Override
    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public <T> T provideById(int id) {
        switch (id) {

            case 149: return (T) getAmbientPresenceController();

            case 51: return (T) getPaperboyUserController();

            // Any id outside INJECT_IDS ends here.
            default: throw new RuntimeException("called inject via id but I don't know how to do it :/");
        }
    }
}

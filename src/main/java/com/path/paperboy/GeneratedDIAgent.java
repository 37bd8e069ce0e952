/*
 * Serves id 146 to an id-based injector by building one PaperboyLogoutManager on first request and
 * returning that same instance afterwards. attach keeps the master, and keeps the map only when it
 * is a GeneratedIdBasedInjectorProvider. The id lists report 146 as both injectable and singleton.
 * View injection and injection by id into a target do nothing here.
 */
package com.path.paperboy;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    GeneratedIdBasedInjectorProvider injectorProvider;
    private PaperboyLogoutManager logoutManager;
    private DIMaster diMaster;
    private final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * A value of -1 means no thread has claimed creation yet; compareAndSet lets exactly one
     * thread move it to its own id.
     */
    private final AtomicLong ownerThreadId = new AtomicLong(-1);
    /**
     * Both lists hold only 146, the single id that getById can resolve.
     */
    private static final int[] injectableIds = {146};
    private static final int[] singletonIds = {146};

    @Override
    public IdBasedDIAgent attach(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
    }

    @Override
    public int[] getInjectableIds() {
        return injectableIds;
    }

    @Override
    public int[] getSingletonIds() {
        return singletonIds;
    }

    @Override
    public void injectViews(InjectViewProvider injectViewProvider, int id, Object target) {
    }

    @Override
    public void injectById(int id, Object target) {
    }

    // The first calling thread creates the singleton; other threads wait until it is ready.
    public PaperboyLogoutManager getLogoutManager() {
        if (this.initLatch.getCount() != 0) {
            long currentThreadId = Thread.currentThread().getId();
            if (this.ownerThreadId.compareAndSet(-1L, currentThreadId)) {
                this.logoutManager = new PaperboyLogoutManager();
                this.initLatch.countDown();
            } else if (this.ownerThreadId.get() != currentThreadId) {
                try {
                    this.initLatch.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException("got interrupted while waiting for singleton to complete");
                }
            }
        }
        return this.logoutManager;
    }

    @Override
    public <T> T getById(int id) {
        switch (id) {
            case 146:
                return (T) getLogoutManager();
            default:
                // Ids other than 146 throw rather than return null.
                throw new RuntimeException("called inject via id but I don't know how to do it :/");
        }
    }
}

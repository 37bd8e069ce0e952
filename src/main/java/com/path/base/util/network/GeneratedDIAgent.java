/*
 * Supplies and injects DownloadUtil for dependency id 52. provide(52) returns one lazily built
 * instance, and injectMembers(52, target) fills the target's jobManager from the generated agent
 * reached through the injector provider. init must run first with a
 * GeneratedIdBasedInjectorProvider, because both creation and injection dereference
 * injectorProvider. A compare-and-set on the owner thread id plus a one-shot latch let a single
 * thread build the instance while other threads block until it is ready.
 */
package com.path.base.util.network;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector{
    private static final int[] idBasedIds = new int[] {52};
    private static final int[] viewInjectIds = new int[] {52};
    private DownloadUtil downloadUtil;
    /**
     * Released exactly once, after the instance is stored; until then a count of 1 means it is not
     * ready.
     */
    private final CountDownLatch singletonLatch = new CountDownLatch(1);
    /**
     * -1 means no thread has claimed creation yet; otherwise it holds the id of the building
     * thread.
     */
    private final AtomicLong ownerThreadId = new AtomicLong(-1);
    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;
    @Override
    public IdBasedDIAgent init(DIMaster diMaster,IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;

        // With any other map type injectorProvider stays null, and the later injection and
        // creation calls would throw NullPointerException.
        if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
        
    }

    @Override
    public int[] getIdBasedIds() {
        return idBasedIds;
    }

    @Override
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    @Override
    public void injectViews(InjectViewProvider provider,int id, Object target) {

    }

    public void injectJobManager(DownloadUtil target) {
        target.jobManager = GeneratedDIAgent.this.injectorProvider.generatedAgent.jobManager();
    }

    @Override
    public void injectMembers(int id,Object target) {
        switch(id) {
            case 52:
                {
                    injectJobManager((DownloadUtil)target);
                }
                break;
            default:
                break;
        }
        
    }

    /**
     * Example: threads A and B both see count 1; A wins the compare-and-set from -1, builds and
     * injects the instance, then counts down; B fails the compare-and-set and waits on the latch.
     * Once the count reaches 0, every call skips the block and returns the field without locking.
     */
    public DownloadUtil getDownloadUtil() {
        if (singletonLatch.getCount() != 0) {
            long currentThreadId = Thread.currentThread().getId();
            if (ownerThreadId.compareAndSet(-1,currentThreadId)) {
                DownloadUtil result = new DownloadUtil();
                // Stored before injection and before the latch opens, so a re-entrant call from
                // the building thread already sees it, and waiting threads see it once await
                // returns.
                this.downloadUtil = result;
                injectorProvider.networkUtilAgent.injectJobManager(result);
                singletonLatch.countDown();
            }  else {
                // another thread is creating the singleton; wait for it unless it is this one
                if (ownerThreadId.get() != currentThreadId) {
                    try {
                        singletonLatch.await();
                    } catch (InterruptedException e) {
                        // Interruption while waiting is turned into an unchecked exception, so the
                        // caller gets no instance.
                        throw  new RuntimeException("got interrupted while waiting for singleton to complete");
                    }
                }
            }
        }
        return downloadUtil;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>  T provide(int id) {
        // Only id 52 is known here; any other id throws.
        switch(id) {
            case 52:
                return (T)getDownloadUtil();
            default:
                throw new RuntimeException("called inject via id but I don't know how to do it :/");
        }
    }
}

/*
 * Serves an id-based injector: callers ask either for an object or for field injection by integer
 * id, and two switches map each id to a getter or to an inject overload. Each singleton is built
 * lazily on first request. A latch and an owner-thread id let one thread construct it, register it
 * with modelAgent and release the latch, while other threads block until then. StickerPackModel
 * and PurchaseModel form one group built together in getSccModel, because PurchaseModel's
 * constructor takes the sticker model and StickerPackModel's field injection asks for the purchase
 * model. All getters and inject methods reach their collaborators through injectorProvider, so
 * init must run first.
 */
package com.path.model;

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
     * Both id arrays hold the same seven ids; injectView has no case for any of them.
     */
    private static final int[] injectIds = new int[]{ 125, 278, 168, 281, 50, 138, 25 };
    private static final int[] viewInjectIds = new int[]{ 125, 278, 168, 281, 50, 138, 25 };


      // model
    private final CountDownLatch sccLatch = new CountDownLatch(1);
    /**
     * Holds -1 until a thread claims the group by swapping in its own thread id; sccLatch opens
     * once both group members exist and are registered.
     */
    private final AtomicLong sccOwnerThread = new AtomicLong(-1);
    private StickerPackModel stickerPackModel;
    private PurchaseModel purchaseModel;



    /**
     * Each lazily built singleton below has its own field, latch and owner-thread slot, and
     * follows the same claim, build, release protocol as the group.
     */
    private SharedLoadQueue sharedLoadQueue;

    /**
     * A count of zero means sharedLoadQueue has been assigned; -1 in the owner slot means no
     * thread has started building it.
     */
    private final CountDownLatch loadQueueLatch = new CountDownLatch(1);
    private final AtomicLong loadQueueOwnerThread = new AtomicLong(-1);

    private ConversationModel conversationModel;

    private final CountDownLatch conversationLatch = new CountDownLatch(1);
    private final AtomicLong conversationOwnerThread = new AtomicLong(-1);

    private CoverModel coverModel;

    private final CountDownLatch coverLatch = new CountDownLatch(1);
    private final AtomicLong coverOwnerThread = new AtomicLong(-1);

    private ItunesMusicModel itunesMusicModel;

    private final CountDownLatch itunesMusicLatch = new CountDownLatch(1);
    private final AtomicLong itunesMusicOwnerThread = new AtomicLong(-1);


    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    @Override
    public IdBasedDIAgent init(DIMaster master, IdBasedInjectorMap injectorMap) {
        diMaster = master;
        // Only a GeneratedIdBasedInjectorProvider is kept, and every getter and inject method
        // dereferences it, so the map passed here must be of that type.
        if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
    }

    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    @Override
    public void injectView(InjectViewProvider injectViewProvider, int id, Object view) {
        // No id needs view injection, so every id falls to the empty default.
        switch (id) {
            default:
                // no view injection
        }
    }


    // model in scc
    @SuppressWarnings("unchecked")
    private Object getSccModel(int id) {
        // A nonzero count means the group is not yet published; once the count is zero, both
        // fields are read directly by the switch at the end.
        if(sccLatch.getCount() != 0) {
            long currentThread = Thread.currentThread().getId();
            // The first thread to swap -1 for its id builds both members; the sticker model is
            // created first because the purchase model's constructor needs it.
            if(sccOwnerThread.compareAndSet(-1, currentThread)) {
                stickerPackModel = new StickerPackModel(injectorProvider.generatedAgent.getJobManager(), injectorProvider.generatedAgent.getEventBus(), injectorProvider.generatedAgent.getDbHelper());
                purchaseModel = new PurchaseModel(injectorProvider.generatedAgent.getJobManager(), injectorProvider.generatedAgent.getEventBus(), injectorProvider.generatedAgent.getDbHelper(), stickerPackModel);

                // model
                injectorProvider.modelAgent.register(stickerPackModel);
                injectorProvider.modelAgent.register(purchaseModel);

                // Counts down only after both registrations, so waiting threads never receive a
                // model that is not yet registered.
                sccLatch.countDown();
                switch(id) {
                    case 168: return stickerPackModel;
                    case 281: return purchaseModel;
                }
            }
            else if(sccOwnerThread.get() != currentThread){
                // Other threads block until the owner counts down. A re-entrant call from the
                // owner thread skips the wait and reads the fields as they stand, and they may
                // still be null mid-construction.
                try {
                    sccLatch.await();
                } catch (InterruptedException e) {
                    // locks should be held infinitely but lets handle scenarios where it is interrupted
                    throw new RuntimeException("got interrupted while waiting for SCC group to complete");
                }
            }

        }

        // Shared exit for late arrivals and re-entrant calls; ids outside the group fall through
        // and return the Integer -1 rather than a model.
        switch (id) {
            case 168: return stickerPackModel;
            case 281: return purchaseModel;
        }
        // not in scc
        return -1;
    }


    public void inject(ConversationModel conversationModel) {
        // userModel comes from the generated agent before modelAgent.injectBase completes the
        // common part.
        conversationModel.userModel = injectorProvider.generatedAgent.getUserModel();
        injectorProvider.modelAgent.injectBase(conversationModel);
    }

    public void inject(StickerPackModel stickerPackModel) {
        // Goes through getPurchaseModel, which reaches getSccModel and so may build, or wait for,
        // the sticker and purchase group.
        stickerPackModel.purchaseModel = getPurchaseModel();
        stickerPackModel.userSession = injectorProvider.baseAgent.getUserSession();
        injectorProvider.modelAgent.injectBase(stickerPackModel);
    }

    public void inject(PurchaseModel purchaseModel) {
        injectorProvider.modelAgent.injectBase(purchaseModel);
    }

    public void inject(CoverModel coverModel) {
        coverModel.messageableModel = injectorProvider.generatedAgent.getMessageableModel();
        coverModel.webServiceClient = injectorProvider.generatedAgent.getWebServiceClient();
        coverModel.userModel = injectorProvider.generatedAgent.getUserModel();
        injectorProvider.modelAgent.injectBase(coverModel);
    }

    public void inject(BaseModel baseModel) {
        // Id 138 only fills these two inherited fields and does no registration; injectById has no
        // case for it.
        baseModel.webServiceClient = injectorProvider.generatedAgent.getWebServiceClient();
        baseModel.cacheExecutor = injectorProvider.generatedAgent.getExecutor();
    }

    public void inject(ItunesMusicModel itunesMusicModel) {
        itunesMusicModel.stringBuilderPool = injectorProvider.generatedAgent.getStringBuilderPool();
        injectorProvider.modelAgent.injectBase(itunesMusicModel);
    }


    @Override
    public void inject(int id, Object instance) {
        // Unknown ids, including 125, are ignored without error.
        switch(id) {
            case 278: inject((ConversationModel) instance); break;
            case 168: inject((StickerPackModel) instance); break;
            case 281: inject((PurchaseModel) instance); break;
            case 50: inject((CoverModel) instance); break;
            case 25: inject((ItunesMusicModel) instance); break;
            case 138: inject((BaseModel) instance); break;
        }
    }


    @Override
    @SuppressWarnings("unchecked")
    public <T> T injectById(int id)  {
        // Id 138 appears in injectIds but has no case here, so requesting it by id reaches the
        // throw below.
        switch(id) {
            case 125: return (T) getSharedLoadQueue();
            case 278: return (T) getConversationModel();
            case 168: return (T) getStickerPackModel();
            case 281: return (T) getPurchaseModel();
            case 50: return (T) getCoverModel();
            case 25: return (T) getItunesMusicModel();
        }
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

    public SharedLoadQueue getSharedLoadQueue() {
        // Fast path once the queue has been published.
        if(loadQueueLatch.getCount() == 0) return sharedLoadQueue;
        long currentThread = Thread.currentThread().getId();
        // Claims ownership by swapping -1 for this thread's id; only the winner constructs, and it
        // counts down after assignment so waiters read a non-null field.
        if(loadQueueOwnerThread.compareAndSet(-1, currentThread)) {
            sharedLoadQueue = new SharedLoadQueue();
            loadQueueLatch.countDown();
            return sharedLoadQueue;
        }
        // An owner re-entering during construction returns the field as it stands, because
        // awaiting its own latch would block forever.
        if(loadQueueOwnerThread.get() == currentThread) {
            // it's me so let it continue execution
            return sharedLoadQueue;
        }
        try {
            // Non-owner threads block until the owner counts down; an interruption is turned into
            // a RuntimeException.
            loadQueueLatch.await();
        } catch (InterruptedException e) {
            // locks should be held infinitely but lets handle scenarios where it is interrupted
            throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
        return sharedLoadQueue;
    }

    public ConversationModel getConversationModel() {
        // Same protocol as getSharedLoadQueue, except that registration with modelAgent happens
        // between construction and countDown, so waiters always get a registered model.
        if(conversationLatch.getCount() == 0) return conversationModel;
        long currentThread = Thread.currentThread().getId();
        if(conversationOwnerThread.compareAndSet(-1, currentThread)) {
            conversationModel = new ConversationModel(injectorProvider.generatedAgent.getJobManager(), injectorProvider.generatedAgent.getEventBus(), injectorProvider.generatedAgent.getDbHelper());
            injectorProvider.modelAgent.register(conversationModel);
            conversationLatch.countDown();
            return conversationModel;
        }
        if(conversationOwnerThread.get() == currentThread) {
            // it's me so let it continue execution
            return conversationModel;
        }
        try {
            conversationLatch.await();
        } catch (InterruptedException e) {
            // locks should be held infinitely but lets handle scenarios where it is interrupted
            throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
        return conversationModel;
    }

    public StickerPackModel getStickerPackModel() {
        // Both group getters delegate to getSccModel with their own id, so asking for either one
        // builds both.
        return (StickerPackModel) getSccModel(168);
    }

    public PurchaseModel getPurchaseModel() {
        return (PurchaseModel) getSccModel(281);
    }

    public CoverModel getCoverModel() {
        // Same claim, register and release sequence as getConversationModel.
        if(coverLatch.getCount() == 0) return coverModel;
        long currentThread = Thread.currentThread().getId();
        if(coverOwnerThread.compareAndSet(-1, currentThread)) {
            coverModel = new CoverModel(injectorProvider.generatedAgent.getJobManager(), injectorProvider.generatedAgent.getEventBus(), injectorProvider.generatedAgent.getDbHelper());
            injectorProvider.modelAgent.register(coverModel);
            coverLatch.countDown();
            return coverModel;
        }
        if(coverOwnerThread.get() == currentThread) {
            // it's me so let it continue execution
            return coverModel;
        }
        try {
            coverLatch.await();
        } catch (InterruptedException e) {
            // locks should be held infinitely but lets handle scenarios where it is interrupted
            throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
        return coverModel;
    }

    public ItunesMusicModel getItunesMusicModel() {
        // Same claim, register and release sequence as getConversationModel, applied to the music
        // model.
        if(itunesMusicLatch.getCount() == 0) return itunesMusicModel;
        long currentThread = Thread.currentThread().getId();
        if(itunesMusicOwnerThread.compareAndSet(-1, currentThread)) {
            itunesMusicModel = new ItunesMusicModel(injectorProvider.generatedAgent.getJobManager(), injectorProvider.generatedAgent.getEventBus(), injectorProvider.generatedAgent.getDbHelper());
            injectorProvider.modelAgent.register(itunesMusicModel);
            itunesMusicLatch.countDown();
            return itunesMusicModel;
        }
        if(itunesMusicOwnerThread.get() == currentThread) {
            // it's me so let it continue execution
            return itunesMusicModel;
        }
        try {
            itunesMusicLatch.await();
        } catch (InterruptedException e) {
            // locks should be held infinitely but lets handle scenarios where it is interrupted
            throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
        return itunesMusicModel;
    }

}

/*
 * Maps numeric ids to injection routines and to two lazily built singletons, a
 * ProtectedResourceUtil and an AnalyticsReporter. setup must run first, because every injection
 * and getter reads dependencies from injectorProvider's agents. Each singleton uses a one-shot
 * latch and an owner thread id so that exactly one thread builds and injects it. Concurrent
 * callers block until the build finishes, and the building thread's own nested calls do not wait.
 * The static block registers the same six ids for both injection and view injection.
 */
package com.path.base.util;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;
import com.path.util.PaperboyActivityHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class GeneratedDIAgent
  implements IdBasedDIAgent, IdBasedViewInjector
{
  /**
   * Gives access to the agents (generatedAgent, baseAgent, abTestingAgent, baseUtilAgent) that
   * supply every dependency.
   */
  GeneratedIdBasedInjectorProvider injectorProvider;
  private DIMaster diMaster;
  private ProtectedResourceUtil protectedResourceUtil;
  /**
   * Opens once the singleton has been built and injected; a count of zero means later calls take
   * the fast path.
   */
  private final CountDownLatch protectedResourceLatch = new CountDownLatch(1);
  /**
   * Id of the thread that won the build, or -1 while no thread has claimed it.
   */
  private final AtomicLong protectedResourceOwner = new AtomicLong(-1L);
  private AnalyticsReporter analyticsReporter;
  private final CountDownLatch analyticsLatch = new CountDownLatch(1);
  private final AtomicLong analyticsOwner = new AtomicLong(-1L);
  /**
   * Same contents as viewInjectorIds. Each id must match a case in injectById.
   */
  private static final int[] injectorIds = new int[6];
  private static final int[] viewInjectorIds = new int[6];

  @Override
  public IdBasedDIAgent setup(DIMaster diMaster, IdBasedInjectorMap injectorMap)
  {
    this.diMaster = diMaster;
    // A map of any other type leaves injectorProvider unchanged, so it stays null if this is the
    // first setup.
    if ((injectorMap instanceof GeneratedIdBasedInjectorProvider))
      this.injectorProvider = ((GeneratedIdBasedInjectorProvider)injectorMap);
    return this;
  }

  @Override
  public int[] getInjectableIds() {
    return injectorIds;
  }

  @Override
  public int[] getViewInjectableIds() {
    return viewInjectorIds;
  }

  @Override
  public void injectView(InjectViewProvider injectViewProvider, int l_id, Object object)
  {
  }

  public void injectProtectedResourceUtil(ProtectedResourceUtil object) {
    object.nativeUtil = this.injectorProvider.generatedAgent.getNativeUtil();
    // Goes through the getter, so the analytics singleton is built on demand if needed.
    object.analyticsReporter = getAnalyticsReporter();
  }

  public void injectInviteTask(InviteUtil$SendInvitesTask object) {
    object.webServiceClient = this.injectorProvider.generatedAgent.getWebServiceClient();
  }

  public void injectActivityHelper(BaseActivityHelper object) {
    object.webServiceClient = this.injectorProvider.generatedAgent.getWebServiceClient();
    object.mediaStore = this.injectorProvider.generatedAgent.getMediaStore();
    object.userSession = this.injectorProvider.baseAgent.getUserSession();
    object.configurationChangeInjector = this.injectorProvider.generatedAgent.getConfigurationChangeInjector();
    object.eventBus = this.injectorProvider.generatedAgent.getEventBus();
    object.appMarketReviewPromptUtil = this.injectorProvider.generatedAgent.getAppMarketReviewPromptUtil();
    object.uiTaskExecutor = this.injectorProvider.generatedAgent.getUiTaskExecutor();
    object.abTestController = this.injectorProvider.abTestingAgent.getAbTestController();
    object.analyticsReporter = getAnalyticsReporter();
  }

  public void injectPaymentUtil(PaymentUtil object) {
    object.paymentController = this.injectorProvider.generatedAgent.getPaymentController();
    object.storeController = this.injectorProvider.generatedAgent.getStoreController();
    object.eventBus = this.injectorProvider.generatedAgent.getEventBus();
  }

  public void injectAnalyticsReporter(AnalyticsReporter object) {
    object.abTestController = this.injectorProvider.abTestingAgent.getAbTestController();
  }

  public void injectAppMarketReviewPromptUtil(BaseAppMarketReviewPromptUtil object) {
    object.analyticsReporter = getAnalyticsReporter();
  }

  @Override
  public void injectById(int id, Object object)
  {
    // Ids outside these six cases do nothing. A mismatched object type fails with
    // ClassCastException at the cast.
    switch (id) {
    case 234:
      injectInviteTask((InviteUtil$SendInvitesTask)object); break;
    case 148:
      this.injectorProvider.generatedAgent.injectPaperboyActivityHelper((PaperboyActivityHelper)object); break;
    case 198:
      injectPaymentUtil((PaymentUtil)object); break;
    case 72:
      injectProtectedResourceUtil((ProtectedResourceUtil)object); break;
    case 136:
      injectAppMarketReviewPromptUtil((BaseAppMarketReviewPromptUtil)object); break;
    case 3:
      injectAnalyticsReporter((AnalyticsReporter)object); break;
    }
  }

  // The first calling thread builds the singleton; other threads wait for it,
  // while a nested call from the building thread gets the current value.
  public ProtectedResourceUtil getProtectedResourceUtil() {
    // After the latch opens, no atomic operations are touched and the field is returned directly.
    if (this.protectedResourceLatch.getCount() != 0L) {
      long id = Thread.currentThread().getId();
      // compareAndSet from -1 lets exactly one thread claim the build, even when several arrive
      // together.
      if (this.protectedResourceOwner.compareAndSet(-1L, id)) {
        // Assigned before injection, so a nested call on this thread during injection returns this
        // instance instead of null.
        this.protectedResourceUtil = new ProtectedResourceUtil();
        this.injectorProvider.baseUtilAgent.injectProtectedResourceUtil(this.protectedResourceUtil);
        // Counted down only after injection, so waiting threads never receive an uninjected
        // object.
        this.protectedResourceLatch.countDown();
      }
      else if (this.protectedResourceOwner.get() != id)
        try {
          this.protectedResourceLatch.await();
        } catch (InterruptedException e) {
          // An interrupt while waiting surfaces as an unchecked exception.
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
    }
    return this.protectedResourceUtil;
  }

  public AnalyticsReporter getAnalyticsReporter() {
    if (this.analyticsLatch.getCount() != 0L) {
      long id = Thread.currentThread().getId();
      if (this.analyticsOwner.compareAndSet(-1L, id)) {
        // Same scheme as getProtectedResourceUtil, but the dependencies are gathered before the
        // field is set. A nested call on this thread during those getters returns null.
        this.analyticsReporter = new AnalyticsReporter(this.injectorProvider.generatedAgent.getAnalyticsPreferences(), this.injectorProvider.generatedAgent.getAnalyticsDeviceInfo(), this.injectorProvider.generatedAgent.getAnalyticsNetworkState(), this.injectorProvider.baseAgent.getUserSession(), this.injectorProvider.generatedAgent.getEventBus(), this.injectorProvider.generatedAgent.getAnalyticsExecutor(), this.injectorProvider.generatedAgent.getWebServiceClient());

        this.injectorProvider.baseUtilAgent.injectAnalyticsReporter(this.analyticsReporter);
        this.analyticsLatch.countDown();
      }
      else if (this.analyticsOwner.get() != id)
        try {
          this.analyticsLatch.await();
        } catch (InterruptedException e) {
          throw new RuntimeException("got interrupted while waiting for singleton to complete");
        }
    }
    return this.analyticsReporter;
  }

  @Override
  public <T> T getById(int id) {
    Object result;
    switch (id) {
    case 3:
      result = getAnalyticsReporter(); break;
    case 72:
      result = getProtectedResourceUtil(); break;
    case 148:
      result = this.injectorProvider.generatedAgent.getPaperboyActivityHelper(); break;
    default:
      throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
    return (T) result;
  }

  static
  {
    // Both arrays list the ids in the same order, and injectById must handle each of them.
    injectorIds[0] = 234;
    injectorIds[1] = 72;
    injectorIds[2] = 148;
    injectorIds[3] = 198;
    injectorIds[4] = 136;
    injectorIds[5] = 3;

    viewInjectorIds[0] = 234;
    viewInjectorIds[1] = 72;
    viewInjectorIds[2] = 148;
    viewInjectorIds[3] = 198;
    viewInjectorIds[4] = 136;
    viewInjectorIds[5] = 3;
  }
}

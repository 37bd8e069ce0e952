/*
 * Wires four controllers by integer id for the DI library: inject fills in a target's fields for
 * an id, and provide returns an instance for it. Every path except InviteController delegates to
 * the agents on the injectorProvider that init stores. A GeneratedIdBasedInjectorProvider must
 * therefore be passed to init before inject or provide is called. InviteController is built here
 * as a lazy singleton, guarded by a latch and an owner-thread id.
 */
package com.path.base.controllers;

import com.path.controllers.PaperboyNuxFlowController;
import com.path.controllers.PaperboyStoreController;
import com.path.controllers.SettingsController;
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
 * Returned as they are by getInjectIds and getViewInjectIds; these four ids are the cases that
 * inject and provide handle.
 */
private static final int[] injectIds = {93, 242, 0, 65};

private static final int[] viewInjectIds = {93, 242, 0, 65};
private InviteController inviteController;


GeneratedIdBasedInjectorProvider injectorProvider;
private DIMaster diMaster;

/**
 * A latch count of 1 with an owner id of -1 means no thread has claimed construction yet; the
 * latch reaches 0 once the instance is built and injected.
 */
private final CountDownLatch inviteLatch = new CountDownLatch(1);
private final AtomicLong inviteOwnerThread = new AtomicLong(-1);

private final CountDownLatch secondLatch = new CountDownLatch(1);
private final AtomicLong secondOwnerThread = new AtomicLong(-1);

private final CountDownLatch thirdLatch = new CountDownLatch(1);
private final AtomicLong thirdOwnerThread = new AtomicLong(-1);

private final CountDownLatch fourthLatch = new CountDownLatch(1);
private final AtomicLong fourthOwnerThread = new AtomicLong(-1);


  @Override
  public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
    this.diMaster = diMaster;
    // injectorProvider is set only when the map is a GeneratedIdBasedInjectorProvider, and every
    // inject and provide path reads its agents.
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
  public int[] getViewInjectIds () {
    return viewInjectIds;
  }

  @Override
  public void injectViews(InjectViewProvider provider, int id, Object target) {

  }


  /**
   * Sets only the analyticsReporter field; constructor arguments are supplied separately in
   * getInviteController.
   */
  public void injectInviteController(InviteController instance) {
    instance.analyticsReporter = injectorProvider.baseUtilAgent.provideAnalyticsReporter();
  }

  public void injectSettings(BaseSettingsController instance) {
    instance.paymentControllerV3 = injectorProvider.controllersAgent.providePaymentController();
  }

  public void injectStore(StoreController instance) {
    instance.paymentController = injectorProvider.controllersAgent.providePaymentController();
  }

  public void injectNuxFlow(NuxFlowController instance) {
    instance.eventBus = injectorProvider.controllersAgent.provideEventBus();
  }

  @Override
  public void inject(int id, Object target) {
    // Ids outside the known four fall to the default case and are ignored, whereas provide throws
    // for them.
    switch(id) {
case 0: {
  injectorProvider.controllersAgent.injectPaperboyStoreController((PaperboyStoreController)target);
  break;
}
case 65: {
  injectorProvider.controllersAgent.injectPaperboyNuxFlowController((PaperboyNuxFlowController)target);
  break;
}
case 242: {
  injectorProvider.controllersAgent.injectSettingsController((SettingsController)target);
  break;
}
case 93: {
  injectInviteController((InviteController)target);
  break;
}
default: {
  break;
}
    }
  }

// the first calling thread builds the singleton, other threads wait until it is ready
public InviteController getInviteController() {
  // Once the latch has reached 0, the method skips all coordination and returns the published
  // instance.
  if(inviteLatch.getCount() != 0) {
    long currentThreadId = Thread.currentThread().getId();

    // The latch is counted down only after injection finishes, so threads released from await get
    // a fully injected instance.
    if(inviteOwnerThread.compareAndSet(-1, currentThreadId)) {
      inviteController = new InviteController(injectorProvider.controllersAgent.provideEventBus(), injectorProvider.controllersAgent.provideJobManager());
      injectorProvider.baseControllersAgent.injectInviteController(inviteController);
      inviteLatch.countDown();
    } else if(inviteOwnerThread.get() != currentThreadId) {
      try{
        inviteLatch.await();
      }catch(InterruptedException ex) {
        // An interrupted wait surfaces as a RuntimeException instead of returning a possibly unset
        // instance.
        throw new RuntimeException("got interrupted while waiting for singleton to complete");
      }
    }
  }

  return inviteController;
}

  @Override
  public <T> T provide(int id) {

    // Id 93 is served by the local singleton, the other known ids by controllersAgent, and any
    // other id reaches the throw below.
    switch(id) {
case 93: {
  return (T)getInviteController();
}
case 0: {
  return (T)injectorProvider.controllersAgent.providePaperboyStoreController();
}
case 65: {
  return (T)injectorProvider.controllersAgent.providePaperboyNuxFlowController();
}
case 242: {
  return (T)injectorProvider.controllersAgent.provideSettingsController();
}
    }
    throw new RuntimeException("called inject via id but I don't know how to do it :/");
  }
}

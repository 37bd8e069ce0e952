/*
 * Injection agent for the contacts jobs package. getIds lists the four ids it handles, and
 * injectById casts the object to the matching class and calls that class's inject overload. The
 * job injectors fill fields from the provider's agents and then pass the job to the base jobs
 * agent; FetchContactHelper is not a job, so its injector skips that step. FetchContactsJob gets
 * one lazily built FetchContactHelper, and provideById hands out the same instance.
 */
package com.path.jobs.contacts;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
     private static final int[] ids = new int[]{
     174,
     105,
     24,
     258
     };
     private static final int[] viewIds = new int[]{
     174,
     105,
     24,
     258
     };

     GeneratedIdBasedInjectorProvider provider;
     private DIMaster diMaster;
     /**
      * Released once, after the singleton has been built and injected. Once the count is zero,
      * later calls return the field directly.
      */
     private final CountDownLatch singletonLatch = new CountDownLatch(1);
     /**
      * -1 means no thread has claimed construction yet. The first thread to swap in its own id
      * builds the singleton.
      */
     private final AtomicLong ownerThreadId = new AtomicLong(-1);
     /**
      * Holds the shared helper once it is built; it is read only through getFetchContactHelper.
      */
     private FetchContactHelper fetchContactHelper;

     @Override 
     public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap idBasedInjectorMap) {
         this.diMaster = diMaster;

         if(idBasedInjectorMap instanceof GeneratedIdBasedInjectorProvider) {
            // provider is set only for a GeneratedIdBasedInjectorProvider. Every inject method
            // reads provider, so init must first run with such a map.
            provider = (GeneratedIdBasedInjectorProvider)idBasedInjectorMap;
         }

         return this;
     }

     @Override 
     public int[] getIds() {
         return ids;
     }

     @Override 
     public int[] getViewIds() {
         return viewIds;
     }

     @Override 
     public void injectViews(InjectViewProvider instance, int injectIndex, Object container) {
         
     }

     public void inject(com.path.jobs.contacts.FetchContactHelper object) {
         object.conversationModel = provider.modelAgent.getConversationModel();
         object.userController = provider.controllersAgent.getPaperboyUserController();
         object.userModel = provider.generatedAgent.getPaperboyUserModel();
     }
     public void inject(com.path.jobs.contacts.HideContactsJob object) {
         object.userController = provider.controllersAgent.getPaperboyUserController();
         object.userModel = provider.generatedAgent.getPaperboyUserModel();
         provider.baseJobsAgent.injectMembers(object);
     }
     public void inject(com.path.jobs.contacts.FindAndAddContactsJob object) {
         object.userModel = provider.generatedAgent.getPaperboyUserModel();
         provider.baseJobsAgent.injectMembers(object);
     }
     public void inject(com.path.jobs.contacts.FetchContactsJob object) {
         object.conversationModel = provider.modelAgent.getConversationModel();
         object.userController = provider.controllersAgent.getPaperboyUserController();
         object.userModel = provider.generatedAgent.getPaperboyUserModel();
         // The helper comes from getFetchContactHelper, so all FetchContactsJob instances share
         // one helper instead of each building its own.
         object.fetchContactHelper = getFetchContactHelper();
         provider.baseJobsAgent.injectMembers(object);
     }
     
     @Override 
     public void injectById(int injectId, Object object) {
          // The switch has no default, so unknown ids fall through and leave the object untouched.
          switch(injectId) {
            case 174:
            inject((com.path.jobs.contacts.FetchContactHelper) object);
            break;
            case 105:
            inject((com.path.jobs.contacts.HideContactsJob) object);
            break;
            case 24:
            inject((com.path.jobs.contacts.FindAndAddContactsJob) object);
            break;
            case 258:
            inject((com.path.jobs.contacts.FetchContactsJob) object);
            break;
          }
      }

     // Lazily creates the singleton; other threads wait until the creating thread has finished injecting it.
     public FetchContactHelper getFetchContactHelper() {
         if(singletonLatch.getCount() != 0) {
             final long currentThreadId = Thread.currentThread().getId();
             // Thread A wins the swap from -1, builds and injects the helper, then releases the
             // latch. A thread B that arrives meanwhile fails the swap and waits at the latch.
             if(ownerThreadId.compareAndSet(-1, currentThreadId)) {
                 fetchContactHelper = new FetchContactHelper();
                 // If this inject throws, the latch is never released and ownerThreadId stays set,
                 // so later callers keep waiting in await.
                 provider.contactsJobsAgent.inject(fetchContactHelper);
                 singletonLatch.countDown();
             } else {
                 // If the owning thread re-enters while it is still injecting, it gets the
                 // instance under construction. Waiting here would block on a latch that only this
                 // thread can release.
                 if(ownerThreadId.get() == currentThreadId) {
                     return fetchContactHelper;
                 }
                 try {
                     singletonLatch.await();
                 } catch (InterruptedException e) {
                     // Interruption while waiting becomes an unchecked exception, and no helper is
                     // returned.
                     throw new RuntimeException("got interrupted while waiting for singleton to complete");
                 }
             }
         }
         return fetchContactHelper;
     }
     
     @Override 
     public <T> T provideById(int id) {
         switch(id) {
             // Only the helper's id can be provided; any other id reaches the throw below.
             case 174: return (T)getFetchContactHelper();
         }
         throw new RuntimeException("called inject via id but I don't know how to do it :/");
     }
 }

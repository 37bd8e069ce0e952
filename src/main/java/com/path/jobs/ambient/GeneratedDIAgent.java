/*
 * Injection agent for the ambient jobs package. It reports the one id it handles, and injectById
 * routes that id to inject. inject fills a CacheTopPriorityAmbientPresenceJob's controller and
 * model from the shared provider, then passes the job to the base jobs agent.
 */
package com.path.jobs.ambient;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
     private static final int[] ids = new int[]{
     124
     };
     private static final int[] viewIds = new int[]{
     124
     };

     GeneratedIdBasedInjectorProvider provider;
     private DIMaster diMaster;

     @Override 
     public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap idBasedInjectorMap) {
         this.diMaster = diMaster;

         // provider is set only when the map is a GeneratedIdBasedInjectorProvider. inject reads
         // provider, so init must first run with such a map.
         if(idBasedInjectorMap instanceof GeneratedIdBasedInjectorProvider) {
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

     public void inject(com.path.jobs.ambient.CacheTopPriorityAmbientPresenceJob object) {
         object.ambientPresenceController = provider.controllersAgent.getAmbientPresenceController();
         object.ambientPresenceModel = provider.generatedAgent.getAmbientPresenceModel();
         // Runs after the two fields are set and hands the job to the base jobs agent for its
         // remaining members.
         provider.baseJobsAgent.injectMembers(object);
     }
     
     @Override 
     public void injectById(int injectId, Object object) {
          // The switch has no default, so any id other than 124 falls through and leaves the
          // object untouched.
          switch(injectId) {
            case 124:
            inject((com.path.jobs.ambient.CacheTopPriorityAmbientPresenceJob) object);
            break;
          }
      }

     @Override 
     public <T> T provideById(int id) {
         // This agent provides no instances by id; every call throws.
         throw new RuntimeException("called inject via id but I don't know how to do it :/");
     }
 }

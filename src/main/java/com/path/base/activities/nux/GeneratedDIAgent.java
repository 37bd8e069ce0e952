/*
 * Fills the injected NuxFlowController of NUX activities registered under id 7; that id is also
 * listed for view injection, but injectViews does nothing. initialize must receive a
 * GeneratedIdBasedInjectorProvider first, because injectActivity reads its generatedAgent.
 */
package com.path.base.activities.nux;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
  // ids of the classes this agent handles, for field and for view injection
  private static final int[] injectIds = new int[] { 7 } ;
    private static final int[] viewInjectIds = new int[] { 7 } ;
  private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

  @Override
  public IdBasedDIAgent initialize(DIMaster master, IdBasedInjectorMap idBasedInjectorProvider) {
        this.diMaster = master;
        if(idBasedInjectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) idBasedInjectorProvider;
        }
        return this;
    }

  @Override
  public int[] getInjectIds() {
      return injectIds; }

  @Override
  public int[] getViewInjectIds() {
      return viewInjectIds; }

  @Override
  public void injectViews(InjectViewProvider viewProvider, int injectId, Object obj) {
  }

    public void injectActivity(NuxBaseActivity casted) {
        // Subclasses of NuxBaseActivity read this field through getFlowController.
        casted.flowController = injectorProvider.generatedAgent.provideNuxFlowController();
    }

    @Override
    public void inject(int injectId, Object injectObject) {
        // Any id other than 7 is ignored without error.
        switch (injectId) {
            case 7:
                injectActivity((NuxBaseActivity) injectObject);
                break;
        }
    }

    @Override
    public <T> T injectViaId(int i) {
        // Lookup by id alone is not supported and always throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}

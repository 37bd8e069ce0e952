/*
 * Performs id-keyed field and view injection for PhoneCountrySelectorFragment, the only id (113)
 * that either list reports. init must run first and be given a GeneratedIdBasedInjectorProvider
 * map, because injectFields reads the controller and the base-fragment agent through
 * injectorProvider. injectViews fills countryView by looking up the view named
 * generic_phone_country. inject fills the @Inject field, then passes the fragment to the
 * base-fragment agent.
 */
package com.path.base.views.widget;

import android.widget.TextView;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private final static int[] injectIds = new int[]{113};
    private final static int[] viewInjectIds = new int[]{113};

    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorsMap) {
        this.diMaster = diMaster;
        // Any other map type is ignored, so injectorProvider keeps its previous value, which is
        // null on a fresh agent.
        if (injectorsMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorsMap;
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
  public void injectViews(InjectViewProvider injectViewProvider, int id, Object target) {
    switch(id) {
      case 113:
        ((PhoneCountrySelectorFragment) target).countryView = injectViewProvider.findView(TextView.class, -1, "generic_phone_country", null);
        break;
    }
  }

    public void injectFields(PhoneCountrySelectorFragment target) {
        target.countryCodeController = injectorProvider.generatedAgent.getCountryCodeController();
        // The controller field is assigned before the fragment is handed to the base-fragment
        // agent.
        injectorProvider.baseFragmentsAgent.injectFragment(target);
    }

  @Override
  public void inject(int id, Object target) {
    switch(id) {
      case 113:
        injectFields((PhoneCountrySelectorFragment) target);
        break;
    }
  }

  @Override
  public <T> T getById(int id) {
    // Every id reaches this throw; this agent offers no lookup by id.
    throw new RuntimeException("called inject via id but I don't know how to do it :/");
  }

}

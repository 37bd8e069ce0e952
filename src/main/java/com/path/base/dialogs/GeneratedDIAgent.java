/*
 * Dependency-injection agent for this package. It registers one id, 279, for both member and view
 * injection. For that id, inject casts the token to PasswordConfirmationDialog and fills its
 * inputMethodManager from injectorProvider's generatedAgent. The provider is kept only when
 * initialize receives a GeneratedIdBasedInjectorProvider, so injection depends on initialize
 * having been given that type. View injection does nothing, and lookup by id always throws.
 */
package com.path.base.dialogs;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
  private final static int[] injectIds = new int[] {
    279
  };
  private final static int[] viewIds = new int[] {
    279
  };
  private DIMaster master;
  GeneratedIdBasedInjectorProvider injectorProvider;
  @Override
  public IdBasedDIAgent initialize(final DIMaster master, final IdBasedInjectorMap injectorProvider) {
    this.master = master;
    // With any other provider type, injectorProvider stays null.
    if(injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
        this.injectorProvider = (GeneratedIdBasedInjectorProvider)injectorProvider;
    }
    return this;
  }

  @Override
  public int[] getInjectIds() { return injectIds; }

  @Override
  public int[] getViewIds() { return viewIds; }

  @Override
  public void injectViews(final InjectViewProvider viewProvider, final int id, final Object token) {

  }

  public void injectPasswordConfirmationDialog(PasswordConfirmationDialog token) {
    token.inputMethodManager = injectorProvider.generatedAgent.provideInputMethodManager();
  }

  @Override
  public void inject(final int id, final Object token) {
    // Any id other than 279 is ignored.
    switch(id) {
      case 279:
        injectPasswordConfirmationDialog((PasswordConfirmationDialog)token);
        return;
    }
  }

  @Override
  public <T> T getById(int id) {
    throw new RuntimeException("called inject via id but I don't know how to do it :/");
  }

}

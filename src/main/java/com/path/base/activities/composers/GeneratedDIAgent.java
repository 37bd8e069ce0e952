/*
 * Fills the @Inject fields and views of the composer screens by numeric id: inject and injectViews
 * each switch on the id and cast the object to the class its case handles. Each fragment-specific
 * inject method sets its own model and controller, then calls injectSearchFragment through the
 * provider's composersActivitiesAgent, which sets the image loader and passes on to the
 * base-fragment agent, so injection runs from the most specific class upward. initialize must run
 * first, since every call goes through injectorProvider.
 */
package com.path.base.activities.composers;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.path.base.views.TabLayout;
import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
  // ids of the classes this agent handles, for field and for view injection
  private static final int[] injectIds = new int[] { 291, 143, 81, 154, 118, 56 } ;
    /**
     * Holds the same ids as injectIds, so each class handled here is also offered view injection.
     */
    private static final int[] viewInjectIds = new int[] { 291, 143, 81, 154, 118, 56 } ;
  private DIMaster diMaster;
    /**
     * Stays null unless initialize receives a GeneratedIdBasedInjectorProvider; every inject
     * method dereferences it.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;

  @Override
  public IdBasedDIAgent initialize(DIMaster master, IdBasedInjectorMap idBasedInjectorProvider) {
        this.diMaster = master;
        // Any other IdBasedInjectorMap leaves injectorProvider as it was.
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
    switch (injectId) {
    case 291 : {
      final com.path.base.activities.composers.ComposeMediaActivity casted = (com.path.base.activities.composers.ComposeMediaActivity)obj;
      // Each view is requested with -1 and its resource name, here the ViewPager and TabLayout of
      // ComposeMediaActivity.
      casted.viewPager = viewProvider.findView(ViewPager.class, -1, "view_pager", null);
         casted.tabLayout = viewProvider.findView(
            TabLayout.class, -1, "tab_layout", null);
        break;
    }
    case 143: {
      final com.path.base.activities.composers.BaseSearchAndComposeFragment casted = (com.path.base.activities.composers.BaseSearchAndComposeFragment)obj;
        casted.listView = viewProvider.findView(ListView.class,  -1, "list_view", null);
        break;
    }
    case 81: {
      final com.path.base.activities.composers.ComposeMusicFragment casted = (com.path.base.activities.composers.ComposeMusicFragment)obj;
        // The four fragment cases fill no views of their own; each asks composersActivitiesAgent
        // to run id 143, the case that sets BaseSearchAndComposeFragment.listView.
        injectorProvider.composersActivitiesAgent.injectViews(viewProvider, 143, casted);
        break;
    }
    case 154 : {
      final com.path.base.activities.composers.ComposeBookFragment casted = (com.path.base.activities.composers.ComposeBookFragment)obj;
        injectorProvider.composersActivitiesAgent.injectViews(viewProvider, 143, casted);
        break;
    }
    case 118: {
      final com.path.base.activities.composers.ComposeTvFragment casted = (com.path.base.activities.composers.ComposeTvFragment)obj;
        injectorProvider.composersActivitiesAgent.injectViews(viewProvider, 143, casted);
        break;
    }
    case 56: {
      final com.path.base.activities.composers.ComposeMovieFragment casted = (com.path.base.activities.composers.ComposeMovieFragment)obj;
        injectorProvider.composersActivitiesAgent.injectViews(viewProvider, 143, casted);
        break;
    }
      default: break;
    }
  }

    public void injectMusicFragment(ComposeMusicFragment casted) {
        // Sets the music-specific fields, then delegates to injectSearchFragment for the fields
        // declared higher up.
        casted.itunesMusicModel = injectorProvider.modelAgent.provideItunesMusicModel();
        casted.musicController = injectorProvider.generatedAgent.provideMusicController();
        injectorProvider.composersActivitiesAgent.injectSearchFragment(casted);
    }

    public void injectSearchFragment(BaseSearchAndComposeFragment casted) {
        casted.imageLoader = injectorProvider.generatedAgent.provideImageLoader();
        // Continues up the hierarchy: the base-fragment agent fills the fields declared above
        // BaseSearchAndComposeFragment.
        injectorProvider.baseFragmentsAgent.injectBaseFragment(casted);
    }

    public void injectBookFragment(ComposeBookFragment casted) {
        casted.bookModel = injectorProvider.generatedAgent.provideBookModel();
        casted.bookController = injectorProvider.generatedAgent.provideBookController();
        injectorProvider.composersActivitiesAgent.injectSearchFragment(casted);
    }

    public void injectMovieFragment(ComposeMovieFragment casted) {
        casted.movieController = injectorProvider.generatedAgent.provideMovieController();
        casted.movieModel = injectorProvider.generatedAgent.provideMovieModel();
        injectorProvider.composersActivitiesAgent.injectSearchFragment(casted);
    }

    public void injectTvFragment(ComposeTvFragment casted) {
        casted.tvController = injectorProvider.generatedAgent.provideTvController();
        casted.tvModel = injectorProvider.generatedAgent.provideTvModel();
        injectorProvider.composersActivitiesAgent.injectSearchFragment(casted);
    }

    @Override
    public void inject(int injectId, Object injectObject) {
        // Ids without a case, including 291, are ignored, so ComposeMediaActivity receives view
        // injection here but no field injection.
        switch (injectId) {
            case 81:
                injectMusicFragment((ComposeMusicFragment) injectObject);
                break;
            case 154:
                injectBookFragment((ComposeBookFragment) injectObject);
                break;
            case 118:
                injectTvFragment((ComposeTvFragment) injectObject);
                break;
            case 56:
                injectMovieFragment((ComposeMovieFragment) injectObject);
                break;
            case 143:
                injectSearchFragment((BaseSearchAndComposeFragment) injectObject);
                break;
        }
    }

    @Override
    public <T> T injectViaId(int i) {
        // Lookup by id alone is not supported; every call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

}

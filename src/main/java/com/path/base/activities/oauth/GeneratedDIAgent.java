/*
 * Id-based injection agent with a single id, 23, reported as both a view id and an injectable id.
 * For that id, injectViews fills BaseOauthActivity.viewContainer with the ViewGroup the provider
 * returns for "webViewContainer". initialize stores the master, keeps the map as injectorProvider
 * only when it is a GeneratedIdBasedInjectorProvider, and returns this so the call can be chained.
 */
package com.path.base.activities.oauth;

import android.view.ViewGroup;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {

    private static final int[] viewIds = new int[]{23};
    private static final int[] injectableIds = new int[]{23};
    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;



    @Override
    public IdBasedDIAgent initialize(DIMaster master, 
            IdBasedInjectorMap injectorMap) {
        diMaster = master;
        
        if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }
        return this;
    }
 

    @Override
    public int[] getViewIds() {
        return viewIds;
    }

    @Override
    public int[] getInjectableIds() {
        return injectableIds;
    }

    @Override
    public void injectViews(InjectViewProvider viewProvider, int injectableId, Object object) {
        switch(injectableId) {
            case 23:
                ((BaseOauthActivity)object).viewContainer = viewProvider.provideView(ViewGroup.class, -1, "webViewContainer", null);
                break;

            default:
                // Any other id is ignored, and object is never cast.
                break;
        }
    }

    @Override
    public <T> T provideById(int injectableId) {
        // Lookup by id is not offered here: every id throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }



    @Override
    public void inject(int injectableId, Object object) {}
    
}

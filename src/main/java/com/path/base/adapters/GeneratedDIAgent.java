/*
 * Fills the @Inject image loader fields of the three adapters in this package. inject dispatches
 * on a field id to one typed method per adapter. Each of these reads the loader from the generated
 * agent of the injector provider stored by init, so init must run with a
 * GeneratedIdBasedInjectorProvider before any inject call. getInjectIds and getViewIds report the
 * ids handled here. View injection does nothing, and provide always throws.
 */
package com.path.base.adapters;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private static final int[] INJECT_IDS = new int[]{206, 82, 200};
    private static final int[] VIEW_IDS = new int[]{206, 82, 200};
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        if(injectorMap instanceof GeneratedIdBasedInjectorProvider)
        {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider)injectorMap;
        }
        return this;
    }

    @Override
    public int[] getInjectIds() {
        return INJECT_IDS;
    }

    @Override
    public int[] getViewIds() {
        return VIEW_IDS;
    }

    @Override
    public void injectViews(InjectViewProvider injectViewProvider, int i, Object o) {

    }

    public void injectPeoplePicker(BasePeoplePickerAdapter aTarget) {
        aTarget.imageLoader = injectorProvider.generatedAgent.getHttpCachedImageLoader();
    }

    public void injectContactSearch(ContactSearchAdapter aTarget) {
        aTarget.imageLoader = injectorProvider.generatedAgent.getHttpCachedImageLoader();
    }

    public void injectPlace(PlaceAdapter aTarget) {
        aTarget.imageLoader = injectorProvider.generatedAgent.getHttpCachedImageLoader();
    }

    @Override
    public void inject(int fieldId, Object injectTarget) {
        // Ids outside the three cases are ignored; the cast throws ClassCastException if the
        // target is not the adapter type its id maps to.
        switch(fieldId) {
            case 82:
                injectContactSearch((ContactSearchAdapter) injectTarget);
                break;
            case 200:
                injectPlace((PlaceAdapter) injectTarget);
                break;
            case 206:
                injectPeoplePicker((BasePeoplePickerAdapter) injectTarget);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends Object> T provide(int i) {
        // Providing objects by id is not supported by this agent.
        throw new RuntimeException("called inject via id but I don\'t know how to do it :/");
    }
}

/*
 * Dependency injection agent for three card fragments, each keyed by an integer inject id. inject
 * fills controller fields and injectViews fills view fields. Each subclass case sets its own
 * fields and then hands the same object to the AmbientCardFragment step, which hands it on to the
 * base fragments agent, so every level of the class hierarchy gets filled. Both paths go through
 * injectorProvider, so init must run first.
 */
package com.path.fragments.status;

import android.view.View;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;
import com.path.views.AmbientPresenceIcon;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    // inject ids: 272 = LocationInfoCard, 116 = AmbientCardFragment, 20 = MusicInfoCard
    private static final int[] injectIds = {272, 116, 20};
    /**
     * Holds the same ids as injectIds.
     */
    private static final int[] dependentIds = {272, 116, 20};

    private DIMaster diMaster;
    /**
     * init sets this only when the map it gets is a GeneratedIdBasedInjectorProvider. inject and
     * injectViews dereference it, so with any other map they throw NullPointerException.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        if (injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
        }

        return this;
    }

    @Override
    public int[] getInjectIds() {
        return injectIds;
    }

    @Override
    public int[] getDependentIds() {
        return dependentIds;
    }

    @Override
    public void injectViews(InjectViewProvider injectViewProvider, int injectId, Object target) {
        // Unknown ids fall through and do nothing.
        switch (injectId) {
            case 272: {
                LocationInfoCard obj = (LocationInfoCard) target;
                // LocationInfoCard has no views of its own, so it only gets the shared
                // AmbientCardFragment views.
                injectorProvider.statusFragmentsAgent.injectViews(injectViewProvider, 116, obj);
                break;
            }
            case 116: {
                AmbientCardFragment obj = (AmbientCardFragment) target;
                // The name icon matches the @InjectView on presenceIcon; the base agent then fills
                // the SimpleColoredCardFragment views under id 127.
                obj.presenceIcon = injectViewProvider.findView(AmbientPresenceIcon.class, 2131558499, "icon", null);
                injectorProvider.baseFragmentsAgent.injectViews(injectViewProvider, 127, obj);
                break;
            }
            case 20: {
                MusicInfoCard obj = (MusicInfoCard) target;
                obj.artworkView = injectViewProvider.findView(View.class, 2131558624, "musicArtworkContainer", null);
                injectorProvider.statusFragmentsAgent.injectViews(injectViewProvider, 116, obj);
                break;
            }
        }
    }

    @Override
    public void inject(int injectId, Object target) {
        // Same dispatch as injectViews, but for non-view fields.
        switch(injectId) {
            case 272: {
                injectLocationInfoCard((LocationInfoCard) target);
                break;
            }
            case 116: {
                injectAmbientCardFragment((AmbientCardFragment) target);
                break;
            }
            case 20: {
                injectMusicInfoCard((MusicInfoCard) target);
                break;
            }
        }
    }

    @Override
    public <T> T getById(int injectId) {
        // No lookup by id is offered here; every call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }

    public void injectLocationInfoCard(LocationInfoCard obj) {
        // Sets the subclass field first, then the AmbientCardFragment fields, which include
        // settingsController.
        obj.messageController = injectorProvider.generatedAgent.getMessageController();

        injectorProvider.statusFragmentsAgent.injectAmbientCardFragment(obj);
        return ;
    }

    public void injectAmbientCardFragment(AmbientCardFragment obj) {
        // Must be set before onCreateView, which reads the setting through this controller.
        obj.settingsController = injectorProvider.generatedAgent.getSettingsController();

        injectorProvider.baseFragmentsAgent.injectSimpleColoredCardFragment(obj);
        return ;
    }

    public void injectMusicInfoCard(MusicInfoCard obj) {
        obj.jobManager = injectorProvider.generatedAgent.getJobManager();

        injectorProvider.statusFragmentsAgent.injectAmbientCardFragment(obj);
        return ;
    }

}

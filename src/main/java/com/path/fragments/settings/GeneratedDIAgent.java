/*
 * Injects views and dependencies into SettingsFragment by integer id, after attach has stored the
 * injector map. For id 95, injectViews looks up the logo view and the version text by resource id
 * and name, then lets baseSettingsFragmentsAgent inject the inherited views under id 27. inject
 * sets the cover controller and user session from their providers, then the shared settings base
 * members. Any other id is ignored.
 */
package com.path.fragments.settings;

import android.view.View;
import android.widget.TextView;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    private static final int[] injectIds = new int[] {95};

    private static final int[] viewInjectIds = new int[] {95};

    private DIMaster diMaster;
    GeneratedIdBasedInjectorProvider injectorProvider;

    @Override
    public IdBasedDIAgent attach(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        // The map is kept only when it has this type; otherwise injectorProvider keeps its
        // previous value.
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
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    @Override
    public void injectViews(InjectViewProvider injectViewProvider, int injectId, Object o) {
        switch (injectId) {
            case 95:
                SettingsFragment settingsFragment = (SettingsFragment) o;
                // Each lookup passes the view type, a resource id and a readable name, with null
                // as the last argument.
                settingsFragment.debugTrigger = injectViewProvider.findView(View.class, 2131558897, "logo", null);
                settingsFragment.versionText = injectViewProvider.findView(TextView.class, 2131558898, "version", null);

                // This class's own view fields are set first, then the inherited settings views.
                injectorProvider.baseSettingsFragmentsAgent.injectViews(injectViewProvider, 27, settingsFragment);
                break;

            default:
                break;
        }
    }

    public void inject(SettingsFragment settingsFragment) {
        settingsFragment.coverController = injectorProvider.generatedAgent.provideCoverController();
        settingsFragment.userSession = injectorProvider.baseAgent.provideUserSession();

        // Base members are injected after this class's own fields.
        injectorProvider.baseSettingsFragmentsAgent.injectSettingsBaseMembers(settingsFragment);
    }

    @Override
    public void injectById(int injectId, Object o) {
        switch (injectId) {
            case 95:
                SettingsFragment settingsFragment = (SettingsFragment) o;
                inject(settingsFragment);
                break;

            default:
                break;
        }
    }

    @Override
    public <T> T provideById(int injectId) {
        // Lookup by id is not supported, and every call throws.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}

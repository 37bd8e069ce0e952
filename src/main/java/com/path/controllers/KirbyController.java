/*
 * Cross-app controller for package com.path and URI scheme path, whose fallback navigates to the
 * install URI. POPOVER is the only entry point declared here.
 */
package com.path.controllers;

import com.path.base.controllers.CrossAppController;
import com.path.base.controllers.CrossAppController.LaunchEntryPoint;
import com.path.base.events.bus.NavigationBus;
import com.path.internaluri.providers.InstallKirbyUri;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class KirbyController extends CrossAppController {
    public enum KirbyLaunchEntryPoint implements CrossAppController.LaunchEntryPoint {
        POPOVER
    }

    @Inject
    public KirbyController(EventBus eventBus) {
        super(eventBus);
    }

    @Override
    public String getPackageName() {
        return "com.path";
    }

    @Override
    protected String getUriScheme() {
        return "path";
    }

    @Override
    protected Runnable createFallback(LaunchEntryPoint launchEntryPoint) {
        // Each call builds a new runnable, and it ignores the entry point it is given.
        return new Runnable() {
            @Override
            public void run() {
                NavigationBus.navigate(new InstallKirbyUri());
            }
        };
    }
}

/*
 * Id-based dependency-injection agent for the announcements activities. init keeps the DI master
 * and, when the map is a GeneratedIdBasedInjectorProvider, that provider, whose sub-agents supply
 * the dependencies. inject then dispatches by id to fill the injected fields of the two popover
 * classes. Filling a BasicAnnouncementPopover sets its image loader and then goes through the
 * provider's announcementsActivitiesAgent to fill the inherited base fields. View injection does
 * nothing, and provide always throws.
 */
package com.path.base.activities.announcements;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {
    /**
     * Ids this agent answers for; they match the two cases handled in inject.
     */
    private static final int[] injectIds = new int[]{114, 80};
    private static final int[] viewInjectIds = new int[]{114, 80};
    GeneratedIdBasedInjectorProvider injectorProvider;
    private DIMaster diMaster;

    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
        this.diMaster = diMaster;
        // inject depends on this cast: if the map is another type, injectorProvider stays null.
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
    public int[] getViewInjectIds() {
        return viewInjectIds;
    }

    @Override
    public void injectViews(InjectViewProvider injectViewProvider, int resId, Object result) {
    }

    public void injectBaseAnnouncementsPopover(BaseAnnouncementsPopover bean) {
        bean.cameraController = this.injectorProvider.generatedAgent.getCameraController();
        bean.announcementController = this.injectorProvider.generatedAgent.getAnnouncementController();
        bean.analyticsReporter = this.injectorProvider.baseUtilAgent.getAnalyticsReporter();
    }

    public void injectBasicAnnouncementPopover(BasicAnnouncementPopover bean) {
        bean.imageLoader = this.injectorProvider.generatedAgent.getImageLoader();
        // The subclass-only field is set first, then the base-class fields through the provider's
        // announcements agent.
        this.injectorProvider.announcementsActivitiesAgent.injectBaseAnnouncementsPopover(bean);
    }

    @Override
    public void inject(int resId, Object result) {
        switch (resId) {
            case 80:
                injectBasicAnnouncementPopover((BasicAnnouncementPopover) result);
                return;
            case 114:
                injectBaseAnnouncementsPopover((BaseAnnouncementsPopover) result);
                return;
            default:
                return;
        }
    }

    @Override
    public <T> T provide(int injectViewId) {
        // No values are provided by id through this agent, so any call fails.
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}

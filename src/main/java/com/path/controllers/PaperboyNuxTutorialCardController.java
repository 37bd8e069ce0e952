/*
 * Tracks whether the main talk tutorial card has been completed, using a PrefBoolean stored under
 * PaperboyNuxTutorialCard, and opens the card through navigation. Only the MAIN value of the
 * fragment's own EntryPoint type has a completion flag of its own. Other values of that type count
 * as completed, and entry points of other types fall back to the base class's completion state.
 * Finishing MAIN applies the tutorial settings and sets the flag before the base class handles the
 * finish.
 */
package com.path.controllers;

import com.path.base.UserSession;
import com.path.base.controllers.BasePreferencesController.PrefBoolean;
import com.path.base.controllers.BaseTutorialCardController;
import com.path.base.events.bus.NavigationBus;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialEntryPoint;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment;
import com.path.internaluri.providers.PaperboyNuxTutorialCardUri;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment$EntryPoint;

@Singleton
public class PaperboyNuxTutorialCardController extends BaseTutorialCardController<PaperboyNuxTutorialCardFragment> {
    private PrefBoolean tutorialMainTalkCompleted;
    SettingsController settingsController;

    @Inject
    public PaperboyNuxTutorialCardController(UserSession userSession, EventBus eventBus, SettingsController settingsController) {
        super(userSession, eventBus);
        // The key differs from the field name, and stored values are found only under this exact
        // string.
        tutorialMainTalkCompleted = new PrefBoolean(this, "tutorialMainTalkToCompleted", false);

        this.settingsController = settingsController;

        // If the base class reports complete but the main flag is false, the base state is reset,
        // so that mismatch never survives construction. This must run after the flag is created,
        // because isTutorialCompleted reads it.
        if(!isTutorialCompleted() && super.isCompleted()) {
            super.markIncomplete();
        }
    }

    @Override
    protected void openTutorialCard(BaseTutorialCardFragment$TutorialEntryPoint<PaperboyNuxTutorialCardFragment> tutorialEntryPoint) {
        // Entry points of other types open nothing.
        if(tutorialEntryPoint instanceof PaperboyNuxTutorialCardFragment$EntryPoint) {
            NavigationBus.navigate(new PaperboyNuxTutorialCardUri((PaperboyNuxTutorialCardFragment$EntryPoint)tutorialEntryPoint));
        }
    }

    @Override
    protected boolean shouldShowFor(BaseTutorialCardFragment$TutorialEntryPoint<PaperboyNuxTutorialCardFragment> tutorialEntryPoint) {
        return !isCompletedFor(tutorialEntryPoint);
    }

    @Override
    protected boolean shouldShowTutorial() {
        return !isTutorialCompleted();
    }

    private boolean isTutorialCompleted() {
        return tutorialMainTalkCompleted.get();
    }

    protected boolean isCompletedFor(BaseTutorialCardFragment$TutorialEntryPoint<PaperboyNuxTutorialCardFragment> tutorialEntryPoint) {
        if(tutorialEntryPoint instanceof PaperboyNuxTutorialCardFragment$EntryPoint) {
            switch ((PaperboyNuxTutorialCardFragment$EntryPoint)tutorialEntryPoint) {
                case MAIN:
                    return tutorialMainTalkCompleted.get();
                default:
                    // Non-MAIN values count as done, so shouldShowFor returns false for them.
                    return true;
            }
        }
        return isCompleted();
    }

    @Override
    public void onTutorialFinished(BaseTutorialCardFragment$TutorialEntryPoint<PaperboyNuxTutorialCardFragment> tutorialEntryPoint) {
        if(tutorialEntryPoint instanceof PaperboyNuxTutorialCardFragment$EntryPoint) {
            switch ((PaperboyNuxTutorialCardFragment$EntryPoint)tutorialEntryPoint) {
                case MAIN:
                    // Settings are applied before the flag is set and before the base call runs.
                    settingsController.applyTutorialSettings(true, true);
                    tutorialMainTalkCompleted.set(true);
                    break;
            }
        }
        super.onTutorialFinished(tutorialEntryPoint);
    }

    @Override
    protected String getPreferenceName() {
        return "PaperboyNuxTutorialCard";
    }
}

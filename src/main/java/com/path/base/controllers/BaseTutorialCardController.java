package com.path.base.controllers;

import com.path.base.UserSession;
import com.path.base.fragments.BaseTutorialCardFragment;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialEntryPoint;

import de.greenrobot.event.EventBus;

/**
 * Decides when a tutorial card is shown and remembers that the user went through it.
 */
public abstract class BaseTutorialCardController<F extends BaseTutorialCardFragment> extends BasePreferencesController {
    private final PrefBoolean completed;

    public BaseTutorialCardController(UserSession userSession, EventBus eventBus) {
        super(userSession, eventBus);
        completed = new PrefBoolean(this, "tutorialCompleted", false);
    }

    protected abstract void openTutorialCard(BaseTutorialCardFragment$TutorialEntryPoint<F> tutorialEntryPoint);

    protected boolean shouldShowFor(BaseTutorialCardFragment$TutorialEntryPoint<F> tutorialEntryPoint) {
        return !isCompleted();
    }

    protected boolean shouldShowTutorial() {
        return !isCompleted();
    }

    /**
     * Opens the card for the entry point unless it was already gone through; onShown runs only when
     * it opens.
     */
    public void showCard(BaseTutorialCardFragment$TutorialEntryPoint<F> tutorialEntryPoint, Runnable onShown) {
        if (shouldShowFor(tutorialEntryPoint)) {
            openTutorialCard(tutorialEntryPoint);
            if (onShown != null) {
                onShown.run();
            }
        }
    }

    public void onTutorialFinished(BaseTutorialCardFragment$TutorialEntryPoint<F> tutorialEntryPoint) {
        completed.set(true);
    }

    public boolean isCompleted() {
        return completed.get();
    }

    protected void markIncomplete() {
        completed.set(false);
    }
}

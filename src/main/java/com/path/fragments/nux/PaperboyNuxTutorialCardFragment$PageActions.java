/*
 * Button sets for tutorial pages: a main action and its caption, plus an optional secondary action
 * and caption. NEXT only advances. ALL_DONE adds a secondary action, ACTION_SEND_TO_SETTING, which
 * PaperboyNuxTutorialCardFragment.onTutorialAction handles.
 */
package com.path.fragments.nux;

import com.path.base.fragments.BaseTutorialCardFragment;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialPageActions;

enum PaperboyNuxTutorialCardFragment$PageActions implements BaseTutorialCardFragment$TutorialPageActions {
    NEXT(BaseTutorialCardFragment.ACTION_NEXT, 2131231579),
    /**
     * Both constants use ACTION_NEXT as the main action, and only ALL_DONE has a second button.
     */
    ALL_DONE(BaseTutorialCardFragment.ACTION_NEXT, 2131231585, PaperboyNuxTutorialCardFragment.ACTION_SEND_TO_SETTING, 2131231578);

    private final int actionId;
    private final int captionId;
    private final int secondaryActionId;
    private final int secondaryCaptionId;

    private PaperboyNuxTutorialCardFragment$PageActions(int actionId, int captionId) {
        // In the single-action form, the secondary action is ACTION_NONE and its caption id is 0.
        this(actionId, captionId, BaseTutorialCardFragment.ACTION_NONE, 0);
    }

    private PaperboyNuxTutorialCardFragment$PageActions(int actionId, int captionId, int secActionId, int secondaryCaptionId) {
        this.actionId = actionId;
        this.captionId = captionId;
        this.secondaryActionId = secActionId;
        this.secondaryCaptionId = secondaryCaptionId;
    }

    @Override
    public int getMainActionId() {
        return this.actionId;
    }

    @Override
    public int getMainActionCaptionId() {
        return this.captionId;
    }

    @Override
    public int getSecondaryActionCaptionId() {
        return this.secondaryCaptionId;
    }

    @Override
    public int getSecondaryActionId() {
        return this.secondaryActionId;
    }
}

package com.path.base.fragments;

/**
 * The buttons of a tutorial page: an action id and a caption for each; ACTION_NONE leaves the
 * button out.
 */
public interface BaseTutorialCardFragment$TutorialPageActions {
    int getMainActionId();

    int getMainActionCaptionId();

    int getSecondaryActionId();

    int getSecondaryActionCaptionId();
}

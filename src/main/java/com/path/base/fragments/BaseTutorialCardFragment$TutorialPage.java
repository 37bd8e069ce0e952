package com.path.base.fragments;

/**
 * One page of a tutorial card: a picture, a title, a message, an optional link and its buttons.
 */
public interface BaseTutorialCardFragment$TutorialPage {
    int getImageId();

    BaseTutorialCardFragment$TutorialPageActions getActions();

    String getMessage();

    String getTitle();

    String getLinkLabel();

    String getLinkUrl();
}

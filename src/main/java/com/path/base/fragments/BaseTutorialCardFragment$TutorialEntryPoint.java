package com.path.base.fragments;

import java.io.Serializable;

/**
 * Where a tutorial starts from: the pages it shows, in order.
 */
public interface BaseTutorialCardFragment$TutorialEntryPoint<F extends BaseTutorialCardFragment> extends Serializable {
    BaseTutorialCardFragment$TutorialPage getPageAt(int index);

    int getCount();

    void onPageSelected(int index);
}

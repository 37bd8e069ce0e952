/*
 * Defines the single tutorial flow MAIN as an ordered list of three pages, which callers read by
 * position through getPageAt and getCount. When a page becomes selected, its event title is
 * reported to analytics as a card view.
 */
package com.path.fragments.nux;

import com.path.base.fragments.BaseTutorialCardFragment$TutorialEntryPoint;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialPage;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.common.util.guava.Lists;

import java.util.List;

public enum PaperboyNuxTutorialCardFragment$EntryPoint implements BaseTutorialCardFragment$TutorialEntryPoint<PaperboyNuxTutorialCardFragment> {
    MAIN(PaperboyNuxTutorialCardFragment$Page.WELCOME,
            PaperboyNuxTutorialCardFragment$Page.OFF_RECORD,
            PaperboyNuxTutorialCardFragment$Page.STATUS);
    /**
     * The order here is the display order, and positions index straight into this list.
     */
    private List<BaseTutorialCardFragment$TutorialPage> pageList;

    private PaperboyNuxTutorialCardFragment$EntryPoint(BaseTutorialCardFragment$TutorialPage... tutorialPages) {
            this.pageList = Lists.newArrayList(tutorialPages);
        }

    @Override
    public BaseTutorialCardFragment$TutorialPage getPageAt(int position) {
            // A position outside 0..getCount()-1 makes List.get throw IndexOutOfBoundsException.
            return this.pageList.get(position);
        }

    @Override
    public int getCount() {
            return this.pageList.size();
        }

    @Override
    public void onPageSelected(int position) {
        BaseTutorialCardFragment$TutorialPage page = this.getPageAt(position);
        // Only pages of the Paperboy page type carry an event title, so other page types are not
        // reported; for example, position 1 reports "off_record".
        if(page instanceof PaperboyNuxTutorialCardFragment$Page) {
            PaperboyNuxTutorialCardFragment$Page savablePage = (PaperboyNuxTutorialCardFragment$Page)page;
            if(savablePage != null) {
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.CardWasViewed, "card_ID", savablePage.getEventTitle());
            }
        }

    }
}

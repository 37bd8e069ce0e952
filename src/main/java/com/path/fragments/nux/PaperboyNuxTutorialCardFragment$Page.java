/*
 * Describes each tutorial page: its image, title, body text, event title and the buttons to show.
 * Each constant picks one of three short constructors by argument shape, and each short
 * constructor resolves its string ids through App.getContext() and delegates to the full
 * constructor. Enum constants are built when the type first loads, so an application context must
 * be available at that moment. The OFF_RECORD body is the exception: it is built on the first
 * getMessage call, because it depends on the current message time limit.
 */
package com.path.fragments.nux;

import com.path.base.App;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialPage;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialPageActions;
import com.path.base.util.TimeUtil;
import com.path.base.util.TimeUtil$Period;
import com.path.controllers.message.MessageController;

enum PaperboyNuxTutorialCardFragment$Page implements BaseTutorialCardFragment$TutorialPage {
    /**
     * This six-argument form formats the title string with a second resolved string as its
     * argument, and resolves the body at once.
     */
    WELCOME(null,
            2130837992,
            2131231587,
            2131230812,
            2131231586,
            PaperboyNuxTutorialCardFragment$PageActions.NEXT),
    /**
     * The argument order (title, actions, body) selects the constructor that leaves message null
     * and keeps the body id so getMessage can build it later.
     */
    OFF_RECORD("off_record",
            2130838001,
            2131231582,
            PaperboyNuxTutorialCardFragment$PageActions.NEXT,
            2131231580),
    STATUS("status_list",
            2130838000,
            2131231584,
            2131231583,
            PaperboyNuxTutorialCardFragment$PageActions.ALL_DONE);
    private final BaseTutorialCardFragment$TutorialPageActions actions;
    /**
     * Not final, because getMessage fills it in on first use for the lazily built page.
     */
    private String message;
    private String title;
    private final String linkLabel;
    private final String url;
    private String eventTitle;
    /**
     * Zero means the body was resolved eagerly.
     */
    private final int lazyLoadedMessageId;
    private final int imageId;

    private PaperboyNuxTutorialCardFragment$Page(String eventTitle, final int imageId, final String title, final String message, final int lazyLoadedMessageId, BaseTutorialCardFragment$TutorialPageActions actions, final String linkLabel, final String url) {
        this.imageId = imageId;
        this.actions = actions;
        this.message = message;
        this.title = title;
        this.linkLabel = linkLabel;
        this.url = url;
        this.eventTitle = eventTitle;
        this.lazyLoadedMessageId = lazyLoadedMessageId;
    }

    private PaperboyNuxTutorialCardFragment$Page(String eventTitle, int imageId, int titleId, BaseTutorialCardFragment$TutorialPageActions actions, int bodyId) {
        this(eventTitle, imageId, App.getContext().getString(titleId), null, bodyId, actions, null, null);
    }

    private PaperboyNuxTutorialCardFragment$Page(String eventTitle, int imageId, int titleId, int titleArgsId, int bodyId, BaseTutorialCardFragment$TutorialPageActions actions) {
        this(eventTitle, imageId, App.getContext().getString(titleId, App.getContext().getString(titleArgsId)), App.getContext().getString(bodyId), 0, actions, null, null);
    }

    private PaperboyNuxTutorialCardFragment$Page(String eventTitle, int imageId, int titleId, int bodyId, BaseTutorialCardFragment$TutorialPageActions actions) {
        this(eventTitle, imageId, App.getContext().getString(titleId), App.getContext().getString(bodyId), 0, actions, null, null);
    }

    public String getEventTitle() {
        return this.eventTitle;
    }

    @Override
    public int getImageId() {
        return this.imageId;
    }

    @Override
    public BaseTutorialCardFragment$TutorialPageActions getActions() {
        return this.actions;
    }

    @Override
    public String getMessage() {
        // Only the one lazily built body id qualifies. Once the message is built it is cached, and
        // later calls skip this branch.
        if(this.message == null && this.lazyLoadedMessageId > 0 && this.lazyLoadedMessageId == 2131231580) {
            long start = System.currentTimeMillis();
            // The limit is added to the current time in milliseconds; for example, 3600000 gives a
            // period from now to one hour ahead, which timeAgo formats as the duration.
            long expiration = App.getSingleton(MessageController.class).getMaxMessageTimeLimit();
            // A limit of -1 or below takes a fixed resource string instead of a formatted period.
            String duration = expiration > -1L ? TimeUtil.timeAgo(App.getContext(), new TimeUtil$Period(start, expiration + start)).string:App.getContext().getString(2131231581);
            this.message = App.getContext().getString(this.lazyLoadedMessageId, duration);
        }

        return this.message;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getLinkLabel() {
        return this.linkLabel;
    }

    @Override
    public String getLinkUrl() {
        return this.url;
    }
}

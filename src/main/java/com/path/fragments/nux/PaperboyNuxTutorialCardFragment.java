/*
 * Tutorial card screen whose pages and buttons come from the entry point enum passed in its
 * arguments. It adds one button behaviour to the base tutorial fragment. The settings button logs
 * a tap, queues a pending settings action, and then advances like a normal next tap. When
 * executePendingAction later receives that action, it navigates to the settings app screen. The
 * controller field is filled by the nux GeneratedDIAgent.
 */
package com.path.fragments.nux;

import android.os.Bundle;
import android.view.View;

import com.path.base.controllers.BaseTutorialCardController;
import com.path.base.events.bus.NavigationBus;
import com.path.base.fragments.BaseTutorialCardFragment;
import com.path.base.fragments.BaseTutorialCardFragment$TutorialEntryPoint;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.controllers.PaperboyNuxTutorialCardController;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri;

import javax.inject.Inject;

public class PaperboyNuxTutorialCardFragment extends BaseTutorialCardFragment {
    @Inject
    PaperboyNuxTutorialCardController tutorialCardController;

    public static final String FRAG_TAG = "WELCOME_TUTORIAL";

    public static final int ENDING_ACTION_OPEN_SETTINGS = 2131558438;
    public static final int ACTION_SEND_TO_SETTING = 2131558439;

    @Override
    protected BaseTutorialCardFragment$TutorialEntryPoint getTutorialEntryPoint() {
        return getEntryPoint();
    }

    protected PaperboyNuxTutorialCardFragment$EntryPoint getEntryPoint(){
        // Casts the entry point the base class holds; it must be a
        // PaperboyNuxTutorialCardFragment$EntryPoint, or this throws ClassCastException.
        return (PaperboyNuxTutorialCardFragment$EntryPoint) super.getTutorialEntryPoint();
    }

    @Override
    public BaseTutorialCardController getTutorialCardController() {
        return tutorialCardController;
    }

    public static Bundle newArguments(PaperboyNuxTutorialCardFragment$EntryPoint entryPoint) {
        Bundle arguments = new Bundle();
        // Enums are Serializable, so the entry point can travel in the Bundle under this key.
        arguments.putSerializable("ENTRY_POINT", entryPoint);
        return arguments;
    }

    @Override
    protected void onTutorialAction(int actionId, int currentPage) {
        // The cast assumes every page of the entry point is a Page constant, which holds for MAIN.
        PaperboyNuxTutorialCardFragment$Page currentPageEnum = (PaperboyNuxTutorialCardFragment$Page) getEntryPoint().getPageAt(currentPage);
        switch (actionId) {
            case ACTION_SEND_TO_SETTING:
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.CardButtonWasTapped,
                        "card_ID", currentPageEnum.getEventTitle(),
                        "button_ID", "customize");
                // The action is queued before advancing, so the settings navigation is already
                // pending when the next-page step runs.
                setPendingAction(ENDING_ACTION_OPEN_SETTINGS);
                // Apart from that, the settings button behaves like a next tap, so the card flow
                // moves on as it would for NEXT.
                super.onTutorialAction(ACTION_NEXT, currentPage);
                break;
            default:
                super.onTutorialAction(actionId, currentPage);
        }
    }

    @Override
    protected void executePendingAction(int pendingAction) {
        // Any other pending action keeps the base behaviour.
        if (pendingAction == ENDING_ACTION_OPEN_SETTINGS) {
            NavigationBus.navigate(LaunchPaperboyAppScreenUri
                    .createFor(LaunchAppScreenUri.AppScreenType.SETTINGS));
        } else {
            super.executePendingAction(pendingAction);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

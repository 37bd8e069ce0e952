/*
 * Shows a tutorial as a popover card, one page at a time. The entry point stored in the fragment
 * arguments supplies the pages, and showPage fills the image, texts, link and two buttons for the
 * current index. Each button reports its action id with the page index to onTutorialAction.
 * ACTION_NEXT steps forward; on the last page it tells the controller the tutorial is finished and
 * leaves the card through scheduleApplyState. applyPendingState then closes the card and runs any
 * action stored by setPendingAction.
 */
package com.path.base.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.R;
import com.path.base.controllers.BaseTutorialCardController;

/**
 * A popover that walks through the pages of a tutorial entry point, one page at a time. The
 * buttons of a page send their action ids to onTutorialAction; the last ACTION_NEXT finishes the
 * tutorial, closes the card and then runs the pending action, if any.
 */
public abstract class BaseTutorialCardFragment extends BasePopoverFragment {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_NEXT = 1;
    static final String KEY_ENTRY_POINT = "ENTRY_POINT";
    private static final String KEY_PAGE = "PAGE";

    /**
     * Saved under KEY_PAGE, so after recreation the card reopens on the page it last showed.
     */
    private int currentPage = 0;
    /**
     * Consumed, and reset to ACTION_NONE, by applyPendingState.
     */
    private int pendingAction = ACTION_NONE;
    private ImageView imageView;
    private TextView titleView;
    private TextView messageView;
    private TextView linkView;
    private Button mainButton;
    private Button secondaryButton;

    public abstract BaseTutorialCardController getTutorialCardController();

    protected BaseTutorialCardFragment$TutorialEntryPoint getTutorialEntryPoint() {
        // Read again from the arguments on each call; the arguments must hold an entry point under
        // KEY_ENTRY_POINT.
        return (BaseTutorialCardFragment$TutorialEntryPoint) getArguments().getSerializable(KEY_ENTRY_POINT);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.tutorial_card;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(KEY_PAGE, 0);
        }
        // Called before the lookups so the tutorial content sits inside the popover frame when its
        // views are searched.
        attachPopover();
        imageView = (ImageView) view.findViewById(R.id.tutorial_image);
        titleView = (TextView) view.findViewById(R.id.tutorial_title);
        messageView = (TextView) view.findViewById(R.id.tutorial_message);
        linkView = (TextView) view.findViewById(R.id.tutorial_link);
        mainButton = (Button) view.findViewById(R.id.tutorial_main_button);
        secondaryButton = (Button) view.findViewById(R.id.tutorial_secondary_button);
        showPage(currentPage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE, currentPage);
    }

    final void showPage(final int index) {
        // Stored first because the button listeners read this field when clicked, not the index
        // they were bound with.
        currentPage = index;
        BaseTutorialCardFragment$TutorialEntryPoint entryPoint = getTutorialEntryPoint();
        final BaseTutorialCardFragment$TutorialPage page = entryPoint.getPageAt(index);
        imageView.setImageResource(page.getImageId());
        titleView.setText(page.getTitle());
        messageView.setText(page.getMessage());
        // The link shows only when both label and URL are present; with either one missing it is
        // hidden.
        if (page.getLinkLabel() != null && page.getLinkUrl() != null) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(page.getLinkLabel());
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL of the page bound here with ACTION_VIEW, leaving the choice of
                    // app to the system.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getLinkUrl())));
                }
            });
        } else {
            linkView.setVisibility(View.GONE);
        }
        final BaseTutorialCardFragment$TutorialPageActions actions = page.getActions();
        bindButton(mainButton, actions.getMainActionId(), actions.getMainActionCaptionId());
        bindButton(secondaryButton, actions.getSecondaryActionId(), actions.getSecondaryActionCaptionId());
        // The entry point is told about the page only after the page is fully bound.
        entryPoint.onPageSelected(index);
    }

    private void bindButton(Button button, final int actionId, int captionId) {
        // Either an ACTION_NONE id or a zero caption resource hides the button.
        if (actionId == ACTION_NONE || captionId == 0) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(captionId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes currentPage as it is at click time, which showPage keeps equal to the
                // page on screen.
                onTutorialAction(actionId, currentPage);
            }
        });
    }

    /**
     * ACTION_NEXT moves to the next page, or finishes the tutorial on the last one.
     */
    protected void onTutorialAction(int actionId, int currentPage) {
        // Other action ids are ignored here and left to subclasses that override this method.
        if (actionId != ACTION_NEXT) {
            return;
        }
        // With three pages, index 1 moves to page 2, while index 2 gives 3 < 3, which is false, so
        // the tutorial finishes.
        if (currentPage + 1 < getTutorialEntryPoint().getCount()) {
            showPage(currentPage + 1);
        } else {
            getTutorialCardController().onTutorialFinished(getTutorialEntryPoint());
            // The card leaves through the same path as back, so any pending action runs only after
            // the exit animation.
            scheduleApplyState();
        }
    }

    protected void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    protected void executePendingAction(int pendingAction) {
    }

    @Override
    protected void applyPendingState() {
        // Taken and cleared before anything else so a repeated run cannot execute the same action
        // twice.
        int action = pendingAction;
        pendingAction = ACTION_NONE;
        super.applyPendingState();
        if (action != ACTION_NONE) {
            // Runs after the parent has dismissed the card, or left it up when keepInBackground is
            // set.
            executePendingAction(action);
        }
    }
}

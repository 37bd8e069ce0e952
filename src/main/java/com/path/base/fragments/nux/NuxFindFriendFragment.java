/*
 * Welcome-bubble fragment that takes its message and title from resource ids stored in its
 * arguments, and formats the title with the signed-in user's first name.
 */
package com.path.base.fragments.nux;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.path.base.UserSession;
import com.path.di.library.annotations.InjectView;

import javax.inject.Inject;

public class NuxFindFriendFragment extends NuxWelcomeBubbleFragment{
    public static final String TITLE_ID = "TITLE_ID";
    public static final String MESSAGE_ID = "MESSAGE_ID";

    @InjectView("nux_welcome_to_message") TextView messageView;
    @Inject UserSession userSession;

    /**
     * Expects putArguments to have attached an arguments bundle. The message and title ids are
     * added to it.
     */
    public static NuxFindFriendFragment newInstance(String fromPopViewId, int popViewDirection, int popViewOffsetX, int popViewOffsetY, int messageLeftMargin, int messageTopMargin, int messageId, int titleMessageId) {
        NuxFindFriendFragment fragment = new NuxFindFriendFragment();
        fragment.putArguments(fromPopViewId, popViewDirection, popViewOffsetX, popViewOffsetY, messageLeftMargin, true, true, messageTopMargin);
        Bundle args = fragment.getArguments();
        args.putInt(MESSAGE_ID, messageId);
        args.putInt(TITLE_ID, titleMessageId);
        return fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The name is read even when no title id is set; it fills the title string's format
        // argument, so a title with one %s placeholder gets the first name.
        String name = userSession.getFirstName();
        Bundle args = getArguments();
        if (args != null) {
            int messageId = args.getInt(MESSAGE_ID, 0);
            // An id of 0 means none was given, so the text already in the layout is left
            // unchanged.
            if (messageId != 0) {
                messageView.setText(messageId);
            }
            int titleId = args.getInt(TITLE_ID);
            if(titleId != 0){
                // titleView is not declared in this class; it comes from the bubble base.
                titleView.setText(getString(titleId, name));
            }
        }
    }
   
}

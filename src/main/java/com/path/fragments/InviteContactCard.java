/*
 * Shows a popover card that names a list of contacts and offers to invite them by SMS. show packs
 * the names and the Origin ordinal into fragment arguments. onViewCreated reads them back, builds
 * the message text and makes this card the secondary button's click listener; if no arguments
 * exist, it dismisses the card instead. onClick records an analytics event, opens an SMS intent
 * addressed to all the contacts and then dismisses.
 */
package com.path.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.path.R;
import com.path.base.activities.BaseActivity;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.InviteUtil;
import com.path.base.views.PopoverContainer;
import com.path.common.util.IntentBuilder;
import com.path.common.util.bugs.ErrorReporting;
import com.path.di.library.annotations.InjectView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import com.path.base.util.AnalyticsReporter$Event;

public class InviteContactCard extends BaseCardFragment implements View.OnClickListener {
    
    public static final String FRAG_TAG = "INVITE_CONTACT";
    private static final String EXTRA_CONTACT_LIST = "contact_list";
    private static final String EXTRA_ORIGIN = "origin";
    /**
     * Set by GeneratedDIAgent.injectViews under case 61.
     */
    @InjectView("inviteContactText") TextView inviteContactText;
    private List<String> contactList;
    private Origin origin;
    
    public static void show(BaseActivity baseActivity, ArrayList<String> unknownContacts, Origin origin) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_CONTACT_LIST, unknownContacts);
        // The origin is stored as its ordinal, so onViewCreated rebuilds the enum through
        // Origin.values(). Reordering the constants changes what stored arguments decode to.
        args.putInt(EXTRA_ORIGIN, origin.ordinal());
        BaseDialogFragment.show(baseActivity, InviteContactCard.class, FRAG_TAG, args);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            contactList = extras.getStringArrayList(EXTRA_CONTACT_LIST);
            // A missing origin key yields 0, which decodes to ADD_PEOPLE.
            origin = Origin.values()[extras.getInt(EXTRA_ORIGIN, 0)];
            // builds "a, b and c" from the contact names
            StringBuilder b = new StringBuilder();
            int i = 0;
            for (String s : contactList) {
                b.append(s);
                // For ["A","B","C"], size-2 is 1. After A comes ", ", after B the localized " and
                // ", and after C nothing, giving "A, B and C". A single name gets no separator.
                if (i == contactList.size() - 2)
                    b.append(" ").append(getString(R.string.general_and)).append(" ");
                else if (i != contactList.size() - 1)
                    b.append(", ");
                i++;
            }
            String title = b.toString();

            // Only the one-contact case passes the joined names as a format argument; for other
            // counts the plural string is used without them.
            if (contactList.size()== 1) {
                inviteContactText.setText(getResources().getQuantityString(R.plurals.invite_missing_contact_message, contactList.size(),
                        title));
            } else {
                inviteContactText.setText(getResources().getQuantityString(R.plurals.invite_missing_contact_message, contactList.size()));
            }
            getSecondaryButton().setText(R.string.invite_missing_contact_dont_invite);
            getSecondaryButton().setOnClickListener(this);
        } else {
            // Without arguments there is nothing to show, so dismiss is called; the clipping type
            // below is still set.
            dismiss();
        }
        getPopoverContainer().setClippingType(PopoverContainer.ClippingType.DIMMED);
    }
    
    @Override
    public boolean hasPrimaryButton() {
        return false;
    }
    
    @Override
    protected int getExtraLayoutResId() {
        return R.layout.invite_contact_view;
    }
    
    @Override
    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this,
                R.layout.popover_rect_background,
                Color.BLACK);
    }
    
    @Override
    public void onAnimationStateChanged(AnimationState state) {
    }
    
    @Override
    public void onClick(View v) {
        showOverlay();
        if (contactList.size() > 0) {
            // ADD_PEOPLE reports "chat_compose" as the source; any other origin reports
            // "add_person".
            String origin = this.origin == Origin.ADD_PEOPLE ? "chat_compose" : "add_person";
            AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.TalkUserSentInvite,
                    "Count", contactList.size(),
                    "Source", origin);
            String message = getString(R.string.invite_friends_get_path, "https://invite.example/download");
            try {
                Activity a = getActivity();
                // All recipients go into one SMS intent, joined with
                // InviteUtil.SMS_RECIPIENT_SEPARATOR. With no attached activity nothing is
                // launched, and any exception while building or starting the intent is reported
                // rather than thrown.
                if (a != null)
                    a.startActivity(IntentBuilder.createSmsIntent(StringUtils.join(contactList, InviteUtil.SMS_RECIPIENT_SEPARATOR), message)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                ErrorReporting.report("failed to send sms via native", e);
            }
            
        }
        // Dismissal happens in every case, including an empty list or a failed launch.
        dismiss();
    }

    public enum Origin {
        ADD_PEOPLE, COMPOSE
    }

}

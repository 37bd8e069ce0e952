package com.path.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BaseEntryPointActivity$UriType;
import com.path.base.popover.AnimationState;
import com.path.controllers.message.MessageController;
import com.path.internaluri.providers.ConversationPopoverUri;
import com.path.internaluri.providers.ConversationUri;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * talk://conversationPopover/{id} opens the popover with the group's members; "mute" sets
 * the user's mute setting on the conversation's node at the messaging server; a member opens a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendPopoverTest extends StandInsTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void popoverShowsMembersAndMutesNode() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        User cy = signUp("cy@example.org", "Cy Moss");
        User ann = signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        // Bob and Cy are Ann's contacts, known on this phone
        addContacts(bob, cy);
        Conversation group = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Arrays.asList(bob.getJabberId(), cy.getJabberId()))));

        FriendPopover popover = open(group.getId());
        await(() -> popover.friendsAdapter.getCount() == 2);
        assertEquals(2, popover.friendsAdapter.getCount());
        // the cover band atop the group's popover shows the cover placeholder, not the popover's bare white
        View band = popover.listView.findViewById(com.path.R.id.coverImage);
        int[] at = new int[2];
        await(() -> popover.getAnimationState() == AnimationState.ENTER_ANIMATION_DONE);
        band.getLocationInWindow(at);
        assertTrue(band.isShown() && band.getHeight() > 0 && HomeTest.shot(popover).getPixel(at[0] + band.getWidth() / 2, at[1] + band.getHeight() / 2) != Color.WHITE);

        assertEquals(View.VISIBLE, popover.muteButton.getVisibility());
        popover.muteButton.performClick();
        Map<String, String>[] settings = new Map[1];
        await(() -> (settings[0] = xmpp.nodeSettings(group.getNodeId(), ann.getJabberId())) != null && "true".equals(settings[0].get("mute")));
        assertEquals("true", settings[0].get("mute"));
        // the members' rows show in the popover, under the mute button
        View cyRow = await(() -> findText(popover.listView, "Cy Moss"));
        assertTrue(cyRow.isShown() && cyRow.getHeight() > 0);

        // a tap on a member opens the chat with them once the popover has closed
        int row = popover.listView.getHeaderViewsCount() + 1;
        popover.listView.performItemClick(null, row, 0);
        Intent[] chat = new Intent[1];
        await(() -> (chat[0] = shadowOf(popover).getNextStartedActivity()) != null);
        assertEquals(ChatFragmentActivity.class.getName(), chat[0].getComponent().getClassName());
        // ... in a conversation of their own, not the group's
        long opened = ((ConversationUri) chat[0].getSerializableExtra("INTENT_URI")).getConvId();
        assertEquals(Arrays.asList(((User) popover.listView.getItemAtPosition(row)).getJabberId(), ann.getJabberId()), App.get(ConversationModel.class).findById(opened).getJabberIds());
    }

    /** Opens the conversation's popover through its link. */
    private static FriendPopover open(long convId) throws Exception {
        Intent link = BaseEntryPointActivity.intentForNotification(App.getInstance(), new ConversationPopoverUri(convId).toString(), BaseEntryPointActivity$UriType.LOCAL, null);
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, link).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(FriendPopover.class, next[0]).setup().get();
    }

    /** A one-to-one conversation's popover shows the other member's name, readable on the cover behind it, and its spinner goes once that has loaded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneToOnePopoverShowsTheFriendAndNoSpinner() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        addContacts(bob);
        Conversation chat = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Arrays.asList(bob.getJabberId()))));
        FriendPopover popover = open(chat.getId());
        await(() -> findText(popover.listView, "Bob Ray") != null && findText(popover.listView, "Bob Ray").isShown());
        assertFalse(popover.membersLoadingView.isShown());
        // Bob has no cover photo: the name stands on the placeholder cover, at least 4.5 to 1
        TextView name = (TextView) findText(popover.listView, "Bob Ray");
        int[] at = new int[2];
        await(() -> popover.getAnimationState() == AnimationState.ENTER_ANIMATION_DONE);
        name.getLocationInWindow(at);
        double contrast = ColorUtils.calculateContrast(name.getCurrentTextColor(), HomeTest.shot(popover).getPixel(at[0] + name.getWidth(), at[1] + name.getHeight() / 2));
        // closing it lets the next popover open
        popover.finish();
        assertTrue(contrast >= 4.5);
    }
}

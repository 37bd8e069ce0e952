package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.style.ImageSpan;

import com.path.PaperboyWebServiceClient;
import com.path.R;
import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.server.path.model2.User;

import de.greenrobot.event.EventBus;

import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * "New message" on the conversations tab opens the people picker; picking a contact opens
 * the chat, and the first message sent there creates the conversation on the messaging server; a
 * typed number that no user has offers the invite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartConversationTest extends StandInsTest {
    private User bob;
    private MainActivity main;

    /** Ann, with Bob as her contact, opens the app and taps "new message": the people picker. */
    private SelectPeopleFragment newMessage() throws Throwable {
        bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        call(() -> ((PaperboyWebServiceClient) App.get(BaseWebServiceClient.class)).lookupById(bob.getId()));
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.menu_new_message);
        shadowOf(Looper.getMainLooper()).idle();
        return (SelectPeopleFragment) main.getFragmentManager().findFragmentByTag("SELECT_PEOPLE");
    }

    /** Text of this colour stands out from white (contrast 3:1 at least). */
    private static boolean readsOnWhite(int color) {
        return 1.05 / (Color.luminance(color) + 0.05) >= 3;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedContactOpensChatAndFirstSendCreatesNode() throws Throwable {
        SelectPeopleFragment picker = newMessage();
        BlockingQueue<PathMessage> bobInbox = connect(bob);
        await(() -> picker.adapter.getCount() > 0);
        assertEquals(1, picker.adapter.getCount());
        picker.listView.performItemClick(null, 0, 0);
        // the picked name's bubble and "Done" read clearly on the picker's white
        Bitmap bubble = ((BitmapDrawable) picker.recipientsField.getText().getSpans(0, 1, ImageSpan.class)[0].getDrawable()).getBitmap();
        int darkest = Color.WHITE;
        for (int x = 0; x < bubble.getWidth(); x++) {
            for (int y = 0; y < bubble.getHeight(); y++) {
                darkest = Color.alpha(bubble.getPixel(x, y)) == 255 && Color.luminance(bubble.getPixel(x, y)) < Color.luminance(darkest) ? bubble.getPixel(x, y) : darkest;
            }
        }
        assertTrue(readsOnWhite(darkest));
        assertEquals(main.getString(R.string.select_people_done), picker.confirmText.getText().toString());
        assertTrue(readsOnWhite(picker.confirmText.getCurrentTextColor()));
        tap(picker.confirmText);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatFragmentActivity.class.getName(), next[0].getComponent().getClassName());

        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatConversationFragment conversation = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(com.path.base.R.id.fragment_activity_container);
        conversation.messageEditText.setText("hi bob");
        conversation.sendButton.performClick();
        PathMessage received = next(bobInbox);
        // typing "hi bob" tells bob that ann is typing first
        while (received != null && received.getType() == ExtensionType.TYPING) {
            received = next(bobInbox);
        }
        assertNotNull("bob got nothing", received);
        assertEquals("hi bob", ((TextPayload) received.getPathPayload()).getText());
    }

    /** Picking a contact and taking him off again, more times than a conversation has places, still lets him be picked. */
    @Test
    public void contactTakenOffAgainGivesHisPlaceBack() throws Throwable {
        SelectPeopleFragment picker = newMessage();
        await(() -> picker.adapter.getCount() > 0);
        for (int i = 0; i < App.get(MessageController.class).getMaxNumberOfParticipants(); i++) {
            picker.listView.performItemClick(null, 0, 0);
            picker.listView.performItemClick(null, 0, 0);
        }
        picker.listView.performItemClick(null, 0, 0);
        // his bubble is in the field
        assertEquals(1, picker.recipientsField.getText().getSpans(0, picker.recipientsField.length(), ImageSpan.class).length);
    }

    /** A typed number that no user has offers the invite instead of a chat; so does the next picker's, and the closed picker no longer answers. */
    @Test
    public void typedNumberOfNoUserOffersTheInvite() throws Throwable {
        SelectPeopleFragment picker = newMessage();
        InviteContactCard first = invite(picker, "4155550199", null);
        assertNull(shadowOf(main).getNextStartedActivity());
        await(() -> first.getSecondaryButton().isShown());
        tap(first.getSecondaryButton());
        shadowOf(main).clickMenuItem(R.id.menu_new_message);
        shadowOf(Looper.getMainLooper()).idle();
        SelectPeopleFragment second = (SelectPeopleFragment) main.getFragmentManager().findFragmentByTag("SELECT_PEOPLE");
        InviteContactCard card = invite(second, "4155550123", first);
        assertTrue(card.inviteContactText.getText().toString().contains("4155550123"));
        assertTrue(readsOnWhite(card.inviteContactText.getCurrentTextColor()));
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(EventBus.TAG)) {
            assertNull(log.msg, log.throwable);
        }
    }

    /** Types the number into the picker and confirms; gives the invite card that shows then. */
    private InviteContactCard invite(SelectPeopleFragment picker, String number, InviteContactCard before) throws Exception {
        await(() -> picker.callMappingEvent != null);
        picker.recipientsField.setText(number);
        picker.recipientsField.onEditorAction(0);
        // the number becomes a bubble and leaves the field's typed text
        String field = picker.recipientsField.getText().toString();
        assertEquals(field.indexOf(number), field.lastIndexOf(number));
        tap(picker.confirmText);
        InviteContactCard[] card = new InviteContactCard[1];
        await(() -> (card[0] = (InviteContactCard) main.getFragmentManager().findFragmentByTag(InviteContactCard.FRAG_TAG)) != null && card[0] != before);
        return card[0];
    }
}

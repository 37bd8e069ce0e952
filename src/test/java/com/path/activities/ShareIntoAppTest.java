package com.path.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.path.StandInsTest;
import com.path.adapters.SelectPeopleAdapter;
import com.path.base.R;
import com.path.fragments.ChatConversationFragment;
import com.path.server.path.model2.User;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Text shared from another app goes to the people list; picking a contact opens the
 * conversation with the text ready to send; signed out, the share is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest extends StandInsTest {
    @Test
    public void sharedTextOpensConversationWithPickedContact() throws Throwable {
        ShareToPeopleListActivity people = shareTextWithBob();
        people.listView.performItemClick(null, 0, 0);
        people.actionButton.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(people).getNextStartedActivity()) != null);
        assertEquals(ChatFragmentActivity.class.getName(), next[0].getComponent().getClassName());

        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatConversationFragment conversation = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
        assertEquals("look at this", ((android.widget.EditText) conversation.getView().findViewById(com.path.R.id.message_edit_text)).getText().toString());
    }

    /** With no contacts the people list is empty; dragging up on it moves the popover with the finger. */
    @Test
    public void dragUpOnEmptyPeopleListMovesThePopover() throws Throwable {
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        Intent share = ShareToPeopleListActivity.intentForText(RuntimeEnvironment.getApplication(), "look at this");
        ShareToPeopleListActivity people = Robolectric.buildActivity(ShareToPeopleListActivity.class, share).setup().get();
        await(() -> people.listView.isShown() && people.listView.getHeight() > 0);
        assertEquals(0, people.adapter.getCount());
        int[] at = new int[2];
        people.listView.getLocationInWindow(at);
        float x = at[0] + people.listView.getWidth() / 2f, y = at[1] + people.listView.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        people.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        people.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        people.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        people.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        assertTrue(people.findViewById(R.id.popover_shadow).getTranslationY() < 0);
    }

    /** Signed out, a share is dropped with a toast that asks to sign in. */
    @Test
    public void shareWhileSignedOutAsksToSignIn() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, send).setup().get();
        assertEquals(entry.getString(com.path.R.string.share_to_path_from_path_signin), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** Picking and dropping a contact again and again frees their place each time: they can still be picked. */
    @Test
    public void contactStaysPickableAfterBeingDroppedAgain() throws Throwable {
        ShareToPeopleListActivity people = shareTextWithBob();
        SelectPeopleAdapter.MessagePersonItem row = (SelectPeopleAdapter.MessagePersonItem) people.adapter.getItem(0);
        for (int i = 0; i < 15; i++) {
            people.listView.performItemClick(null, 0, 0);
            assertTrue(row.isSelected());
            people.listView.performItemClick(null, 0, 0);
            assertFalse(row.isSelected());
        }
    }

    /** Signed in, an image shared without its file is refused with a toast; the app stays up. */
    @Test
    public void imageShareWithoutFileIsRefused() throws Throwable {
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, send).setup().get();
        assertEquals(entry.getString(com.path.R.string.share_to_path_from_path_unsupported), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** Ann, with Bob as her contact, shares text from another app: the people list opens with Bob in it. */
    private static ShareToPeopleListActivity shareTextWithBob() throws Exception {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        addContacts(bob);

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, send).setup().get();
        ShadowActivity.IntentForResult[] share = new ShadowActivity.IntentForResult[1];
        await(() -> (share[0] = shadowOf(entry).getNextStartedActivityForResult()) != null);
        shadowOf(entry).getNextStartedActivity();
        ShareToPeopleListActivity people = Robolectric.buildActivity(ShareToPeopleListActivity.class, share[0].intent).setup().get();
        await(() -> people.adapter.getCount() == 1);
        return people;
    }
}

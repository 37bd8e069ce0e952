package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.composers.ComposeMediaActivity;
import com.path.base.fragments.MediaBookCardFragment;
import com.path.base.fragments.MediaMovieCardFragment;
import com.path.base.fragments.MediaMusicCardFragment;
import com.path.base.fragments.MediaTvCardFragment;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Message;
import com.path.server.path.model2.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * In a chat, the chooser's "media" opens the composer, which searches music, TV, movies or books through the
 * API stand-in; the picked item goes out as a message, and tapping its bubble opens its card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMediaTest extends StandInsTest {
    private ActivityController<ChatFragmentActivity> chatScreen;
    private ChatConversationFragment fragment;
    private BlockingQueue<PathMessage> bobInbox;

    @Test
    public void pickedSongIsSentAndItsCardOpens() throws Throwable {
        openChat();
        // the song's row shows its artist, album and year
        share(0, "night", "Sam Rivers · Stations (2009)");
        assertEquals("m2", ((MusicPayload) next(bobInbox).getPathPayload()).getMusicId());
        // its bubble shows the song's title
        await(() -> showsOnScreen(fragment.listView.findViewById(com.path.R.id.message_tv))
                && ((TextView) fragment.listView.findViewById(com.path.R.id.message_tv)).getText().toString().startsWith("Night Train"));
        // the bubble fetches the song's details; tapping its picture then opens the song's card, which shows them
        cardShows(openCard(ExtensionType.MUSIC, MediaMusicCardFragment.class), "Night Train", "Stations · 2009", "Sam Rivers");
    }

    /** TV, movies and books each take their own tab, endpoints, bubble and card, which shows their details. */
    @Test
    public void pickedShowMovieAndBookAreSentAndTheirCardsOpen() throws Throwable {
        openChat();
        share(1, "kitchen", "Kitchen Stories");
        assertEquals("tv1", ((TvShowPayload) next(bobInbox).getPathPayload()).getShowId());
        cardShows(openCard(ExtensionType.TV_SHOW, MediaTvCardFragment.class), "Kitchen Stories", "Season 1 · TV-G", "Four cooks share one small kitchen.");
        share(2, "summer", "Starring Lena Park · 2011");
        assertEquals("mv1", ((MoviePayload) next(bobInbox).getPathPayload()).getMovieId());
        cardShows(openCard(ExtensionType.MOVIE, MediaMovieCardFragment.class), "The Long Summer", "1 hour 52 minutes (PG)", "Lena Park");
        share(3, "sea", "Maps of the Sea");
        assertEquals("b1", ((BookPayload) next(bobInbox).getPathPayload()).getBookId());
        cardShows(openCard(ExtensionType.BOOK, MediaBookCardFragment.class), "Maps of the Sea", "Travel", "Ana Lind");
    }

    /** Leaving the chat closes its card (one overlay player shows the cards of the whole app). */
    @After
    public void leaveChat() {
        chatScreen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Ann opens her conversation with Bob, whose inbox receives what she sends. */
    private void openChat() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        bobInbox = connect(bob);

        chatScreen = Robolectric.buildActivity(ChatFragmentActivity.class, ChatConversationTest.launch(conversation.getId())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ChatConversationFragment) chatScreen.get().getFragmentManager().findFragmentById(R.id.fragment_activity_container);
    }

    /**
     * The chat's plus, level with the input bar and clear of its compose button, fans out the chooser, whose "media"
     * opens the composer; on its tab, the one hit for the query shows the given text and is picked, and goes back to
     * the chat.
     */
    private void share(int tab, String query, String rowText) throws Throwable {
        ChatFragmentActivity chat = chatScreen.get();
        View plus = fragment.chooserWindow.getPlusButton();
        assertTrue(Math.abs(box(plus).centerY() - box(fragment.inputBar).centerY()) <= 1);
        assertFalse(Rect.intersects(box(plus), box(fragment.composeButton)));
        View chosen = ChatConversationTest.chooserItem(fragment, com.path.R.drawable.chooser_media);
        tap(chosen);
        // once the chosen item has faded out, the composer starts
        await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null
                && ComposeMediaActivity.class.getName().equals(shadowOf(chat).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent compose = shadowOf(chat).getNextStartedActivityForResult().intent;

        chatScreen.pause().stop();
        ActivityController<ComposeMediaActivity> mediaScreen = Robolectric.buildActivity(ComposeMediaActivity.class, compose).setup();
        ComposeMediaActivity media = mediaScreen.get();
        // the search spans the bar: its Cancel stands at the bar's right end
        View cancel = media.findViewById(R.id.home_friends_search_cancel);
        assertTrue(box(cancel).right > cancel.getRootView().getWidth() * 9 / 10);
        ((ViewGroup) media.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) media.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.list_view);
        ((EditText) media.findViewById(R.id.home_friends_search_field)).setText(query);
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        await(() -> showsOnScreen(findText(items, rowText)));
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(media.isFinishing());
        mediaScreen.pause();
        shadowOf(chat).receiveResult(compose, Activity.RESULT_OK, shadowOf(media).getResultIntent());
        chatScreen.restart().resume();
    }

    /**
     * Once the bubble of the given type shows (the search stored its item before the bubble comes in; a tap on an
     * older bubble would open its card, which takes no other tap), taps its picture until the card of the given kind
     * shows (a tap while the last card still closes is dropped), and gives that card.
     */
    private <F extends Fragment> F openCard(ExtensionType type, Class<F> kind) throws Exception {
        return await(() -> {
            Fragment card = chatScreen.get().getFragmentManager().findFragmentByTag("MEDIA_POPOVER");
            if (kind.isInstance(card)) return kind.cast(card);
            View picture = null;
            for (int row = fragment.listView.getChildCount() - 1; row >= 0 && picture == null; row--) {
                Object message = fragment.listView.getItemAtPosition(fragment.listView.getFirstVisiblePosition() + row);
                if (message instanceof Message && ((Message) message).getExtensionType() == type) {
                    picture = fragment.listView.getChildAt(row).findViewById(com.path.R.id.photo_view);
                }
            }
            if (picture != null) picture.performClick();
            return null;
        });
    }

    /** The card shows each text on screen. */
    private static void cardShows(Fragment card, String... texts) throws Exception {
        for (String text : texts) {
            await(() -> showsOnScreen(findText(card.getView(), text)));
        }
    }

    /** Where the view stands on the screen, whatever it is turned or scaled by. */
    private static Rect box(View view) {
        int[] at = new int[2];
        ((View) view.getParent()).getLocationOnScreen(at);
        return new Rect(at[0] + view.getLeft(), at[1] + view.getTop(), at[0] + view.getRight(), at[1] + view.getBottom());
    }

    private static boolean showsOnScreen(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}

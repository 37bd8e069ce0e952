package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.composers.ComposeMediaActivity;
import com.path.base.fragments.MediaMusicCardFragment;
import com.path.base.views.chooser.ChooserItemView;
import com.path.controllers.message.MessageController;
import com.path.internaluri.providers.ConversationUri;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.ItunesMusicModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 18: in a chat, the chooser's "media" opens the composer, which searches music through the
 * API stand-in; the picked song goes out as a music message, and tapping its bubble opens its card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMediaTest extends StandInsTest {
    @Test
    public void pickedSongIsSentAndItsCardOpens() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        BlockingQueue<PathMessage> bobInbox = connect(bob);

        Intent open = BaseActivity.intentFor(App.getInstance(), ChatFragmentActivity.class, ChatConversationFragment.class,
                new ConversationUri(conversation.getId(), Messageable$Type.USER), null);
        ActivityController<ChatFragmentActivity> chatScreen = Robolectric.buildActivity(ChatFragmentActivity.class, open).setup();
        ChatFragmentActivity chat = chatScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatConversationFragment fragment = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
        ((ChatConversationFragment.ChatChooserButtonWindow) fragment.chooserWindow).onItemSelected(new ChooserItemView.ChooserItem(com.path.R.drawable.chooser_media, true));
        Intent compose = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ComposeMediaActivity.class.getName(), compose.getComponent().getClassName());

        chatScreen.pause().stop();
        ActivityController<ComposeMediaActivity> mediaScreen = Robolectric.buildActivity(ComposeMediaActivity.class, compose).setup();
        ComposeMediaActivity media = mediaScreen.get();
        ListView songs = (ListView) media.findViewById(R.id.list_view);
        ((EditText) media.findViewById(R.id.home_friends_search_field)).setText("night");
        for (int i = 0; i < 100 && (songs.getAdapter() == null || songs.getAdapter().getCount() != 1); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        songs.performItemClick(songs.getChildAt(0), 0, 0);
        assertTrue(media.isFinishing());
        mediaScreen.pause();
        shadowOf(chat).receiveResult(compose, Activity.RESULT_OK, shadowOf(media).getResultIntent());
        chatScreen.restart().resume();

        assertEquals("m2", ((MusicPayload) next(bobInbox).getPathPayload()).getMusicId());
        // the bubble fetches the song's details; tapping its picture then opens the song's card
        for (int i = 0; i < 100 && (App.get(ItunesMusicModel.class).findById("m2") == null
                || fragment.listView.findViewById(com.path.R.id.photo_view) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        fragment.listView.findViewById(com.path.R.id.photo_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.getFragmentManager().findFragmentByTag("MEDIA_POPOVER") instanceof MediaMusicCardFragment);
    }
}

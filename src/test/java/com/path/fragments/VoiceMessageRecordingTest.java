package com.path.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.controllers.message.MessageController;
import com.path.internaluri.providers.ConversationUri;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.MessageModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.RecordStatus;
import com.path.server.path.model2.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * In a chat's voice mode, holding the record button records through AudioRecorder
 * (Robolectric's MediaRecorder) into a managed temp file; releasing it sends the voice message,
 * which reaches the other user through the messaging stand-in, and a tap on its bubble plays the
 * recording back through the shared MyMediaPlayer. The compose button, beside the record button, goes
 * back to typing.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageRecordingTest extends StandInsTest {

    @Test
    public void heldRecordButtonSendsVoiceMessageThatPlaysBack() throws Throwable {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        BlockingQueue<PathMessage> bobInbox = connect(bob);
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        Intent open = BaseActivity.intentFor(App.getInstance(), ChatFragmentActivity.class, ChatConversationFragment.class,
                new ConversationUri(conversation.getId(), Messageable$Type.USER), null);
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatConversationFragment fragment = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);

        // the chooser fans out from its plus button; its voice item shows whole on the screen and turns on voice mode
        View item = ChatConversationTest.chooserItem(fragment, com.path.R.drawable.chooser_voice);
        ViewGroup chooser = (ViewGroup) fragment.chooserWindow.getPlusButton().getParent();
        assertTrue(item.getLeft() >= 0 && item.getTop() >= 0 && item.getRight() <= chooser.getWidth() && item.getBottom() <= chooser.getHeight());
        tap(item);
        await(() -> fragment.recordButton.isShown());
        fragment.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // held past the second a voice message needs
        Thread.sleep(1100);
        fragment.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        AudioPayload received = (AudioPayload) next(bobInbox).getPathPayload();
        assertTrue(received.getDuration() >= 1f);

        MessageModel model = App.get(MessageModel.class);
        String id = model.getRecentMessages(conversation.getId(), 1).get(0).getId();
        File recorded = ((AudioPayload) model.getMessage(id).getPayload()).getLocalFile();
        assertTrue(recorded.exists());
        // the recording went up through the API stand-in
        await(() -> model.getMessage(id).getRecordStatus() == RecordStatus.SYNC);
        // a tap on the voice bubble plays it: once started, its length counts down; once completed, it shows in full again
        View bubble = await(() -> fragment.listView.findViewById(com.path.R.id.bubble_iv));
        // the chat keeps its list and its input bar in place after voice mode
        ChatConversationTest.assertInPlace(fragment, bubble);
        TextView length = (TextView) bubble.findViewById(com.path.R.id.message_tv);
        String full = length.getText().toString();
        bubble.performClick();
        await(() -> "00:00".contentEquals(length.getText()));
        await(() -> full.contentEquals(length.getText()));

        // the compose button stands clear of the record button, and a tap on it goes back to typing
        assertFalse(Rect.intersects(box(fragment.composeButton), box(fragment.recordButton)));
        tap(fragment.composeButton);
        assertTrue(fragment.messageEditText.isShown() && !fragment.recordButton.isShown());
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}

package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.activities.ChatFragmentActivity;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.BasePhotoDialogFragment;
import com.path.base.views.chooser.ChooserItemView;
import com.path.common.util.commons.Base64;
import com.path.internaluri.providers.ConversationUri;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.model.MessageModel;
import com.path.controllers.message.MessageController;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.RecordStatus;
import com.path.server.path.model2.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * In a chat, the chooser's camera opens the gallery (no camera here); the picked photo's
 * scaled, upright copy goes up through the API stand-in, and the message with its inline
 * thumbnail reaches the other user through the messaging stand-in; the chat shows the photo, and a
 * tap on it shows it in the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMessageTest extends StandInsTest {
    @Test
    public void pickedPhotoIsSentUprightAndUploaded() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        BlockingQueue<PathMessage> bobInbox = connect(bob);

        // stored landscape (800 x 400), shown upright as portrait
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap picked = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        picked.eraseColor(BLUE);
        picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        Intent open = BaseActivity.intentFor(App.getInstance(), ChatFragmentActivity.class, ChatConversationFragment.class,
                new ConversationUri(conversation.getId(), Messageable$Type.USER), null);
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatConversationFragment fragment = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
        // no camera on this device: the chooser's camera goes straight to the gallery
        ((ChatConversationFragment.ChatChooserButtonWindow) fragment.chooserWindow).onItemSelected(new ChooserItemView.ChooserItem(com.path.R.drawable.chooser_camera, true));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        PhotoPayload received = (PhotoPayload) next(bobInbox).getPathPayload();
        byte[] thumb = Base64.decodeBase64(received.getBase64photo());
        Bitmap thumbnail = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // the upright copy, sampled down by a power of two into the 350 px inline thumbnail
        assertEquals(100, thumbnail.getWidth());
        assertEquals(200, thumbnail.getHeight());
        assertTrue(received.getThumbnailWidth() < received.getThumbnailHeight());

        // the message counts as sent once the upload went through the API stand-in
        MessageModel model = App.get(MessageModel.class);
        String id = model.getRecentMessages(conversation.getId(), 1).get(0).getId();
        await(() -> model.getMessage(id).getRecordStatus() == RecordStatus.SYNC);

        // the chat shows the photo in its bubble, and a tap on it opens the viewer, which shows it on the screen
        View bubble = await(() -> {
            View shown = fragment.listView.findViewById(com.path.R.id.photo_iv); // once the list laid out its row
            return shown != null && shown.getWidth() > 0 && isBlue(centre(shown)) ? shown : null;
        });
        tap(bubble);
        BasePhotoDialogFragment viewer = await(() -> (BasePhotoDialogFragment) chat.getFragmentManager().findFragmentByTag(BasePhotoDialogFragment.class.getSimpleName()));
        await(() -> isBlue(centre(viewer.getDialog().getWindow().getDecorView())));
    }

    private static final int BLUE = 0xff3366cc;

    /** The pixel at the middle of the view as it draws. */
    private static int centre(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The photo's blue, as JPEG keeps it. */
    private static boolean isBlue(int pixel) {
        return Math.abs(Color.red(pixel) - Color.red(BLUE)) < 12 && Math.abs(Color.green(pixel) - Color.green(BLUE)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(BLUE)) < 12;
    }
}

/*
 * Drives Ann's open chat with messages that Bob's phone sends over XMPP, then checks what each
 * bubble does on a tap or long press. annOpensChatWithBob signs both users up, creates the
 * conversation, and fills the bobPhone and node fields that bobSends needs, so each test must call
 * it before sending anything. Media goes up through bobUploads as a hand-built multipart POST to
 * the local API. serverProcessed then resends a photo or video payload with the uploaded image
 * URLs as an UPDATE. row scrolls to the newest message and searches the laid-out rows with a
 * predicate.
 */
package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BasePhotoDialogFragment;
import com.path.base.activities.VideoActivity;
import com.path.base.activities.store.ProductActivity;
import com.path.base.activities.store.StoreActivity;
import com.path.base.activities.store.StoreJobsTest;
import com.path.base.controllers.StoreController;
import com.path.base.prefs.BuildPrefs;
import com.path.base.util.network.CachedDownloadUtil;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.CallPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PremiumPayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.model.ProductModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlSerializer;

/**
 * What Bob sends arrives in Ann's open chat; a tap on his photo opens the photo viewer, on
 * his video opens the video screen, on his "call me" the dialer, his sticker shows and opens its product popover,
 * on his premium bubble the shop, and a long press on his text copies it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivedContentTest extends StandInsTest {
    /** The chat's row that passes the check, once it shows (Ann scrolls down to the newest message). */
    private static View row(ChatConversationFragment chat, Predicate<View> check) throws Exception {
        // The lambda returns null while no laid-out child passes the check, so await gets no row
        // until a matching one appears.
        return await(() -> {
            // The selection is reset on every pass because messages can arrive between passes, and
            // only the rows near the bottom are laid out.
            chat.listView.setSelection(chat.listView.getCount() - 1);
            // getChildCount counts only the rows currently laid out, not every adapter item, so
            // the scroll above is what brings the newest message into range.
            for (int i = 0; i < chat.listView.getChildCount(); i++) {
                if (check.test(chat.listView.getChildAt(i))) return chat.listView.getChildAt(i);
            }
            return null;
        });
    }

    private static boolean shows(View row, int id) {
        // A missing id gives false instead of a null dereference, and INVISIBLE or GONE views do
        // not count.
        View view = row.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static boolean showsText(View row, String text) {
        // The visibility check comes first, so the cast runs only on a row that has message_tv.
        // String.valueOf turns the CharSequence into a String, so equals compares the text even
        // when getText returns a styled CharSequence.
        return shows(row, com.path.R.id.message_tv) && text.equals(String.valueOf(((TextView) row.findViewById(com.path.R.id.message_tv)).getText()));
    }

    /**
     * bobPhone and node are null until annOpensChatWithBob sets them, and bobSends dereferences
     * both.
     */
    private SimpleXmppClient bobPhone;
    private PathConversationNode node;

    private void bobSends(String itemId, PathPayload payload, ActionType action) throws Exception {
        // Each message is stamped with the current time. The item id comes from the caller and
        // becomes the message's id.
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        PathMessage message = new PathMessage(itemId, metadata, payload);
        // New content is sent with DEFAULT. serverProcessed passes UPDATE for its follow-up.
        message.setActionType(action);
        bobPhone.send(node, message);
    }

    /** Bob's phone uploads a media file to the API stand-in (as the app's uploadMessage does); returns where it is served. */
    private static String bobUploads(byte[] file, String type) throws Exception {
        // This logs in as Bob to get an OAuth token, which is passed in the query string rather
        // than in a header.
        String token = call(() -> App.get(BaseWebServiceClient.class).login("bob@example.org", "secret1")).getOauthToken();
        // The request goes to the loopback address on the port from the API host config.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + BuildPrefs.getApiHostConfig().port + "/3/messaging/media/upload?oauth_token=" + token).openConnection();
        post.setDoOutput(true);
        // The boundary "part" must match the delimiters written below. The part opens with
        // "--part", and the body closes with "--part--".
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        try (OutputStream out = post.getOutputStream()) {
            // The form field is named by the type argument ("jpg" or "mp4"). A blank CRLF line
            // separates the part headers from the raw file bytes. ISO-8859-1 writes each header
            // character as one byte.
            out.write(("--part\r\nContent-Disposition: form-data; name=\"" + type + "\"; filename=\"f\"\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(file);
            out.write("\r\n--part--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        // Reading the response sends the request, and an error status makes getInputStream throw,
        // which fails the test. The JSON's "url" field is returned.
        return (String) new ObjectMapper().readValue(post.getInputStream(), Map.class).get("url");
    }

    /** Bob's phone uploads a JPEG of the given size. */
    private static String bobUploadsJpeg(int width, int height) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image starts with every pixel zero, so each uploaded JPEG is black.
        // That is why the photo bubble's centre pixel is later expected to be Color.BLACK.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return bobUploads(jpeg.toByteArray(), "jpg");
    }

    /** What the messaging server publishes once it has processed an uploaded photo or video. */
    private void serverProcessed(String itemId, PhotoPayload payload, String originalUrl, String movieUrl) throws Exception {
        // This mutates the caller's payload. It adds mdpi 40x30 and xhdpi 80x60 renditions
        // uploaded here, plus the caller's original at 800x600.
        payload.addImage(new PhotoPayload.Image(PhotoPayload.Size.mdpi, 40, 30, "full", bobUploadsJpeg(40, 30)));
        payload.addImage(new PhotoPayload.Image(PhotoPayload.Size.xhdpi, 80, 60, "full", bobUploadsJpeg(80, 60)));
        payload.addImage(new PhotoPayload.Image(PhotoPayload.Size.original, 800, 600, "full", originalUrl));
        // The message id is itemId + "-processed", while the XML's itemID attribute keeps the
        // original id. For example, "bob-photo" goes out as "bob-photo-processed" with
        // itemID="bob-photo".
        bobSends(itemId + "-processed", new PhotoPayload() {
            @Override
            public void toXML(XmlSerializer out) throws IOException {
                // The element is named by the wrapped payload's extension type, so the same code
                // writes a photo or a video, since a VideoPayload is passed in as a PhotoPayload.
                String type = payload.getExtensionType().toXML();
                // The thumbnail size attributes are copied from the wrapped payload. Both callers
                // set 40 and 30.
                out.startTag(null, type).attribute(null, "itemID", itemId).attribute(null, "thumbnailWidth", String.valueOf(payload.getThumbnailWidth()))
                        .attribute(null, "thumbnailHeight", String.valueOf(payload.getThumbnailHeight()));
                for (Image image : payload.getImages().values()) image.toXML(out);
                // The movie element is written only for a video. The photo call passes null, and
                // the video call passes the uploaded clip's URL with a fixed 3 and 800x600.
                if (movieUrl != null) {
                    out.startTag(null, "movie").attribute(null, "duration", "3").attribute(null, "width", "800").attribute(null, "height", "600")
                            .text(movieUrl).endTag(null, "movie");
                }
                out.endTag(null, type);
            }

            // Delegating the type as well keeps the anonymous payload typed as the wrapped one,
            // matching the element name written above.
            @Override
            public ExtensionType getExtensionType() {
                return payload.getExtensionType();
            }
        }, ActionType.UPDATE);
    }

    @Test
    public void receivedPhotoVideoCallMeAndTextOpenTheirViewers() throws Throwable {
        ChatFragmentActivity activity = annOpensChatWithBob();
        ChatConversationFragment chat = (ChatConversationFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_activity_container);

        // a long press on a text offers "copy", which puts the text on the clipboard
        bobSends("bob-text", new TextPayload("see you at noon"), ActionType.DEFAULT);
        // The long press goes to the text row's bubble_iv, not to the text view itself.
        row(chat, r -> showsText(r, "see you at noon")).findViewById(com.path.R.id.bubble_iv).performLongClick();
        // clickOnItem(0) picks the dialog's first list item, which must be the copy action for the
        // clipboard assertion to hold.
        shadowOf((AlertDialog) await(ShadowDialog::getLatestDialog)).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("see you at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // "call me" with a number opens the dialer with it
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        CallPayload callMe = new CallPayload();
        callMe.setText("Call me");
        callMe.setPhoneNumber("+14155550123");
        bobSends("bob-call", callMe, ActionType.DEFAULT);
        // The bubble shows the app's fixed call string rather than the payload's "Call me", so the
        // row is found by that resource text.
        String callText = activity.getString(com.path.R.string.call_extension_bubble_text);
        row(chat, r -> showsText(r, callText)).findViewById(com.path.R.id.bubble_iv).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number from the payload reaches the dial intent unchanged, as a tel: URI.
        assertEquals("tel:+14155550123", dial.getDataString());

        // a sticker of a pack, as Bob's app sends it, shows its image; a tap opens its pack's product popover (the
        // catalogue as the home screen loads it)
        App.get(StoreController.class).refresh(false);
        // await polls until the refreshed catalogue holds pack "sp3". Sticker "s3" of that pack is
        // then converted into the payload Bob sends.
        StickerPayload sticker = await(() -> App.get(ProductModel.class).findByStickerPackId("sp3")).getStickerPack().getStickerMap().get("s3").toStickerProvider(StickerPayload.class);
        bobSends("bob-sticker", sticker, ActionType.DEFAULT);
        ImageView stickerView = (ImageView) row(chat, r -> shows(r, com.path.R.id.sticker_iv)).findViewById(com.path.R.id.sticker_iv);
        // The tap waits until the sticker image has loaded with a non-zero intrinsic width.
        await(() -> stickerView.getDrawable() != null && stickerView.getDrawable().getIntrinsicWidth() > 0);
        tap(stickerView);
        Intent popover = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), popover.getComponent().getClassName());
        // The popover is opened for the product "p3" rather than for the pack id "sp3".
        assertEquals("p3", popover.getStringExtra("extra_product_id"));
        StoreJobsTest.openProduct(popover, "$1.99");

        // premium opens the shop's premium page
        bobSends("bob-premium", new PremiumPayload(), ActionType.DEFAULT);
        String premiumText = activity.getString(com.path.R.string.premium_message_bubble_text);
        row(chat, r -> showsText(r, premiumText)).findViewById(com.path.R.id.bubble_iv).performClick();
        // Unlike the other starts, this one is awaited, because getNextStartedActivity returns
        // null until the shop is started.
        Intent shop = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(StoreActivity.class.getName(), shop.getComponent().getClassName());

        // a photo opens in the viewer once the server has processed it, and the viewer fetches its full size
        PhotoPayload photo = new PhotoPayload();
        // The thumbnail size matches the 40x30 mdpi rendition that serverProcessed adds.
        photo.setThumbnailWidth(40);
        photo.setThumbnailHeight(30);
        // The bare photo goes first, with no images, and the processed update follows with the
        // uploaded URLs.
        bobSends("bob-photo", photo, ActionType.DEFAULT);
        String original = bobUploadsJpeg(800, 600);
        serverProcessed("bob-photo", photo, original, null);
        // Requiring placeholder_iv to be hidden means the row matches only after the update has
        // supplied an image.
        ImageView bubble = (ImageView) row(chat, r -> shows(r, com.path.R.id.photo_iv) && !shows(r, com.path.R.id.placeholder_iv)).findViewById(com.path.R.id.photo_iv);
        // the bubble shows the photo (black) under its frame
        await(() -> bubble.getDrawable() != null);
        Bitmap drawn = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(drawn));
        // The centre is black because every JPEG from bobUploadsJpeg is black.
        assertEquals(Color.BLACK, drawn.getPixel(bubble.getWidth() / 2, bubble.getHeight() / 2));
        tap(bubble);
        BasePhotoDialogFragment viewer = await(() -> (BasePhotoDialogFragment) activity.getFragmentManager().findFragmentByTag(BasePhotoDialogFragment.class.getSimpleName()));
        // The viewer is handed the 800x600 original's URL, not a rendition's.
        assertEquals(original, viewer.getArguments().getString(BasePhotoDialogFragment.INTENT_ORIGINAL_URL));
        assertTrue(viewer.getDialog().isShowing());
        ImageView shown = (ImageView) viewer.getView().findViewById(R.id.high_res_photo);
        // An intrinsic width above 80 rules out the 40 px and 80 px renditions, so only the 800 px
        // original satisfies it.
        await(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() > 80);
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        // The dialog is closed before the video part taps another bubble.
        viewer.dismiss();

        // a video opens the video screen with its download
        VideoPayload video = new VideoPayload();
        video.setThumbnailWidth(40);
        video.setThumbnailHeight(30);
        bobSends("bob-video", video, ActionType.DEFAULT);
        // The clip is 4096 zero bytes, a size checked again once the video screen has downloaded
        // it.
        String clip = bobUploads(new byte[4096], "mp4");
        serverProcessed("bob-video", video, bobUploadsJpeg(800, 600), clip);
        // A visible play_iv marks the video row, but the click goes to its photo_iv.
        row(chat, r -> shows(r, com.path.R.id.play_iv)).findViewById(com.path.R.id.photo_iv).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The download request in the intent carries exactly the clip's upload URL.
        assertEquals(clip, ((CachedDownloadUtil.DownloadRequest) play.getParcelableExtra("download_request")).getUrl());
        // the screen fetches the video and hands the download to its video view (no codec here plays it)
        VideoView videoView = (VideoView) Robolectric.buildActivity(VideoActivity.class, play).setup().get().findViewById(com.path.R.id.video_view);
        String played = await(() -> shadowOf(videoView).getVideoPath());
        // A length of 4096 shows the whole clip was downloaded to the path handed to the video
        // view.
        assertEquals(4096L, new File(played).length());
    }

    @Test
    public void receivedPhotoWithoutThumbnailSizeShowsAtPhotoSize() throws Throwable {
        ChatFragmentActivity activity = annOpensChatWithBob();
        ChatConversationFragment chat = (ChatConversationFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_activity_container);

        // a photo that the server had processed, from a phone that gave no thumbnail size, still shows at least as big as the
        // icon centred on it, and opens
        PhotoPayload photo = new PhotoPayload();
        photo.addImage(new PhotoPayload.Image(PhotoPayload.Size.mdpi, 40, 30, "full", bobUploadsJpeg(40, 30)));
        photo.addImage(new PhotoPayload.Image(PhotoPayload.Size.xhdpi, 80, 60, "full", bobUploadsJpeg(80, 60)));
        photo.addImage(new PhotoPayload.Image(PhotoPayload.Size.original, 800, 600, "full", bobUploadsJpeg(800, 600)));
        // This toXML writes only itemID and the images, with no thumbnailWidth or thumbnailHeight
        // attributes, which is the case under test.
        bobSends("bob-photo", new PhotoPayload() {
            @Override
            public void toXML(XmlSerializer out) throws IOException {
                out.startTag(null, getExtensionType().toXML()).attribute(null, "itemID", "bob-photo");
                for (Image image : photo.getImages().values()) image.toXML(out);
                out.endTag(null, getExtensionType().toXML());
            }
        }, ActionType.DEFAULT);
        View row = row(chat, r -> shows(r, com.path.R.id.photo_iv) && !shows(r, com.path.R.id.placeholder_iv));
        ImageView bubble = (ImageView) row.findViewById(com.path.R.id.photo_iv);
        await(() -> bubble.getDrawable() != null);
        // The placeholder icon's layout width, in pixels, is the lower bound for both sides of the
        // bubble. The failure message shows the bubble's actual size.
        int icon = row.findViewById(com.path.R.id.placeholder_iv).getLayoutParams().width;
        assertTrue(bubble.getWidth() + " x " + bubble.getHeight(), bubble.getWidth() >= icon && bubble.getHeight() >= icon);
        tap(bubble);
        // This only checks that the viewer fragment appears under its class-name tag.
        await(() -> activity.getFragmentManager().findFragmentByTag(BasePhotoDialogFragment.class.getSimpleName()));
    }

    /** Ann, signed in, wrote "hi bob" in a new conversation with Bob, whose phone has joined it; the chat is open. */
    private ChatFragmentActivity annOpensChatWithBob() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        // The conversation is created with Bob's Jabber id as its only other member.
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        bobPhone = ChatConversationTest.phone(bob);
        // Ann's "hi bob" is sent before Bob's phone looks up the node.
        App.get(MessageController.class).sendText(conversation.getId(), "hi bob");
        // getConversation throws until Bob's phone can see the conversation. The catch maps that
        // to null, so await keeps trying.
        node = await(() -> {
            try {
                return bobPhone.getConversation(conversation.getNodeId());
            } catch (Exception notYet) {
                return null;
            }
        });
        // The chat is built only after node is set, so every later bobSends has a target.
        return Robolectric.buildActivity(ChatFragmentActivity.class, ChatConversationTest.launch(conversation.getId())).setup().get();
    }
}

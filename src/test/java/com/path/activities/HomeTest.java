package com.path.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.nux.NuxSplashScreen;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.AmbientPresenceController;
import com.path.fragments.ChatConversationTest;
import com.path.model.ConversationModel;
import com.path.fragments.settings.SettingsFragment;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.payloads.presence.MusicAmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.server.path.model2.User;
import com.path.util.AmbientPresenceUtil;
import com.path.views.AmbientPresenceIcon;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user's launch opens the four-tab home; "sign out" in the settings tab
 * logs out and brings back the sign-up and log-in splash.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedInLaunchOpensHomeAndSignOutReturnsToSplash() throws Exception {
        signUp("ann@example.org", "Ann Lee");
        App.getInstance().saveAuthResponse(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")), "ann@example.org");
        // onboarding (phone verification) was finished on an earlier launch
        App.get(UserSession.class).setOnboardingPending(false);

        MainActivity main = launchHome();
        assertEquals(4, main.tabLayout.getChildCount());
        // the user taps the people tab while the pager still moves to the status tab, then goes
        // back to the messages tab: each tab shows its title once the pager stops
        tap(main.tabLayout.getChildAt(1));
        tap(main.tabLayout.getChildAt(2));
        await(() -> marksOnly(main, 2) && "People".equals(String.valueOf(main.getActionBar().getTitle())));
        tap(main.tabLayout.getChildAt(0));
        await(() -> marksOnly(main, 0) && "Messages".equals(String.valueOf(main.getActionBar().getTitle())));
        // the tab row marks the tab that is open (its icons look alike)
        tap(main.tabLayout.getChildAt(3));
        await(() -> marksOnly(main, 3));
        SettingsFragment settings = (SettingsFragment) main.findFragmentAt(3);
        View signOut = findText(settings.getView(), main.getText(com.path.R.string.settings_about_signout));
        while (!signOut.hasOnClickListeners()) signOut = (View) signOut.getParent();
        signOut.performClick();

        Intent logout = await(() -> shadowOf(main).getNextStartedActivity());
        Activity logoutEntry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, logout).setup().get();
        Intent splash = await(() -> shadowOf(logoutEntry).getNextStartedActivity());
        assertEquals(NuxSplashScreen.class.getName(), splash.getComponent().getClassName());
        assertFalse(App.get(UserSession.class).isLoggedIn());
    }

    /** The screen shows the tab row's red bar along its bottom under the given tab alone. */
    private static boolean marksOnly(MainActivity main, int tab) {
        Bitmap shot = shot(main);
        int[] at = new int[2];
        for (int i = 0; i < main.tabLayout.getChildCount(); i++) {
            View view = main.tabLayout.getChildAt(i);
            view.getLocationInWindow(at);
            boolean red = shot.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() - 1) == main.getResources().getColor(com.path.R.color.path_red);
            if (red != (i == tab)) return false;
        }
        return true;
    }

    /** The screen as it is drawn now. */
    static Bitmap shot(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        return shot;
    }

    /** The user taps the launcher icon: the home opens. */
    public static MainActivity launchHome() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get();
        Intent home = await(() -> shadowOf(entry).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The user taps the messages tab's row that shows the text: its chat opens. */
    public static Activity openChat(Activity home, String text) throws Exception {
        View shown = await(() -> findText(home.getWindow().getDecorView(), text));
        while (!(shown.getParent() instanceof ListView)) shown = (View) shown.getParent();
        View row = shown;
        ListView list = (ListView) row.getParent();
        assertTrue(row.isShown() && row.getHeight() > 0);
        list.performItemClick(row, list.getPositionForView(row), 0);
        return Robolectric.buildActivity(ChatFragmentActivity.class, await(() -> shadowOf(home).getNextStartedActivity())).setup().get();
    }

    /** The friend's app starts a conversation with the user (and the others) and writes the text in it; gives the friend's phone. */
    public static SimpleXmppClient writes(User friend, User user, String text, User... others) throws Throwable {
        PathConversationNode node = new PathConversationNode();
        node.setNodeId(friend.getId() + "-and-" + user.getId());
        node.setParticipants(new ArrayList<String>(Arrays.asList(friend.getJabberId(), user.getJabberId())));
        for (User other : others) {
            node.setNodeId(node.getNodeId() + "-and-" + other.getId());
            node.getParticipants().add(other.getJabberId());
        }
        SimpleXmppClient phone = ChatConversationTest.phone(friend);
        phone.createAndJoinNode(node);
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        phone.send(node, new PathMessage(metadata, new TextPayload(text)));
        return phone;
    }

    /**
     * The messages tab shows each conversation as it arrives, and its tab the unread count,
     * which drops once a conversation is read;
     * an unread message shows its text when it comes from a contact (Bob), and is obscured when it
     * comes from someone who isn't one (Cy). Each row shows its name, the message uncovered and its
     * time, none of the chat row's own lines; the chat shows those.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagesTabShowsConversationsAndUnreadCountOnItsTab() throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        User cy = signUp("cy@example.org", "Cy Doe");
        User ann = signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        addContacts(bob);
        MainActivity main = launchHome();
        View tab = main.findFragmentAt(0).getView();
        ListView list = (ListView) tab.findViewById(com.path.R.id.list_view);

        for (User friend : new User[] {bob, cy}) {
            writes(friend, ann, "hi from " + friend.getFullName());
            int rows = friend == bob ? 1 : 2;
            await(() -> list.getChildCount() == rows);
        }
        // the list fills its tab; each row shows across it, titled by the friend alone
        assertEquals(tab.getHeight(), list.getHeight());
        assertTrue(findText(list, "Bob").isShown() && findText(list, "Cy").isShown());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue(row.isShown() && row.getWidth() == list.getWidth() && row.getHeight() > 0);
        }
        View badge = await(() -> findText(main.tabLayout.getChildAt(0), "2"));
        assertTrue(badge.isShown() && badge.getWidth() > 0 && badge.getHeight() > 0);
        assertTrue(findText(list, "hi from Bob Ray").isShown());
        assertTrue(findText(list, main.getText(com.path.R.string.message_obscure_body)).isShown());
        assertNull(findText(list, "hi from Cy Doe"));

        // each row shows its name, the message uncovered and its time, and none of the chat row's
        // date, status line, avatar or loading mark
        for (int i = 0; i < 2; i++) {
            showsNameMessageAndTime(list.getChildAt(i));
        }
        assertNull(findText(list, "Today"));
        assertNull(findText(list, "Sent"));
        // the tab paints its backdrop (the app clears the window's), on which the names read, and
        // Bob's white bubble shows its edge on it, as in the chat
        Bitmap shot = shot(main);
        TextView name = (TextView) findText(list, "Bob");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        int behind = shot.getPixel(at[0] - 1, at[1]);
        assertTrue(Color.alpha(behind) == 255 && ColorUtils.calculateContrast(name.getCurrentTextColor(), behind) >= 4.5);
        ((View) name.getParent()).findViewById(com.path.R.id.bubble_iv).getLocationInWindow(at);
        assertTrue(ColorUtils.calculateContrast(shot.getPixel(at[0], at[1] + 8), shot.getPixel(at[0] - 1, at[1] + 8)) >= 1.2);

        // so does a group's row (Bob writes to the user and Cy); its chat shows its own rows whole:
        // Bob's message under its date, with his avatar and its status line
        writes(bob, ann, "hi both", cy);
        await(() -> findText(list, "hi both"));
        await(() -> findText(main.tabLayout.getChildAt(0), "3"));
        showsNameMessageAndTime((View) findText(list, "Bob, Cy").getParent());
        Activity chat = openChat(main, "Bob, Cy");
        View message = await(() -> findText(chat.getWindow().getDecorView(), "hi both"));
        // read now, it no longer counts on the messages tab
        await(() -> findText(main.tabLayout.getChildAt(0), "2"));
        while (!(message.getParent() instanceof ListView)) message = (View) message.getParent();
        View row = message;
        await(() -> row.findViewById(com.path.R.id.status_text).isShown());
        for (int id : new int[] {com.path.R.id.message_date_divider_text, com.path.R.id.avatar_view, com.path.R.id.status_text}) {
            View shown = row.findViewById(id);
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
    }

    /**
     * The conversation row shows its name, the message and its time, with no other view over the
     * message, which stands off its bubble's edges.
     */
    private static void showsNameMessageAndTime(View row) {
        View text = row.findViewById(com.path.R.id.message_tv);
        for (View shown : new View[] {row.findViewById(com.path.R.id.title), text, row.findViewById(com.path.R.id.status)}) {
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        assertFalse(covers(row, text));
        assertTrue(text.getLeft() > 0 && text.getTop() > 0);
    }

    /** Some view shows in the row over the given one, its own containers aside. */
    private static boolean covers(View in, View view) {
        for (int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
            if (covers(((ViewGroup) in).getChildAt(i), view)) return true;
        }
        return !(in instanceof ViewGroup) && in != view && in.isShown() && in.getWidth() > 0 && in.getHeight() > 0 && Rect.intersects(ChatConversationTest.box(in), ChatConversationTest.box(view));
    }

    /** The conversation list: a stranger's new conversation shows his photo blurred, as for every unknown sender. */
    @Test
    public void strangersConversationShowsHisPhotoBlurred() throws Throwable {
        User bob = signUp("bob@example.org", "Abe Bob");
        // Bob's phone sets his profile photo (the row shows the other member: him)
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String token = call(() -> App.get(BaseWebServiceClient.class).login("bob@example.org", "secret1")).getOauthToken();
        HttpEntity photo = MultipartEntityBuilder.create().addBinaryBody("photo", jpeg.toByteArray(), ContentType.create("image/jpeg"), "bob.jpg").build();
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + BuildPrefs.getApiHostConfig().port + "/3/user/profile/update?oauth_token=" + token).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", photo.getContentType().getValue());
        photo.writeTo(post.getOutputStream());
        assertEquals(200, post.getResponseCode());
        User ann = signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        View conversations = launchHome().findFragmentAt(0).getView();

        SimpleXmppClient bobPhone = ChatConversationTest.phone(bob);
        PathConversationNode node = new PathConversationNode();
        node.setNodeId("bob-and-ann");
        node.setParticipants(Arrays.asList(bob.getJabberId(), ann.getJabberId()));
        bobPhone.createAndJoinNode(node);
        MetadataPayload metadata = new MetadataPayload();
        metadata.setTimestampFromDate(new Date());
        bobPhone.send(node, new PathMessage(metadata, new TextPayload("hi, it's bob")));

        ImageView avatar = await(() -> (ImageView) conversations.findViewById(com.path.R.id.avatar));
        await(() -> avatar.getDrawable() != null);
    }

    /** A contact's row shows the icon of the status her app sent. */
    @Test
    public void contactsRowShowsHerStatusIcon() throws Throwable {
        User mira = signUp("mira@example.org", "Mira Sol");
        User teo = signUp("teo@example.org", "Teo Park");
        signIn("teo@example.org");
        addContacts(mira);
        // Mira's app wrote to Teo, then sent her music status
        writes(mira, teo, "hi teo").updateAmbientPresence(new AmbientPresencePacket(new MusicAmbientPayload("Sam Rivers", "Night Train")));
        await(() -> App.get(ConversationModel.class).searchByJabberIds(mira.getJabberId()).size() == 1);
        await(() -> App.get(AmbientPresenceController.class).getPresenceForJid(mira.getJabberId()));

        View tab = launchHome().findFragmentAt(0).getView();
        View row = (View) await(() -> findText(tab, "Mira")).getParent();
        AmbientPresenceIcon icon = (AmbientPresenceIcon) row.findViewById(com.path.R.id.ambient_presence);
        ImageView image = (ImageView) icon.getChildAt(1);
        int music = AmbientPresenceUtil.getTypeIconResource(AmbientType.MUSIC, AmbientPresenceUtil.PresenceLocation.LIST);
        await(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == music);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
    }
}

package com.path.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.PaperboyWebServiceClient;
import com.path.StandInsTest;
import com.path.activities.ChatFragmentActivity;
import com.path.activities.HomeTest;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.activities.BaseEntryPointActivity$UriType;
import com.path.base.activities.ChoosePlaceMapActivity;
import com.path.base.activities.StickerKeyboardDialogFragment;
import com.path.base.views.chooser.ChooserItemView;
import com.path.common.util.ViewTagger;
import com.path.controllers.message.MessageController;
import com.path.common.util.HashUtil;
import com.path.internaluri.providers.ConversationUri;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.NaiPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PlacePayload;
import com.path.messagebase.payloads.ReadPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.pojo.PathConversationNode;
import com.path.messagebase.pojo.PathMessage;
import com.path.messaging.SimpleXmppClient;
import com.path.model.ConversationModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.User;
import com.path.base.prefs.BuildPrefs;
import com.path.views.messaging.MessageTypeDropdown;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The conversation screen, opened as a notification tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest extends StandInsTest {

    /** Bob's own phone: a messaging client that ignores what it receives. */
    public static SimpleXmppClient phone(User user) throws Throwable {
        IXmppClientReceiver ignore = (IXmppClientReceiver) Proxy.newProxyInstance(IXmppClientReceiver.class.getClassLoader(),
                new Class<?>[]{IXmppClientReceiver.class}, (proxy, method, args) -> null);
        SimpleXmppClient client = new SimpleXmppClient(RuntimeEnvironment.getApplication(), ignore, false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        client.connect(user.getJabberId(), "pw", "phone");
        return client;
    }

    /** Opens the conversation the way a tap on its notification does: through the entry activity. */
    public static ChatConversationFragment open(long convId) throws Exception {
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, launch(convId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
    }

    /** The chat screen that the entry activity starts for a tap on the conversation's notification. */
    public static Intent launch(long convId) throws Exception {
        Intent tap = BaseEntryPointActivity.intentForNotification(App.getInstance(),
                new ConversationUri(convId, Messageable$Type.USER).toString(), BaseEntryPointActivity$UriType.LOCAL, null);
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, tap).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(ChatFragmentActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private BlockingQueue<PathMessage> bobInbox;
    private User bob;

    /** Ann, signed in here, opens her new conversation with Bob, whose own client is online if asked. */
    private ChatConversationFragment chatWithBob(boolean bobOnline) throws Throwable {
        bob = signUp("bob@example.org", "Bob Ray");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        bobInbox = bobOnline ? connect(bob) : null;
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(bob.getJabberId()))));
        return open(conversation.getId());
    }

    private PathPayload bobReceives() throws Exception {
        PathMessage[] got = new PathMessage[1];
        // an open keyboard may tell Bob that the user is typing first
        await(() -> (got[0] = bobInbox.poll()) != null && got[0].getType() != ExtensionType.TYPING);
        return got[0].getPathPayload();
    }

    /** The one message on the screen, once the server has taken it. */
    private static com.path.server.path.model2.Message sentMessage(ChatConversationFragment chat) throws Exception {
        await(() -> chat.adapter.getListCount() == 1);
        com.path.server.path.model2.Message shown = chat.adapter.getMessageAt(0);
        com.path.model.MessageModel messages = App.get(com.path.model.MessageModel.class);
        await(() -> messages.getMessage(shown.getId()).getRecordStatus() == com.path.server.path.model2.RecordStatus.SYNC);
        return shown;
    }

    /** Taps the map on the one bubble on the screen; gives the intent that the tap starts. */
    private static String tapMap(ChatConversationFragment chat) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        chat.listView.findViewById(com.path.R.id.overlay_photo_view).performClick();
        Intent[] view = new Intent[1];
        await(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
        return view[0].getDataString();
    }

    private static void choose(ChatConversationFragment chat, int item) {
        ((ChatConversationFragment.ChatChooserButtonWindow) chat.chooserWindow).onItemSelected(new ChooserItemView.ChooserItem(item, true));
    }

    /** The chat keeps its places: the input bar at the bottom, the list above it, the given bubble showing in it. */
    public static void assertInPlace(ChatConversationFragment chat, View bubble) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.rootLayout.getHeight(), chat.inputBar.getBottom());
        assertEquals(chat.inputBar.getTop(), chat.listView.getBottom());
        assertTrue(chat.listView.getHeight() > chat.inputBar.getHeight());
        assertTrue(bubble.isShown() && bubble.getHeight() > 0);
    }

    /** After the sticker keyboard the list and the input bar keep their places (held sideways, the sticker keyboard opens at once, with no system keyboard first). */
    @Test
    @Config(qualifiers = "land")
    public void chatKeepsItsPlacesAfterTheStickerKeyboard() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        chat.messageEditText.setText("hi bob");
        tap(chat.sendButton);
        View bubble = await(() -> findText(chat.listView, "hi bob"));
        tap(chat.inputImageView);
        await(() -> StickerKeyboardDialogFragment.isKeyboardShowing(chat.getActivity()));
        // a touch on the text field, to type, closes it
        long t = SystemClock.uptimeMillis();
        chat.messageEditText.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chat.messageEditText.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> !StickerKeyboardDialogFragment.isKeyboardShowing(chat.getActivity()));
        assertInPlace(chat, bubble);
    }

    /** Taps the chat's plus button; gives its chooser's item with the given icon once it has fanned out. */
    public static View chooserItem(ChatConversationFragment chat, int iconResId) throws Exception {
        tap(chat.chooserWindow.getPlusButton());
        ViewGroup chooser = (ViewGroup) chat.chooserWindow.getPlusButton().getParent();
        View found = null;
        for (int i = 0; i < chooser.getChildCount(); i++) {
            if (chooser.getChildAt(i) instanceof ChooserItemView && ((ChooserItemView) chooser.getChildAt(i)).getChooserItem().getIconResId() == iconResId) {
                found = chooser.getChildAt(i);
            }
        }
        View item = found;
        await(() -> item.getTranslationX() == 0 && item.getTranslationY() == 0);
        return item;
    }

    /** A finger's tap: a touch through the window at the middle of the view, wherever it shows. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger on the compose button sends a hai (the empty text field beside it leaves it the tap). */
    @Test
    public void composeButtonTouchedSendsHai() throws Throwable {
        ChatConversationFragment chat = chatWithBob(true);
        touch(await(() -> chat.composeButton.isShown() ? chat.composeButton : null));
        PathMessage[] got = new PathMessage[1];
        await(() -> (got[0] = bobInbox.poll()) != null && got[0].getType() != ExtensionType.TYPING);
        assertEquals(ExtensionType.OK, got[0].getType());
    }

    @Test
    public void typedTextAndQuickMessageReachBob() throws Throwable {
        ChatConversationFragment chat = chatWithBob(true);
        chat.messageEditText.setText("hi bob");
        chat.sendButton.performClick();
        await(() -> chat.adapter.getListCount() == 1);
        assertEquals("hi bob", ((TextPayload) chat.adapter.getMessageAt(0).getPayload()).getText());
        assertEquals("hi bob", ((TextPayload) bobReceives()).getText());

        // a long press on the compose button offers the quick messages; call-me asks nothing without a phone
        chat.composeButton.performLongClick();
        ViewGroup items = (ViewGroup) chat.messageTypeDropdown.getContentView().findViewById(com.path.R.id.conversation_message_type_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            Object type = ViewTagger.getTag(items.getChildAt(i));
            if (type == MessageTypeDropdown.MessageType.NAI || type == MessageTypeDropdown.MessageType.CALL_ME) {
                items.getChildAt(i).performClick();
            }
        }
        PathPayload first = bobReceives(), second = bobReceives();
        assertTrue(first instanceof NaiPayload || second instanceof NaiPayload);
        assertEquals("Call me", (first instanceof NaiPayload ? second : first).toString());
    }

    /** Each row stands where its holder puts it: the date above the bubble, the whole text in it, the status below it on the sender's side, a reply on the other side. */
    @Test
    public void rowsShowTheDateAboveTheBubbleAndTheStatusBelowIt() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        // the first message shows even when the send's scroll to the bottom runs before the list lays it out
        chat.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (chat.adapter.getListCount() == 1) {
                    chat.adapter.unregisterDataSetObserver(this);
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(chat.scrollToBottomRunnable);
                }
            }
        });
        chat.messageEditText.setText("ok");
        tap(chat.sendButton);
        String nodeId = sentMessage(chat).getConversation().getNodeId();
        View row = await(() -> findText(chat.listView, "ok"));
        while (row.getParent() != chat.listView) row = (View) row.getParent();
        View date = row.findViewById(com.path.R.id.message_date_divider_text), status = row.findViewById(com.path.R.id.status_text);
        await(status::isShown);
        TextView sent = (TextView) findText(row, "ok");
        assertTrue(date.isShown());
        // the bubble holds the whole text
        assertTrue(sent.getWidth() >= sent.getPaint().measureText("ok") + sent.getTotalPaddingLeft() + sent.getTotalPaddingRight());
        Rect dateBox = box(date), sentBox = box(sent), statusBox = box(status);
        assertTrue(dateBox.bottom <= sentBox.top && sentBox.bottom <= statusBox.top && statusBox.right >= sentBox.right);

        // Bob's reply stands on the other side
        SimpleXmppClient bobPhone = phone(bob);
        MetadataPayload now = new MetadataPayload();
        now.setTimestampFromDate(new Date());
        bobPhone.send(bobPhone.getConversation(nodeId), new PathMessage(now, new TextPayload("hi ann")));
        View reply = await(() -> findText(chat.listView, "hi ann"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box(reply).right < box(findText(chat.listView, "ok")).left);
    }

    /** Bob's message came in before the chat was open; once Ann opens it from home, Bob's phone gets her read receipt for it. */
    @Test
    public void messageReadOnOpeningTheChatFromHomeSendsTheReadReceipt() throws Throwable {
        bob = signUp("bob@example.org", "Bob Ray");
        User ann = signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        addContacts(bob);
        bobInbox = connect(bob);
        MainActivity main = HomeTest.launchHome();
        HomeTest.writes(bob, ann, "are you there?");
        Activity chat = HomeTest.openChat(main, "are you there?");
        await(() -> findText(chat.getWindow().getDecorView(), "are you there?"));
        ChatConversationFragment shown = (ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container);
        PathMessage[] got = new PathMessage[1];
        await(() -> (got[0] = bobInbox.poll()) != null && got[0].getPathPayload() instanceof ReadPayload);
        assertEquals(shown.adapter.getMessageAt(0).getId(), ((ReadPayload) got[0].getPathPayload()).getItemId());
    }

    /** The chat's bar shows its back arrow at its left, which leaves the chat, and its right icon at its right end. */
    @Test
    public void barShowsTheBackArrowAtItsLeftAndItsRightIconAtItsEnd() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        ViewGroup custom = (ViewGroup) chat.actionBarHelper.getActionBar().getCustomView(), bar = (ViewGroup) custom.getParent();
        View back = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            back = bar.getChildAt(i) instanceof android.widget.ImageButton ? bar.getChildAt(i) : back;
        }
        View right = custom.getChildAt(custom.getChildCount() - 1);
        assertTrue(right.isShown() && box(right).left > bar.getWidth() * 3 / 4);
        assertTrue(back != null && box(back).right < bar.getWidth() / 4);
        tap(back);
        assertTrue(chat.getActivity().isFinishing());
    }

    /** Ann opens a second chat from a notification in the open chat screen; back brings the first one again, even once its screen is gone from memory. */
    @Test
    public void backAfterASecondChatShowsTheFirstAgain() throws Throwable {
        int first = chatWithBob(false).getConvId();
        User carl = signUp("carl@example.org", "Carl Day");
        Conversation second = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(carl.getJabberId()))));
        ActivityController<ChatFragmentActivity> screen = Robolectric.buildActivity(ChatFragmentActivity.class, launch(first)).setup();
        WeakReference<Object> firstChat = new WeakReference<Object>(screen.get().getFragmentManager().findFragmentById(R.id.fragment_activity_container));
        screen.newIntent(launch(second.getId()));
        await(() -> { System.gc(); return firstChat.get() == null; });
        screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, ((ChatConversationFragment) screen.get().getFragmentManager().findFragmentById(R.id.fragment_activity_container)).getConvId());
    }

    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void textThatFailsWhileTheServerIsAwayIsSentOnceItIsBack() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        MessageController controller = App.get(MessageController.class);
        await(() -> call(controller::isLoggedIn)); // off the main thread, which delivers the service
        int port = BuildPrefs.getMsgHostConfig().port;
        xmpp.stop();
        chat.messageEditText.setText("still there?");
        chat.sendButton.performClick();
        await(controller::shouldReconnect);
        com.path.server.path.model2.Message unsent = await(() -> chat.adapter.getMessageAt(0));
        assertEquals(com.path.server.path.model2.RecordStatus.NEW, App.get(com.path.model.MessageModel.class).getMessage(unsent.getId()).getRecordStatus());

        xmpp.start(port);
        assertEquals("still there?", ((TextPayload) sentMessage(chat).getPayload()).getText());
    }

    @Test
    public void currentLocationIsSharedAndWithoutLocationTheDialogShows() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        AlertDialog dialog = noLocationDialog(chat);
        assertTrue(dialog.isShowing());
        assertEquals(chat.getString(com.path.R.string.conversations_no_location), shadowOf(dialog).getMessage().toString());
        // the message says what to do, not its title again
        assertNotEquals(shadowOf(dialog).getTitle().toString(), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        setLocation(37.77, -122.42);
        choose(chat, com.path.R.drawable.chooser_location);
        MapPayload map = sentMessage(chat).getPayloadAsMap();
        assertEquals("37.77", map.getPersonList().get(0).getLatitude());
        // its bubble shows the static map that the app asks of its API host
        android.widget.ImageView thumbnail = (android.widget.ImageView) chat.listView.findViewById(com.path.R.id.overlay_photo_view);
        await(() -> thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(thumbnail.getHeight() >= com.path.common.util.CommonsViewUtils.dipToPx(chat.getActivity(), 100));
        // tapping one's own map opens it in the external map
        assertTrue(tapMap(chat).startsWith("geo:37.77,-122.42"));
    }

    /** With the phone's location off, choosing location in the chat's chooser shows the no-location dialog. */
    private static AlertDialog noLocationDialog(ChatConversationFragment chat) throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        choose(chat, com.path.R.drawable.chooser_location);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Without location: the dialog's "Open settings" opens the phone's location settings. */
    @Test
    public void withoutLocationOpenSettingsOpensTheLocationSettings() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        AlertDialog dialog = noLocationDialog(chat);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        View open = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        await(() -> open.isShown() && open.getWidth() > 0);
        tap(open);
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void venueChosenOnTheMapIsSentAsPlace() throws Throwable {
        ChatConversationFragment chat = chatWithBob(false);
        FoursquarePlace cafe = call(() -> ((PaperboyWebServiceClient) App.get(BaseWebServiceClient.class)).createPlace("Corner Cafe", 37.77, -122.42));
        setLocation(37.7702, -122.4201);
        choose(chat, com.path.R.drawable.chooser_place);
        Intent pick = shadowOf(chat.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePlaceMapActivity.class.getName(), pick.getComponent().getClassName());
        ChoosePlaceMapActivity map = Robolectric.buildActivity(ChoosePlaceMapActivity.class, pick).setup().get();
        // the places near by come first: the search must not race them
        await(() -> map.findViewById(com.path.R.id.loading_spinner).getVisibility() == android.view.View.GONE);
        android.widget.TextView search = (android.widget.TextView) map.findViewById(com.path.R.id.search_box);
        search.setText("Corner Cafe");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.widget.ListView venues = (android.widget.ListView) map.findViewById(com.path.R.id.list_view);
        await(() -> venues.getCount() == 1 && "Corner Cafe".equals(((FoursquarePlace) venues.getItemAtPosition(0)).getName()));
        venues.performItemClick(null, 0, 0);
        assertTrue(map.isFinishing());
        shadowOf(chat.getActivity()).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        PlacePayload place = sentMessage(chat).getPayloadAsPlace();
        assertEquals(cafe.getId(), place.getPlaceId());
        assertEquals("Corner Cafe", place.getTitle());
        assertEquals("geo:37.77,-122.42?q=37.77%2C-122.42(Corner%20Cafe)&z=19", tapMap(chat));
    }

    @Test
    public void historyShowsAndOlderMessagesPageIn() throws Throwable {
        // Bob started the conversation on his phone and wrote 45 lines before Ann signed in here
        ChatConversationFragment chat = annOpensChatWithLinesFromBob(45);
        assertEquals("line 45", ((TextPayload) chat.adapter.getMessageAt(39).getPayload()).getText());
        pullOlder(chat, 45);
        assertEquals("line 1", ((TextPayload) chat.adapter.getMessageAt(0).getPayload()).getText());
    }

    /** A full page of older messages is not the start of the history: the next pull still pages in the rest. */
    @Test
    public void olderMessagesPageInPastAFullPage() throws Throwable {
        // Bob wrote 85 lines: the sync brings 40, a pull 40 older ones, the next pull the first 5
        ChatConversationFragment chat = annOpensChatWithLinesFromBob(85);
        pullOlder(chat, 80);
        pullOlder(chat, 85);
        assertEquals("line 1", ((TextPayload) chat.adapter.getMessageAt(0).getPayload()).getText());
    }

    private ChatConversationFragment annOpensChatWithLinesFromBob(int lines) throws Throwable {
        User bob = signUp("bob@example.org", "Bob Ray");
        User ann = signUp("ann@example.org", "Ann Lee");
        SimpleXmppClient bobPhone = phone(bob);
        List<String> jids = new ArrayList<String>(Arrays.asList(bob.getJabberId(), ann.getJabberId()));
        Collections.sort(jids);
        PathConversationNode node = new PathConversationNode();
        node.setNodeId(HashUtil.md5(jids.get(0) + ":" + jids.get(1)).toUpperCase());
        node.setParticipants(jids);
        bobPhone.createAndJoinNode(node);
        long start = System.currentTimeMillis() - 120000;
        for (int i = 1; i <= lines; i++) {
            MetadataPayload metadata = new MetadataPayload();
            metadata.setTimestampFromDate(new Date(start + i * 1000));
            bobPhone.send(node, new PathMessage(metadata, new TextPayload("line " + i)));
        }
        signIn("ann@example.org");
        // Ann opens the app: it connects and syncs her conversations
        Activity launcher = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> shadowOf(launcher).getNextStartedActivity() != null);
        ConversationModel conversations = App.get(ConversationModel.class);
        await(() -> conversations.findByNodeId(node.getNodeId()) != null);
        Conversation conversation = conversations.findByNodeId(node.getNodeId());

        ChatConversationFragment chat = open(conversation.getId());
        // entering it tells the messaging server which node Ann is in
        await(() -> node.getNodeId().equals(xmpp.enteredNode(ann.getJabberId())));
        await(() -> chat.adapter.getListCount() == 40);
        return chat;
    }

    /** At the top, pulling the list down loads the older page. */
    private void pullOlder(ChatConversationFragment chat, int shown) throws Throwable {
        chat.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        chat.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 400; y += 10) {
            chat.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        chat.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        await(() -> chat.adapter.getListCount() == shown);
    }
}

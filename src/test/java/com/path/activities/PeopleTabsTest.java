package com.path.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.path.PaperboyWebServiceClient;
import com.path.StandInsTest;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.support.NuxSession;
import com.path.base.popover.AnimationState;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.SettingsController;
import com.path.controllers.message.MessageController;
import com.path.fragments.AddContactCard;
import com.path.fragments.InviteContactCard;
import com.path.fragments.nux.PaperboyNuxTutorialCardFragment;
import com.path.fragments.status.AmbientCardFragment;
import com.path.fragments.status.BatteryInfoCard;
import com.path.fragments.status.MusicInfoCard;
import com.path.fragments.status.TransitInfoCard;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.payloads.presence.BatteryAmbientPayload;
import com.path.messagebase.payloads.presence.DrivingAmbientPayload;
import com.path.messagebase.payloads.presence.MusicAmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messaging.SimpleXmppClient;
import com.path.receivers.MusicReceiver;
import com.path.server.path.model2.User;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * From a signed-in user's home: the people tab, adding a contact by phone, the
 * status tab and the first-run tutorial card.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTabsTest extends StandInsTest {
    /**
     * Set by statusRowOfBob and by the spinner test, so the status tests can reach the home after
     * the helper returns; tests that declare their own local main leave it untouched.
     */
    private MainActivity main;

    /** Robolectric has no contacts provider: this one keeps the Data table in SQLite. */
    public static class AddressBook extends ContentProvider {
        private SQLiteDatabase db;

        public boolean onCreate() {
            // A null path gives an in-memory database, so the address book lives only as long as
            // this provider instance and starts empty in each test.
            db = SQLiteDatabase.create(null);
            // The columns mirror the Data columns the app reads. data2 has no declared type, so
            // SQLite stores whatever value it gets as is, and the defaults mark each inserted row
            // as never contacted, unstarred and in a visible group unless the caller says
            // otherwise.
            db.execSQL("CREATE TABLE data (contact_id TEXT, mimetype TEXT, display_name TEXT, data1 TEXT, data2, data3 TEXT,"
                    + " data4 TEXT, photo_id INTEGER, times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0,"
                    + " starred INTEGER DEFAULT 0, in_visible_group INTEGER DEFAULT 1)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored: every query, whatever its path, reads the single data table,
            // with no grouping.
            return db.query("data", projection, selection, args, null, null, sort);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's uri; SQLiteDatabase.insert returns -1 on
            // failure, so a failed insert yields a uri ending in -1 rather than an exception.
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        public String getType(Uri uri) {
            // No MIME types, and delete and update below change nothing and report zero rows; the
            // tests only insert and query.
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A person in the device's address book: a name row and an email row. */
    private static void addContact(String id, String first, String last, String email) {
        ContentValues name = new ContentValues();
        name.put(Data.CONTACT_ID, id);
        name.put(Data.DISPLAY_NAME, first + " " + last);
        // Copied before the MIME type and name fields are put, so the email row shares only the
        // contact id and display name with the name row and carries none of the structured-name
        // columns.
        ContentValues mail = new ContentValues(name);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, first);
        name.put(StructuredName.FAMILY_NAME, last);
        mail.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        mail.put(Email.ADDRESS, email);
        // The inserts reach AddressBook only once it is registered under the contacts authority,
        // as the people-tab test does first; both rows share the same contact_id.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, mail);
    }

    private static User user(String email, String name, String phone) throws Exception {
        // Resets the singleton first so fields from an earlier sign-up, such as a phone number, do
        // not carry over into this account.
        NuxSession.resetInstance();
        NuxSession nux = NuxSession.getInstance();
        nux.emailAddress = email;
        nux.password = "secret1";
        nux.fullName = name;
        nux.phone = phone;
        // Every account gets the same fixed password; the phone may be null, as for most users
        // here.
        return call(() -> App.get(BaseWebServiceClient.class).createUser(nux));
    }

    private static void signUpAndIn(String email) throws Exception {
        // Each signed-in user is named Ann Lee with no phone; only the email differs.
        user(email, "Ann Lee", null);
        signIn(email);
    }

    /** The launcher's route to the home, as a signed-in user starts the app. */
    private static MainActivity launchHome() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The controller is kept, not just the activity, so the lifecycle can be driven to destroy
        // below.
        ActivityController<PaperboyEntryPointActivity> entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup();
        Intent home = awaitNext(entry.get());
        // it finished itself when it routed: Android destroys it
        assertTrue(entry.get().isFinishing());
        // Runs pause, stop and destroy in the platform's order, so the home starts with the entry
        // activity gone as after a real launch.
        entry.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Runs the work the home posted while being set up before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Intent awaitNext(Activity activity) throws Exception {
        // Waits, through the shared await helper, for the next intent the activity started, and
        // returns it.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Taps a home tab; Robolectric draws no frames, so the whole window is drawn until the pager settles (a smaller canvas clips the pager out under native graphics). */
    private static void selectTab(MainActivity main, int index) throws Exception {
        // An array so the listener can write the flag; the flag becomes true only on a change to
        // the idle state, and a later change to dragging or settling sets it back to false.
        boolean[] settled = {false};
        main.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        main.tabLayout.getChildAt(index).performClick();
        View window = main.getWindow().getDecorView();
        // One bitmap the size of the whole window, reused for every draw while polling.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing inside each poll is what lets the pager's scroll advance between checks, since
        // nothing else draws a frame.
        await(() -> {
            window.draw(canvas);
            return settled[0];
        });
    }

    private static View rowOf(View text) {
        View row = text;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        return row;
    }

    /** A tap on the list row that holds the text. */
    private static void tapRow(View text) {
        View row = rowOf(text);
        // A row that is off screen or never laid out fails here instead of being clicked blindly.
        assertTrue(row.isShown() && row.getHeight() > 0);
        ListView list = (ListView) row.getParent();
        // The position comes from the list, so header rows are counted; the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void peopleTabListsContactsWhoUseTheAppAndTapOpensChat() throws Exception {
        // Registered before any contact is inserted, so the inserts and the app's contact sync
        // both reach this table.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        // Both people are in the address book, but only Bob has an account, so the people tab is
        // expected to list him and leave out Cy.
        addContact("7", "Bob", "Ray", "bob@example.org");
        addContact("8", "Cy", "Doe", "cy@example.org");
        user("bob@example.org", "Bob Ray", null);
        signUpAndIn("ann@example.org");
        // contact sync was allowed during onboarding
        App.get(UserSession.class).setOptedInToSendContacts(true);

        MainActivity main = launchHome();
        selectTab(main, 2);
        View bob = await(() -> findText(main.findFragmentAt(2).getView(), "Bob Ray"));
        assertNull(findText(main.findFragmentAt(2).getView(), "Cy Doe"));
        // the list's first row stands right under the tab row, with no blank band between them
        int[] tabs = new int[2], first = new int[2];
        main.tabLayout.getLocationOnScreen(tabs);
        ((ListView) rowOf(bob).getParent()).getChildAt(0).getLocationOnScreen(first);
        // The first row's top must equal the tab row's bottom on screen: for a tab row at y 100
        // with height 48, the first row must start at y 148.
        assertEquals(tabs[1] + main.tabLayout.getHeight(), first[1]);
        tapRow(bob);

        // Tapping a person's row opens the chat activity.
        assertEquals(ChatFragmentActivity.class.getName(), awaitNext(main).getComponent().getClassName());
    }

    /** A long press picks a person, whose row shows picked, and "Hide" takes him off the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressPicksAPersonAndHideTakesHimOffTheList() throws Exception {
        User bob = user("bob@example.org", "Bob Ray", null);
        signUpAndIn("ann@example.org");
        addContacts(bob);
        MainActivity main = launchHome();
        selectTab(main, 2);
        View row = rowOf(await(() -> findText(main.findFragmentAt(2).getView(), "Bob Ray")));
        ListView list = (ListView) row.getParent();
        // Both events share the same down time, as one gesture does.
        long down = SystemClock.uptimeMillis();
        // Coordinates are in the list's own space, since the row's left and top are measured from
        // the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper's clock by a second with the finger still down, past the
        // platform's long-press timeout, so the list's long-press handling runs before the up
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        View window = main.getWindow().getDecorView();
        // The Hide action appears only once the long press has picked the row.
        View hide = await(() -> findText(window, "Hide"));

        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // the row's free right end shows the pick's grey (an unpicked row draws no background)
        assertEquals("ffdddddd", Integer.toHexString(screen.getPixel(at[0] + row.getWidth() - 4, at[1] + row.getHeight() / 2)));
        tap(hide);
        await(() -> findText(main.findFragmentAt(2).getView(), "Bob Ray") == null);
    }

    @Test
    public void addContactByPhoneMessagesFoundUserAndInvitesUnknownNumberBySms() throws Exception {
        // Bob's account carries the full number with its +1 country code, while the card below is
        // typed the number without it.
        user("bob@example.org", "Bob Ray", "+14155550123");
        signUpAndIn("ann@example.org");
        MainActivity main = launchHome();
        selectTab(main, 2);
        AddContactCard card = openAddContactCard(main, "4155550123");
        // the card is white: its texts are dark enough to read on it
        assertTrue(readableOnWhite((TextView) await(() -> findText(card.getView(), "Bob Ray"))));
        // On a found user the secondary button opens a chat with him.
        card.getSecondaryButton().performClick();
        assertEquals(ChatFragmentActivity.class.getName(), awaitNext(main).getComponent().getClassName());

        // An unknown number brings the invite card instead of a found user.
        openAddContactCard(main, "4155550999");
        InviteContactCard invite = await(() -> (InviteContactCard) main.getFragmentManager().findFragmentByTag(InviteContactCard.FRAG_TAG));
        // The card's view is created later than the fragment, so its text is read only once the
        // view exists.
        await(() -> invite.getView());
        assertTrue(readableOnWhite((TextView) invite.getView().findViewById(com.path.R.id.inviteContactText)));
        invite.getSecondaryButton().performClick();
        Intent sms = awaitNext(main);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to +14155550999 for the typed 4155550999, so the card has put the +1
        // country code before it.
        assertEquals("+14155550999", sms.getData().getSchemeSpecificPart());
        assertTrue(sms.getStringExtra("sms_body").contains("https://invite.example/download"));
    }

    /** The screen turns while the add-contact card is open: the home comes back with the card. */
    @Test
    public void homeTurnsWithTheAddContactCardOpen() throws Exception {
        signUpAndIn("ann@example.org");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The home is built from the entry activity's next intent; here the entry activity is
        // never driven to destroy.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                awaitNext(Robolectric.buildActivity(PaperboyEntryPointActivity.class, launch).setup().get())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        selectTab(home.get(), 2);
        // The add-contact card is opened from the action bar's menu item.
        shadowOf(home.get()).clickMenuItem(com.path.R.id.menu_add_contact);
        await(() -> home.get().getFragmentManager().findFragmentByTag(AddContactCard.FRAG_TAG));
        // recreate destroys the activity and builds a new one from its saved state, as a screen
        // rotation does; home.get() returns the new instance afterwards, so the card is looked up
        // through it again.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(await(() -> home.get().getFragmentManager().findFragmentByTag(AddContactCard.FRAG_TAG)));
    }

    /** The text's colour stands out from white at least 4.5 to 1 (the WCAG contrast ratio for body text). */
    public static boolean readableOnWhite(TextView text) {
        int color = text.getCurrentTextColor();
        // Channels are scaled to 0..1, then each is turned linear with the sRGB curve: values up
        // to 0.03928 are divided by 12.92, larger ones raised through the 2.4 power.
        double[] rgb = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        // Relative luminance weights the linear channels; white's luminance is 1, so the contrast
        // against white is (1 + 0.05) / (L + 0.05).
        double luminance = 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
        // Black gives 1.05 / 0.05 = 21 and passes; grey 0x77 gives a linear value near 0.1845, so
        // 1.05 / 0.2345 is about 4.48 and fails. Translucent text fails whatever its colour.
        return Color.alpha(color) == 255 && 1.05 / (luminance + 0.05) >= 4.5;
    }

    /** The people tab's "add contact" card with a number typed in and looked up. */
    private static AddContactCard openAddContactCard(MainActivity main, String number) throws Exception {
        shadowOf(main).clickMenuItem(com.path.R.id.menu_add_contact);
        AddContactCard card = await(() -> {
            Fragment f = main.getFragmentManager().findFragmentByTag(AddContactCard.FRAG_TAG);
            // Yields the card only once it has a view and is not being removed, so a card left
            // from an earlier lookup, still on its way out, is skipped.
            return f != null && f.getView() != null && !f.isRemoving() ? (AddContactCard) f : null;
        });
        // the country code the card puts before the number
        await(() -> ((TextView) card.getView().findViewById(com.path.R.id.countrySelector)).getText().length() > 0 ? true : null);
        ((TextView) card.getView().findViewById(com.path.R.id.phoneNumber)).setText(number);
        // The primary button starts the lookup of the typed number.
        card.getPrimaryButton().performClick();
        return card;
    }

    /** Ann's home on the status tab, once the app of Bob, her contact, has sent his status: his row there. */
    private View statusRowOfBob(AmbientPayload status) throws Throwable {
        User bob = user("bob@example.org", "Bob Ray", null);
        signUpAndIn("ann@example.org");
        // Ann added Bob earlier
        call(() -> ((PaperboyWebServiceClient) App.get(BaseWebServiceClient.class)).lookupById(bob.getId()));
        // Stored in the field so the calling test can reach the home after this returns.
        main = launchHome();
        // The status tab is index 1.
        selectTab(main, 1);

        // Bob's client gets a proxy receiver whose every method returns null, so any callback from
        // the messaging server is dropped.
        SimpleXmppClient bobClient = new SimpleXmppClient(RuntimeEnvironment.getApplication(), (IXmppClientReceiver) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {IXmppClientReceiver.class}, (proxy, method, args) -> null),
                false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port);
        bobClient.connect(bob.getJabberId(), "pw", "tab");
        // Sending the status after Ann's home is open means the status tab must pick it up live.
        bobClient.updateAmbientPresence(new AmbientPresencePacket(status));
        // Waits for Bob's name on the status tab and returns his row.
        return rowOf(await(() -> findText(main.findFragmentAt(1).getView(), "Bob Ray")));
    }

    @Test
    public void statusTabShowsFriendsAmbientPresence() throws Throwable {
        // A battery level of 0.1 is shown as 10 percent, the 10f the card's texts are formatted
        // with below.
        View row = statusRowOfBob(new BatteryAmbientPayload(0.1f));
        assertNotNull(findText(row, main.getString(com.path.R.string.ambient_presence_title_battery_charging)));

        // his presence icon opens his battery card, which offers Ann the battery status
        tap(row.findViewById(com.path.R.id.presence_icon));
        // The card counts only once its view exists, so the title and message views can be read.
        BatteryInfoCard card = await(() -> {
            Fragment f = main.getFragmentManager().findFragmentByTag(BatteryInfoCard.FRAG_TAG);
            return f != null && f.getView() != null ? (BatteryInfoCard) f : null;
        });
        await(() -> card.getTitleView().isShown());
        assertEquals(main.getString(com.path.R.string.battery_at_x_percent, 10f), card.getTitleView().getText().toString());
        // The message names Bob by his first name alone.
        assertTrue(card.getMessageView().getText().toString().startsWith(main.getString(com.path.R.string.user_battery_is_at_x_percent, "Bob", 10f)));
        assertTrue(card.getPrimaryButton().isShown());
    }

    /** Through the chat: a tap on Bob's status row opens his chat, whose status line opens his music card. */
    @Test
    public void friendsMusicCardOpensFromStatusTabThroughChat() throws Throwable {
        tapRow(statusRowOfBob(new MusicAmbientPayload("Sam Rivers", "Night Train")));
        Intent open = awaitNext(main);
        assertEquals(ChatFragmentActivity.class.getName(), open.getComponent().getClassName());
        // The chat is built from the intent the status tab started.
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, open).setup().get();

        TextView status = chat.getActionBarHelper().getStatusView();
        await(() -> status.isShown() && status.getWidth() > 0);
        tap(status);
        MusicInfoCard card = await(() -> {
            // The music card is found under the shared ambient card tag and cast to MusicInfoCard.
            Fragment f = chat.getFragmentManager().findFragmentByTag(AmbientCardFragment.FRAG_TAG);
            return f != null && f.getView() != null ? (MusicInfoCard) f : null;
        });
        await(() -> card.getTitleView().isShown());
        // The title is the listening title, and the message names the track and the artist.
        assertEquals(chat.getString(com.path.R.string.music_card_title_listening), card.getTitleView().getText().toString());
        assertTrue(card.getMessageView().getText().toString().startsWith(chat.getString(com.path.R.string.music_card_other_listening, "Bob", "Night Train", "Sam Rivers")));
    }

    /** A friend's status card is drawn in its kind's colour (driving: the transit blue, not another kind's red), and "Cancel" closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusCardShowsItsKindsColourAndCancelClosesIt() throws Throwable {
        View row = statusRowOfBob(new DrivingAmbientPayload());
        assertNotNull(findText(row, main.getString(com.path.R.string.ambient_presence_title_driving)));
        tap(row.findViewById(com.path.R.id.presence_icon));
        TransitInfoCard card = await(() -> {
            Fragment f = main.getFragmentManager().findFragmentByTag(TransitInfoCard.FRAG_TAG);
            return f != null && f.getView() != null ? (TransitInfoCard) f : null;
        });
        // Pixels are read only once the enter animation has ended, so the card is drawn in its
        // final place and colours.
        await(() -> card.getAnimationState() == AnimationState.ENTER_ANIMATION_DONE);
        // The root view is the window holding the card, so the card is drawn together with what
        // lies behind it.
        View window = card.getView().getRootView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // beside the centred title: the card's own background
        int[] title = new int[2];
        card.getTitleView().getLocationInWindow(title);
        // Sampled two pixels right of the title's left edge at half its height, where the card's
        // background shows; both colours are compared as hex strings.
        assertEquals(Integer.toHexString(main.getResources().getColor(com.path.R.color.transit_card_background)),
                Integer.toHexString(screen.getPixel(title[0] + 2, title[1] + card.getTitleView().getHeight() / 2)));

        // The secondary button is the card's Cancel.
        tap(card.getSecondaryButton());
        // Cancel removes the card's fragment from the manager.
        await(() -> main.getFragmentManager().findFragmentByTag(TransitInfoCard.FRAG_TAG) == null);
    }

    /** On the status tab: once Ann turns her music status on (as its card in Settings does) and plays a song, her own status heads the tab, over her friend's. */
    @Test
    public void statusTabHeaderShowsOwnStatus() throws Throwable {
        // Sets up the home and Bob's row, and fills the main field used below.
        statusRowOfBob(new BatteryAmbientPayload(0.1f));
        App.get(SettingsController.class).applyTutorialSettings(true, false);
        // Turns the music status on, as the Settings card does.
        App.get(SettingsController.class).setAmbientSetting(AmbientType.MUSIC, true, true);
        // the posted settings switch the music-player receiver on
        await(() -> main.getPackageManager().getComponentEnabledSetting(new ComponentName(main, MusicReceiver.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // A music player's metadata broadcast: artist, track and a playing flag, which the enabled
        // receiver turns into her own status.
        main.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Sam Rivers").putExtra("track", "Night Train").putExtra("playing", true));
        // Her own status shows on the status tab with the artist's name.
        View mine = await(() -> findText(main.findFragmentAt(1).getView(), "You are listening to Sam Rivers"));
        await(() -> mine.isShown() && mine.getHeight() > 0);
    }

    /** While the app fetches all conversations again (as on a reconnect): the status tab shows its spinner alone. */
    @Test
    public void statusTabShowsSpinnerAloneWhileConversationsFetch() throws Throwable {
        signUpAndIn("ann@example.org");
        App.get(UserSession.class).setOptedInToSendContacts(true);
        main = launchHome();
        selectTab(main, 1);
        View status = main.findFragmentAt(1).getView();
        // The empty-state title the status tab shows while it has no updates.
        String noUpdates = main.getString(com.path.R.string.empty_contacts_title);
        // the fetch at sign-in is over: no updates yet
        await(() -> findText(status, noUpdates) != null && findText(status, noUpdates).isShown());
        // the messaging client starts the fetch on its own thread
        call(() -> {
            // Reports a fetch as started, as a reconnect does, so the tab should switch to its
            // spinner.
            App.get(MessageController.class).onFetchStarted();
            return null;
        });
        // The spinner must show and the empty text must be hidden at once, not both together.
        await(() -> status.findViewById(com.path.R.id.loading).isShown() && !findText(status, noUpdates).isShown());
    }

    /** The people and status tabs before any contact sync: each tab's empty text leads with its bold title, off the screen's edge. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emptyPeopleAndStatusTabsHeadTheirTextsOffTheEdge() throws Exception {
        signUpAndIn("ann@example.org");
        MainActivity main = launchHome();
        // Tab 1 is the status tab and tab 2 the people tab; each has its own empty-state title.
        for (int tab = 1; tab <= 2; tab++) {
            selectTab(main, tab);
            View page = main.findFragmentAt(tab).getView();
            String title = main.getString(tab == 1 ? com.path.R.string.empty_contacts_none_title : com.path.R.string.empty_list_title);
            TextView shown = (TextView) await(() -> findText(page, title));
            await(shown::isShown);
            int[] at = new int[2], pageAt = new int[2];
            shown.getLocationInWindow(at);
            page.getLocationInWindow(pageAt);
            // The title must be bold and start right of the page's left edge; a null typeface
            // fails the check.
            assertTrue(shown.getTypeface() != null && shown.getTypeface().isBold() && at[0] > pageAt[0]);
        }
    }

    @Test
    public void homeShowsTutorialCardTwoSecondsAfterStart() throws Exception {
        signUpAndIn("ann@example.org");
        MainActivity main = launchHome();
        // No tutorial card right after launch.
        assertNull(main.getFragmentManager().findFragmentByTag(PaperboyNuxTutorialCardFragment.FRAG_TAG));
        // Advances the main looper's clock by two seconds so the delayed card is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment card = await(() -> main.getFragmentManager().findFragmentByTag(PaperboyNuxTutorialCardFragment.FRAG_TAG));
        assertNotNull(findText(card.getView(), main.getString(com.path.R.string.tutorial_welcome_title, main.getString(com.path.R.string.tutorial_welcome_title_arg))));
        // its title and message stand out from the card at body-text contrast (4.5:1)
        int background = ((ColorDrawable) card.getView().findViewById(com.path.R.id.popover_shadow).getBackground()).getColor();
        for (int text : new int[] {com.path.R.id.tutorial_title, com.path.R.id.tutorial_message}) {
            // Both the title and the message must reach the 4.5 to 1 body-text ratio against that
            // colour.
            assertTrue(ColorUtils.calculateContrast(((TextView) card.getView().findViewById(text)).getCurrentTextColor(), background) >= 4.5);
        }
    }
}

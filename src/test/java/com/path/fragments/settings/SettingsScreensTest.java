/*
 * Drives the settings tab of a signed-up user's home screen against the servers the tests talk to.
 * openSettings signs the user up and in, launches the app, selects tab 3 and waits until the
 * settings reload has finished, leaving the home controller and the user in fields. row and
 * findInRow climb from a title text to its row and then to the row's value view, and onScreen
 * draws the window and scrolls a view fully into sight before it is tapped. Each test then makes
 * one change (fields, checkboxes, status cards, password, email, cover, read receipts) and checks
 * the result on the server, on screen, or as seen by a second user.
 */
package com.path.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.path.R;
import com.path.StandInsTest;
import com.path.activities.HomeTest;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.activities.test.DebugActivity;
import com.path.activities.test.LogActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.activities.PasswordChangerPopover;
import com.path.base.activities.announcements.BasicAnnouncementPopover;
import com.path.base.controllers.AnnouncementController;
import com.path.base.fragments.settings.BaseSettingsFragment;
import com.path.base.fragments.settings.BaseSettingsFragment$AboutPage;
import com.path.base.prefs.BuildPrefs;
import com.path.controllers.SettingsController;
import com.path.fragments.status.AmbientCardFragment;
import com.path.messagebase.IXmppClientReceiver;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.payloads.presence.BatteryAmbientPayload;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.messagebase.payloads.presence.MusicAmbientPayload;
import com.path.messagebase.pojo.AmbientPresencePacket;
import com.path.messaging.SimpleXmppClient;
import com.path.server.path.model2.User;
import com.path.server.path.response2.SettingsResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/**
 * From a signed-in user's home: edit settings, change the password, the legal
 * pages, a server announcement, and the debug and log screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends StandInsTest {
    /**
     * Set by openSettings; tests pause and resume it to drive the home screen's lifecycle, so it
     * is only usable after openSettings has run.
     */
    private ActivityController<MainActivity> home;
    /**
     * The user signed up in openSettings; the read-receipts test hands it to HomeTest.writes as
     * the recipient.
     */
    private User ann;

    /** The settings row titled with the string. */
    private static View row(SettingsFragment settings, int title) {
        // Climbs from the title's text view until a parent has a click listener or holds a value
        // view, so editable rows stop at the container that holds their field even when they have
        // no listener.
        View row = findText(settings.getView(), settings.getText(title));
        while (!row.hasOnClickListeners() && findInRow(row) == null) row = (View) row.getParent();
        return row;
    }

    private static View findInRow(View row) {
        // settings_value is preferred over settings_checkbox_value; the result is null when
        // neither id lies below the view, which is the case row's loop keeps climbing on.
        return row.findViewById(R.id.settings_value) != null ? row.findViewById(R.id.settings_value) : row.findViewById(R.id.settings_checkbox_value);
    }

    /** A signed-up user launches the app: the home opens; the settings tab is selected. */
    private SettingsFragment openSettings() throws Exception {
        ann = signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The entry screen only records the intent it starts, so the home is built from it here.
        Intent intent = await(() -> shadowOf(entry).getNextStartedActivity());
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.get().findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        SettingsFragment settings = await(() -> (SettingsFragment) home.get().getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":3"));
        // A non-null first name means the fragment holds the known settings before the reload is
        // checked.
        await(() -> settings.getSettings().getUserFirstName() != null);
        // the tab shows the known settings and reloads them from the server; the user acts once that is in
        Field reload = BaseSettingsFragment.class.getDeclaredField("getSettingsTask");
        reload.setAccessible(true);
        await(() -> reload.get(settings) == null);
        return settings;
    }

    @Test
    public void editedSettingsArePostedOnPause() throws Exception {
        SettingsFragment settings = openSettings();
        // The first name shown is expected to be the first word of the full name given to signUp.
        assertEquals("Ann", ((EditText) findInRow(row(settings, R.string.settings_personal_firstname))).getText().toString());
        ((EditText) findInRow(row(settings, R.string.settings_personal_firstname))).setText("Annie");
        // a new account's message notifications and sound effects show on, as the app acts on them
        assertTrue(((CheckBox) findInRow(row(settings, R.string.settings_notification_title))).isChecked());
        assertTrue(((CheckBox) findInRow(row(settings, R.string.settings_sound_effects))).isChecked());
        // Clicking the checkbox turns sound effects off; nothing is sent to the server yet.
        findInRow(row(settings, R.string.settings_sound_effects)).performClick();
        // Pausing the home is what sends the edits; the next step polls the server until the new
        // first name is there, then checks that sound effects went out false in the same settings.
        home.pause();

        SettingsResponse.Settings posted = await(() -> {
            // Returning null from the lambda keeps the wait going, so a server reply with the old
            // first name is simply polled again.
            SettingsResponse.Settings s = call(() -> App.get(BaseWebServiceClient.class).<SettingsResponse>getUserSettings().getSettings());
            return "Annie".equals(s.getUserFirstName()) ? s : null;
        });
        assertEquals(Boolean.FALSE, posted.getAppSettings().getSoundEffects());
    }

    /**
     * The view on screen: the home's pager settles on the settings page (Robolectric draws no
     * frames, so the window is drawn) and the page scrolls to the view.
     */
    private View onScreen(View view) throws Exception {
        View window = home.get().getWindow().getDecorView();
        // The bitmap is only a target for drawing, sized to the decor view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Rect shown = new Rect();
        await(() -> {
            window.draw(canvas);
            // With immediate set to true, ancestors such as a scrolling container jump to show the
            // view's whole bounds; the wait ends only when the visible rect has the view's full
            // width and height, so a partly clipped view keeps it polling.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
        });
        return view;
    }

    /**
     * The tab opens at its top under its own title (not the messages tab's it came from), each
     * checkbox stands beside its own title, and the foot reads the app's version.
     */
    @Test
    public void settingsOpenAtTheTopWithEachCheckboxBesideItsTitle() throws Exception {
        SettingsFragment settings = openSettings();
        // The cover button sits at the top of the page; it showing at full height together with
        // the action bar title "Settings" means the page sits at its top under its own title.
        View cover = settings.getView().findViewById(R.id.update_cover_button);
        View window = home.get().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Rect shown = new Rect();
        await(() -> {
            window.draw(canvas);
            return cover.getGlobalVisibleRect(shown) && shown.height() == cover.getHeight() && "Settings".equals(String.valueOf(home.get().getActionBar().getTitle()));
        });

        View title = findText(settings.getView(), settings.getText(R.string.settings_sound_effects));
        View box = findInRow(row(settings, R.string.settings_sound_effects));
        int[] at = new int[2], boxAt = new int[2];
        title.getLocationOnScreen(at);
        box.getLocationOnScreen(boxAt);
        // The checkbox must start at or right of the title's right edge, and the title's vertical
        // middle must fall strictly inside the box. Example: title at y 100 with height 40 gives
        // middle 120; a box at y 105 with height 30 spans 105 to 135, so it passes.
        int middle = at[1] + title.getHeight() / 2;
        assertTrue(boxAt[0] >= at[0] + title.getWidth() && middle > boxAt[1] && middle < boxAt[1] + box.getHeight());
        assertEquals("Version 1.0", ((TextView) settings.getView().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void genderOptionsShowAndTheTappedOneIsChecked() throws Exception {
        SettingsFragment settings = openSettings();
        CheckedTextView male = (CheckedTextView) settings.getView().findViewById(R.id.settings_gender_male);
        CheckedTextView female = (CheckedTextView) settings.getView().findViewById(R.id.settings_gender_female);
        assertEquals("Male", male.getText().toString());
        assertEquals("Female", female.getText().toString());

        // The female option is brought fully into view before the tap; the checks then need it
        // checked, male unchecked, and the stored gender "female".
        tap(onScreen(female));
        assertTrue(female.isChecked());
        assertFalse(male.isChecked());
        assertEquals("female", settings.getSettings().getUserGender());
    }

    @Test
    public void statusRowsTurnMusicBatteryAndLocationOnAndAFriendSeesEach() throws Throwable {
        // The friend whose connection observes the user's ambient presence.
        User bob = signUp("bob@example.org", "Bob Ray");
        Map<AmbientType, AmbientPayload> seen = new ConcurrentHashMap<AmbientType, AmbientPayload>();
        // The receiver is a java.lang.reflect.Proxy, so every IXmppClientReceiver method reaches
        // one handler, and the client connects to the local messaging host as the friend.
        new SimpleXmppClient(App.getContext(), (IXmppClientReceiver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IXmppClientReceiver.class},
                (proxy, method, args) -> {
                    // Single and bulk ambient presence callbacks become one list and all other
                    // methods an empty one; each payload goes into seen under its type, so a later
                    // packet of a type replaces the earlier one.
                    List<AmbientPresencePacket> packets = "onAmbientPresence".equals(method.getName()) ? Collections.singletonList((AmbientPresencePacket) args[0])
                            : "onAmbientPresenceBulk".equals(method.getName()) ? (List<AmbientPresencePacket>) args[0] : Collections.<AmbientPresencePacket>emptyList();
                    for (AmbientPresencePacket packet : packets) {
                        for (AmbientType type : packet.getAmbientPayloads().keySet()) seen.put(type, packet.getPayloadForType(type));
                    }
                    return null;
                }), false, "127.0.0.1", BuildPrefs.getMsgHostConfig().port).connect(bob.getJabberId(), "pw-bob", "tab");
        // Ann's phone is in San Francisco's Civic Center; she has been through the status tutorial
        setLocation(37.7790, -122.4175);
        // The location is set before the home opens, so it is already in place when the location
        // status is turned on.
        SettingsFragment settings = openSettings();
        // taken here, not uploaded: an upload now would reload the settings from the server while her taps change them
        App.get(SettingsController.class).applyTutorialSettings(true, false);

        // The same steps run for the music, battery and location rows in that order.
        for (int title : new int[] {R.string.settings_status_music, R.string.settings_status_battery, R.string.settings_status_location}) {
            // the row opens its status card, whose button turns the status on
            tap(row(settings, title));
            AmbientCardFragment card = await(() -> (AmbientCardFragment) home.get().getFragmentManager().findFragmentByTag(AmbientCardFragment.FRAG_TAG));
            await(() -> card.getView() != null && card.getPrimaryButton().isShown() && card.getPrimaryButton().getWidth() > 0);
            tap(card.getPrimaryButton());
            // Waiting until no fragment carries the card tag means the next row's lookup finds its
            // own new card and not the one still closing.
            await(() -> home.get().getFragmentManager().findFragmentByTag(AmbientCardFragment.FRAG_TAG) == null);
            // The row's indicator view is a CheckBox, checked once its status is on.
            assertTrue(((CheckBox) row(settings, title).findViewById(R.id.indicator_icon_image_view)).isChecked());
        }
        home.pause();

        // The music broadcast carries artist, track and playing; the sticky battery broadcast
        // reports level 12 of scale 100, so the expected battery is 12 / 100 = 0.12, compared
        // within 0.001; the battery-low broadcast follows it.
        App.getContext().sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Sam Rivers").putExtra("track", "Night Train").putExtra("playing", true));
        App.getContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100));
        App.getContext().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // The wait needs a payload of each of the three types; the assertions below then read what
        // arrived last for each.
        await(() -> seen.get(AmbientType.MUSIC) instanceof MusicAmbientPayload && seen.get(AmbientType.BATTERY) instanceof BatteryAmbientPayload
                && seen.get(AmbientType.LOCATION) instanceof LocationAmbientPayload);
        assertEquals("Night Train", ((MusicAmbientPayload) seen.get(AmbientType.MUSIC)).getTitle());
        assertEquals("Sam Rivers", ((MusicAmbientPayload) seen.get(AmbientType.MUSIC)).getArtist());
        assertEquals(0.12f, ((BatteryAmbientPayload) seen.get(AmbientType.BATTERY)).getBattery(), 0.001f);
        // City and neighborhood are expected to come from the coordinates set before the settings
        // opened.
        assertEquals("San Francisco", ((LocationAmbientPayload) seen.get(AmbientType.LOCATION)).getCity());
        assertEquals("Civic Center", ((LocationAmbientPayload) seen.get(AmbientType.LOCATION)).getNeighborhood());
    }

    /** From the settings' password row: the popover with its three fields filled and submitted. */
    private PasswordChangerPopover changePassword(String current, String next) throws Exception {
        // openSettings runs here, so tests that use changePassword must not call it again.
        SettingsFragment settings = openSettings();
        findInRow(row(settings, R.string.settings_account_password)).performClick();
        // The password row starts the popover as an activity; the test builds it from the intent
        // the home recorded.
        PasswordChangerPopover popover = Robolectric.buildActivity(PasswordChangerPopover.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        EditText currentField = (EditText) popover.findViewById(R.id.current_pwd);
        EditText newField = (EditText) popover.findViewById(R.id.new_pwd);
        EditText confirmField = (EditText) popover.findViewById(R.id.confirm_pwd);
        // top to bottom, the fields say what they take
        assertEquals(List.of("Current password", "New password", "Confirm password"),
                List.of(String.valueOf(currentField.getHint()), String.valueOf(newField.getHint()), String.valueOf(confirmField.getHint())));
        // The fields' tops must rise strictly from current to new to confirm.
        assertTrue(currentField.getTop() < newField.getTop() && newField.getTop() < confirmField.getTop());
        currentField.setText(current);
        newField.setText(next);
        // Confirm gets the same value as the new password, so only the current password decides
        // whether the change is accepted.
        confirmField.setText(next);
        Button change = (Button) popover.findViewById(R.id.change_btn);
        assertEquals("Change", change.getText().toString());
        // The button is tapped only once it is shown.
        await(change::isShown);
        tap(change);
        return popover;
    }

    @Test
    public void passwordChangeLetsTheUserLogInWithTheNewOne() throws Exception {
        PasswordChangerPopover popover = changePassword("secret1", "secret2");
        // The popover finishing marks the accepted change; the login with the new password must
        // then succeed.
        await(popover::isFinishing);
        assertNotNull(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret2")));
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheOldOneStays() throws Exception {
        PasswordChangerPopover popover = changePassword("secret9", "secret2");
        String refused = popover.getString(R.string.settings_me_change_password_current_error);
        // The refusal shows as an alert whose message equals the current-password error string;
        // the old password must still log in afterwards.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNotNull(call(() -> App.get(BaseWebServiceClient.class).login("ann@example.org", "secret1")));
    }

    @Test
    public void emailChangeAsksThePasswordThenTheNewEmailSignsIn() throws Exception {
        SettingsFragment settings = openSettings();
        EditText email = (EditText) findInRow(row(settings, R.string.settings_account_email));
        email.setText("annie@example.org");
        // the keyboard's enter ends the edit
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The email change asks for the password in a dialog with edit_text, found the same way as
        // any password prompt.
        AlertDialog prompt = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_text) != null ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ((EditText) prompt.findViewById(R.id.edit_text)).setText("secret1");
        View confirm = prompt.getButton(AlertDialog.BUTTON_POSITIVE);
        // The confirm button must be laid out with a width before it is tapped.
        await(() -> confirm.isShown() && confirm.getWidth() > 0);
        tap(confirm);

        // The server's settings are polled until the primary email changes; the unchanged password
        // must then log in under the new email.
        await(() -> "annie@example.org".equals(call(() -> App.get(BaseWebServiceClient.class).<SettingsResponse>getUserSettings().getSettings().getUserPrimaryEmail())));
        assertNotNull(call(() -> App.get(BaseWebServiceClient.class).login("annie@example.org", "secret1")));
    }

    @Test
    public void legalTermsOpenInTheWebView() throws Exception {
        SettingsFragment settings = openSettings();
        row(settings, R.string.settings_about_legal).performClick();
        AlertDialog legal = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the legal dialog is expected to open the terms, which load into the WebView
        // placed as the first child of web_container.
        shadowOf(legal).clickOnItem(0);

        assertEquals(View.VISIBLE, settings.getView().findViewById(R.id.web_container).getVisibility());
        assertEquals(BaseSettingsFragment$AboutPage.TERMS_OF_USE.getUrl(), shadowOf((WebView) ((ViewGroup) settings.getView().findViewById(R.id.web_container)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void serverAnnouncementIsShownAndMarkedRead() throws Exception {
        openSettings();
        // the home fetched the announcement and its assets; it shows when the home comes back to the front
        await(() -> App.get(AnnouncementController.class).getCurrentAnnouncement());
        // Pausing and resuming the home brings it back to the front, which starts the announcement
        // popover; the test builds it from that intent.
        home.pause().resume();
        Intent intent = await(() -> shadowOf(home.get()).getNextStartedActivity());
        BasicAnnouncementPopover popover = Robolectric.buildActivity(BasicAnnouncementPopover.class, intent).setup().get();
        TextView title = (TextView) popover.findViewById(R.id.title);
        assertEquals("Stickers are here", title.getText().toString());
        await(title::isShown);
        assertTrue(title.getHeight() > 0 && popover.findViewById(R.id.text).getHeight() > 0);
        // its link and dismiss buttons' titles read on their fills (4.5:1 at least)
        for (String button : new String[]{"Get stickers", "Later"}) {
            TextView shown = (TextView) findText(popover.findViewById(R.id.text_container), button);
            // Each button's background is a LayerDrawable whose first layer is the
            // GradientDrawable fill, and the text against it must reach a contrast of at least
            // 4.5.
            int fill = ((GradientDrawable) ((LayerDrawable) shown.getBackground()).getDrawable(0)).getColor().getDefaultColor();
            assertTrue(ColorUtils.calculateContrast(shown.getCurrentTextColor(), fill) >= 4.5);
        }
        // The server's list of announcements becoming empty shows that the shown one was marked
        // read.
        await(() -> call(() -> App.get(BaseWebServiceClient.class).fetchAnnouncements().getAnnouncements().isEmpty()));
    }

    @Test
    public void debugUriOpensDebugScreenAndLogViewer() throws Exception {
        App.getInstance().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        openSettings();
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("talk://debug"))).setup().get();
        Intent intent = await(() -> shadowOf(entry).getNextStartedActivity());
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        // From the "view logs" title, the loop below climbs to the clickable row; its click must
        // start LogActivity, which must have a list adapter once set up.
        View logViewer = findText(debug.findViewById(R.id.debug_settings_container), debug.getText(R.string.debug_logging_view_logs));
        while (!logViewer.hasOnClickListeners()) logViewer = (View) logViewer.getParent();
        logViewer.performClick();

        Intent log = shadowOf(debug).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(LogActivity.class, log).setup().get().getListAdapter() != null);
    }

    @Test
    public void pickedCoverAndPhotoAreUploadedAndShown() throws Exception {
        SettingsFragment settings = openSettings();
        // A plain 40 by 30 JPEG written to the cache directory is the picked image for both
        // results.
        File picked = new File(App.getInstance().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same file is delivered with request codes 3 and 4; the checks below expect one to
        // change the cover and the other the user's photo.
        settings.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settings.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the new cover is shown 3 s after the server has it
        await(() -> {
            // Each poll moves the main looper 50 ms ahead, so the 3 s delay before the cover shows
            // passes in about 60 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return String.valueOf(settings.coverSettings.getCoverUrl()).contains("/cdn/covers/");
        });
        String me = App.get(UserSession.class).getUserId();
        // The photo counts as uploaded once the server's info for the signed-in user has a small
        // picture URL.
        assertNotNull(call(() -> App.get(BaseWebServiceClient.class).getUserInfo(me).getUser().getSmallUrl()));
    }

    /**
     * With "Send read receipts" off, a conversation Ann opens from the
     * messages tab no longer counts as unread there once she is back home.
     */
    @Test
    public void chatReadWithReadReceiptsOffNoLongerCountsAsUnread() throws Throwable {
        SettingsFragment settings = openSettings();
        User bob = signUp("bob@example.org", "Bob Ray");
        addContacts(bob);
        // Receipts are turned off before any message arrives, so the conversation is read with
        // them off.
        CheckBox receipts = (CheckBox) findInRow(row(settings, R.string.settings_privacy_read_receipts));
        tap(onScreen(receipts));
        assertFalse(receipts.isChecked());
        ViewGroup tabs = (ViewGroup) home.get().findViewById(R.id.tabLayout);
        // Tab 0 is the messages tab, whose title shows the unread count as "1" once the friend's
        // message comes in.
        tap(tabs.getChildAt(0));
        HomeTest.writes(bob, ann, "are you there?");
        View badge = await(() -> findText(tabs.getChildAt(0), "1"));
        assertTrue(badge.isShown());
        // The chat is opened from the messages tab by its message text, and backing out of it
        // returns home, where the badge must then be hidden.
        Activity chat = HomeTest.openChat(home.get(), "are you there?");
        await(() -> findText(chat.getWindow().getDecorView(), "are you there?"));
        chat.onBackPressed();
        await(() -> !badge.isShown());
    }
}

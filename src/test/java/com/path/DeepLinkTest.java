/*
 * Checks that deep links reach the right screens. Each link goes as an ACTION_VIEW intent to
 * PaperboyEntryPointActivity, and open waits on the main looper for the activity that launch
 * starts and checks its class. Before each test the shared base starts both servers, and signIn
 * here registers a friend and Ann and then signs Ann in. The tests read what each started intent
 * carries: the conversation URI for chats, the INTENT_FRAGMENT tab for the home, the product type
 * or id extras for the store, and the data of a link passed on unchanged.
 */
package com.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.path.activities.ChatFragmentActivity;
import com.path.activities.MainActivity;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.activities.announcements.BasicAnnouncementPopover;
import com.path.base.activities.store.PremiumSubscribedActivity;
import com.path.base.activities.store.ProductActivity;
import com.path.base.activities.store.StoreActivity;
import com.path.base.controllers.StoreController;
import com.path.controllers.message.MessageController;
import com.path.fragments.ChatConversationFragment;
import com.path.fragments.ConversationListFragment;
import com.path.fragments.PeopleListFragment;
import com.path.internaluri.providers.ConversationUri;
import com.path.model.ProductModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.User;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The links of the internal URI table, each sent as a VIEW intent to the launcher by a signed-in
 * user, open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends StandInsTest {
    private User friend;

    @Before
    public void signIn() throws Exception {
        // The friend is kept for the conversation and user links, and Ann is the user signed in.
        friend = signUp("fran@example.org", "Fran Friend");
        signUp("ann@example.org", "Ann Lee");
        signIn("ann@example.org");
    }

    /** Sends the link to the launcher and returns the screen it starts. */
    private static Intent open(String link, Class<? extends Activity> screen) throws Exception {
        // Clearing the earlier started activities makes getNextStartedActivity return the one this
        // link starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The launcher may start its screen only after background work, so this waits with await
        // instead of reading once.
        Intent next = await(() -> shadowOf(entry).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static long chatConvId(Intent chat) {
        // A chat intent carries a ConversationUri under INTENT_URI, and its conversation id names
        // the chat it opens.
        return ((ConversationUri) chat.getSerializableExtra("INTENT_URI")).getConvId();
    }

    private static String tab(Intent main) {
        return main.getStringExtra("INTENT_FRAGMENT");
    }

    @Test
    public void conversationLinksOpenTheChat() throws Exception {
        // The conversation with the friend is created first, so every link below should resolve to
        // this same conversation id.
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(friend.getJabberId()))));

        Intent byNode = open("talk://messages/" + conversation.getNodeId(), ChatFragmentActivity.class);
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class, byNode).setup().get();
        // Building the chat screen from the intent checks that its fragment really shows the
        // conversation, beyond what the intent says.
        assertEquals(conversation.getId().intValue(), ((ChatConversationFragment) chat.getFragmentManager().findFragmentById(R.id.fragment_activity_container)).getConvId());

        // these fetch the user at the API stand-in, then open the conversation with them
        assertEquals((long) conversation.getId(), chatConvId(open("talk://messageable/" + friend.getJabberId() + "/type/user", ChatFragmentActivity.class)));
        assertEquals((long) conversation.getId(), chatConvId(open("talk://users/" + friend.getId(), ChatFragmentActivity.class)));
        assertEquals((long) conversation.getId(), chatConvId(open("https://app.example/m/users/" + friend.getId(), ChatFragmentActivity.class)));
    }

    @Test
    public void appLinksSelectTheirTabAndHomeOpensItsPopover() throws Exception {
        // first, before a home has fetched the server's announcement, which it shows when it comes back
        Intent home = open("talk://home/talk://premium_subscribed", MainActivity.class);
        // The outer home link lands on the conversation list tab, and the nested
        // premium_subscribed link is opened by MainActivity itself.
        assertEquals(ConversationListFragment.class.getCanonicalName(), tab(home));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(PremiumSubscribedActivity.class.getName(), await(() -> shadowOf(main).getNextStartedActivity()).getComponent().getClassName());

        MainActivity settings = Robolectric.buildActivity(MainActivity.class, open("talk://app/settings", MainActivity.class)).setup().get();
        // Settings is page 3 of the ViewPager and the people tab is page 2.
        assertEquals(3, ((ViewPager) settings.findViewById(R.id.viewPager)).getCurrentItem());
        // the home opens straight on the people tab, which shows
        MainActivity people = Robolectric.buildActivity(MainActivity.class, open("talk://app/friends_drawer", MainActivity.class)).setup().get();
        // Idling the main looper lets the pager lay out the people page before its size is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) people.findViewById(R.id.viewPager)).getCurrentItem());
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the fragment on page 2.
        View peopleList = people.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
        assertTrue(peopleList.isShown() && peopleList.getWidth() > 0 && peopleList.getHeight() > 0);
        assertEquals(PeopleListFragment.class.getCanonicalName(), tab(open("talk://users", MainActivity.class)));
        assertEquals(ConversationListFragment.class.getCanonicalName(), tab(open("talk://app/messaging", MainActivity.class)));
    }

    @Test
    public void storeLinksOpenTheStoreOrTheProduct() throws Exception {
        // The shop links resolve against the loaded catalog, so the store is refreshed and the
        // test waits until product p3 is present.
        App.get(StoreController.class).refresh(true);
        await(() -> ProductModel.getInstance().getById("p3"));

        // The filters link maps to product type lens and com_path_shop_premium_basic maps to
        // subscription. A bare id such as p3 opens ProductActivity, unless force_store_activity is
        // true.
        assertEquals("lens", open("talk://shop/filters", StoreActivity.class).getStringExtra("product_type"));
        assertEquals("subscription", open("talk://shop/com_path_shop_premium_basic", StoreActivity.class).getStringExtra("product_type"));
        assertEquals("p3", open("talk://shop/p3", ProductActivity.class).getStringExtra("extra_product_id"));
        assertEquals("p3", open("talk://product/p3/force_store_activity/true", StoreActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void announcementLinkOpensItsPopoverAndASiblingAppLinkGoesOnToTheSystem() throws Exception {
        open("talk://announcement/basic", BasicAnnouncementPopover.class);

        // path://place is the sibling app's (this app's place page opens from a PlaceUri object):
        // no provider here reads it, so the launcher hands it on unchanged and opens the home
        open("path://place/abc", MainActivity.class);
        // Once the home has started, the next started activity is the link itself: still a VIEW
        // intent with the same data string.
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals("path://place/abc", handedOn.getDataString());
    }
}

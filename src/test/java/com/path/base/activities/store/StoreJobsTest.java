package com.path.base.activities.store;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ResultReceiver;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.path.StandInsTest;
import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.activities.ChatFragmentActivity;
import com.path.base.activities.FragmentActivity;
import com.path.base.controllers.StickerController;
import com.path.base.controllers.StoreController;
import com.path.base.util.PaymentUtil;
import com.path.base.util.network.HttpDiskCache;
import com.path.common.util.ViewTagger;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;
import com.path.controllers.message.MessageController;
import com.path.fragments.ChatConversationFragment;
import com.path.internaluri.providers.ConversationUri;
import com.path.internaluri.providers.PremiumSubscriptionPopupUri;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.internaluri.providers.shop.ShopUri;
import com.path.model.ProductModel;
import com.path.model.PurchaseModel;
import com.path.paymentv3.DeveloperPayload;
import com.path.paymentv3.PaymentControllerV3;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.TypingPayload;
import com.path.messagebase.pojo.PathMessage;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable$Type;
import com.path.server.path.model2.StickerPack;
import com.path.server.path.model2.User;
import com.path.views.messaging.LazyChatMessageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start (links into the launcher, as a signed-in user): the store lists
 * the API stand-in's catalogue, a free pack downloads into the sticker keyboard, a paid one ends
 * unpaid at the billing stand-in; the premium popup and thank-you screen; my purchases and restore;
 * the sticker reorder screen; a sticker sent from the chat's sticker keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends StandInsTest {

    @Before
    public void signInWithBilling() throws Exception {
        InAppBillingService.clearPurchases();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(InAppBillingService.ACTION_BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                InAppBillingService.binder());
        signUp("shopper@example.org", "Sam Shopper");
        BaseWebServiceClient client = App.get(BaseWebServiceClient.class);
        App.getInstance().saveAuthResponse(call(() -> client.login("shopper@example.org", "secret1")), "shopper@example.org");
        App.get(UserSession.class).setOnboardingPending(false);
    }

    /** Opens the link with the launcher and returns the screen it starts. */
    private static Intent launch(InternalUriProvider uri) throws Exception {
        return launch(InternalUri.generateInternalUriString(uri));
    }

    private static Intent launch(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        final Activity entry = Robolectric.buildActivity(PaperboyEntryPointActivity.class, view).setup().get();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The store's row for a product: its buy button. */
    private static TextView buyButton(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.product_title);
            if (name != null && title.contentEquals(name.getText())) return row.findViewById(R.id.buy_button);
        }
        return null;
    }

    /** The product's popover as the intent opens it: its buy button shows, with the price or "free". */
    public static ProductActivity openProduct(Intent intent, String price) throws Exception {
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        ProductActivity popover = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        TextView buy = popover.findViewById(R.id.buy_button);
        await(() -> price.contentEquals(buy.getText()) && buy.isShown() && buy.getWidth() > 0 && buy.getHeight() > 0);
        return popover;
    }

    private static StoreActivity openStore() throws Exception {
        StoreActivity store = open(StoreActivity.class, launch(new ShopUri(ShopUri.ShopType.STICKERS)));
        await(() -> fragment(store, ProductListFragment.class) != null
                && fragment(store, ProductListFragment.class).productAdapter.getCount() > 0);
        return store;
    }

    @Test
    public void storeListsCatalogueDownloadsFreePackAndPaidPurchaseEndsUnpaid() throws Exception {
        StoreActivity store = openStore();
        ProductListFragment list = fragment(store, ProductListFragment.class);
        PurchaseModel purchases = App.get(PurchaseModel.class);
        await(() -> buyButton(list.listView, "Paid Stickers") != null);
        assertEquals(store.getString(R.string.store_free), buyButton(list.listView, "Free Stickers").getText().toString());

        buyButton(list.listView, "Free Stickers").performClick();
        StickerController stickers = App.get(StickerController.class);
        await(() -> stickers.getStickerPacks().size() == 1);
        StickerPack pack = stickers.getStickerPacks().get(0);
        assertEquals("sp1", pack.getId());
        assertTrue(stickers.isPackVisible(pack.getId()));
        String button = pack.getImages().getProperImageSet().getFullUrl(pack.getImages().getProperImageSet().getButtonImageUrl().getFile());
        await(() -> App.get(HttpDiskCache.class).isAvailable(button, null));
        await(() -> store.getString(R.string.store_bought).contentEquals(buyButton(list.listView, "Free Stickers").getText()));

        TextView paid = buyButton(list.listView, "Paid Stickers");
        assertEquals("$1.99", paid.getText().toString());
        paid.performClick();
        // the purchase flow runs off the main thread and asks the billing stand-in, which answers unpaid
        await(() -> ShadowLog.getLogsForTag("Path").stream().anyMatch(log -> log.msg.startsWith("Unable to buy item")));
        assertFalse(purchases.isPurchased("p3"));
        assertEquals("$1.99", buyButton(list.listView, "Paid Stickers").getText().toString());
    }

    @Test
    public void shopLinkOpensAFreePackThatDownloadsAndSyncsOnce() throws Exception {
        App.get(StoreController.class).refresh(true); // the catalogue, as the home screen loads it
        await(() -> App.get(ProductModel.class).findByStickerPackId("sp1") != null); // the catalogue stores one product at a time
        ProductActivity popover = openProduct(launch(InternalUri.getMyScheme() + "://shop/p1"), RuntimeEnvironment.getApplication().getString(R.string.store_free));
        TextView buy = popover.findViewById(R.id.buy_button);
        tap(buy);
        StickerController stickers = App.get(StickerController.class);
        await(() -> stickers.getStickerPacks().size() == 1 && popover.getString(R.string.store_bought).contentEquals(buy.getText()));

        // the phone's purchase sync reports it: the API holds one purchase of it
        BaseWebServiceClient client = App.get(BaseWebServiceClient.class);
        await(() -> Collections.singletonList("p1").equals(call(() -> client.getPurchases().getProductsId())));
    }

    @Test
    public void aRestoreFindsAPackDownloadedOnTheUsersOtherPhone() throws Exception {
        StoreActivity store = openStore();
        shadowOf(store).clickMenuItem(R.id.purchases);
        PurchasesFragment mine = await(() -> fragment(store, PurchasesFragment.class) != null && fragment(store, PurchasesFragment.class).getView() != null
                ? fragment(store, PurchasesFragment.class) : null);
        View restore = mine.getView().findViewById(R.id.restore_button);
        await(restore::isShown); // once the popover has come in
        assertEquals(null, findText(mine.getView(), "Free Stickers"));

        Map<String, Object> sync = new HashMap<String, Object>(); // what the other phone's purchase sync sent
        sync.put("product_id", "p1");
        sync.put("transaction_type", "restore");
        call(() -> { App.get(BaseWebServiceClient.class).postPurchases(Collections.singletonList(sync)); return null; });
        tap(restore);
        await(() -> findText(mine.getView(), "Free Stickers") != null && findText(mine.getView(), "Free Stickers").isShown());
        await(() -> App.get(StickerController.class).getStickerPacks().size() == 1);
        // this phone's sync reports the restored pack: the API still holds one purchase of it
        await(() -> Collections.singletonList("p1").equals(call(() -> App.get(BaseWebServiceClient.class).getPurchases().getProductsId())));
    }

    @Test
    public void premiumPopupAndThankYouScreenOpen() throws Exception {
        PaymentControllerV3 payments = App.get(PaymentControllerV3.class);
        App.get(StoreController.class).refresh(true);
        await(() -> payments.getSubscriptionById("premium") != null);

        SubscribeToPremiumPopupActivity popup = open(SubscribeToPremiumPopupActivity.class,
                launch(new PremiumSubscriptionPopupUri("premium", PaymentUtil.Source.shop, StoreActivity.Source.system_activity)));
        await(() -> fragment(popup, PremiumFragment.class).renderInfo != null);
        assertEquals("Go premium", fragment(popup, PremiumFragment.class).titleText.getText().toString());

        // the thank-you screen's link (the URI has no fields, so the app writes none of it out)
        PremiumSubscribedActivity thanks = open(PremiumSubscribedActivity.class, launch(InternalUri.getMyScheme() + "://premium_subscribed"));
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.premium_subscribed_button).getVisibility());
        // its thanks and message stand out from the card at body-text contrast (4.5:1)
        int card = ((ColorDrawable) thanks.findViewById(R.id.popover_shadow).getBackground()).getColor();
        for (int text : new int[]{R.id.premium_subscribed_title, R.id.premium_subscribed_text}) {
            assertTrue(ColorUtils.calculateContrast(((TextView) thanks.findViewById(text)).getCurrentTextColor(), card) >= 4.5);
        }
    }

    /** The store's premium tab shows the subscription and its prices, not a blank cover left from loading. */
    @Test
    public void premiumTabShowsTheSubscription() throws Exception {
        StoreActivity store = openStore();
        tap(((ViewGroup) store.findViewById(R.id.tab_layout)).getChildAt(1));
        View window = store.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        StorePremiumFragment premium = await(() -> {
            window.draw(canvas); // Robolectric draws no frames: the pager scrolls as it is drawn
            StorePremiumFragment page = fragment(store, StorePremiumFragment.class);
            return page != null && page.renderInfo != null && page.titleText.isShown() ? page : null;
        });
        assertEquals("Go premium", premium.titleText.getText().toString());
        await(() -> !premium.loadingView.isShown());
        assertTrue(findText(premium.getView(), "$4.99\n1 month").isShown());
    }

    /** On a phone with a camera the store also sells lenses: its sticker and premium pages, left two tabs behind, show again. */
    @Test
    public void storePagesShowAgainAfterTheUserLeavesThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 100000, 100000, 100000);
        StoreActivity store = openStore();
        assertEquals(3, store.pages.size());
        ViewGroup tabs = store.findViewById(R.id.tab_layout);
        ProductListFragment list = fragment(store, ProductListFragment.class);
        View window = store.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        tap(tabs.getChildAt(2));
        // Robolectric draws no frames: the pager scrolls as it is drawn; the sticker page, two off, goes
        await(() -> { window.draw(canvas); return list.getView() == null; });
        StorePremiumFragment premium = fragment(store, StorePremiumFragment.class);
        tap(tabs.getChildAt(0));
        await(() -> { window.draw(canvas); return list.getView() != null && list.listView.isShown() && premium.getView() == null; });
        await(() -> buyButton(list.listView, "Free Stickers") != null);
        // and the premium page, gone meanwhile, shows its subscription again
        tap(tabs.getChildAt(2));
        await(() -> { window.draw(canvas); return premium.getView() != null && premium.titleText.isShown(); });
    }

    @Test
    public void myPurchasesRestoresWhatBillingHolds() throws Exception {
        StoreActivity store = openStore();
        shadowOf(store).clickMenuItem(R.id.purchases);
        await(() -> fragment(store, PurchasesFragment.class) != null && fragment(store, PurchasesFragment.class).getView() != null);
        PurchasesFragment mine = fragment(store, PurchasesFragment.class);
        assertEquals(View.VISIBLE, mine.restoreEmptyTitleView.getVisibility());
        // bought on another device: only the billing service knows of it (set now, as the store's own restore after
        // loading the catalogue may still run)
        InAppBillingService.setPurchase(store.getPackageName(), "com.path.sticker.paid", "inapp", payloadFor("p3"));
        mine.getView().findViewById(R.id.restore_button).performClick();

        await(() -> mine.purchasesAdapter.getCount() == 1);
        assertEquals("p3", mine.purchasesAdapter.getItem(0).getId());
        assertEquals(View.GONE, mine.restoreEmptyTitleView.getVisibility());
    }

    @Test
    public void stickerReorderKeepsTheNewOrder() throws Exception {
        StoreActivity store = openStore();
        InAppBillingService.setPurchase(store.getPackageName(), "com.path.sticker.paid", "inapp", payloadFor("p3"));
        call(() -> { App.get(PaymentControllerV3.class).queryPurchases(true); return null; });
        ProductListFragment list = fragment(store, ProductListFragment.class);
        await(() -> buyButton(list.listView, "Free Stickers") != null);
        buyButton(list.listView, "Free Stickers").performClick();
        StickerController stickers = App.get(StickerController.class);
        await(() -> stickers.getStickerPacks().size() == 2);
        List<String> before = ids(stickers.getStickerPacks());

        Intent reorder = launch(LaunchAppScreenUri.createFor(LaunchAppScreenUri.AppScreenType.STICKER_REORDERING));
        assertEquals(FragmentActivity.class.getName(), reorder.getComponent().getClassName());
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class, reorder).setup();
        StickerReorderFragment fragment = fragment(screen.get(), StickerReorderFragment.class);
        // a drag of the second pack above the first: the list swaps the rows (row 0 is a caption)
        fragment.adapter.swapItems(1, 2);
        screen.pause();

        List<String> after = ids(stickers.getStickerPacks());
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));
    }

    /** The input method as the system runs it: it reports back to the receiver that asked it to show. */
    @Implements(InputMethodManager.class)
    public static class ReportingInputMethod extends ShadowInputMethodManager {
        @Override
        protected boolean showSoftInput(View view, int flags, ResultReceiver receiver) {
            boolean shown = super.showSoftInput(view, flags, receiver);
            if (receiver != null) receiver.send(InputMethodManager.RESULT_SHOWN, null);
            return shown;
        }
    }

    @Test
    @Config(shadows = ReportingInputMethod.class)
    public void stickerFromTheKeyboardIsSentAndAPackNotOwnedOpensItsProduct() throws Throwable {
        ownFreeStickers();
        User friend = signUp("friend@example.org", "Fran Friend");
        BlockingQueue<PathMessage> inbox = connect(friend);
        ChatFragmentActivity screen = openChatWith(friend);
        ChatConversationFragment chat = fragment(screen, ChatConversationFragment.class);

        chat.getStickerButton().performClick();
        await(() -> keyboard(screen) != null && ((ViewPager) keyboard(screen).findViewById(com.path.R.id.sticker_pager)).getChildCount() > 0);
        ViewPager pager = (ViewPager) keyboard(screen).findViewById(com.path.R.id.sticker_pager);
        View sticker = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertTrue(sticker.getHeight() >= com.path.common.util.CommonsViewUtils.dipToPx(screen, 48)); // big enough to see and tap
        tap(sticker);
        PathPayload sent = next(inbox).getPathPayload();
        while (sent instanceof TypingPayload) sent = next(inbox).getPathPayload(); // the open keyboard may say "typing"
        assertEquals("s1", ((StickerPayload) sent).getStickerId());
        ListView bubbles = (ListView) chat.getView().findViewById(com.path.R.id.chat_list);
        LazyChatMessageAdapter shown = (LazyChatMessageAdapter) ((HeaderViewListAdapter) bubbles.getAdapter()).getWrappedAdapter();
        await(() -> shown.getListCount() == 1);
        assertEquals("s1", ((StickerPayload) shown.getMessageAt(0).getPayload()).getStickerId());

        // the paid pack is featured but not owned: its tab opens the product's popover
        ViewGroup tabs = (ViewGroup) keyboard(screen).findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            Object pack = ViewTagger.getTag(tabs.getChildAt(i), R.id.sticker_pack_tag);
            if (pack instanceof StickerPack && "sp3".equals(((StickerPack) pack).getId())) tabs.getChildAt(i).performClick();
        }
        Intent[] popover = new Intent[1];
        await(() -> (popover[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ProductActivity.class.getName(), popover[0].getComponent().getClassName());
        assertEquals("p3", popover[0].getStringExtra("extra_product_id"));
        openProduct(popover[0], "$1.99");
        openStore(); // and the store is still open after a chat
    }

    /** The sticker keyboard closed with its button opens again, with its stickers. */
    @Test
    @Config(shadows = ReportingInputMethod.class)
    public void stickerKeyboardOpensAgainAfterItIsClosed() throws Exception {
        ownFreeStickers();
        User friend = signUp("pal@example.org", "Pat Pal");
        ChatFragmentActivity screen = openChatWith(friend);
        View button = fragment(screen, ChatConversationFragment.class).getStickerButton();
        for (boolean open : new boolean[] {true, false, true}) {
            // a tap inside the button's half second after the last one is not taken: tap again
            await(() -> {
                if ((keyboard(screen) != null) != open) button.performClick();
                return (keyboard(screen) != null) == open;
            });
        }
        await(() -> ((ViewPager) keyboard(screen).findViewById(com.path.R.id.sticker_pager)).getChildCount() > 0);
    }

    /** The user takes the store's free sticker pack and owns it. */
    private static void ownFreeStickers() throws Exception {
        ProductListFragment list = fragment(openStore(), ProductListFragment.class);
        await(() -> buyButton(list.listView, "Free Stickers") != null);
        buyButton(list.listView, "Free Stickers").performClick();
        await(() -> App.get(StickerController.class).getStickerPacks().size() == 1);
    }

    /** The user's chat with the friend, opened by its link. */
    private static ChatFragmentActivity openChatWith(User friend) throws Exception {
        Conversation conversation = call(() -> App.get(MessageController.class).createConversation(new ArrayList<String>(Collections.singletonList(friend.getJabberId()))));
        return open(ChatFragmentActivity.class, launch(new ConversationUri(conversation.getId(), Messageable$Type.USER)));
    }

    private static View keyboard(Activity screen) {
        Fragment keyboard = screen.getFragmentManager().findFragmentByTag("sticker_keyboard");
        return keyboard == null ? null : keyboard.getView();
    }

    private static String payloadFor(String productId) {
        DeveloperPayload payload = new DeveloperPayload();
        payload.setProductId(productId);
        return payload.toPayloadString();
    }

    private static List<String> ids(List<StickerPack> packs) {
        List<String> ids = new ArrayList<String>();
        for (StickerPack pack : packs) ids.add(pack.getId());
        return ids;
    }
}

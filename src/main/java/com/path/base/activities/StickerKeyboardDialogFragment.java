/*
 * Dialog fragment showing a sticker keyboard at the bottom of the window: a tab strip of packs
 * above a pager of sticker pages with page dots. loadStickers is the central refresh. When the
 * view, dialog and activity are ready, it adds a one-shot sizing listener and starts the pack
 * query, whose result builds the tabs and selects a pack; selecting starts the sticker-set task
 * that fills the pager. Otherwise it sets pendingReload for onResume. Purchase and product events
 * rerun it. expectedHeight is mirrored into the arguments, a per-display-size map and the host
 * helpers' bottom padding.
 */
package com.path.base.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.R;
import com.path.base.activities.store.StoreActivity;
import com.path.base.controllers.StickerController;
import com.path.base.controllers.StoreController;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.inApp.InAppProductsUpdatedEvent;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.events.purchase.PurchasesUpdatedEvent;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.tasks.SafeBackgroundTask;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.views.CacheableMediaImageView;
import com.path.base.views.DotPagerView;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.common.util.Ln;
import com.path.common.util.ViewTagger;
import com.path.di.library.annotations.InjectView;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.model.StickerModel;
import com.path.model.StickerPackModel;
import com.path.server.path.model2.ProductType;
import com.path.server.path.model2.StickerPack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import com.path.server.path.model2.StickerPack$StickerImageSet;

public class StickerKeyboardDialogFragment extends BaseDialogFragment implements SafeBackgroundTask.CustomSafeChecker {

    @InjectView
    ViewPager stickerPager;

    @InjectView
    DotPagerView dotPager;

    @Inject
    HttpCachedImageLoader imageLoader;

    @Inject
    HttpDiskCache httpDiskCache;

    @InjectView
    HorizontalScrollView tabScroll;

    @InjectView
    RelativeLayout tabLayout;

    @InjectView
    CacheableMediaImageView backgroundImage;

    @InjectView
    View loadingView;

    @Inject
    StickerController stickerController;

    /**
     * Last tab list, pseudo packs included, kept by buildTabs for refreshTabs and for re-selection
     * after a failure.
     */
    List<StickerPack> stickerPacks;

    /**
     * Window height in pixels; -1 when the arguments lack one, which makes onViewCreated dismiss.
     */
    int expectedHeight;

    private static final String STICKER_KEYBOARD_DIALOG_TAG = "sticker_keyboard";

    /**
     * Key under which obtainFor caches one keyboard instance on the anchor view.
     */
    private static final int TAG_KEY = "sticker_keyboard".hashCode();

    private StickerKeyboardDialogFragment$Protocol protocol;

    /**
     * Set when a load is requested before the fragment can load; onResume reloads while it is set.
     */
    private boolean pendingReload;

    /**
     * Armed by applyPackList when a selection is forced; the next selectPack consumes it and, for
     * any pack but recent, clears the pager instead of loading.
     */
    private boolean selectOnLoad;

    /**
     * Height last set for each display size, keyed by screenKey.
     */
    private Map<Long, Integer> heightByScreen = new HashMap<Long, Integer>();

    private Long screenKey(int w, int h){
        // Packs width and height into one number, e.g. 1080x1920 gives 10801920; keys stay
        // distinct while the height is below 10000.
        return (10000L * w + h);
    }

    private Long currentScreenKey(){
        return screenKey(BaseViewUtils.getDisplayWidth(App.getAppContext()), BaseViewUtils.getDisplayHeight(App.getAppContext()));
    }

    /*
    One row of stickers in landscape, two rows in portrait.
     */
    public static int getDefaultHeight() {
        Context context = App.getAppContext();
        int width = BaseViewUtils.getDisplayWidth(context);
        int height = BaseViewUtils.getDisplayHeight(context);
        // Wider than tall counts as landscape; a square display gets the two-row height.
        return (width > height) ?
                context.getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_one_row_height) :
                context.getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_two_rows_height);
    }

    public static boolean isKeyboardShowing(Context context) {
        if (context instanceof Activity) {
            Fragment fragment = ((Activity) context).getFragmentManager().findFragmentByTag(STICKER_KEYBOARD_DIALOG_TAG);
            // A fragment found under the tag but not added counts as not showing.
            return (fragment != null) && fragment.isAdded();
        }
        return false;
    }

    public static void showKeyboard(FragmentManager fm, StickerKeyboardDialogFragment keyboard) {
        BaseDialogFragment dialog = (BaseDialogFragment) fm.findFragmentByTag(STICKER_KEYBOARD_DIALOG_TAG);
        if (dialog != null) {
            // The existing keyboard's removal is applied before the new one is added under the
            // same tag.
            dialog.dismissAllowingStateLoss();
            fm.executePendingTransactions();
        }
        keyboard.show(fm, STICKER_KEYBOARD_DIALOG_TAG);
        // Flushed so the keyboard is added by the time this returns.
        fm.executePendingTransactions();
    }

    public static boolean dismissKeyboard(FragmentManager fm) {
        BaseDialogFragment dialog = (BaseDialogFragment) fm.findFragmentByTag(STICKER_KEYBOARD_DIALOG_TAG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    public static void showIn(View view, StickerKeyboardDialogFragment$OnStickerClickListener listener, StickerKeyboardDialogFragment$Protocol protocol) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            // Acts as a toggle: when a keyboard was showing it is only dismissed, and nothing new
            // is shown.
            if (!dismissKeyboard(fm)) {
                showKeyboard(fm, obtainFor(view, listener, protocol));
            }
        } else {
            // Without an Activity context this throws only in debug builds; otherwise it does
            // nothing.
            if (Environment.isDebug()) {
                throw new RuntimeException("view is not attached to an Activity context, fix it!");
            }
        }
    }

    private static StickerKeyboardDialogFragment obtainFor(View view, StickerKeyboardDialogFragment$OnStickerClickListener listener, StickerKeyboardDialogFragment$Protocol protocol) {
        // The height is the default height or the current bottom inset, whichever is larger.
        int height = Math.max(StickerKeyboardDialogFragment.getDefaultHeight(),
                FitsSystemWindowsHelper.getBottomInset(view.getContext(), true));
        // Reuses the fragment cached on this view, so its listener and protocol stay those from
        // the first call; only the height is updated.
        StickerKeyboardDialogFragment template = (StickerKeyboardDialogFragment) view.getTag(TAG_KEY);
        if (template == null) {
            template = StickerKeyboardDialogFragment.newInstance(height, listener, protocol);
            view.setTag(TAG_KEY, template);
        }
        template.setHeight(height);
        return template;
    }

    public static StickerKeyboardDialogFragment newInstance(int height, StickerKeyboardDialogFragment$OnStickerClickListener listener) {
        return newInstance(height, listener, null);
    }

    public static StickerKeyboardDialogFragment newInstance(int height, StickerKeyboardDialogFragment$OnStickerClickListener listener, StickerKeyboardDialogFragment$Protocol protocol) {
        StickerKeyboardDialogFragment fragment = new StickerKeyboardDialogFragment();
        fragment.stickerClickListener = listener;
        fragment.protocol = protocol;
        Bundle args = new Bundle();
        // The height goes in the arguments, so it returns with a recreated fragment; the listener
        // and protocol are plain fields on this instance only.
        args.putInt("expected_height", height);
        fragment.setArguments(args);
        return fragment;
    }

    StickerKeyboardDialogFragment$OnStickerClickListener stickerClickListener;

    @Inject
    StickerModel stickerModel;

    @Inject
    StickerPackModel stickerPackModel;

    @Inject
    StoreController storeController;

    /**
     * Pack to select on load; defaults to recent, and onCreate may set it to null from a saved
     * state without the key.
     */
    private String selectedPackId = "recent";
    /**
     * Last real pack chosen, never shop or reorder; onSaveInstanceState writes it while a pseudo
     * tab is selected.
     */
    private String lastUserPackId = null;
    /**
     * Page index used when applyPackList selects a pack; tab taps always start at page 0.
     */
    private int selectedPageInPack = 0;
    Set<String> unownedPackIds = new TreeSet<String>();

    /**
     * One listener shared by all tab views; it reads the pack from the tapped view.
     */
    private View.OnClickListener packTabClickListener = new StickerKeyboardDialogFragment$4(this);

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (protocol != null) {
            protocol.onDismiss();

            // Removes the bottom padding that setExpectedHeight gave the helpers.
            List<FitsSystemWindowsHelper> helpers = protocol.getHelpers();
            if (helpers != null) {
                for (FitsSystemWindowsHelper helper : helpers) {
                    helper.setPaddingBottom(0);
                }
            }
        }
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (protocol != null) {
            // Only notifies the protocol; helper padding is reset in onDismiss.
            protocol.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String packId = selectedPackId;
        // While shop or reorder is selected, the last real pack is written instead. With no pack id
        // the key is absent and onCreate restores a null id.
        if ("shop".equals(selectedPackId) || "reorder".equals(selectedPackId)) {
            packId = lastUserPackId;
        }
        if (packId != null) {
            outState.putString("selected_pack_id", packId);
        }
        outState.putInt("selected_page_in_pack", selectedPageInPack);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // With no protocol from newInstance, it is taken from the host activity's
        // StickerKeyboardFragment if there is one.
        if (protocol == null && activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getFragment();
            if(fragment instanceof StickerKeyboardFragment) {
                protocol = ((StickerKeyboardFragment) fragment).getDialogProtocol();
            }
        }
        if (protocol != null) {
            protocol.attach(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless dialog; window flags and placement are applied in updateWindowLayout.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        if (savedInstanceState != null) {
            // May be null when the key was absent; applyPackList then falls back to the second
            // list entry.
            selectedPackId = savedInstanceState.getString("selected_pack_id");
            selectedPageInPack = savedInstanceState.getInt("selected_page_in_pack", 0);
        }
    }

    protected int getContentViewResId() {
        return 0;
    }

    private void setExpectedHeight(int h){
        expectedHeight = h;
        // Records the height under the current display size and pads each helper's bottom by the
        // same amount.
        heightByScreen.put(currentScreenKey(), h);

        if(protocol !=null && protocol.getHelpers() != null){
            for(FitsSystemWindowsHelper helper: protocol.getHelpers()){
                helper.setPaddingBottom(h);
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The height comes from the arguments, defaulting to -1, and the window is sized before
        // the view is inflated.
        setExpectedHeight(arguments.getInt("expected_height", -1));
        updateWindowLayout(true);
        return inflater.inflate(R.layout.sticker_keyboard_fragment, container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -1 means no height was given; the dialog is dismissed, but the rest of setup below still
        // runs.
        if (expectedHeight == -1) {
            Ln.e("invalid height given to sticker keyboard");
            dismiss();
        }
        // Subscribes to the four events whose handlers below call loadStickers.
        eventBus.register(this, InAppProductsUpdatedEvent.class, NewPurchaseEvent.class, DeletedPurchaseEvent.class, PurchasesUpdatedEvent.class);
        stickerPager.setOnPageChangeListener(new StickerKeyboardDialogFragment$1(this));
        loadStickers();
    }

    @Override
    public void onDestroyView() {
        // onViewCreated registers again when the same keyboard is shown again.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    private void applyWindowFlags(){
        // Not touch-modal with outside watching lets touches outside pass to windows behind while
        // onTouchEvent still gets ACTION_OUTSIDE; dimming is turned off.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void updateWindowLayout(boolean applyFlags){
        if(applyFlags){
            applyWindowFlags();
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Anchors the window bottom-left at full width and expectedHeight, raised by the
        // protocol's y offset when one is set.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        if (protocol != null) {
            params.y = protocol.getYOffset();
        }
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, expectedHeight);
        getDialog().getWindow().setAttributes(params);
    }

    public void onEventMainThread(InAppProductsUpdatedEvent event) {
        loadStickers();
    }

    public void onEventMainThread(NewPurchaseEvent event) {
        // The purchased product id becomes the selection, which applyPackList matches against pack
        // ids after the reload.
        selectedPackId = event.getPurchase().getProductId();
        loadStickers();
    }

    public void onEventMainThread(DeletedPurchaseEvent event) {
        loadStickers();
    }

    public void onEventMainThread(PurchasesUpdatedEvent event){
        loadStickers();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Outside touches dismiss only when a protocol exists and asks for it.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && protocol != null && protocol.shouldDismissOnTouch()) {
            dismissAllowingStateLoss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(pendingReload){
            loadStickers();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the keyboard instead of relaying it out.
        dismissAllowingStateLoss();
    }

    final void loadStickers() {
        // Not ready yet: the request is remembered and onResume retries it.
        if(!isReadyToLoad()){
            pendingReload = true;
            return;
        }
        // The sizing listener is added before the query starts, so the pager height is set on the
        // next draw.
        getView().getViewTreeObserver().addOnPreDrawListener(new StickerKeyboardDialogFragment$2(this));
        new StickerKeyboardDialogFragment$3(this, this).execute();
    }

    final void showPackList(List<StickerPack> stickerPacks) {
        applyPackList(stickerPacks, null);
    }

    /**
     * Passing a pack id forces that selection and arms selectOnLoad; null keeps the current
     * selectedPackId.
     */
    void applyPackList(List<StickerPack> stickerPacks, String selectedPackId) {
        StickerPack chosen = null;
        if(selectedPackId != null){
            this.selectedPackId = selectedPackId;
            this.selectOnLoad = true;
        }
        // Shop and reorder are never auto-selected, so a missing or pseudo id leaves chosen null.
        if (this.selectedPackId != null && !"shop".equals(this.selectedPackId) && !"reorder".equals(this.selectedPackId)) {
            for(StickerPack pack: stickerPacks){
                if(this.selectedPackId.equals(pack.getId())){
                    chosen = pack;
                    break;
                }
            }
        }
        // Falls back to index 1, the entry after shop, only with at least three entries, e.g.
        // [shop, recent, reorder] picks recent.
        if (chosen == null && stickerPacks.size() > 2) {
            chosen = stickerPacks.get(1);
        }
        if (chosen != null) {
            selectPack(chosen, selectedPageInPack);
        }
    }

    private void refreshTabs() {
        // Rebuilds from the cached list; -1 skips the final caret placement.
        buildTabs(stickerPacks, unownedPackIds, -1);
    }

    /**
     * scrollTo is only compared with 0. The pack query passes its owned count, so the final caret
     * placement runs only when no owned pack is visible.
     */
    void buildTabs(List<StickerPack> packs, Set<String> unownedPacks, int scrollTo) {
        // Null until the first pack query has delivered a list.
        if (packs == null) return;

        stickerPacks = packs;
        unownedPackIds = unownedPacks;

        ImageView caret = (ImageView) tabLayout.findViewById(R.id.selected_caret_id);
        if (caret == null) {
            caret = createCaret();
            tabLayout.addView(caret);
        }

        int width = getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_tab_width);
        int height = getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_tab_height);

        // The children are the caret, the new-product badge and one tab per pack, so tabs start at
        // child index 2.
        int expectedChildCount = packs.size() + 1;

        ImageView newProdIcon = (ImageView) tabLayout.findViewById(R.id.new_shop_product_icn);
        if(newProdIcon == null){
            newProdIcon = createNewBadge(width);
            tabLayout.addView(newProdIcon);
        }
        expectedChildCount++;

        // Tabs left over from a longer previous list are removed; the others are reused in order.
        if (tabLayout.getChildCount() > expectedChildCount) {
            tabLayout.removeViews(expectedChildCount, tabLayout.getChildCount() - expectedChildCount);
        }

        // Starts one tab width to the left so the first tab lands at 0; tab i sits at i*width.
        int currentLeft = -width;
        int childIndex = 2;
        int caretLeft = -1;

        for (StickerPack pack: packs) {
            currentLeft += width;
            // The selected tab gets the caret centered under it, and the strip scrolls to the
            // tab's left edge.
            if (pack.getId().equals(selectedPackId)) {
                caretLeft = currentLeft;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) caret.getLayoutParams();
                lp.setMargins(currentLeft + (width-caret.getLayoutParams().width)/2, 0, 0, 0);
                caret.requestLayout();

                tabScroll.scrollTo(currentLeft, 0);
            }
            // Reuses the child in this slot and creates a tab only when the strip is short; a
            // reused tab keeps its margin, which already matches because positions depend only on
            // the index.
            View child = tabLayout.getChildAt(childIndex++);
            ImageView imgTab = child == null ? new ImageView(getActivity())
                    : (ImageView)child
                    ;
            if (child == null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.setMargins(currentLeft, 0, 0, 0);
                imgTab.setLayoutParams(lp);
                imgTab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgTab.setOnClickListener(packTabClickListener);
                tabLayout.addView(imgTab);
            }

            if("shop".equals(pack.getId())){
                imgTab.setImageResource(R.drawable.keyboard_shop);
                // The badge is shown only while the store reports a new product.
                if(storeController.hasNewProduct()){
                    newProdIcon.setVisibility(View.VISIBLE);
                }else{
                    newProdIcon.setVisibility(View.GONE);
                }
            }else if ("recent".equals(pack.getId())) {
                imgTab.setImageResource("recent".equals(selectedPackId)
                        ? R.drawable.keyboard_recent_selected
                        : R.drawable.keyboard_recent);
            } else if ("reorder".equals(pack.getId())) {
                imgTab.setImageResource(R.drawable.keyboard_settings);
            } else {
                StickerPack$StickerImageSet urls = pack.getImages().getProperImageSet();
                // The selected pack gets its selected art, featured unpurchased packs get unowned
                // art, and any other pack gets the normal button.
                if (pack.getId().equals(selectedPackId)) {
                    imageLoader.loadImage(imgTab, urls.getFullUrl(urls.getButtonSelectedImageUrl().getFile()));
                } else {
                    if (unownedPacks != null && unownedPacks.contains(pack.getId())) {
                        imageLoader.loadImage(imgTab, urls.getFullUrl(urls.getButtonImageUnowned().getFile()));
                    } else {
                        imageLoader.loadImage(imgTab, urls.getFullUrl(urls.getButtonImageUrl().getFile()));
                    }
                }
            }

            // Read back by the tab click listener to find the pack.
            ViewTagger.setTag(imgTab, R.id.sticker_pack_tag, pack);
        }
        // With scrollTo 0 the caret is placed again, under the selected tab or under the first tab
        // when none matched.
        if (scrollTo == 0) {
            if (caretLeft == -1) {
                caretLeft = 0;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) caret.getLayoutParams();
            lp.setMargins(caretLeft + (width-caret.getLayoutParams().width)/2, 0, 0, 0);
            caret.requestLayout();
            tabScroll.scrollTo(caretLeft, 0);
        }
    }

    private ImageView createCaret() {
        ImageView caret = new ImageView(getActivity());
        caret.setId(R.id.selected_caret_id);
        caret.setImageResource(R.drawable.keyboard_tray_caret);
        caret.setLayoutParams(new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_selected_caret_width),
                getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_selected_caret_height)));
        return caret;
    }

    private ImageView createNewBadge(int btnWidth){
        ImageView newProdIcon = new ImageView(getActivity());
        newProdIcon.setId(R.id.new_shop_product_icn);
        newProdIcon.setImageResource(R.drawable.badge_new_small);
        int newProdIcnWidth = getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_new_prod_indicator_width);
        int newProdIcnHeight = getResources().getDimensionPixelSize(R.dimen.chat_sticker_keyboard_new_prod_indicator_height);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newProdIcnWidth, newProdIcnHeight);
        // Places the badge at the right edge of the first tab, lowered by its own height.
        params.leftMargin = btnWidth - newProdIcnWidth;
        params.topMargin = newProdIcnHeight;
        newProdIcon.setLayoutParams(params);
        return newProdIcon;
    }

    private void openUnownedPack(final StickerPack pack){
        new StickerKeyboardDialogFragment$5(this, this, pack).execute();
    }

    void tapPack(StickerPack pack) {
        selectPack(pack, 0);
    }

    private void selectPack(final StickerPack pack, final int initialIndex) {
        // Consumes a forced selection: any pack but recent leaves the pager empty and hides the
        // background.
        if (selectOnLoad) {
            selectOnLoad = false;
            if (!"recent".equals(pack.getId())) {
                stickerPager.setAdapter(null);
                dotPager.setPageCount(0);
                backgroundImage.setVisibility(View.GONE);
                return;
            }
        }
        // An unowned featured pack opens its store product and does not become the selection.
        if (unownedPackIds != null && unownedPackIds.contains(pack.getId())) {
            openUnownedPack(pack);
            return;
        }
        selectedPackId = pack.getId();
        if (!"shop".equals(pack.getId()) && !"reorder".equals(pack.getId())) {
            lastUserPackId = pack.getId();
        }
        // Tabs are rebuilt so the caret and the selected images follow the new selection.
        refreshTabs();
        // Shop and reorder navigate away but stay recorded as selectedPackId; onSaveInstanceState
        // writes lastUserPackId instead.
        if ("shop".equals(pack.getId())) {
           StoreController.getInstance().openStore(getActivity(), StoreActivity.Source.messaging, ProductType.stickerPack);
        } else if ("reorder".equals(pack.getId())) {
            LaunchAppScreenUri internalUri = LaunchAppScreenUri.createFor(LaunchAppScreenUri.AppScreenType.STICKER_REORDERING);
            NavigationBus.navigate(internalUri);
        } else {
            // Sticker pages load asynchronously and start at the requested page.
            new StickerKeyboardDialogFragment$6(this, this, initialIndex, pack).execute();
            backgroundImage.lockDrawable();
            // The background is hidden for packs without a background URL.
            if (StringUtils.isBlank(pack.getFullBackgroundUrl())) {
                backgroundImage.setVisibility(View.GONE);
            } else {
                backgroundImage.setVisibility(View.VISIBLE);
                imageLoader.loadImage(backgroundImage, pack.getFullBackgroundUrl());
            }
        }
    }

    @Override
    public boolean isReadyToLoad() {
        // Ready only with a view, a showing dialog and an active activity helper.
        if(getView() == null ||  getDialog() == null || !getDialog().isShowing()){
            return false;
        }
        BaseActivityHelper helper = BaseActivityHelper.getHelper(getActivity());
        return helper != null && helper.isActive();
    }

    public int getExpectedHeight() {
        return expectedHeight;
    }

    // height last used for the given display size, or -1 if none
    public int getHeightForScreen(int width, int height) {
        Integer stored = heightByScreen.get(screenKey(width, height));
        return stored != null ? stored.intValue() : -1;
    }

    public void setHeight(int height) {
        // The same height is a no-op. Otherwise the arguments and map are updated, while the
        // window and content are refreshed only when ready to load.
        if (height != expectedHeight) {
            getArguments().putInt("expected_height", height);
            setExpectedHeight(height);
            if (isReadyToLoad()) {
                updateWindowLayout(false);
                loadStickers();
            }
        }
    }

}

/*
 * Keeps per-user sticker state: which packs are hidden, and a most-recent-first list of at most 20
 * sticker ids, both held in preference-backed containers (PrefMap, PrefList) under the
 * "StickerController" preference name. Pack lists, ordering and purchase status come from
 * StickerPackModel and PurchaseModel. Store toggling and sticker-use reports go to
 * StoreController. Visibility changes arrive as UpdatedStickerPackVisibilityEvent on the event
 * bus, while login and logout both empty the recent list. That list is shared by the background
 * event handlers, the worker started in addRecentlyUsed and readers, so its changes and reads are
 * done under lock.
 */
package com.path.base.controllers;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.events.sticker.UpdatedStickerPackVisibilityEvent;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.base.util.ThreadUtil;
import com.path.common.util.Ln;
import com.path.model.PurchaseModel;
import com.path.model.StickerPackModel;
import com.path.server.path.model2.Sticker;
import com.path.server.path.model2.StickerPack;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StickerController extends BasePreferencesController {
    /**
     * Guards recentlyUsedStickers between the event-bus background handlers, the Runnable posted
     * by addRecentlyUsed and getRecentlyUsedStickers.
     */
    final Object lock = new Object();

    public static StickerController getInstance() {
        return App.getInstance(StickerController.class);
    }

    @Override
    protected String getPreferenceName() {
        return "StickerController";
    }

    @Override
    protected boolean isPersistenceEnabled() {
        return true;
    }

    @Override
    protected boolean isEphemeral() {
        return false;
    }
    /**
     * Maps pack id to a visibility flag; ids with no entry count as visible (see isPackVisible).
     */
    private PrefMap<String, Boolean> packVisibility = new PrefMap<String, Boolean>(this, HashMap.class, "sticker_pack_visibility");

    private final StickerPackModel stickerPackModel;
    private final PurchaseModel purchaseModel;
    final StoreController storeController;

    @Inject
    public StickerController(UserSession userSession, EventBus eventBus, StickerPackModel stickerPackModel, PurchaseModel purchaseModel, StoreController storeController) {
        super(userSession, eventBus);
        this.stickerPackModel = stickerPackModel;
        this.purchaseModel = purchaseModel;
        this.storeController = storeController;
        // Registering these three event types is what delivers them to the onEventBackgroundThread
        // handlers below; without it, visibility changes and login/logout would never reach this
        // controller.
        eventBus.register(this,
                UserLoggedInEvent.class,
                UserLoggedOutEvent.class,
                UpdatedStickerPackVisibilityEvent.class);
    }

    public List<StickerPack> getStickerPacks() {
        return stickerPackModel.getPurchasedPacks();
    }

    /**
     * Passes straight through to StoreController and always reports true.
     */
    public boolean setStoreEnabled(final boolean enabled) {
        storeController.setStoreEnabled(enabled);
        return true;
    }

    /** Set off by the chat's sticker keyboard when its view is made; the store is not touched. */
    private boolean enabled = true;

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A sticker whose pack id StickerPackModel does not know is reported as not purchased rather
     * than failing.
     */
    public boolean isStickerPurchased(final Sticker sticker) {
        StickerPack pack = stickerPackModel.getById(sticker.getPackId());
        return pack != null && isPackPurchased(pack);
    }

    public boolean isPackPurchased(final StickerPack pack) {
        return purchaseModel.isPurchased(pack.getProductId());
    }

    public boolean isPackVisible(final String stickerPackId) {
        Boolean isVisible = packVisibility.get().get(stickerPackId);
        // Only a stored false hides a pack; a missing entry or a stored true both give visible.
        if (isVisible == null) {
            //by default sticker packs are visible
            return true;
        } else {
            return Boolean.TRUE.equals(isVisible);
        }
    }

    private void setPackVisible(final String stickerPackId, boolean visible) {
        packVisibility.get().put(stickerPackId, visible);
    }

    public void resetPackVisibility() {
        packVisibility.reset();
    }

    /** Keeps the order the packs are in (the sticker keyboard lists them so). */
    public void setStickerPacks(List<StickerPack> packs) {
        stickerPackModel.saveOrder(packs);
    }

    public void onEventBackgroundThread(final UpdatedStickerPackVisibilityEvent event) {
        setPackVisible(event.getStickerPack().getId(), event.isVisible());
    }

    /**
     * Login and logout both clear the list, so recent stickers do not carry over from one session
     * to the next.
     */
    public void onEventBackgroundThread(final UserLoggedInEvent event) {
        clearRecentlyUsed();
    }

    public void onEventBackgroundThread(final UserLoggedOutEvent event) {
        clearRecentlyUsed();
    }

    
    private void clearRecentlyUsed() {
        synchronized (lock) {
            recentlyUsedStickers.get().clear();
            // Writes the now-empty list back through trimAndSaveRecent, still inside the lock.
            trimAndSaveRecent();
        }
    }

    /**
     * Upper bound for the recent list; older ids beyond it are dropped from the tail.
     */
    private static final int LIMIT_RECENTLY_USED_STICKERS = 20;
    PrefList<String> recentlyUsedStickers = new PrefList<String>
            (this, LinkedList.class, "recently_used_stickers");

    public void addRecentlyUsed(final Sticker sticker, final StickerController.StickerOrigin origin) {
        ThreadUtil.executeNoNetwork(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // 1. update recently used list
                    recentlyUsedStickers.get().remove(sticker.getId());
                    recentlyUsedStickers.get().add(0, sticker.getId());

                    // 2. trim recently used list and save
                    trimAndSaveRecent();

                    // A null origin still updates the recent list but sends no report to the
                    // store.
                    if(origin != null) {
                        storeController.onStickerUsed(toSerializableInfo(sticker, origin));
                    }
                }
            }
        });
    }

    public List<String> getRecentlyUsedStickers() {
        synchronized (lock) {
            // Returns a copy made under lock, so callers can iterate it while the worker keeps
            // editing the stored list.
            return new LinkedList<String>(recentlyUsedStickers.get());
        }
    }

    /**
     * Expects callers to hold lock. Trimming removes from the end, the least recently used: 22 ids
     * lose their last two, leaving 20. Any failure, including one in set, is only logged, so the
     * in-memory list may be changed but not saved.
     */
    final void trimAndSaveRecent() {
        try {
            List<String> recentStickers = recentlyUsedStickers.get();
            while (recentStickers.size() > LIMIT_RECENTLY_USED_STICKERS) {
                recentStickers.remove(recentStickers.size() - 1);
            }
            recentlyUsedStickers.set(recentStickers);
        } catch (Throwable t) {
            Ln.d("Could not save recently used list: " + t.getMessage());
        }
    }

    public StickerSerializableInfo toSerializableInfo(final Sticker sticker, final StickerController.StickerOrigin stickerOrigin) {
        // A null sticker gives null; otherwise its id and pack id are passed on to build the info.
        return sticker == null ? null : createSerializableInfo(sticker.getId(),
                sticker.getPackId(), stickerOrigin);
    }

    private StickerSerializableInfo createSerializableInfo(final String stickerId,
                                                           final String packId,
                                                           final StickerController.StickerOrigin stickerOrigin) {
        // A null packId or an unknown pack leaves productId null, while the sticker id and origin
        // are still kept.
        StickerPack pack = (packId != null) ? stickerPackModel.getById(packId): null;
        final String productId = (pack != null) ? pack.getProductId() : null;
        return new StickerSerializableInfo(stickerOrigin, stickerId, productId);
    }

    /** Where a sticker was used. */
    public enum StickerOrigin {
        messaging,
        on_photo
    }

    /**
     * Immutable record of one sticker use that addRecentlyUsed hands to
     * StoreController.onStickerUsed.
     */
    public static class StickerSerializableInfo implements Serializable {
        private final StickerOrigin stickerOrigin;
        private final String stickerId;
        private final String packProductId;

        protected StickerSerializableInfo(StickerOrigin origin, String stickerId, String packProductId) {
            this.stickerOrigin = origin;
            this.stickerId = stickerId;
            this.packProductId = packProductId;
        }

        public StickerOrigin getStickerOrigin() {
            return stickerOrigin;
        }

        public String getStickerId() {
            return stickerId;
        }

        public String getPackProductId() {
            return packProductId;
        }
    }

}

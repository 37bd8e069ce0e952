/*
 * Full-screen photo dialog. The static `show` methods pack photo URLs into a bundle and run
 * `CheckCacheAvailableTask`. Only when it reports back is the fragment created with the cached
 * bitmap and the fetch flag. Once content loads, `loadImage` fetches a better image or, for
 * profile photos, a square-cropped one. Taps on the photo toggle an overlay of action bar and
 * bottom container that mirrors the system UI low-profile flag. A single `hideOverlayRunnable` on
 * the main handler auto-hides it; every path that schedules it first removes any pending copy.
 */
package com.path.base.activities;

import com.path.base.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.controllers.CoverController;
import com.path.base.fragments.BaseDialogFragment;
import com.path.base.pools.HttpImageListenerPool$OnDrawListener;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.ThreadUtil;
import com.path.base.util.network.ConnectionUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.views.widget.ZoomableImageView;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.server.path.model2.User;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class BasePhotoDialogFragment extends ScaleAnimDialogFragment {

    /**
     * Bundle keys written by the `show` methods and read back in `onLoadContent`, `loadImage` and
     * `getPhotoUrl`. The `show` methods here never set `INTENT_EXTRA_LOCAL_URL`.
     */
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_ORIGINAL_URL = "originalUrl";
    public static final String INTENT_EXTRA_HIGH_RES_URL = "highResUrl";
    public static final String INTENT_EXTRA_LOW_RES_URL = "lowResUrl";
    public static final String INTENT_EXTRA_LOCAL_URL = "localUrl";
    public static final String INTENT_EXTRA_IS_PROFILE_PHOTO = "isProfilePhoto";
    public static final String INTENT_EXTRA_NEEDS_POST_INIT_FETCH = "needs_post_init_fetch";


    @Inject protected HttpCachedImageLoader imageLoader;
    @Inject protected HttpDiskCache httpDiskCache;
    @Inject protected BaseImageUtils imageUtils;
    @Inject protected CoverController coverController;
    @Inject protected UserSession userSession;

    protected ZoomableImageView highResPhoto;
    protected TextView photoText;
    protected TextView titleText;
    protected View overflowButton;
    protected View upButton;

    /**
     * Used when the original is loaded on a low-memory device: a shorter screen side of 720
     * becomes a 1440 limit.
     */
    protected static final float MAX_DIMENSION_MULTIPLIER = 2f;

    protected Drawable placeholderDrawable;

    /**
     * Starts false, and `setOverlayVisibility` acts only when the requested state differs from it.
     */
    protected boolean overlayVisible = false;
    /**
     * Always set. `LOW_PROFILE` is added to it while the overlay is hidden.
     */
    protected final int overlayVisibleFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    /**
     * Last flags seen by the system UI listener, kept so each change can be XORed against the
     * previous value.
     */
    protected int systemUiVisibility;
    protected View actionBar;
    protected View bottomContainer;
    protected ImageView userImage;
    protected View iconView;

    /**
     * Compared with `ActivityManager.getMemoryClass()`, which is in megabytes.
     */
    protected static final long HEAP_REQUIREMENT = 150;
    protected AnimatorListenerAdapter showAnimatorListener;
    protected AnimatorListenerAdapter hideAnimatorListener;

    /**
     * Both delays are milliseconds for the main handler.
     */
    protected static final int OVERLAY_HIDE_DELAY = 5000;
    protected static final int OVERLAY_SHOW_DELAY = 500;

    protected PopupMenu overflowMenu;
    protected static final int DOWNLOAD_ID = 1;
    protected static final int COVER_ID = 3;

    @Inject
    public BasePhotoDialogFragment() {
    }

    @Override
    public int getTheme() {
        return R.style.Theme_Base_ActionBar_Dark_Dialog;
    }

    protected final HttpImageListenerPool$OnDrawListener drawListener = new HttpImageListenerPool$OnDrawListener() {
        @Override
        public void onDraw(ImageView imageView) {
        }
    };
    protected final Runnable hideOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            setOverlayVisibility(false);
        }
    };
    /**
     * `HIDE_OVERLAY` restarts the 5-second countdown. `DO_NOTHING` and `NOT_HANDLED` cancel it, so
     * taps on the bar backgrounds or opening the overflow menu keep the overlay up until something
     * reschedules the hide.
     */
    protected final View.OnClickListener overlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onOverlayClick(v) == BasePhotoDialogFragment$ClickEventResult.HIDE_OVERLAY) {
                scheduleHideOverlay();
            } else {
                ThreadUtil.getMainHandler().removeCallbacks(hideOverlayRunnable);
            }
        }
    };

    /**
     * Up button and icon close the dialog; the overflow button opens the popup menu. Other views
     * return `NOT_HANDLED`, which lets subclasses extend this.
     */
    protected BasePhotoDialogFragment$ClickEventResult onOverlayClick(View v) {
        final BasePhotoDialogFragment$ClickEventResult hideOverlayRequested;
        if (v == upButton || v == iconView) {
            closeDialog();
            hideOverlayRequested = BasePhotoDialogFragment$ClickEventResult.HIDE_OVERLAY;
        } else if (v == overflowButton) {
            overflowMenu.show();
            hideOverlayRequested = BasePhotoDialogFragment$ClickEventResult.DO_NOTHING;
        } else {
            return BasePhotoDialogFragment$ClickEventResult.NOT_HANDLED;
        }
        return hideOverlayRequested;
    }

    /**
     * Remove-then-post resets the countdown, so repeated calls leave exactly one pending hide.
     */
    final void scheduleHideOverlay() {
        final Handler handler = ThreadUtil.getMainHandler();
        handler.removeCallbacks(hideOverlayRunnable);
        handler.postDelayed(hideOverlayRunnable, OVERLAY_HIDE_DELAY);
    }

    @Override
    protected void onOverlayHidden() {
        super.onOverlayHidden();
        // A hide already happened, so a pending auto-hide is dropped and both bars are taken out
        // of layout.
        ThreadUtil.getMainHandler().removeCallbacks(hideOverlayRunnable);
        actionBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    /**
     * The same string goes in as both original and high-res URL, so on Wi-Fi the cache check tries
     * it as the original, and otherwise as high-res.
     */
    public static void show(final BaseActivity activity, final Uri url, final View source) {
        final Bundle bundle = new Bundle();
        final String urlString = url.toString();
        bundle.putString(INTENT_ORIGINAL_URL, urlString);
        bundle.putString(INTENT_EXTRA_HIGH_RES_URL, urlString);
        show(activity, bundle, source, null);
    }

    public static void show(final BaseActivity activity, final String lowResUrl, final String highResUrl, final String originalUrl, final String title, final View source) {
        final Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_LOW_RES_URL, lowResUrl);
        bundle.putString(INTENT_EXTRA_HIGH_RES_URL, highResUrl);
        bundle.putString(INTENT_ORIGINAL_URL, originalUrl);
        bundle.putString(INTENT_TITLE, title);
        show(activity, bundle, source, null);
    }

    /**
     * These public entry points pass a null grayscale bitmap, so with nothing cached the dialog
     * opens with a null initial bitmap.
     */
    public static void show(final BaseActivity activity, final User user, final View source) {
        final Bundle bundle = createArguments(user);
        show(activity, bundle, source, null);
    }

    /**
     * A null user yields an empty bundle. The cache check then sees three null URLs and returns no
     * fetch needed, and `isProfilePhoto` defaults to false, so `loadImage` loads nothing.
     */
    private static Bundle createArguments(User user) {
        final Bundle bundle = new Bundle();
        if (user != null) {
            bundle.putString(INTENT_EXTRA_LOW_RES_URL, user.getSmallUrl());
            bundle.putString(INTENT_EXTRA_HIGH_RES_URL, user.getOriginalUrl());
            bundle.putString(INTENT_ORIGINAL_URL, user.getOriginalUrl());
            bundle.putString(INTENT_TITLE, user.fullName());
            bundle.putBoolean(INTENT_EXTRA_IS_PROFILE_PHOTO, true);
        }

        return bundle;
    }

    /**
     * The fragment is built inside the listener, after the cache check. The fetch flag is written
     * into the same bundle before `newInstance`, so `loadImage` can read it. A null activity only
     * logs and reports.
     */
    protected static void show(final BaseActivity activity, final Bundle bundle, final View source, final Bitmap grayscaleBitmap) {
        if (activity != null) {
            final String originalUrl = bundle.getString(INTENT_ORIGINAL_URL);
            final String highResUrl = bundle.getString(INTENT_EXTRA_HIGH_RES_URL);
            final String lowResUrl = bundle.getString(INTENT_EXTRA_LOW_RES_URL);
            new BasePhotoDialogFragment$CheckCacheAvailableTask(activity, originalUrl, highResUrl, lowResUrl, grayscaleBitmap, new BasePhotoDialogFragment$CheckCacheAvailableTask$OnCacheCheckedListener() {
                @Override
                public void onCacheChecked(Bitmap initialBitmap, boolean needsPostInitFetch) {
                    bundle.putBoolean(INTENT_EXTRA_NEEDS_POST_INIT_FETCH, needsPostInitFetch);

                    final BasePhotoDialogFragment fragment = BaseDialogFragment.newInstance(activity, BasePhotoDialogFragment.class, "PHOTO", bundle);
                    fragment.setInitialBitmap(initialBitmap);
                    fragment.showFrom(activity, source);
                }
            }).execute();
        } else {
            final String errorMessage = "Couldn't show DialogFragment, activity is NULL :/";
            Ln.e(errorMessage);
            ErrorReporting.report(errorMessage);
        }
    }

    @Override
    public void onResume() {
        // The overlay starts its auto-hide countdown on every resume.
        super.onResume();
        scheduleHideOverlay();
    }

    @Override
    public void onPause() {
        // Cancelled before pausing so the hide does not fire while the dialog is in the
        // background.
        ThreadUtil.getMainHandler().removeCallbacks(hideOverlayRunnable);
        super.onPause();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.photo_activity;
    }

    @Override
    public void onContentViewCreated(final View view, final Bundle savedInstanceState) {
        // All five overlay views share `overlayClickListener`, while taps on the photo itself
        // toggle the overlay.
        super.onContentViewCreated(view, savedInstanceState);
        highResPhoto = ((ZoomableImageView) findViewById(R.id.high_res_photo));
        photoText = (TextView) findViewById(R.id.photo_text);
        titleText = (TextView) findViewById(R.id.title);
        overflowButton = findViewById(R.id.overflow);
        upButton = findViewById(R.id.up_button);
        iconView = findViewById(R.id.icon);

        actionBar = findViewById(R.id.action_bar);
        bottomContainer = findViewById(R.id.bottom_container);
        userImage = (ImageView) findViewById(R.id.user_image);

        iconView.setOnClickListener(overlayClickListener);
        upButton.setOnClickListener(overlayClickListener);
        actionBar.setOnClickListener(overlayClickListener);
        bottomContainer.setOnClickListener(overlayClickListener);
        overflowButton.setOnClickListener(overlayClickListener);

        // The bitmap chosen by the cache check is displayed at once, before any network load.
        highResPhoto.setImageBitmap(getInitialBitmap());
        highResPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOverlayVisibility(!overlayVisible);
            }
        });

        setupSystemUiListener(view);
        overflowMenu = new PopupMenu(overflowButton.getContext(), overflowButton) {
            @Override
            public Menu getMenu() {
                return super.getMenu();
            }
        };
        // Only the save item is added here; `handleMenuItem` dispatches on its id.
        overflowMenu.getMenu().add(Menu.NONE, DOWNLOAD_ID, Menu.NONE, R.string.dialog_save_photo);
        overflowMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                return handleMenuItem(item);
            }
        });

        overflowMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                // Opening the menu cancelled the auto-hide, so dismissing it restarts it unless
                // the dialog is closing.
                if (!BasePhotoDialogFragment.this.isFinishing()) {
                    scheduleHideOverlay();
                }
            }
        });

    }

    /**
     * Returns true only for the save item, so other ids report the click as unhandled.
     */
    protected boolean handleMenuItem(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == DOWNLOAD_ID) {
            savePhoto();
        } else {
            result = false;
        }

        return result;
    }

    private void setupSystemUiListener(View view) {
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // show the overlay again once the low profile flag gets cleared
                int changedVisibility = systemUiVisibility ^ i;
                systemUiVisibility = i;

                if ((changedVisibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0 && (systemUiVisibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                    setOverlayVisibility(true);
                }
            }
        });

        // After sliding out, the bars become `INVISIBLE` and keep their layout space, so their
        // heights stay valid for the next slide-in.
        hideAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                actionBar.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.INVISIBLE);
            }
        };
        showAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation is reset to 0 so later hide animations start from the resting place.
                actionBar.setTranslationY(0);
                bottomContainer.setTranslationY(0);
            }
        };

    }

    final void setOverlayVisibility(boolean isVisible) {
        // Does nothing while finishing or when the state is unchanged, which avoids re-running
        // animations and rescheduling on repeated calls.
        if (!isFinishing() && overlayVisible != isVisible) {
            overlayVisible = isVisible;
            setSystemUiVisibility(overlayVisible ? overlayVisibleFlag : (overlayVisibleFlag | View.SYSTEM_UI_FLAG_LOW_PROFILE));

            animateOverlay();

            final Handler handler = ThreadUtil.getMainHandler();
            handler.removeCallbacks(hideOverlayRunnable);
            // Only showing schedules an auto-hide; hiding just cancels it.
            if (isVisible) {
                handler.postDelayed(hideOverlayRunnable, OVERLAY_HIDE_DELAY);
            }
        }
    }

    private void setSystemUiVisibility(int flags) {
        // `getView()` is null before the view exists or after it is destroyed, and the flags are
        // then not applied.
        View view = getView();
        if (view != null) {
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * When shown, each bar starts one own height off screen and slides to 0: an action bar of
     * height 56 starts at -56 and the bottom container below its edge. Hiding slides them back out
     * by the same distances.
     */
    private void animateOverlay() {
        if (overlayVisible) {
            actionBar.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            actionBar.setTranslationY(-actionBar.getHeight());
            actionBar.animate().translationY(0).setListener(showAnimatorListener);
            bottomContainer.setTranslationY(bottomContainer.getHeight());
            bottomContainer.animate().translationY(0).setListener(showAnimatorListener);
        } else {
            actionBar.animate().translationY(-actionBar.getHeight()).setListener(hideAnimatorListener);
            bottomContainer.animate().translationY(bottomContainer.getHeight()).setListener(hideAnimatorListener);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onLoadContent() {
        super.onLoadContent();
        // The dialog opens with the overlay hidden in low-profile mode; it is shown 500 ms later
        // only for remote photos.
        setSystemUiVisibility(overlayVisibleFlag | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        final Bundle bundle = getArguments();
        // The limit is the shorter screen side: a 1080x1920 display gives 1080.
        final int maxDimension = Math.min(BaseViewUtils.getDisplayWidth(getActivity().getApplicationContext()), BaseViewUtils.getDisplayHeight(getActivity().getApplicationContext()));
        final String localUrl = (String) bundle.getSerializable(INTENT_EXTRA_LOCAL_URL);

        // Local files load through `imageUtils` and keep `photoText` and `userImage` visible.
        if (localUrl != null) {
            imageUtils.loadImage(highResPhoto, Uri.parse(localUrl), maxDimension);
        } else {
            photoText.setVisibility(View.GONE);
            userImage.setVisibility(View.GONE);
            loadImage(bundle, maxDimension);
            ThreadUtil.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    setOverlayVisibility(true);
                }
            }, OVERLAY_SHOW_DELAY);
        }
    }

    private void loadImage(final Bundle bundle, final int maxDimension) {
        // Missing flag defaults to fetching. Profile photos are always fetched, even if the cache
        // check found the original, because they must go through the square crop.
        final boolean needsPostInitFetch = bundle.getBoolean(INTENT_EXTRA_NEEDS_POST_INIT_FETCH, true);
        final boolean isProfilePhoto = bundle.getBoolean(INTENT_EXTRA_IS_PROFILE_PHOTO, false);
        if (needsPostInitFetch || isProfilePhoto) {
            final String originalUrl = bundle.getString(INTENT_ORIGINAL_URL);
            final String highResUrl = bundle.getString(INTENT_EXTRA_HIGH_RES_URL);
            int finalMaxDimension = maxDimension;
            final String photoToView;
            // The original is used only on Wi-Fi; otherwise the high-res URL is used. With the
            // original, the limit becomes 0 when memory suffices, or else doubles, e.g. 1080 to
            // 2160.
            if (originalUrl == null || !ConnectionUtil.isWifiConnected()) {
                photoToView = highResUrl;
            } else {
                photoToView = originalUrl;
                finalMaxDimension = hasEnoughMemory() ? 0 : (int)(finalMaxDimension * MAX_DIMENSION_MULTIPLIER);
            }
            if (isProfilePhoto) {
                // Profile photos are read from the disk cache with the "cropped" key that
                // `CropPhotoTask` writes back, and a non-blank title is shown as the caption.
                httpDiskCache.getDrawable(photoToView, finalMaxDimension, finalMaxDimension, "cropped", false, new BasePhotoDialogFragment$CropPhotoTask(httpDiskCache, photoToView, highResPhoto));
                final String titleString = bundle.getString(INTENT_TITLE);
                if (StringUtils.isNotBlank(titleString)) {
                    photoText.setText(titleString);
                    photoText.setVisibility(View.VISIBLE);
                }
            } else {
                // Other photos load with the initial bitmap passed along and memory caching turned
                // off for this large image.
                imageLoader.displayWithOptions(highResPhoto, photoToView, finalMaxDimension, finalMaxDimension, 0, getInitialBitmap(),
                        false, drawListener, HttpCachedImageLoader.createFadeDisplayOptions().cacheInMemory(false).build());
            }
        }
    }

    private static boolean hasEnoughMemory() {
        // the device must not be low on memory and the app's memory class must reach HEAP_REQUIREMENT
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = App.get(ActivityManager.class);
        activityManager.getMemoryInfo(info);
        return (!info.lowMemory && activityManager.getMemoryClass() >= HEAP_REQUIREMENT);
    }

    @Override
    protected Drawable getPlaceholderDrawable() {
        // Created once and reused on later calls.
        if (placeholderDrawable == null) {
            placeholderDrawable = new ColorDrawable(Color.BLACK);
        }
        return placeholderDrawable;
    }

    @Override
    protected int getImageViewId() {
        return R.id.high_res_photo;
    }

    /**
     * Returns the first non-blank URL in order original, high-res, low-res: with original "" and
     * high-res set, high-res wins. Returns null when none is set or reading the arguments throws.
     */
    private String getPhotoUrl(){
        try {
            for (String key : new String[]{INTENT_ORIGINAL_URL, INTENT_EXTRA_HIGH_RES_URL, INTENT_EXTRA_LOW_RES_URL}) {
                String url = getArguments().getString(key);
                if (StringUtils.isNotBlank(url)) {
                    return url;
                }
            }
        }catch (Throwable t){
        }
        return null;
    }

    /**
     * Saves the photo.
     */
    public void savePhoto() {
        // The URL may be null when no URL was passed; it goes to `saveImageToGallery` together
        // with the title.
        final String title = getArguments().getString(INTENT_TITLE);
        final String url = getPhotoUrl();
        imageUtils.saveImageToGallery(getActivity(), url, title);
    }
}

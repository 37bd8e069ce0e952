/*
 * Maps numeric ids to injection routines for a fixed set of activities and fragments in this
 * package. A DIMaster calls initialize with a provider map, reads the supported ids from
 * getViewInjectionIds and getInjectionIds, and then calls injectViews, inject or createInstance
 * with one of those ids. View fields are looked up by resource name through the InjectViewProvider
 * passed to each call. Every other field is pulled from the sub-agents on injectorProvider, which
 * initialize stores and every inject and create method reads, so initialize has to run before any
 * of them.
 */
package com.path.base.activities;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.InjectViewProvider;

/**
 * Id-based injector. Each numeric id maps to view and field injection for one class, cast from
 * owner.
 */
public class GeneratedDIAgent implements IdBasedDIAgent, com.path.di.library.IdBasedViewInjector {

  /**
   * These ids are the keys used by viewIds, injectIds and every switch below. A class is handled
   * only where its id has a case.
   */
  private static final int VIDEO_ACTIVITY = 106;
  private static final int STICKER_KEYBOARD_DIALOG_FRAGMENT = 29;
  private static final int PASSWORD_CHANGER_POPOVER = 176;
  private static final int VIDEO_CAMERA_ACTIVITY = 228;
  private static final int ABOUT_PATH_ACTIVITY = 31;
  private static final int BASE_ENTRY_POINT_ACTIVITY = 54;
  /**
   * Example: id 186 appears in both arrays, so inject sends it to injectStickerKeyboardFragment,
   * while injectViews has no case for it and returns at default.
   */
  private static final int STICKER_KEYBOARD_FRAGMENT = 186;
  private static final int PEOPLE_PICKER_BASE_ACTIVITY = 267;
  private static final int BASE_PHOTO_DIALOG_FRAGMENT = 152;
  /**
   * injectViews uses this id for CropImageActivity.
   */
  private static final int VIEW_ACTIVITY = 135;

  /**
   * viewIds and injectIds list the same ids, but several have no case in injectViews or inject.
   * Those calls fall to default and do nothing.
   */
  private static final int[] viewIds = new int[] { 106, 29, 176, 228, 135, 31, 54, 186, 152, 267 };
  private static final int[] injectIds = new int[] { 106, 29, 176, 228, 135, 31, 54, 186, 152, 267 };

  /**
   * Stores the master. The provider is kept only when it is the generated type; otherwise
   * injectorProvider keeps its previous value, which every inject and create method dereferences.
   */
  @Override
  public IdBasedDIAgent initialize(DIMaster master, com.path.di.library.util.IdBasedInjectorMap providers) {
    // The master is stored whatever type providers has, so this assignment happens even when the
    // provider check below fails.
    diMaster = master;
    // instanceof is false for null, so a null providers map also leaves injectorProvider
    // unchanged.
    if (providers instanceof com.path.di.generated.GeneratedIdBasedInjectorProvider) {
      injectorProvider = ((com.path.di.generated.GeneratedIdBasedInjectorProvider) providers);
    }
    // Returning this lets the caller chain on the agent it just initialized.
    return this;
  }

  @Override
  public int[] getViewInjectionIds() {
    // The same array object is returned on every call, so a caller that writes into it changes
    // what later calls and this agent report.
    return viewIds;
  }

  @Override
  public int[] getInjectionIds() {
    return injectIds;
  }

  /**
   * Assigns view fields by resource name. owner must be an instance of the class for the id, or
   * the cast throws ClassCastException. An unhandled id returns without touching owner.
   */
  @Override
  public void injectViews(InjectViewProvider viewProvider, int id, Object owner) {
    // Each case ends in return, so only one class's fields are ever touched per call. Every lookup
    // passes -1 and null, so the resource name string is the only argument that differs from field
    // to field.
    switch (id) {
      case VIDEO_ACTIVITY:
        // The cast comes before any assignment, so an owner of the wrong type throws before a
        // single field is set.
        VideoActivity videoActivity = (VideoActivity) owner;
        videoActivity.loadingView = viewProvider.findView(android.view.View.class, -1, "spinner_wrapper", null);
        videoActivity.progressBar = viewProvider.findView(com.path.base.views.ProgressBarView.class, -1, "progress_bar", null);
        videoActivity.touchOverlay = viewProvider.findView(android.view.View.class, -1, "video_root", null);
        videoActivity.videoView = viewProvider.findView(com.path.base.views.PathVideoView.class, -1, "video_view", null);
        videoActivity.controlsView = viewProvider.findView(android.view.View.class, -1, "video_play_button", null);
        return;
      case STICKER_KEYBOARD_DIALOG_FRAGMENT:
        StickerKeyboardDialogFragment dialogFragment = (StickerKeyboardDialogFragment) owner;
        dialogFragment.disableOverlay = viewProvider.findView(android.view.View.class, -1, "disableOverlay", null);
        dialogFragment.tabsContainer = viewProvider.findView(android.widget.HorizontalScrollView.class, -1, "tabs_container", null);
        dialogFragment.stickerPager = viewProvider.findView(android.support.v4.view.ViewPager.class, -1, "sticker_pager", null);
        dialogFragment.ownedStickersContainer = viewProvider.findView(android.widget.RelativeLayout.class, -1, "owned_stickers_continer", null);
        dialogFragment.dotsContainer = viewProvider.findView(com.path.base.views.DotPagerView.class, -1, "dots_container", null);
        dialogFragment.background = viewProvider.findView(com.path.base.views.CacheableMediaImageView.class, -1, "background", null);
        return;
      case VIDEO_CAMERA_ACTIVITY:
        // Sixteen view fields are filled here, each by a separate findView call in source order.
        VideoCameraActivity videoCameraActivity = (VideoCameraActivity) owner;
        videoCameraActivity.previewView = viewProvider.findView(com.path.base.util.camera.CameraPreviewView.class, -1, "previewView", null);
        videoCameraActivity.confirmButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "accept_preview_button", null);
        videoCameraActivity.shutterButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "capture_button", null);
        videoCameraActivity.focusIndicator = viewProvider.findView(android.view.View.class, -1, "focusIndicator", null);
        videoCameraActivity.switchCameraButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "nextCamera", null);
        videoCameraActivity.recordingTicker = viewProvider.findView(com.path.base.views.camera.TickerView.class, -1, "ticker_view", null);
        videoCameraActivity.recordingProgress = viewProvider.findView(android.widget.ProgressBar.class, -1, "record_progress", null);
        videoCameraActivity.bottomBar = viewProvider.findView(android.view.ViewGroup.class, -1, "toolbar", null);
        videoCameraActivity.sendButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "stickers_toggle_button", null);
        videoCameraActivity.flashButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "flashOnOff", null);
        videoCameraActivity.recordButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "select_from_library_button", null);
        videoCameraActivity.discardButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "crop_button", null);
        videoCameraActivity.contentView = viewProvider.findView(android.view.View.class, -1, "preview_container", null);
        videoCameraActivity.filterToggleButton = viewProvider.findView(com.path.base.views.widget.RotateableButton.class, -1, "lens_toggle_button", null);
        videoCameraActivity.filterScrollView = viewProvider.findView(android.widget.HorizontalScrollView.class, -1, "filter_list", null);
        videoCameraActivity.stickersOverlay = viewProvider.findView(com.path.base.views.camera.CameraStickersOverlayView.class, -1, "camera_stickers_overlay", null);
        return;
      case ABOUT_PATH_ACTIVITY:
        AboutPathActivity aboutPathActivity = (AboutPathActivity) owner;
        aboutPathActivity.webView = viewProvider.findView(android.webkit.WebView.class, -1, "about_webview", null);
        return;
      case PEOPLE_PICKER_BASE_ACTIVITY:
        PeoplePickerBaseActivity peoplePickerActivity = (PeoplePickerBaseActivity) owner;
        peoplePickerActivity.progressView = viewProvider.findView(android.view.View.class, -1, "people_picker_spinner", null);
        peoplePickerActivity.listView = viewProvider.findView(android.widget.ListView.class, -1, "people_picker_list_view", null);
        peoplePickerActivity.tokenEditText = viewProvider.findView(com.path.base.views.bubbleview.TokenizedEditText.class, -1, "search_box", null);
        return;
      case VIEW_ACTIVITY:
        CropImageActivity cropImageActivity = (CropImageActivity) owner;
        cropImageActivity.cropView = viewProvider.findView(com.path.base.views.camera.CropView2.class, -1, "cropView", null);
        cropImageActivity.resetButton = viewProvider.findView(android.widget.ImageView.class, -1, "reset_button", null);
        cropImageActivity.rectButton = viewProvider.findView(android.widget.ImageView.class, -1, "rect_button", null);
        cropImageActivity.toolbarBottom = viewProvider.findView(android.view.ViewGroup.class, -1, "toolbarBottom", null);
        cropImageActivity.squareButton = viewProvider.findView(android.widget.ImageView.class, -1, "square_button", null);
        cropImageActivity.acceptCropButton = viewProvider.findView(android.widget.ImageView.class, -1, "accept_crop_button", null);
        return;
      // Of the listed ids, 176, 54, 186 and 152 all land here and return without looking up a
      // single view.
      default:
        return;
    }
  }

  /**
   * Injects non-view fields the same way. ABOUT_PATH_ACTIVITY and VIEW_ACTIVITY have no case here,
   * so this does nothing for them.
   */
  @Override
  public void inject(int id, Object owner) {
    // The cases use break rather than return, but nothing follows the switch, so the effect is the
    // same.
    switch (id) {
      case VIDEO_ACTIVITY:
        // The cast happens while the argument is built, so a wrong owner type throws
        // ClassCastException before the helper runs.
        injectVideoActivity((VideoActivity) owner);
        break;
      case STICKER_KEYBOARD_DIALOG_FRAGMENT:
        injectStickerKeyboardDialogFragment((StickerKeyboardDialogFragment) owner);
        break;
      case PASSWORD_CHANGER_POPOVER:
        injectPasswordChangerPopover((PasswordChangerPopover) owner);
        break;
      case VIDEO_CAMERA_ACTIVITY:
        injectVideoCameraActivity((VideoCameraActivity) owner);
        break;
      case BASE_ENTRY_POINT_ACTIVITY:
        injectBaseEntryPointActivity((BaseEntryPointActivity) owner);
        break;
      case STICKER_KEYBOARD_FRAGMENT:
        injectStickerKeyboardFragment((StickerKeyboardFragment) owner);
        break;
      case PEOPLE_PICKER_BASE_ACTIVITY:
        injectPeoplePickerBaseActivity((PeoplePickerBaseActivity) owner);
        break;
      case BASE_PHOTO_DIALOG_FRAGMENT:
        injectBasePhotoDialogFragment((BasePhotoDialogFragment) owner);
        break;
      default:
        break;
    }
  }

  /**
   * Only BASE_PHOTO_DIALOG_FRAGMENT can be created by id. Any other id throws a RuntimeException.
   */
  @Override
  public <T> T createInstance(int id) {
    // Example: createInstance(152) returns a new injected fragment, while createInstance(106)
    // throws even though 106 is a valid inject id.
    switch (id) {
      case BASE_PHOTO_DIALOG_FRAGMENT:
        // Because of erasure the cast to T is unchecked here. If the caller expects a type other
        // than BasePhotoDialogFragment, the ClassCastException surfaces at the caller's
        // assignment.
        return (T) createBasePhotoDialogFragment();
      default:
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
  }

  /**
   * Set in initialize. Every inject and create method reads it, so initialize must run first.
   */
  GeneratedIdBasedInjectorProvider injectorProvider;
  private DIMaster diMaster;
  /**
   * copy is the owner passed to inject. If injectorProvider was never set, the first line throws
   * NullPointerException and none of the three fields is assigned.
   */
  public void injectVideoActivity(VideoActivity copy) {
    copy.eventBus = injectorProvider.generatedAgent.getEventBus();
    copy.downloadUtil = injectorProvider.generatedAgent.getDownloadUtil();
    copy.analyticsReporter = injectorProvider.baseUtilAgent.getAnalyticsReporter();
  }

  public void injectPasswordChangerPopover(PasswordChangerPopover copy) {
    copy.webServiceClient = injectorProvider.generatedAgent.getWebServiceClient();
  }

  /**
   * The two fields come from different sub-agents, baseAgent and paperboyAgent, so both must be
   * populated on the provider.
   */
  public void injectBaseEntryPointActivity(BaseEntryPointActivity copy) {
    copy.userSession = injectorProvider.baseAgent.getUserSession();
    copy.logoutManager = injectorProvider.paperboyAgent.getLogoutManager();
  }

  /**
   * Direct fields are set first, then the delegate injects the rest of the fragment.
   */
  public void injectStickerKeyboardFragment(StickerKeyboardFragment copy) {
    copy.bitmapCache = injectorProvider.generatedAgent.getBitmapCache();
    copy.stickerController = injectorProvider.generatedAgent.getStickerController();
    // This calls the same-named method on generatedAgent, not this class's method, so the call
    // forwards rather than recursing.
    injectorProvider.generatedAgent.injectStickerKeyboardFragment(copy);
  }
  /**
   * The delegate runs after the direct fields are set.
   */
  public void injectStickerKeyboardDialogFragment(StickerKeyboardDialogFragment copy) {
    // stickerPackModel is the only field here taken from modelAgent. The other five come from
    // generatedAgent.
    copy.stickerPackModel = injectorProvider.modelAgent.getStickerPackModel();
    copy.sharedModel = injectorProvider.generatedAgent.getSharedModel();
    copy.storeController = injectorProvider.generatedAgent.getStoreController();
    copy.stickerController = injectorProvider.generatedAgent.getStickerController();
    copy.stickerModel = injectorProvider.generatedAgent.getStickerModel();
    copy.httpDiskCache = injectorProvider.generatedAgent.getHttpDiskCache();
    // This fragment delegates to baseFragmentsAgent, whereas StickerKeyboardFragment delegates to
    // generatedAgent.
    injectorProvider.baseFragmentsAgent.injectStickerKeyboardDialogFragment(copy);
  }
  public void injectVideoCameraActivity(VideoCameraActivity copy) {
    // Seven fields are set and there is no delegate call, so anything else VideoCameraActivity
    // needs is not injected by this method.
    copy.jobManager = injectorProvider.generatedAgent.getJobManager();
    // bitmapMemoryCache gets the same getBitmapCache source that StickerKeyboardFragment uses.
    copy.bitmapMemoryCache = injectorProvider.generatedAgent.getBitmapCache();
    copy.cameraController = injectorProvider.generatedAgent.getCameraController();
    copy.stickerController = injectorProvider.generatedAgent.getStickerController();
    copy.eventBus = injectorProvider.generatedAgent.getEventBus();
    copy.managedTempFileUtil = injectorProvider.generatedAgent.getManagedTempFileUtil();
    // analyticsReporter comes from baseUtilAgent, the same source VideoActivity uses.
    copy.analyticsReporter = injectorProvider.baseUtilAgent.getAnalyticsReporter();
  }

  /**
   * Only two fields are set and there is no delegate call. The view fields for this class come
   * from injectViews under the same id.
   */
  public void injectPeoplePickerBaseActivity(PeoplePickerBaseActivity copy) {
    copy.sharedModel = injectorProvider.generatedAgent.getSharedModel();
    copy.contactsAccessor = injectorProvider.generatedAgent.getContactsAccessor();
  }

  /**
   * This path, used by inject, sets five fields and then delegates to generatedAgent.
   * createBasePhotoDialogFragment takes a different route.
   */
  public void injectBasePhotoDialogFragment(BasePhotoDialogFragment copy) {
    copy.userSession = injectorProvider.baseAgent.getUserSession();
    copy.coverController = injectorProvider.generatedAgent.getCoverController();
    copy.photoHelper = injectorProvider.generatedAgent.getPhotoHelper();
    copy.sharedModel = injectorProvider.generatedAgent.getSharedModel();
    copy.httpDiskCache = injectorProvider.generatedAgent.getHttpDiskCache();
    // The delegate sees the fragment with all five direct fields already assigned.
    injectorProvider.generatedAgent.injectBasePhotoDialogFragment(copy);
  }

  /**
   * The instance is injected through baseActivitiesAgent before it is returned.
   */
  public BasePhotoDialogFragment createBasePhotoDialogFragment() {
    // Built with the no-argument constructor. Unlike the inject path, the five direct fields in
    // injectBasePhotoDialogFragment are not set by this method.
    BasePhotoDialogFragment instance = new BasePhotoDialogFragment();
    // Only baseActivitiesAgent is asked to inject the new instance. The fields that inject(152,
    // owner) sets directly are left to that agent.
    injectorProvider.baseActivitiesAgent.injectBasePhotoDialogFragment(instance);
    return instance;
  }
}

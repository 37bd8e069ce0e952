/*
 * Decides how to get a photo or video from the user and processes what comes back.
 * showCameraPrompt chooses among the system picker, the in-app VideoCameraActivity, a
 * take-photo-or-gallery dialog and the system camera. The in-app activity is used only when
 * canUseCustomCamera passes: camera support, free storage, model blacklists and an OpenGL ES 2
 * probe. Before launching the system camera, startCameraCapture stores the target MediaStore uri
 * in shared preferences, and handleCaptureResult reads it back to delete it on cancel or
 * deduplicate it on success. handleCustomCaptureResult routes in-app camera results by request
 * code and copies photos to the system gallery on a background task.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.path.base.App;
import com.path.base.PathPreferenceManager;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.activities.VideoCameraActivity;
import com.path.base.activities.camera.MediaSourceType;
import com.path.base.controllers.BasePreferencesController;
import com.path.base.controllers.StickerController.StickerSerializableInfo;
import com.path.base.dialogs.SafeDialog;
import com.path.base.dialogs.SafeToast;
import com.path.base.views.helpers.Tooltip;
import com.path.common.util.Bug;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Maps;
import com.path.glfilters.DefaultRenderFilter;
import com.path.glfilters.DummyShopGLFilter;
import com.path.glfilters.custom.generated.GenAnaglyphGLFilter;
import com.path.glfilters.custom.generated.GenAnselGLFilter;
import com.path.glfilters.custom.generated.GenBleachGLFilter;
import com.path.glfilters.custom.generated.GenCountryGLFilter;
import com.path.glfilters.custom.generated.GenDawnGLFilter;
import com.path.glfilters.custom.generated.GenDianaGLFilter;
import com.path.glfilters.custom.generated.GenEveGLFilter;
import com.path.glfilters.custom.generated.GenHazeGLFilter;
import com.path.glfilters.custom.generated.GenHolgaGLFilter;
import com.path.glfilters.custom.generated.GenHoneyGLFilter;
import com.path.glfilters.custom.generated.GenInstantGLFilter;
import com.path.glfilters.custom.generated.GenKodaGLFilter;
import com.path.glfilters.custom.generated.GenOvercastGLFilter;
import com.path.glfilters.custom.generated.GenProGLFilter;
import com.path.glfilters.custom.generated.GenSepiaGLFilter;
import com.path.glfilters.custom.generated.GenShorelineGLFilter;
import com.path.glfilters.custom.generated.GenSketchGLFilter;
import com.path.glfilters.custom.generated.GenTronGLFilter;
import com.path.glfilters.custom.generated.GenVibeGLFilter;
import com.path.glfilters.custom.generated.GenWashGLFilter;
import com.path.model.PurchaseModel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.apache.commons.lang3.StringUtils;

@Singleton

public class CameraController extends BasePreferencesController {

	/**
	 * Persisted flag for showVideoTooltip; once it is true the tooltip is not shown again.
	 */
	private BasePreferencesController.PrefBoolean videoTooltipShown = new BasePreferencesController.PrefBoolean(this, "videoTooltipShown", false);

	/**
	 * Number of leading bytes dedupePhoto compares: 10 * 1024 = 10240.
	 */
	private static final Integer IDENTICAL_CONTENT_BYTES = 10 * 1024;

	/**
	 * Filters not tied to a purchase; the purchasable ones live in lensFilterClasses instead.
	 */
	public static final Class[] filterClasses = new Class[] {
		DummyShopGLFilter.class,
		DefaultRenderFilter.class,
		GenProGLFilter.class,
		GenVibeGLFilter.class,
		GenAnselGLFilter.class,
		GenInstantGLFilter.class,
		GenDianaGLFilter.class,
		GenHolgaGLFilter.class,
		GenKodaGLFilter.class,
		GenEveGLFilter.class,
		GenDawnGLFilter.class,
		GenCountryGLFilter.class,
		GenOvercastGLFilter.class,
		GenBleachGLFilter.class,
		GenWashGLFilter.class,
		GenSepiaGLFilter.class
	};

	/**
	 * Maps each purchasable lens id to its filter class; getAvailableFilterClasses keeps only the
	 * purchased ones.
	 */
	public static final Map<String, Class> lensFilterClasses = Maps.<String, Class>builder()
		                                                                   .put("com_path_shop_lenses_sketch", GenSketchGLFilter.class)
		                                                                   .put("com_path_shop_lenses_thegrid", GenTronGLFilter.class)
		                                                                   .put("com_path_shop_lenses_woodstock", GenHazeGLFilter.class)
		                                                                   .put("com_path_shop_lenses_3d", GenAnaglyphGLFilter.class)
		                                                                   .put("com_path_shop_lenses_shore", GenShorelineGLFilter.class)
		                                                                   .put("com_path_shop_lenses_rise", GenHoneyGLFilter.class)
		                                                                   .build();

	/**
	 * Walks the lens ids in the map's key order and keeps each purchased one. With nothing
	 * purchased it returns an empty list, never null, and it never includes filterClasses.
	 */
	public static List<Class> getAvailableFilterClasses() {
		List<Class> availableFilters = new LinkedList<Class>();
		PurchaseModel pm = PurchaseModel.getInstance();
		for (String lensId : lensFilterClasses.keySet()) {
			if (pm.isPurchased(lensId)) {
				availableFilters.add(lensFilterClasses.get(lensId));
			}
		}
		return availableFilters;
	}

	/** Where a video's post-processing job stands, by output uri. */
	public enum VideoPostProcessState {
		ADDED, PROCESSING, SUCCEED, FAILED
	}

	/**
	 * Set to false when the camera-or-gallery dialog opens and to true on an item click, so the
	 * dismiss listener can tell a pick from a cancel.
	 */
	boolean choiceMade;
	@Override
	protected String getPreferenceName() {
		return "camera_controller";
	}

	@Override
	protected boolean isSyncEnabled() {
		return true;
	}

	protected boolean isPreloadEnabled() {
		return false;
	}

	private final ContentResolver contentResolver;
	private final UserSession userSession;
	final BaseImageUtils imageUtils;
	final VideoUtils videoUtils;
	/**
	 * Post-processing state for each video output uri, written by setPostProcessState.
	 */
	private final Map<Uri, VideoPostProcessState> postProcessStates = Maps.newHashMap();
	/**
	 * Files passed to putCapturedFile, keyed by image uri.
	 */
	private final Map<Uri, File> capturedFiles = Maps.newHashMap();
	private final Map<Uri, File> thumbnails = Maps.newHashMap();
	final Context appContext;

	/**
	 * The content resolver comes from the App singleton, while appContext is the injected
	 * Application.
	 */
	@Inject
	public CameraController(Application applicationContext, UserSession userSession, BaseImageUtils imageUtils, VideoUtils videoUtils, EventBus eventBus) {
		super(userSession, eventBus);
		this.contentResolver = App.getInstance().getContentResolver();
		this.appContext = applicationContext;
		this.userSession = userSession;
		this.imageUtils = imageUtils;
		this.videoUtils = videoUtils;
	}

	public void setPostProcessState(Uri videoUri, VideoPostProcessState postProcessState) {
		postProcessStates.put(videoUri, postProcessState);
	}

	/** The still shown for a post-processed video until it plays. */
	public void setThumbnail(Uri videoUri, File thumbnail) {
		thumbnails.put(videoUri, thumbnail);
	}

	/**
	 * Stores the file, then wakes every thread waiting on the capturedFiles monitor so it can look
	 * up the uri.
	 */
	public void putCapturedFile(Uri imageUri, File captureFile) {
		capturedFiles.put(imageUri, captureFile);
		synchronized (capturedFiles) {
			capturedFiles.notifyAll();
		}
	}
	/**
	 * Camera frames come as YUV buffers where the preview can't go to a SurfaceTexture, which
	 * arrived with API 11.
	 */
	public boolean usesYuvPreview() {
		// For example, API 10 returns true and API 11 returns false.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Cached result of hasGlesSupport; it stays null until a probe finishes without throwing.
	 */
	static Boolean glSupportCache = null;
	public static boolean hasGlesSupport() {
		if (glSupportCache != null) {
			return glSupportCache;
		} else {
			boolean supported = false;
			try {
				// Probes EGL directly: it initialises the default display, asks for configs
				// matching the attributes below, then terminates the display.
				EGL10 egl10 = (EGL10)EGLContext.getEGL();
				EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				int[] version = new int[2];
				egl10.eglInitialize(display, version);
				// Asks for at least 4 bits per colour channel and an OpenGL ES 2 renderable type.
				int[] configAttributes =
					 {
						EGL10.EGL_RED_SIZE, 4,
						EGL10.EGL_GREEN_SIZE, 4,
						EGL10.EGL_BLUE_SIZE, 4,
						EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
						EGL10.EGL_NONE
					 };
				// Room for up to 10 matches; only the count in num_config[0] is used, and support
				// means it is at least 1.
				EGLConfig[] configs = new EGLConfig[10];
				int[] num_config = new int[1];
				egl10.eglChooseConfig(display, configAttributes, configs, 10,
					 num_config
				);
				egl10.eglTerminate(display);
				supported = num_config[0] > 0;
				glSupportCache = supported;
			} catch(Throwable t) {}
			return supported;
		}
	}

	/**
	 * The phone's free space is added only when the SD card has less than 20 free, and the total
	 * must exceed 20, so exactly 20 fails. For example, card 5 plus phone 30 gives 35, which
	 * passes.
	 */
	private boolean hasEnoughStorage() {
		float available = IOUtils.getRemainingSpaceOnSDCard();
		if (available < 20) {
			available += IOUtils.getRemainingSpaceOnPhone();
		}
		return available > 20;
	}

	public boolean canUseCustomCamera() {
		// The checks short-circuit left to right, so the GL probe runs only after the cheaper
		// checks pass.
		return App.getInstance().isCameraSupported() && hasEnoughStorage() && isDeviceAllowed() && hasGlesSupport();
	}

	public boolean isDeviceAllowed() {
		boolean allowed = true;
		// A blank model is never blocked. Exact names are compared first, ignoring case; then
		// prefixes are compared in lower case with the default locale.
		if (StringUtils.isNotBlank(Build.MODEL)) {
			for (String model : getBlacklistExactMatches()) {
				if (model.equalsIgnoreCase(Build.MODEL)) {
					allowed = false;
					break;
				}
			}
			if (allowed) {
				String modelWithoutCase = Build.MODEL.toLowerCase(Locale.getDefault());
				for (String prefix : getBlacklistPrefixes()) {
					if (modelWithoutCase.startsWith(prefix.toLowerCase(Locale.getDefault()))) {
						allowed = false;
						break;
					}
				}
			}
		}
		return allowed;
	}

	/**
	 * Each array is loaded from resources on first use and kept for the controller's lifetime.
	 */
	String[] blacklistPrefixes = null;
	String[] blacklistExactMatches = null;
	String[] reservedBlacklist = null;
	String[] textureInputBlacklist = null;

	private String[] getBlacklistPrefixes() {
		if (blacklistPrefixes == null) {
			blacklistPrefixes = App.getInstance().getResources().getStringArray(R.array.camera_blacklist_prefix);
		}
		return blacklistPrefixes;
	}
	private String[] getBlacklistExactMatches() {
		if (blacklistExactMatches == null) {
			blacklistExactMatches = App.getInstance().getResources().getStringArray(R.array.camera_blacklist_exact_match);
		}
		return blacklistExactMatches;
	}

	/**
	 * Loads the array once; an entry equal to Build.MODEL, ignoring case, marks texture input as
	 * blacklisted.
	 */
	public boolean isTextureInputBlacklisted() {
		boolean isBlacklisted = false;

		if (textureInputBlacklist == null) {
			textureInputBlacklist = App.getInstance().getResources().getStringArray(R.array.camera_texture_input_blacklist);
		}
		for (String model : textureInputBlacklist) {
			if (model.equalsIgnoreCase(Build.MODEL)) {
				isBlacklisted = true;
				break;
			}
		}
		return isBlacklisted;
	}

	/**
	 * Takes the first path that applies. Without camera support it opens only the gallery picker,
	 * or does nothing if that code is null. With a request code it tries the in-app camera and
	 * falls through if that can't launch. With both photo and gallery codes it shows a chooser,
	 * otherwise it opens the camera alone, then the gallery alone. When every code is null,
	 * nothing happens.
	 */
	public void showCameraPrompt(final CameraController$CameraPromptParams params) {
		if ((!App.getInstance().isCameraSupported())) {
		    if (params.getGalleryRequestCode() != null) {
			    startPickImage(params.getProvider(), params.getGalleryRequestCode());
		    }
	    } else if (params.getRequestCode() != null && launchVideoCameraActivity(params)) {
			// shown
		} else if (params.getPhotoRequestCode() != null && params.getGalleryRequestCode() != null) {
			// let the user choose between camera or gallery
			choiceMade = false;
			// Item order matters: index 0 starts the camera and any other index opens the gallery.
			String[] items = new String[] {
				 appContext.getString(R.string.dialog_take_photo),
				 appContext.getString(R.string.dialog_choose_gallery)
			};
			AlertDialog dialog = new AlertDialog.Builder(params.getProvider().getContext())
				 .setTitle(params.getTitle())
				 .setItems(items, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int item) {
						 choiceMade = true;
						 if (item == 0) {
							 startCameraCapture(params.getProvider(), params.getPhotoRequestCode(), true);
						 } else {
							 startPickImage(params.getProvider(), params.getGalleryRequestCode());
						 }
					 }
				 })
				 .setNegativeButton(appContext.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
					 // Cancel only dismisses the dialog and leaves choiceMade false, so the
					 // dismiss callback runs.
					 public void onClick(DialogInterface dialog, int id) {
						 SafeDialog.dismiss((Dialog) dialog);
					 }
				 })
				 .create();
			// Dismiss also fires after an item click, so choiceMade limits the callback to cancels
			// and back presses.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!choiceMade && params.getOnDismissCallback() != null) {
						params.getOnDismissCallback().run();
					}
				}
			});

			SafeDialog.show(dialog);
		} else if (params.getPhotoRequestCode() != null) {
			// only camera available
			startCameraCapture(params.getProvider(), params.getPhotoRequestCode(), true);
		} else if (params.getGalleryRequestCode() != null) {
			startPickImage(params.getProvider(), params.getGalleryRequestCode());
		}
	}

	/**
	 * Asks for any openable image through ACTION_GET_CONTENT; the result comes back to the
	 * provider under requestCode.
	 */
	public void startPickImage(StartActivityProvider provider, int requestCode) {
		provider.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), requestCode);
	}

	public void startPickVideo(StartActivityProvider provider, int requestCode) {
		provider.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE), requestCode);
	}

	/**
	 * Index 0 picks an image under photoRequestCode and index 1 picks a video under
	 * videoRequestCode; backing out calls onCancelListener.
	 */
	public void showChooseImageOrVideoDialog(final BaseActivity activity, final int photoRequestCode, final int videoRequestCode, DialogInterface.OnCancelListener onCancelListener) {
		String[] items = new String[] {
			 appContext.getString(R.string.dialog_choose_image),
			 appContext.getString(R.string.dialog_choose_video)
		};
		AlertDialog dialog = new AlertDialog.Builder(activity)
			 .setTitle(activity.getString(R.string.dialog_choose_image_or_video_title))
			 .setItems(items, new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int which) {
					 if (which == 0) {
						 startPickImage(activity, photoRequestCode);
					 } else {
						 startPickVideo(activity, videoRequestCode);
					 }
				 }
			 })
			 .setCancelable(true)
			 .setOnCancelListener(onCancelListener)
			 .create();
		SafeDialog.show(dialog);
	}

	/**
	 * Returns false without launching when canUseCustomCamera fails, so showCameraPrompt falls
	 * through to its other paths.
	 */
	public boolean launchVideoCameraActivity(CameraController$CameraPromptParams params) {
		if (!canUseCustomCamera()) {
			return false;
		}

		boolean success = false;
		Context context = params.getProvider().getContext();
		// try to open the real video camera activity.
		File outputDir = null;
		// Prefers the external cache dir. A null dir throws on canWrite and an unwritable one
		// throws explicitly; both fall back to the internal cache.
		try {
			outputDir = context.getExternalCacheDir();
			if (!outputDir.canWrite()) throw new Exception("cannot write to this directory");
		} catch(Throwable t) {
			outputDir = context.getCacheDir();
		}

		// The fallback is checked again; with no writable dir nothing launches and the method
		// returns false.
		if (outputDir != null && outputDir.canWrite()) {
			Intent intent = new Intent(context, VideoCameraActivity.class);
			intent.putExtra("enable_video", params.isVideoEnabled());
            if (params.isPreferFrontCamera()) {
                intent.putExtra("prefer_front_camera", true);
            }

			if (params.getInitialPhotoUri() != null) {
				intent.putExtra("initial_photo_uri", params.getInitialPhotoUri());
			}

			if (params.getInitialVideoUri() != null) {
				intent.putExtra("initial_video_uri", params.getInitialVideoUri());
			}

			if (params.isGalleryOnly()) {
				intent.putExtra("gallery_only", true);
			}

			// The request code travels both as an extra and as the result code; showCameraPrompt
			// calls this only with a non-null code.
			intent.putExtra("request_code", params.getRequestCode());

			params.getProvider().startActivityForResult(intent, params.getRequestCode());
			success = true;
		} else {
			Ln.e("could not find a writable cache dir :/");
		}
		return success;
	}

	/**
	 * This method starts an image capture operation.
	 */
	private void startCameraCapture(StartActivityProvider provider, int requestCode, boolean localUriRequired) {

		// With no mounted external storage a toast is shown and the camera is not opened.
		if (isStorageUnmounted()) {
			return;
		}

		try {
			Uri localImageUri = null;
			// Inserts an empty MediaStore row that the camera app writes into; every caller here
			// passes true.
			if (localUriRequired) {
				ContentValues cv = new ContentValues();
				localImageUri = provider.getContext().getContentResolver()
					 .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
			}

			// Saved before launching so that handleCaptureResult can read it back once the camera
			// returns.
			saveLocalImageUri(localImageUri);

			Ln.w("Opening camera for image to be saved at %s", localImageUri);
			provider.startActivityForResult(
				 new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, localImageUri),
				 requestCode
			);
		} catch(RuntimeException re) {
			Ln.e(re, "Unable to start camera");
			ErrorReporting.report("Unable to start camera", re);
			SafeDialog.show(new AlertDialog.Builder(provider.getContext())
				 .setTitle(R.string.error_generic_title)
				 .setMessage(R.string.error_camera)
				 .setPositiveButton(R.string.dialog_ok, null)
				 .create());
		}
	}

	private boolean isStorageUnmounted() {
		boolean unmounted;
		unmounted = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (unmounted) {
			SafeToast.showToast(R.string.error_camera_no_media_mounted);
		}
		return unmounted;
	}

	/**
	 * A null intent counts as a cancel. Otherwise the filter name and sticker list are read when
	 * present, and either may stay null. Codes 201 and 202 are photos, copied to the gallery
	 * before the callback; 203 and 204 are videos, passed on without saving. Any other code is
	 * ignored.
	 */
	public void handleCustomCaptureResult(int requestCode, Intent data, CameraController$CustomCaptureHandler captureHandler) {
		if (data == null) {
			captureHandler.onCancelled();
		} else {
			String filterUsed = null;

			if (data.hasExtra("filter_name")) {
				filterUsed = data.getStringExtra("filter_name");
			}

			Collection<StickerSerializableInfo> stickers = null;
			if (data.hasExtra("stickers_used")) {
				// The cast expects the extra to have been stored as an ArrayList of
				// StickerSerializableInfo.
				stickers = (ArrayList<StickerSerializableInfo>) data.getSerializableExtra("stickers_used");
			}

			switch (requestCode) {
				case 201: {
					Uri photoUri = data.getParcelableExtra("image_uri");
					savePhotoToGallery(requestCode, filterUsed, photoUri, stickers);
					captureHandler.onPhotoCaptured(photoUri, filterUsed, stickers);
				} break;
				case 202: {
					Uri photoUri = data.getParcelableExtra("image_uri");
					savePhotoToGallery(requestCode, filterUsed, photoUri, stickers);
					captureHandler.onPhotoFiltered(photoUri, filterUsed, stickers);
				} break;
				case 203: {
					Uri videoUri = data.getParcelableExtra("video_uri");
					captureHandler.onVideoCaptured(videoUri, filterUsed);
				} break;
				case 204: {
					Uri videoUri = data.getParcelableExtra("video_uri");
					captureHandler.onVideoFiltered(videoUri, filterUsed);
				} break;
			}
		}
	}

	/**
	 * Starts a background copy into the media store, skipping a null uri and an unfiltered video
	 * chosen from the library. It returns true once the copy is scheduled, not when it finishes,
	 * and errors are only logged. For example, a library video with filter "x" is copied, but a
	 * library video with a blank filter returns false.
	 */
	public boolean saveVideoToGallery(final MediaSourceType mediaSource, String filterUsed, final Uri videoUri) {
		boolean isInAppGallery = false;

		if (videoUri != null && (StringUtils.isNotBlank(filterUsed) || mediaSource != MediaSourceType.CHOSEN_FROM_LIBRARY)) {
			ThreadUtil.executeNoNetwork(new Runnable() {
				@Override
				public void run() {
					try {
						// The uri's path is treated as a local file path.
						videoUtils.saveToMediaStore(appContext, new File(videoUri.getPath()), "");
					} catch (final Throwable t) {
						Ln.e(t, "error while saving captured video to native gallery");
					}
				}
			});
			isInAppGallery = true;
		}
		return isInAppGallery;
	}

	/**
	 * A null uri is skipped. A request 202 photo is copied only when it has a filter or at least
	 * one sticker, and any other request code is always copied. For example, 202 with a blank
	 * filter and no stickers returns false.
	 */
	private boolean savePhotoToGallery(int requestCode, String filterUsed, final Uri photoUri, Collection<StickerSerializableInfo> stickers) {
		boolean isInAppGallery = false;

		if (photoUri != null && (
			 StringUtils.isNotBlank(filterUsed) || (stickers != null && !stickers.isEmpty()) || requestCode != 202)
			 ) {
			ThreadUtil.executeNoNetwork(new Runnable() {
				@Override
				public void run() {
					try {
						BaseImageUtils.addImageToMediaStore(appContext, new File(photoUri.getPath()), "");
					} catch (final Throwable t) {
						Ln.e(t, "error while saving captured photo to native gallery");
					}
				}
			});

			isInAppGallery = true;
		}
		return isInAppGallery;
	}

	public void showVideoTooltip(View anchorView) {
		// The flag is set right after show(), so each stored preference state shows the tooltip at
		// most once.
		if (!videoTooltipShown.get()) {
			Tooltip tooltip = Tooltip.of(anchorView)
				                 .layout(R.layout.tooltip_video)
				                 .dismissOnTouch(true)
				                 .gravity(4)
				                 .withImage(0, 0, 0, 0, R.drawable.camera_new_tooltip, 0)
				                 .offset(30);
			tooltip.show();
			videoTooltipShown.set(true);
		}
	}

	/**
	 * PHOTO uses the uri saved by startCameraCapture, not the intent. On cancel it deletes that
	 * placeholder row, and on OK it deduplicates it before the callback; other result codes do
	 * nothing. VIDEO passes the intent's data uri on OK only, and any other type throws Bug.
	 */
	public void handleCaptureResult(CameraController$ActionType type, int resultCode, Intent data, CameraController$CaptureSuccessHandler captureHandler) {
		switch (type) {
			case PHOTO:
				Uri photoUri = getLocalImageUri();
				if (resultCode == Activity.RESULT_CANCELED) {
					try {
						// Removes the empty MediaStore row created before launch; a failed delete
						// is only logged.
						contentResolver.delete(photoUri, null, null);
						Ln.i("DELETED CANCELLED PHOTO: " + photoUri);
					} catch (RuntimeException re) {
						Ln.e("Got exception trying to delete canceled photo: %s", photoUri);
					}
				} else if (resultCode == Activity.RESULT_OK) {
					photoUri = dedupePhoto(photoUri);
					captureHandler.onPhotoCaptured(photoUri);
				}
				break;
			case VIDEO:
				if (resultCode == Activity.RESULT_OK) {
					captureHandler.onVideoCaptured(data.getData());
				}
				break;
			default:
				throw new Bug();
		}
	}

	private void saveLocalImageUri(Uri uri) {
		// commit() writes synchronously, so the uri is stored before the camera activity starts.
		getPrefs().edit().putString("localImageUri", uri.toString()).commit();
	}

	private Uri getLocalImageUri() {
		String localImageUri = getPrefs().getString("localImageUri", null);
		// Returns null when no uri was saved.
		return localImageUri != null ? Uri.parse(localImageUri) : null;
	}

	private SharedPreferences getPrefs() {
		// This preference file is separate from the one named by getPreferenceName.
		return PathPreferenceManager.getInstance(appContext).getSharedPreferences("cameraController");
	}

	/**
	 * Swaps the new photo for the last MediaStore image when the two files are different, equal in
	 * length and identical in their first 10240 bytes, and deletes the new row. If any check fails
	 * or any value is missing, the new uri is kept.
	 */
	private Uri dedupePhoto(Uri newPhotoUri) {
		File newPhoto;
		try {
			newPhoto = MediaUtils.getFileFromUri(contentResolver, newPhotoUri);
		} catch (IOException e) {
			return newPhotoUri;
		}

		String[] projection = new String[]{
			 MediaStore.Images.Media._ID,
			 MediaStore.Images.Media.DATA,
		};

		// Queries every external image with no sort order, then reads only the last row.
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		try {
			// With fewer than two images there is nothing to compare against.
			if (cursor == null || cursor.getCount() < 2) {
				return newPhotoUri;
			}
			cursor.moveToLast();
			String secondToLastData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			File secondToLastPhoto = new File(secondToLastData);
			if (!secondToLastPhoto.exists()) {
				return newPhotoUri;
			}
			// If the last row is the new photo itself, there is nothing to merge.
			if (newPhoto.getAbsolutePath().equals(secondToLastData)) {
				return newPhotoUri;
			}
			// The cheap length check runs before any content is read.
			if (secondToLastPhoto.length() != newPhoto.length()) {
				return newPhotoUri;
			}
			if (!IOUtils.filesStartWithIdenticalContent(newPhoto, secondToLastPhoto, IDENTICAL_CONTENT_BYTES)) {
				return newPhotoUri;
			}

			String secondToLastId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			if (secondToLastId == null || secondToLastId.trim().length() == 0) {
				return newPhotoUri;
			}

			// Builds the content uri by appending the row id to the images base uri.
			Uri secondToLastUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + secondToLastId);
			if (secondToLastUri == null) {
				return newPhotoUri;
			}
			if (secondToLastUri.equals(newPhotoUri)) {
				return newPhotoUri;
			}

			// Drops the new row and returns the existing image's uri to the caller.
			contentResolver.delete(newPhotoUri, null, null);
			Ln.i("DELETED DUPLICATE PHOTO: " + newPhoto.getAbsolutePath());
			return secondToLastUri;
		} finally {
			// Closes the cursor on every return path.
			if (cursor != null) {
				cursor.close();
			}
		}
	}


}

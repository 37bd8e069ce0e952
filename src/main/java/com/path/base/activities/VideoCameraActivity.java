/*
 * Runs a camera screen that captures photos and videos of up to 30 seconds through an OpenGL
 * preview, lets the user pick render filters and stickers, and routes captured or library media
 * through a preview before handing it on. The hub is the shared CameraSavedState returned by
 * CameraHelper.getSavedState(). Capture callbacks, activity results and the URI loaders write into
 * it, and scheduleStateCheck/initializeCamera then read it to choose a ViewMode and one path: crop
 * preview, photo preview, URI load, video playback, library picker or live camera. The
 * AtomicBoolean actionInProgress keeps background tasks from overlapping and gates buttons, keys
 * and rotation while one runs. setViewMode decides which controls are visible in each mode.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import com.path.base.Environment;
import com.path.base.PathSharedPreferences;
import com.path.base.R;
import com.path.base.UserSession;
import com.path.base.activities.camera.CameraOrientationListener;
import com.path.base.activities.camera.CameraOrientationListener$Listener;
import com.path.base.activities.camera.CameraSavedState;
import com.path.base.activities.camera.MediaSourceType;
import com.path.base.controllers.StickerController;
import com.path.base.dialogs.SafeToast;
import com.path.base.events.purchase.DeletedPurchaseEvent;
import com.path.base.events.purchase.NewPurchaseEvent;
import com.path.base.jobs.BaseJobManagerImpl;
import com.path.base.jobs.JobManager;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.BitmapMemoryCache;
import com.path.base.util.CameraController;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.ThreadUtil;
import com.path.base.util.camera.CameraHelper;
import com.path.base.util.camera.CameraPreviewView;
import com.path.base.util.camera.gl.renderer.CameraGLRenderer;
import com.path.base.util.camera.gl.renderer.PathCameraRenderer;
import com.path.base.views.camera.CameraStickersOverlayView;
import com.path.base.views.camera.CropView2$State;
import com.path.base.views.camera.TickerView;
import com.path.base.views.widget.RotateableButton;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.di.library.annotations.InjectView;
import com.path.glfilters.BaseRenderFilter;
import com.path.glfilters.DefaultRenderFilter;
import com.path.server.path.model2.Sticker;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements CameraOrientationListener$Listener so the listener created in
 * setupOrientationListener can call onOrientationChange with device and screen rotation.
 */
public class VideoCameraActivity extends BaseActivity implements CameraOrientationListener$Listener {
    /**
     * Key in the "camera_pref" preferences. saveLastSelectedFilter writes it when Accept is
     * tapped, and onCreate reads it only on a fresh start, when savedInstanceState is null.
     */
    private static final String LAST_SELECTED_FILTER_NAME_PREF_KEY = "LAST_SELECTED_FILTER_NAME";

    /**
     * Besides these four values, a null view mode is also used: setViewMode(null) hides the
     * capture and preview controls while media loads or a picker is being launched.
     */
    public static enum ViewMode {
        PHOTO, PHOTO_PREVIEW, VIDEO_PREVIEW, VIDEO_CAPTURE
    }

    @Inject
    JobManager jobManager;
    @Inject
    EventBus eventBus;
    @Inject
    AnalyticsReporter analyticsReporter;
    @Inject
    CameraController cameraController;
    @Inject
    StickerController stickerController;
    @Inject
    BitmapMemoryCache bitmapMemoryCache;
    @Inject
    ManagedTempFileUtil managedTempFileUtil;
    /**
     * Cached lazily by getRenderFilters. A rebuild reuses any existing instance of the same class,
     * so a filter kept by the renderer or the adapter is still the same object that sits in the
     * array.
     */
    private BaseRenderFilter[] renderFilters;

    @InjectView("previewView")
    CameraPreviewView previewView;
    @InjectView("preview_container")
    View contentView;
    @InjectView("camera_stickers_overlay")
    CameraStickersOverlayView stickersOverlay;
    @InjectView("toolbar")
    ViewGroup bottomBar;
    @InjectView("filter_list")
    HorizontalScrollView filterScrollView;
    @InjectView("lens_toggle_button")
    RotateableButton filterToggleButton;
    @InjectView("accept_preview_button")
    RotateableButton confirmButton;
    @InjectView("nextCamera")
    RotateableButton switchCameraButton;
    @InjectView("flashOnOff")
    RotateableButton flashButton;
    @InjectView("select_from_library_button")
    RotateableButton recordButton;
    @InjectView("capture_button")
    RotateableButton shutterButton;
    @InjectView("focusIndicator")
    View focusIndicator;
    @InjectView("stickers_toggle_button")
    RotateableButton sendButton;
    @InjectView("crop_button")
    RotateableButton discardButton;
    @InjectView("record_progress")
    ProgressBar recordingProgress;
    @InjectView("ticker_view")
    TickerView recordingTicker;
    /**
     * Acquired in onResume and released in onPause, so it is held only while the screen is in the
     * foreground.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Current mode. Change it only through setViewMode, which does nothing when the value is
     * unchanged, so writing this field directly would skip the control and visibility updates.
     */
    ViewMode viewMode;
    CameraHelper cameraHelper;
    PathCameraRenderer cameraRenderer;
    CameraOrientationListener orientationListener;
    /**
     * Last screen rotation reported by onOrientationChange, forced to 0 in PHOTO_PREVIEW.
     * takePhoto stores it with the raw capture bytes, and applyDeviceRotation pushes it to the
     * preview.
     */
    int deviceRotation;
    /**
     * initializeCamera calls setupClickListeners on every pass, including each resume. This flag
     * makes sure the listeners are installed only the first time.
     */
    private boolean listenersAttached;
    int pendingRotation;
    /**
     * Read once in onCreate. It is used both as the focus-indicator size given to CameraHelper and
     * to centre and clamp the indicator in positionFocusIndicator.
     */
    private int focusIndicatorSize;

    private CountDownTimer recordingTimer;
    /**
     * Divided by 100 when the recording timer is built, which gives a 10 ms tick interval.
     */
    private final long timerIntervalMillis = 1000;
    /**
     * Length of the recording countdown and the maximum of the progress bar. When the countdown
     * finishes, the timer stops the recording and moves to video preview.
     */
    private final int maxRecordingMillis = 30 * 1000;
    /**
     * Delay before playback starts after a recording stops, so the VIDEO_PREVIEW mode change is
     * applied first.
     */
    final long delayMillis = 200;
    /**
     * Three states: null means the filter adapter has not been created yet, false means the list
     * is hidden and true means it is shown. refreshFilters ignores purchase events while this is
     * null.
     */
    private Boolean filterListVisible = null;
    private CameraFilterAdapter filterAdapter;
    private PathSharedPreferences preferences;
    /**
     * Set by capture, loaders, crop, picker handoff and recording start, and cleared when their
     * tasks finish or in onActivityResult. Clicks, back and volume keys, and preview rotation are
     * ignored while it is true.
     */
    AtomicBoolean actionInProgress = new AtomicBoolean(false);
    /**
     * Flash mode that was active when recording started and the flash was switched to torch. It is
     * restored and cleared when recording stops through the UI path.
     */
    private String previousFlashMode = null;
    boolean finishing = false;
    /**
     * Set by startActivityForResult for request codes of 0 or more, so the next onResume skips
     * initializeCamera and lets onActivityResult decide what happens. onResume clears it
     * afterwards.
     */
    private boolean expectingResult = false;
    /**
     * Adds the chosen sticker to the overlay. The post processor in onCreate later draws the
     * overlay's stickers into the captured bitmap.
     */
    StickerKeyboardDialogFragment$OnStickerClickListener stickerClickListener = new StickerKeyboardDialogFragment$OnStickerClickListener() {
        @Override
        public void onStickerClick(Sticker sticker) {
            stickersOverlay.addSticker(sticker);
        }
    };
    StickerKeyboardDialogFragment$Protocol stickerKeyboardProtocol = new VideoCameraActivity$2(this);
    /**
     * True from the start of onPause until the next onResume.
     */
    boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the injected views are used below. The renderer must also
        // exist before it is handed to the preview and registered as preview callbacks on the
        // CameraHelper. The camera itself is only started later, from onResume through
        // initializeCamera.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_camera_activity);
        getNavigationHelper().setStatusBarTintColor(getResources().getColor(R.color.camera_new_bar));
        // Resets the shared state first, so that applyIntentToState below writes the intent extras
        // into an empty state.
        CameraHelper.getSavedState().clear();
        listenersAttached = false;
        bitmapMemoryCache.clearCache();

        preferences = new PathSharedPreferences(this, "camera_pref");
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen fully on, and ACQUIRE_CAUSES_WAKEUP turns the screen on
        // at the moment the lock is acquired.
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "VideoCameraActivity");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cameraRenderer = new PathCameraRenderer();
        previewView.setRenderer(cameraRenderer);

        focusIndicatorSize = getResources().getDimensionPixelSize(R.dimen.camera_focus_indicator_size);

        Intent isPreferFrontCamera = getIntent();
        // Camera id 1 when the "prefer_front_camera" extra is true, and 0 otherwise, including
        // when there is no intent.
        int cameraId = isPreferFrontCamera != null ? (isPreferFrontCamera.getBooleanExtra("prefer_front_camera", false) ? 1 : 0) : 0;

        applyIntentToState();

        cameraHelper = CameraHelper.builder().cameraId(cameraId).previewView(previewView)
                .previewLifecycleListener(new CameraHelper.PreviewLifecycleListener() {
                    // Skipped in PHOTO_PREVIEW because onOrientationChange pins rotation to 0
                    // there, and a still preview must not be re-rotated when the preview restarts.
                    @Override
                    public void onPreviewStarted(boolean isStartingRecording) {
                        if (viewMode == ViewMode.PHOTO_PREVIEW) {
                            return;
                        }
                        applyDeviceRotation();
                    }
                })
                .postProcessor(new CameraHelper.PostProcessor() {
                    @Override
                    public Bitmap process(Bitmap photoSource, Bitmap dest) {
                        if (dest == null) {
                            dest = photoSource;
                        }
                        stickersOverlay.drawStickers(dest);
                        return dest;
                    }
                })
                .touchFocus(true)
                .focusIndicator(true, focusIndicatorSize, focusIndicatorSize)
                .focusModes(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FLASH_MODE_AUTO)
                .previewMetricsListener(new CameraHelper.PreviewMetricsListener() {
                    @Override
                    public void onMetricsCalculated(final RectF metrics) {
                        ThreadUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                stickersOverlay.setVisibleSurfaceDimensions(metrics);
                            }
                        });
                    }
                })
                .previewReinitializedListener(new CameraHelper.PreviewReinitializedListener() {
                    @Override
                    public void onPreviewReinitialized(Camera camera) {
                        if (viewMode == ViewMode.PHOTO) {
                            updateFlashButton();
                            updateSwitchCameraButton();
                        }
                    }
                })
                .build();
        // Lets the renderer receive the camera's preview frames.
        cameraHelper.addPreviewCallbacks(cameraRenderer);

        setupOrientationListener();

        // The filter is restored only on a fresh start. The stored name is matched against
        // getName() of each filter. If nothing matches, or nothing is stored, the renderer keeps
        // its default filter.
        if (savedInstanceState == null) {
            final String lastFilter = getLastSelectedFilterName();
            if (StringUtils.isNotBlank(lastFilter)) {
                for (BaseRenderFilter filter : getRenderFilters(false)) {
                    if (filter.getName().equals(lastFilter)) {
                        cameraRenderer.setFilter(filter);
                        break;
                    }
                }
            }
        }

        analyticsReporter.track(AnalyticsReporter$Event.CaptureVisited, "new_opengl_framework", 1);
        eventBus.register(this, DeletedPurchaseEvent.class, NewPurchaseEvent.class);

        // The video tooltip is anchored to the shutter button and shown only when the renderer
        // reports it is active.
        if (cameraRenderer.isActive()) {
            cameraController.showVideoTooltip(shutterButton);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BaseJobManagerImpl) jobManager).stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((BaseJobManagerImpl) jobManager).start();
        releasePreview();
    }

    /**
     * Maps intent extras to state: "enable_video" sets high quality, which turns on recording in
     * the live camera branch. "initial_photo_uri" and "initial_video_uri" become the source and
     * output URIs. "gallery_only" sets auto-rotate, which makes initializeCamera go straight to
     * the picker.
     */
    private void applyIntentToState() {
        Intent intent = getIntent();
        if (intent != null) {
            CameraSavedState state = CameraHelper.getSavedState();
            state.setHighQuality(intent.getBooleanExtra("enable_video", false));
            state.setSourceUri((Uri) intent.getParcelableExtra("initial_photo_uri"));
            state.setOutputUri((Uri) intent.getParcelableExtra("initial_video_uri"));
            state.setAutoRotate(intent.getBooleanExtra("gallery_only", false));
        }
    }

    /**
     * Posted rather than called directly, so the current callback or state change finishes before
     * initializeCamera reads the state again.
     */
    final void scheduleStateCheck() {
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                initializeCamera();
            }
        });
    }

    /**
     * The first matching branch wins, in this order: crop state, then raw bytes or rotated file,
     * then source URI, then a recorded video file, then output URI, then auto-rotate, then the
     * live camera. For example, a state that has both a crop state and raw bytes goes to the crop
     * preview.
     */
    final void initializeCamera() {
        final CameraSavedState state = CameraHelper.getSavedState();
        // exitWithResult sets this before it launches a picker, and onActivityResult clears it.
        // Initialising while it is set would restart the camera underneath the picker.
        if (state.isWaitingForResult()) {
            Ln.i("cannot initialize, waiting for activity result");
            return;
        }
        // Recording is turned off on every pass and turned back on only in the live camera branch
        // below, so previews never record.
        cameraRenderer.setRecordingEnabled(false);
        if (state.getCropState() != null) {
            setViewMode(ViewMode.PHOTO_PREVIEW);
            // Unlike the raw-bytes branch, the crop path asks for a render explicitly after
            // setting the filter and bitmap.
            runCropTask(new Runnable() {
                @Override
                public void run() {
                    cameraRenderer.setFilter(state.getBitmapFilter());
                    previewView.setBitmapBytes(state.getPhotoBytes());
                    cameraRenderer.requestRender();
                }
            });
        } else if (state.hasRawBytes() || state.getRotatedCameraFile() != null) {
            setViewMode(ViewMode.PHOTO_PREVIEW);
            runPhotoSourceTask(new Runnable() {
                @Override
                public void run() {
                    cameraRenderer.setFilter(state.getBitmapFilter());
                    previewView.setBitmapBytes(state.getPhotoBytes());
                }
            });
        } else if (state.getSourceUri() != null) {
            // Hides all controls while the URI loads in the background. onSuccess then switches to
            // PHOTO_PREVIEW through the crop task.
            setViewMode(null);
            loadPhotoFromUri(state.getSourceUri(), new VideoCameraActivity$ActionListener() {
                @Override
                public void onSuccess() {
                    setViewMode(ViewMode.PHOTO_PREVIEW);
                    runCropTask(new Runnable() {
                        @Override
                        public void run() {
                            cameraRenderer.setFilter(CameraHelper.getSavedState().getBitmapFilter());
                            previewView.setBitmapBytes(CameraHelper.getSavedState().getPhotoBytes());
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    discardAndExit();
                    SafeToast.show(getString(R.string.error_unsupported_file_type));
                }
            });
        } else if (state.getVideoFile() != null && state.getVideoFile().length() > 1024) {
            setViewMode(ViewMode.VIDEO_PREVIEW);
            startVideoPlayback();
        } else if (state.getOutputUri() != null) {
            loadVideoFromUri(state.getOutputUri(), new VideoCameraActivity$ActionListener() {
                @Override
                public void onSuccess() {
                    setViewMode(ViewMode.VIDEO_PREVIEW);
                    startVideoPlayback();
                }

                @Override
                public void onError(String error) {
                    Ln.e("Couldn't load video from output uri: %s", error);
                    SafeToast.show(StringUtils.defaultString(error, VideoCameraActivity.this.getString(R.string.camera_error_could_load_video_from_library)));
                    // Clearing the output URI before rechecking sends the next pass to the later
                    // branches instead of retrying the same failing load.
                    state.setOutputUri(null);
                    scheduleStateCheck();
                }
            });
        } else if (state.isAutoRotate()) {
            // In auto-rotate mode the screen goes straight to the picker. If exitWithResult
            // refuses because an action is running, the activity finishes with result code 500.
            if (!exitWithResult()) {
                setResult(500);
                finish();
            }
        } else {
            // Live camera branch. When the temp file for the recording can't be created, the error
            // is reported and the state is downgraded to photo-only, with recording turned off.
            cameraRenderer.setRecordingEnabled(state.isHighQuality());
            if (state.isHighQuality()) {
                try {
                    state.setVideoFile(managedTempFileUtil.createTempFile("webm", 86400000).getFile());
                    cameraRenderer.setOutputFile(state.getVideoFile());
                    cameraRenderer.setRecordingSource(CameraGLRenderer.VideoRecordingSource.CAMERA);
                    cameraRenderer.setAspectRatio(CameraGLRenderer.VideoAspectRatio.FROM_SOURCE);
                } catch (Throwable t) {
                    ErrorReporting.report("Couldn't create temp file for recording", t);
                    state.setHighQuality(false);
                    cameraRenderer.setRecordingEnabled(false);
                }
            }
            previewView.setIsInputFromCamera(true);
            setViewMode(ViewMode.PHOTO);
            startPreview();
        }
        // Runs on every pass, and the listenersAttached flag keeps the listeners from being
        // attached twice.
        setupClickListeners();
    }

    private void startVideoPlayback() {
        try {
            // Plays the saved video file and loops it once prepared. Any playback error discards
            // it through discardAndExit.
            previewView.playVideo(CameraHelper.getSavedState().getVideoFile(), new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Ln.i("onPrepared");
                    mp.setLooping(true);
                    mp.start();
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    discardAndExit();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            }, new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            Ln.i("MEDIA_INFO_VIDEO_RENDERING_START uri: %s file: %s",
                                    CameraHelper.getSavedState().getOutputUri(),
                                    CameraHelper.getSavedState().getVideoFile() != null);
                            break;
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            if (Environment.isDebug()) {
                e.printStackTrace();
            }
            ErrorReporting.report("Exception while preparing video playback", e);
            SafeToast.show(getString(R.string.camera_could_not_start_video_playback));
            discardAndExit();
        }
    }

    /**
     * Called from onStop and before a discard, so the video player does not keep running when the
     * screen is hidden or the media is cleared.
     */
    final void releasePreview() {
        if (previewView != null) {
            previewView.releasePlayer();
        }
    }

    /**
     * When the screen was opened on given media (auto-rotate, source URI or output URI), leaving a
     * preview finishes with result code 500. Otherwise the player is released, the state is
     * cleared, and the recheck lands in the live camera branch.
     */
    final void discardAndExit() {
        CameraSavedState state = CameraHelper.getSavedState();
        if (state.isAutoRotate()
                || state.getSourceUri() != null
                || state.getOutputUri() != null) {
            setResult(500);
            finish();
        } else {
            releasePreview();
            state.clear();
            scheduleStateCheck();
        }
    }

    /**
     * Releases the camera before a URI load, a crop, a picker or a bitmap preparation, so those
     * paths never run with the preview open.
     */
    final void releaseCameraHelper() {
        if (cameraHelper != null) {
            cameraHelper.release();
        }
    }

    private void startPreview() {
        // In debug builds a missing CameraHelper throws, and in release builds it is only logged,
        // so no preview starts.
        if (cameraHelper == null) {
            if (Environment.isDebug()) {
                throw new RuntimeException("CameraHelper null?? :/");
            } else {
                Ln.e("CameraHelper null?? :/");
            }
        } else {
            cameraHelper.startPreview();
        }
    }

    /**
     * Keeps every size whose area (width × height) is strictly between min and max. The inner loop
     * also visits the size itself, whose ratio always matches, so the ratio test never drops a
     * size that is within range. Example: with min 0 and max Integer.MAX_VALUE, 640×480 (area
     * 307200) is kept. If nothing is kept, the search is retried over the full range, and if that
     * is still empty the input list is returned.
     */
    private List<Camera.Size> filterSizesInRange(List<Camera.Size> list, int min, int max) {
        List<Camera.Size> filteredList = new LinkedList<Camera.Size>();
        for (Camera.Size size : list) {
            if (min < size.width * size.height && max > size.width * size.height) {
                for (Camera.Size other : list) {
                    if (size.width * other.height == other.width * size.height) {
                        filteredList.add(size);
                        break;
                    }
                }
            }
        }
        if (filteredList.size() > 0) {
            return filteredList;
        } else if (min != 0 || max != Integer.MAX_VALUE) {
            return filterSizesInRange(list, 0, Integer.MAX_VALUE);
        }
        return list;
    }

    /**
     * Returns the size whose aspect ratio comes closest to width/height within the tolerance,
     * breaking ties by the smallest difference in area. Returns null only for a null list.
     */
    final Camera.Size findBestSize(List<Camera.Size> list, int width, int height, float tolerance, Integer minSize) {
        if (list == null) {
            return null;
        } else {
            double targetRatio = (double) width / (double) height;
            double ratioDiff = Double.MAX_VALUE;
            long surfaceSizeDiff = Long.MAX_VALUE;
            double currentRatio;
            Camera.Size bestFit = null;
            for (Camera.Size size : list) {
                // skip sizes whose longer side is below the minimum
                if (minSize != null && (size.width > size.height ? size.width : size.height) < minSize) {
                    continue;
                }
                // currentRatio is the target ratio divided by the candidate's long-side/short-side
                // ratio, and newDiff is its distance from 1. Example: for a 1280×720 target,
                // 1920×1080 gives a diff of 0 and 640×480 gives about 0.333.
                currentRatio = targetRatio / ((size.width > size.height) ? (double) size.width / (double) size.height : (double) size.height / (double) size.width);
                double newDiff = ((currentRatio > 1.0D) ? (currentRatio - 1.0D) : (1.0D - currentRatio));
                long newSurfaceSizeDiff;
                if (newDiff < tolerance) {
                    // The area difference only decides between equal ratio diffs. In the 1280×720
                    // example, 1920×1080 has an area difference of |921600 − 2073600| = 1152000.
                    newSurfaceSizeDiff = Math.abs(width * height - size.height * size.width);
                    if (newDiff < ratioDiff || (newDiff == ratioDiff && newSurfaceSizeDiff < surfaceSizeDiff)) {
                        surfaceSizeDiff = newSurfaceSizeDiff;
                        ratioDiff = newDiff;
                        bestFit = size;
                    }
                }
            }
            // When no size falls within tolerance, a call that had a minimum size retries once
            // without the minimum at the same tolerance. A call without a minimum retries with
            // double the tolerance.
            if (bestFit == null) {
                if (minSize == null) {
                    bestFit = findBestSize(list, width, height, 2f * tolerance, null);
                } else {
                    bestFit = findBestSize(list, width, height, tolerance, null);
                }
            }
            return bestFit;
        }
    }

    private void setupOrientationListener() {
        orientationListener = new CameraOrientationListener(this);
        // onResume enables the listener again under the same check, and onPause disables it.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private void setupClickListeners() {
        if (!listenersAttached) {
            filterToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterListVisible(null);
                }
            });
            // Posted through contentView, so the overlay gets its sticker keyboard hooks on the UI
            // thread after the current pass has finished.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    stickersOverlay.setStickerKeyboardProtocol(stickerClickListener, stickerKeyboardProtocol);
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current filter is stored before the click is passed to
                    // VideoCameraActivity$20, so the next fresh start restores it. Nothing happens
                    // while another action is running.
                    if (!actionInProgress.get()) {
                        saveLastSelectedFilter(cameraRenderer.getFilter());
                        new VideoCameraActivity$20(VideoCameraActivity.this).onClick(view);
                    }
                }
            });

            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only in PHOTO mode while the renderer is recording.
                    // resetRecordingState(true) stops the recording and moves to video preview.
                    if (viewMode == ViewMode.PHOTO && cameraRenderer.isRecording()) {
                        // Tapped to stop video
                        resetRecordingState(true);
                    }
                }
            });
            shutterButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The listener always returns true, so it keeps receiving ACTION_UP after
                    // consuming ACTION_DOWN. Pressing sets focus, and releasing captures the
                    // photo.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (cameraHelper == null) {
                                break;
                            }
                            if (cameraHelper.isTouchAF()) {
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                int loc[] = new int[2];
                                previewView.getLocationOnScreen(loc);
                                // Raw screen coordinates are compared with the preview's on-screen
                                // bounds, and a touch outside the preview does not set focus.
                                if (x < loc[0] || x > loc[0] + previewView.getWidth() || y < loc[1] || y > loc[1] + previewView.getHeight()) {
                                    break;
                                }
                                // Converts the touch to coordinates relative to the preview, which
                                // both the indicator and CameraHelper's focus point use.
                                int focusX = x - loc[0];
                                int focusY = y - loc[1];

                                positionFocusIndicator(focusX, focusY);

                                focusIndicator.setVisibility(View.VISIBLE);

                                cameraHelper.setFocusPoint(new Point(focusX, focusY));
                                cameraHelper.autoFocus(new Camera.AutoFocusCallback() {
                                    @Override
                                    public void onAutoFocus(boolean success, Camera camera) {
                                        Ln.d("onAutoFocus callback %s", success);
                                        // The focus indicator is hidden when autofocus completes,
                                        // whether or not it succeeded.
                                        focusIndicator.setVisibility(View.GONE);
                                    }
                                });
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            capturePhoto();
                            break;
                    }
                    return true;
                }
            });
            sendButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (!actionInProgress.get()) {
                         // Ignored while an action runs, and exitWithResult checks the flag again
                         // itself.
                         exitWithResult();
                     }
                 }
             }
            );
            // the view of discardButton is crop_button: it opens the crop screen (back discards)
            discardButton.setOnClickListener(new VideoCameraActivity$21(this));
        }

        listenersAttached = true;
    }

    final void updateFlashButton() {
        // The flash button is shown only in PHOTO mode, and only when the camera supports both OFF
        // and ON. The icon shows "off" for OFF and "on" for any other mode.
        if (viewMode == ViewMode.PHOTO && cameraHelper.supportsFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON)) {
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setDrawable(Camera.Parameters.FLASH_MODE_OFF.equals(cameraHelper.getFlashMode()) ? R.drawable.camera_new_flash_off_selector : R.drawable.camera_new_flash_on_selector);
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles ON to OFF, and any other mode (for example auto or torch) to ON. The
                    // method then calls itself again to refresh the icon and the listener.
                    String newFlashMode = Camera.Parameters.FLASH_MODE_ON.equals(cameraHelper.getFlashMode()) ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_ON;
                    cameraHelper.setFlashMode(newFlashMode);
                    updateFlashButton();
                }
            });
        } else {
            flashButton.setVisibility(View.GONE);
        }
    }

    final void updateSwitchCameraButton() {
        // The switch button is shown only in PHOTO mode on devices with more than one camera.
        // Switching triggers the previewReinitializedListener set up in onCreate.
        if (viewMode == ViewMode.PHOTO && cameraHelper.hasMultipleCameras()) {
            switchCameraButton.setVisibility(View.VISIBLE);
            switchCameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraHelper.switchCameras();
                }
            });
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        paused = false;
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // When returning from an activity started for a result, initialization is left to
        // onActivityResult, so the camera is not started underneath the result handling.
        if (!expectingResult) {
            initializeCamera();
        }
        expectingResult = false;
    }

    @Override
    protected void onPause() {
        // The paused flag is set before super.onPause. resetRecordingState(false) stops any
        // recording on a background thread without opening video preview.
        paused = true;
        super.onPause();
        wakeLock.release();
        orientationListener.disable();
        resetRecordingState(false);
    }

    /**
     * Registered in onCreate for purchase events, and both events rebuild the filter list.
     */
    public void onEventMainThread(DeletedPurchaseEvent event) {
        refreshFilters();
    }

    public void onEventMainThread(NewPurchaseEvent event) {
        refreshFilters();
    }

    protected void refreshFilters() {
        // Does nothing until initFilterAdapter has created the adapter. Otherwise it rebuilds the
        // filters with reset=true, which keeps existing instances by class.
        if (filterListVisible != null) {
            filterAdapter.updateFilters(getRenderFilters(true));
        }
    }

    protected void initFilterAdapter() {
        // Creates the adapter only once, preselects the renderer's current filter, and sets the
        // list as hidden. Picking a filter applies it to the renderer immediately.
        if (filterListVisible == null) {
            filterAdapter = new CameraFilterAdapter(this, filterScrollView, getRenderFilters(false), cameraRenderer.getFilter(), new CameraFilterAdapter$Listener() {
                @Override
                public void onFilterSelected(BaseRenderFilter filter) {
                    cameraRenderer.setFilter(filter);
                }

                @Override
                public void onFilterReselected() {
                }
            });
            filterAdapter.scrollToSelected();
            filterListVisible = false;
        }
    }

    protected void setFilterListVisible(Boolean filterListVisible) {
        initFilterAdapter();
        // Boolean autoboxing returns the cached TRUE and FALSE objects, so != here compares
        // values. null toggles the current state, for example false becomes true and the list is
        // shown. An explicit value that matches the current one does nothing.
        if (filterListVisible != this.filterListVisible) {
            if (filterListVisible == null) {
                this.filterListVisible = !this.filterListVisible;
            } else {
                this.filterListVisible = filterListVisible;
            }
            filterScrollView.setVisibility(this.filterListVisible ? View.VISIBLE : View.GONE);
            filterToggleButton.setSelected(this.filterListVisible);
        }
    }

    public BaseRenderFilter[] getRenderFilters(boolean reset) {
        // Builds the array on first use or when reset is requested. Otherwise the cached array is
        // returned.
        if (renderFilters == null || reset) {
            buildRenderFilters();
        }
        return renderFilters;
    }

    /**
     * The array holds the fixed filter classes followed by the available filter classes, minus one
     * slot when logged out. Example: with 5 fixed and 3 available while logged out, the array has
     * 7 slots. The fixed classes at indices 1–4 fill slots 0–3, i is lowered from 5 to 4, and the
     * available classes fill slots 4–6. Logged in, there are 8 slots, filled as 0–4 and then 5–7.
     */
    private void buildRenderFilters() {
        List<Class> filterCollection = CameraController.getAvailableFilterClasses();
        Map<Class, BaseRenderFilter> reusableFilters = new HashMap<Class, BaseRenderFilter>();
        if (renderFilters != null) {
            for (BaseRenderFilter filter : renderFilters) {
                reusableFilters.put(filter.getClass(), filter);
            }
        }
        boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
        int numFilters = CameraController.filterClasses.length + filterCollection.size();
        renderFilters = new BaseRenderFilter[isLoggedIn ? numFilters : numFilters - 1];
        int i = 0;
        // the first default filter is skipped when logged out
        if (!isLoggedIn) {
            i++;
        }
        for (; i < CameraController.filterClasses.length; i++) {
            int filterIndex = isLoggedIn ? i : i - 1;
            instantiateFilter(filterIndex, CameraController.filterClasses[i], reusableFilters);
        }
        i = isLoggedIn ? i : i - 1;
        for (Class filterClass : filterCollection) {
            instantiateFilter(i++, filterClass, reusableFilters);
        }
    }

    /**
     * Reuses the instance already built for this class when there is one. Otherwise it calls the
     * no-argument constructor. If that fails, the error is logged and the slot stays null.
     */
    private void instantiateFilter(int i, Class filterClass, Map<Class, BaseRenderFilter> reusableFilters) {
        try {
            BaseRenderFilter reusableFilter = reusableFilters.get(filterClass);
            renderFilters[i] = reusableFilter == null ? (BaseRenderFilter) filterClass.newInstance() : reusableFilter;
        } catch (InstantiationException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }
    }

    private String getLastSelectedFilterName() {
        return preferences.getString(LAST_SELECTED_FILTER_NAME_PREF_KEY, null);
    }

    final void saveLastSelectedFilter(BaseRenderFilter selectedFilter) {
        // A null or default filter removes the key, so the next fresh start keeps the renderer's
        // default. commit() writes the change synchronously.
        if (selectedFilter == null || selectedFilter instanceof DefaultRenderFilter) {
            preferences.edit().remove(LAST_SELECTED_FILTER_NAME_PREF_KEY).commit();
        } else {
            preferences.edit().putString(LAST_SELECTED_FILTER_NAME_PREF_KEY, selectedFilter.getName()).commit();
        }
    }

    final void positionFocusIndicator(int x, int y) {
        // The centred offset is passed to CameraHelper.clamp with bounds 0 and render size minus
        // indicator size. Example: with an 80 px indicator and a render width of 720, a touch at
        // x=20 gives an offset of −20 with bounds 0..640.
        int focusX = CameraHelper.clamp(x - focusIndicatorSize / 2, 0, previewView.getRenderWidth() - focusIndicatorSize);
        int focusY = CameraHelper.clamp(y - focusIndicatorSize / 2, 0, previewView.getRenderHeight() - focusIndicatorSize);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
        // NO_GRAVITY makes the FrameLayout treat the margins as offsets from the top-left corner.
        lp.gravity = Gravity.NO_GRAVITY;
        lp.setMargins(focusX, focusY, 0, 0);
        focusIndicator.setLayoutParams(lp);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A negative request code means no result will be delivered, so onResume is told to skip
        // initialization only when onActivityResult will actually run.
        expectingResult = requestCode >= 0;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clears the flag that exitWithResult left set when it launched the picker. Request code 1
        // is the photo pick, 3 the video pick and 2 the crop screen.
        actionInProgress.set(false);
        final CameraSavedState state = CameraHelper.getSavedState();
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    loadPhotoFromIntent(data, new VideoCameraActivity$ActionListener() {
                        @Override
                        public void onSuccess() {
                            // The waiting flag is cleared only after the chosen image is in the
                            // state, so the recheck takes the source or raw-bytes path.
                            state.setWaitingForResult(false);
                            scheduleStateCheck();
                        }

                        @Override
                        public void onError(String error) {
                            SafeToast.show(StringUtils.defaultString(error, VideoCameraActivity.this.getString(R.string.camera_error_could_load_from_library)));
                            // In auto-rotate mode a failed or cancelled pick ends the screen with
                            // result code 500. Otherwise the state is cleared and a recheck is
                            // posted after 250 ms.
                            if (state.isAutoRotate()) {
                                state.clear();
                                setResult(500);
                                finish();
                            } else {
                                state.clear();
                                ThreadUtil.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scheduleStateCheck();
                                    }
                                }, 250);
                            }
                        }
                    });
                    analyticsReporter.trackEvent(AnalyticsReporter$Event.CaptureLibraryPhotoPicked);
                } else if (state.isAutoRotate()) {
                    state.clear();
                    setResult(500);
                    finish();
                } else {
                    state.clear();
                    ThreadUtil.postMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            state.setWaitingForResult(false);
                            scheduleStateCheck();
                        }
                    }, 250);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    loadVideoFromIntent(data, new VideoCameraActivity$ActionListener() {
                        @Override
                        public void onSuccess() {
                            state.setWaitingForResult(false);
                            scheduleStateCheck();
                        }

                        @Override
                        public void onError(String error) {
                            SafeToast.show(StringUtils.defaultString(error, VideoCameraActivity.this.getString(R.string.camera_error_could_load_video_from_library)));
                            if (state.isAutoRotate()) {
                                state.clear();
                                setResult(500);
                                finish();
                            } else {
                                state.clear();
                                ThreadUtil.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scheduleStateCheck();
                                    }
                                }, 250);
                            }
                        }
                    });
                    analyticsReporter.trackEvent(AnalyticsReporter$Event.CaptureLibraryVideoPicked);
                } else if (state.isAutoRotate()) {
                    state.clear();
                    setResult(500);
                    finish();
                } else {
                    // We didn't pick a video from lib -> go back to shutter
                    state.setWaitingForResult(false);
                    state.resetEdits();
                    scheduleStateCheck();
                }
                break;
            case 2:
                Ln.d("returned from cropping photo, result code:%d", resultCode);
                state.setWaitingForResult(false);
                if (resultCode == RESULT_OK) {
                    Serializable cropState = null;
                    // The crop screen may return no "crop_state" extra. In that case any previous
                    // crop state is cleared instead of being kept.
                    if (data != null && data.hasExtra("crop_state")) {
                        cropState = data.getExtras().getSerializable("crop_state");
                    }
                    if (cropState != null) {
                        state.setCropState((CropView2$State) cropState);
                    } else {
                        state.clearCropState();
                    }
                    state.cancelPending();
                    // Run now rather than posted: the crop task holds the screen busy until the
                    // preview shows the crop, so Accept can't render the photo from before it.
                    initializeCamera();
                } else {
                    scheduleStateCheck();
                }
                break;
        }
    }

    final void capturePhoto() {
        // compareAndSet lets only one capture start, even if a shutter release and a volume key
        // arrive together. Outside PHOTO mode the flag is released again straight away.
        if (actionInProgress.compareAndSet(false, true)) {
            analyticsReporter.trackEvent(AnalyticsReporter$Event.CaptureButtonPressed);
            if (viewMode == ViewMode.PHOTO) {
                takePhoto();
            } else {
                actionInProgress.set(false);
            }
        }
    }

    final void startVideo() {
        // The recording flags, saved state and view mode are all updated after the renderer
        // starts, so calling this while recording is reported and ignored.
        if (cameraRenderer.isRecording()) {
            ErrorReporting.report("Calling startVideo() while recording, bad bad :/");
            return;
        }
        actionInProgress.set(true);
        CameraSavedState state = CameraHelper.getSavedState();
        int finalRotation = previewView.getFinalRotation();

        RectF previewDimensions = state.getPreviewDimensions().getPreviewRect(state.getRotation());
        RectF correctedDimensions;
        // For final rotations of 0 or 180 the bounds are built as (left, bottom, right, top),
        // otherwise as (top, right, bottom, left). Example: a rotation of 90 with a preview rect
        // of (0, 0, 720, 1280) stores (0, 720, 1280, 0).
        if (finalRotation % 180 == 0) {
            correctedDimensions = new RectF(previewDimensions.left, previewDimensions.bottom, previewDimensions.right, previewDimensions.top);
        } else {
            correctedDimensions = new RectF(previewDimensions.top, previewDimensions.right, previewDimensions.bottom, previewDimensions.left);
        }

        state.setFinalRotation(finalRotation);
        state.setVideoBounds(correctedDimensions);
        state.setFrontFacing(state.getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraRenderer.startRecording();

        previousFlashMode = cameraHelper.getFlashMode();
        // A flash set to ON is switched to torch for the recording. resetRecordingState(true)
        // restores the saved mode afterwards.
        if (Camera.Parameters.FLASH_MODE_ON.equals(previousFlashMode)) {
            cameraHelper.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        setViewMode(ViewMode.VIDEO_CAPTURE);
    }

    final void resetRecordingState(boolean stopVideo) {
        // Both paths cancel the timer. The false path, used by onPause, only stops the renderer on
        // a background executor and leaves the flash and the view mode as they are.
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }

        if (!stopVideo) {
            ThreadUtil.executeNoNetwork(new Runnable() {
                @Override
                public void run() {
                    cameraRenderer.stopRecording();
                }
            });
        } else {
            if (previousFlashMode != null) {
                cameraHelper.setFlashMode(previousFlashMode);
                previousFlashMode = null;
            }
            // The UI path stops the recording behind a progress dialog. onPostExecute then leaves
            // camera input, switches to VIDEO_PREVIEW and starts playback after delayMillis.
            new AsyncTaskWithProgressDialog<Void, Void, Void>(this, getString(R.string.camera_preparing_video)) {
                @Override
                protected Void doInBackground(Void... params) {
                    cameraRenderer.stopRecording();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    previewView.setIsInputFromCamera(false);
                    setViewMode(ViewMode.VIDEO_PREVIEW);
                    // Playback starts after delayMillis (200 ms), once the view mode change has
                    // taken effect.
                    ThreadUtil.postMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startVideoPlayback();
                        }
                    }, delayMillis);
                }
            }.execute();
        }
    }

    private void takePhoto() {
        // Unlike startPreview, this throws in every build when the helper is missing.
        if (cameraHelper == null) {
            throw new RuntimeException("CameraHelper null? :/");
        }
        cameraHelper.setCapturing(true);
        cameraHelper.takePicture(new CameraHelper.ImageCaptureListener() {
            @Override
            public void onImageBytesAvailable(byte[] bytes) {
                // The filter and rotation are stored with the bytes, so the raw-bytes branch of
                // initializeCamera shows the photo with the filter that was active when it was
                // taken.
                CameraHelper.getSavedState().setBitmapFilter(cameraRenderer.getFilter());
                CameraHelper.getSavedState().setRawBytes(bytes, deviceRotation);
                // capturePhoto still holds actionInProgress at this point. runPhotoSourceTask
                // therefore finds the flag already set, runs its runnable directly and releases
                // the flag.
                scheduleStateCheck();
            }
        });
    }

    final boolean exitWithResult() {
        // Returns false and does nothing while another action runs. Otherwise the flag stays set
        // until onActivityResult clears it.
        if (actionInProgress.get()) {
            return false;
        }
        actionInProgress.set(true);
        releaseCameraHelper();
        setViewMode(null);
        CameraHelper.getSavedState().setWaitingForResult(true);
        // Without high quality only the image picker opens, with request code 1. With high quality
        // a photo-or-video chooser is offered, using request code 1 for images and 3 for videos.
        if (!CameraHelper.getSavedState().isHighQuality()) {
            cameraController.startPickImage(this, 1);
        } else {
            cameraController.showChooseImageOrVideoDialog(this, 1, 3, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Runs when the photo-or-video choice is cancelled without launching a
                    // picker, ending with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        return true;
    }

    private void runCropTask(final Runnable successRunnable) {
        releaseCameraHelper();
        // If the flag is already set, neither the task nor the runnable runs. doInBackground does
        // no work, so the dialog appears and the runnable then runs on the main thread in
        // onPostExecute.
        if (!actionInProgress.getAndSet(true)) {
            new AsyncTaskWithProgressDialog<Void, Void, Void>(this, getString(R.string.camera_loading_cropped), false) {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    successRunnable.run();
                    actionInProgress.set(false);
                }
            }.execute();
        }
    }

    private void runPhotoSourceTask(final Runnable successRunnable) {
        // When the flag is already set, as after capturePhoto, the runnable runs at once and
        // releases the flag. Otherwise a progress dialog labelled for camera or library input is
        // shown before it runs.
        if (!actionInProgress.getAndSet(true)) {
            final CameraSavedState state = CameraHelper.getSavedState();
            final String progressMessage = state.getMediaSourceType() == MediaSourceType.TAKEN_FROM_CAMERA ? getString(R.string.camera_capturing_photo) : getString(R.string.camera_loading_from_library);

            new AsyncTaskWithProgressDialog<Void, Void, String>(this, progressMessage, false) {
                @Override
                protected String doInBackground(Void... params) {
                    if (state.hasRawBytes()) {
                        Ln.d("USING ORIGINAL BYTES");
                    }
                    return "success";
                }

                @Override
                protected void onPostExecute(String status) {
                    super.onPostExecute(status);
                    successRunnable.run();
                    actionInProgress.set(false);
                }
            }.execute();
        } else {
            successRunnable.run();
            actionInProgress.set(false);
        }
    }

    private void loadPhotoFromIntent(Intent data, VideoCameraActivity$ActionListener listener) {
        // The picked content's URI comes from the result intent's data.
        loadPhotoFromUri(data.getData(), listener);
    }

    /**
     * A null uri, or one that can't be copied, reports onError(null), and callers then
     * substitute their own message. If an action already holds the flag, the error comes with a
     * load-failure string.
     */
    private void loadPhotoFromUri(final Uri uri, final VideoCameraActivity$ActionListener listener) {
        releaseCameraHelper();
        if (!actionInProgress.getAndSet(true)) {
            new AsyncTaskWithProgressDialog<Void, Void, Boolean>(this, getString(R.string.camera_loading_from_library), false) {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return uri != null && CameraHelper.getSavedState().setChosenImage(uri);
                }

                @Override
                protected void onPostExecute(Boolean loaded) {
                    super.onPostExecute(loaded);
                    // The flag is released before the listener runs, because onSuccess goes on to
                    // runCropTask, which has to acquire it again.
                    actionInProgress.set(false);
                    if (loaded) {
                        listener.onSuccess();
                    } else {
                        listener.onError(null);
                    }
                }
            }.execute();
        } else {
            listener.onError(getString(R.string.camera_error_could_load_from_library));
        }
    }

    private void loadVideoFromIntent(Intent data, VideoCameraActivity$ActionListener listener) {
        loadVideoFromUri(data.getData(), listener);
    }

    private void loadVideoFromUri(final Uri uri, final VideoCameraActivity$ActionListener listener) {
        // The camera is released first. When the flag is free, VideoCameraActivity$35 is started
        // with the listener and the uri. Otherwise the error is reported at once with the
        // video-load message.
        releaseCameraHelper();
        if (!actionInProgress.getAndSet(true)) {
            new VideoCameraActivity$35(this, this, getString(R.string.camera_loading_from_library), false, listener, uri).execute();
        } else {
            listener.onError(getString(R.string.camera_error_could_load_video_from_library));
        }
    }

    @Override
    public void onOrientationChange(int orientation, int screenRotation) {
        // In PHOTO_PREVIEW the rotation is pinned to 0, so the still photo is not rotated. Updates
        // are ignored while finishing. The preview is rotated only when no action is running, but
        // the buttons always rotate.
        if (viewMode == ViewMode.PHOTO_PREVIEW) {
            screenRotation = 0;
        }
        if (isFinishing()) {
            return;
        }
        this.deviceRotation = screenRotation;
        if (!actionInProgress.get()) {
            applyDeviceRotation();
        }
        rotateButtons(orientation, screenRotation);
    }

    final void applyDeviceRotation() {
        // Rotations of 0 and 180 resize the preview as SQUARE_WIDTH, and 90 and 270 use AUTO.
        previewView.setForceResize(deviceRotation % 180 == 0 ? CameraPreviewView.ResizeType.SQUARE_WIDTH : CameraPreviewView.ResizeType.AUTO);
        previewView.setDeviceRotation(deviceRotation);
    }

    private void rotateButtons(int orientation, int screenRotation) {
        // Each button is turned by 360 minus the screen rotation to counter it, so a rotation of
        // 90 gives 270.
        int adjusted = 360 - screenRotation;
        filterToggleButton.setRotation(adjusted);
        flashButton.setRotation(adjusted);
        switchCameraButton.setRotation(adjusted);
        recordButton.setRotation(adjusted);
        shutterButton.setRotation(adjusted);
        sendButton.setRotation(adjusted);
        discardButton.setRotation(adjusted);
    }

    protected void setViewMode(final ViewMode viewMode) {
        // Returns early when the mode is unchanged, so repeated calls don't restart the timer or
        // clear the stickers.
        if (viewMode != this.viewMode) {
            this.viewMode = viewMode;

            if (viewMode != ViewMode.PHOTO_PREVIEW) {
                // Outside PHOTO_PREVIEW the current rotation is fed back through the orientation
                // listener, so the new mode's buttons and preview pick it up.
                orientationListener.onOrientationChanged(deviceRotation);
            }
            if (this.viewMode == ViewMode.PHOTO) {
                shutterButton.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                discardButton.setVisibility(View.GONE);
                recordingTicker.setVisibility(View.GONE);
                recordingProgress.setVisibility(View.GONE);
                recordButton.setEnabled(true);
                filterToggleButton.setEnabled(true);
                confirmButton.setVisibility(View.GONE);
                // The list is shown only when the adapter exists and the list was left visible.
                filterScrollView.setVisibility(filterListVisible != null && filterListVisible ? View.VISIBLE : View.GONE);
            } else if (this.viewMode == ViewMode.PHOTO_PREVIEW) {
                shutterButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                discardButton.setVisibility(View.VISIBLE);
                recordingProgress.setVisibility(View.GONE);
                filterScrollView.setVisibility(filterListVisible != null && filterListVisible ? View.VISIBLE : View.GONE);
                recordingTicker.setVisibility(View.GONE);
                filterToggleButton.setEnabled(true);
                confirmButton.setVisibility(View.VISIBLE);
                // Both preview modes force the filter list open, which also creates the adapter on
                // first use.
                setFilterListVisible(true);
            } else if (this.viewMode == ViewMode.VIDEO_PREVIEW) {
                shutterButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                discardButton.setVisibility(View.GONE);
                filterScrollView.setVisibility(filterListVisible != null && filterListVisible ? View.VISIBLE : View.GONE);
                recordingProgress.setVisibility(View.GONE);
                recordingTicker.setVisibility(View.GONE);
                filterToggleButton.setEnabled(true);
                confirmButton.setVisibility(View.VISIBLE);
                setFilterListVisible(true);
            } else if (this.viewMode == ViewMode.VIDEO_CAPTURE) {
                if (recordingTimer == null) {
                    // The timer is created once and reused for later recordings. It runs 30000 ms
                    // with a tick every 10 ms.
                    recordingTimer = new CountDownTimer(maxRecordingMillis, timerIntervalMillis / 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // progress is the elapsed time in milliseconds. Example: 17450 ms left
                            // gives 12550, shown as "0:12.5".
                            int progress = (int) (maxRecordingMillis - millisUntilFinished);
                            recordingProgress.setProgress(progress);
                            String timeText = String.format("0:%02d.%d", progress / 1000, (progress % 1000) / 100);
                            recordingTicker.setText(timeText);
                        }

                        @Override
                        public void onFinish() {
                            resetRecordingState(true);
                        }
                    };
                }
                // Restarted on every entry into VIDEO_CAPTURE, so each recording counts from zero.
                recordingTimer.start();
                recordingProgress.setMax(maxRecordingMillis);
                recordingProgress.setVisibility(View.VISIBLE);
                filterScrollView.setVisibility(View.GONE);
                recordingTicker.setVisibility(View.VISIBLE);
                recordButton.setEnabled(false);
                filterToggleButton.setEnabled(false);
                confirmButton.setVisibility(View.GONE);
            } else {
                shutterButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                filterScrollView.setVisibility(View.GONE);
                recordingTicker.setVisibility(View.GONE);
                recordingProgress.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            }

            // Every mode change clears the stickers and re-evaluates the flash and switch buttons
            // for the new mode.
            stickersOverlay.clearStickers();
            updateFlashButton();
            updateSwitchCameraButton();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an action is running, every key is consumed so it can't interrupt the task.
        if (actionInProgress.get()) { // ignoring key presses that could mess up with the state
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back discards in either preview and is ignored during capture. In PHOTO mode or
                // with no mode, it falls through to the default Activity handling.
                if (viewMode != null) {
                    switch (viewMode) {
                        case PHOTO_PREVIEW:
                        case VIDEO_PREVIEW:
                            discardAndExit();
                            return true;
                        case VIDEO_CAPTURE:
                            // do nothing
                            return true;
                        default:
                            break;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // do nothing.
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_CAMERA: // Camera key on some devices
                // Volume and camera keys take a photo only in PHOTO mode. In other modes they keep
                // their default behaviour.
                if (viewMode == ViewMode.PHOTO) {
                    capturePhoto();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void prepareBitmapCapture() {
        // The camera is released before VideoCameraActivity$37 starts, labelled with the
        // preparing-bitmap message.
        releaseCameraHelper();
        new VideoCameraActivity$37(this, this, getString(R.string.camera_preparing_bitmap), false).execute();
    }
}

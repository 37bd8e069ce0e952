/*
 * Re-renders a recorded or library video through a GL filter into a new output file, makes a
 * filtered thumbnail, and reports each stage to the camera controller under the output Uri. onRun
 * opens an extractor that decodes video frames onto a GL surface and hands audio buffers to a
 * consumer, while a renderer encodes both into the output. The video consumer waits on the GL
 * thread for each frame, which paces decoding to rendering. Any failure is reported, the renderer
 * and extractor are torn down, the output is deleted, and the job is never rerun.
 */
package com.path.base.jobs.video;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;

import com.path.base.Environment;
import com.path.base.activities.camera.MediaSourceType;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.Params;
import com.path.base.jobs.PathBaseJob;
import com.path.base.util.CameraController;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.VideoUtils;
import com.path.base.util.camera.gl.CameraPreviewGLThread;
import com.path.base.util.camera.gl.CameraPreviewGLThread$OnRenderToFileListener;
import com.path.base.util.camera.gl.renderer.CameraGLRenderer;
import com.path.base.util.camera.gl.renderer.PathCameraRenderer;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.glfilters.BaseRenderFilter;
import com.path.video.encoder.PathEncoder;
import com.path.video.extractor.Consumer;
import com.path.video.extractor.MediaExtractorFactory;
import com.path.video.extractor.PathMediaExtractor;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class VideoPostProcessJob extends PathBaseJob {

    public static final String GROUP_ID = "post_moment";
    public static final JobPriority PRIORITY = JobPriority.HIGH;


    @Inject
    CameraController cameraController;
    @Inject
    ManagedTempFileUtil managedTempFileUtil;

    /**
     * Key for every state and thumbnail update sent to the camera controller.
     */
    final Uri outputFileUri;

    private final boolean recordedFromFrontCamera;
    private final RectF cutRect;
    private final MediaSourceType mediaSourceType;
    private final File videoFile;
    private final File outputFile;
    /**
     * Not final, because onRun replaces 0 with the rotation stored in the video.
     */
    private int orientation;
    private final Class<? extends BaseRenderFilter> renderFilterClass;

    /**
     * These three are created in onRun and read by the consumers and the failure paths, so they
     * stay null if the job fails or is cancelled before onRun builds them.
     */
    private PathMediaExtractor mediaExtractor;
    CameraPreviewGLThread cameraPreviewGLThread;
    PathCameraRenderer pathCameraRenderer;

    public VideoPostProcessJob(
            MediaSourceType mediaSourceType,
            File videoFile,
            File outputFile,
            int orientation,
            RectF cutRect,
            boolean recordedFromFrontCamera,
            Class<? extends BaseRenderFilter> renderFilterClass
    ) {
        // Grouped under "post_moment"; unlike the upload jobs, it is neither persisted nor tied to
        // network.
        super(new Params(PRIORITY).groupBy(GROUP_ID));
        this.outputFileUri = Uri.fromFile(outputFile);
        this.mediaSourceType = mediaSourceType;
        this.videoFile = videoFile;
        this.outputFile = outputFile;
        this.orientation = orientation;
        this.cutRect = cutRect;
        this.recordedFromFrontCamera = recordedFromFrontCamera;
        this.renderFilterClass = renderFilterClass;

    }

    @Override
    public void onAdded() {
        Ln.i("Adding VideoPostProcessJob");
        cameraController.setPostProcessState(outputFileUri, CameraController.VideoPostProcessState.ADDED);
    }

    private void createThumbnail(boolean horizontalFlip, boolean verticalFlip) {
        CameraPreviewGLThread thumbThread = null;
        try {
            // Kept for 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days.
            ManagedTempFileUtil.ManagedTempFile thumb = managedTempFileUtil.createTempFile("jpg", 3 * 24 * 60 * 60 * 1000);

            // A separate GL thread with its own filter instance, so the thumbnail does not touch
            // the main renderer.
            thumbThread = new CameraPreviewGLThread(true);
            PathCameraRenderer renderer = new PathCameraRenderer(renderFilterClass.newInstance());
            renderer.setRecordingEnabled(false);
            thumbThread.setRenderer(renderer);

            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            if (bmp == null) {
                throw new Exception("Couldn't fetch original thumbnail :/");
            }
            RectF thumbCutRect = null;
            if (cutRect != null) {
                // For rotated videos, the cut rect's axes are swapped: (left 0.1, top 0.2, right
                // 0.9, bottom 0.8) becomes (0.8, 0.1, 0.2, 0.9), and sort() orders it to (0.2,
                // 0.1, 0.8, 0.9).
                if (orientation % 180 != 0) {
                    thumbCutRect = new RectF(cutRect.bottom, cutRect.left, cutRect.top, cutRect.right);
                } else {
                    thumbCutRect = new RectF(cutRect);
                }
                thumbCutRect.sort();
            }
            // Camera videos pass their orientation; library videos pass 0.
            thumbThread.setStaticBitmap(bmp, mediaSourceType == MediaSourceType.CHOSEN_FROM_LIBRARY ? 0 : orientation, thumbCutRect, null, horizontalFlip, verticalFlip);
            // finish() below stops the GL thread before a pending frame, so the file is awaited first.
            final CountDownLatch rendered = new CountDownLatch(1);
            thumbThread.renderToFile(thumb.getFile(), new CameraPreviewGLThread$OnRenderToFileListener() {
                @Override
                public void onSuccess(File file) {
                    cameraController.setThumbnail(outputFileUri, file);
                    rendered.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    ErrorReporting.report("Couldn't create thumbnail for video", e);
                    rendered.countDown();
                }
            });
            // Waits at most five seconds and ignores the result, so a timeout simply moves on to
            // finish().
            rendered.await(5, TimeUnit.SECONDS);
        } catch (Throwable t) {
            ErrorReporting.report("Couldn't create thumbnail for video", t);
        } finally {
            if (thumbThread != null) {
                thumbThread.finish();
            }
        }
    }

    @Override
    public void onRun(
    ) throws IOException, IllegalAccessException, InstantiationException, InterruptedException {
        Ln.i("Running VideoPostProcessJob");
        cameraController.setPostProcessState(outputFileUri, CameraController.VideoPostProcessState.PROCESSING);

        // Instantiation errors here go to shouldReRunOnThrowable, which marks the job failed.
        BaseRenderFilter renderFilter = renderFilterClass.newInstance();
        String filterName = renderFilter.getFilterName();

        cameraPreviewGLThread = new CameraPreviewGLThread(true);
        pathCameraRenderer = new PathCameraRenderer(renderFilter);
        cameraPreviewGLThread.setRenderer(pathCameraRenderer);

        mediaExtractor = MediaExtractorFactory
                .create(videoFile, mediaSourceType == MediaSourceType.TAKEN_FROM_CAMERA);

        // without a given orientation, use the rotation stored in the video
        orientation = orientation == 0 ? mediaExtractor.getVideoRotation() : orientation;

        // Width and height are swapped only for rotated library videos: a 1920x1080 library video
        // at 90 or 270 degrees renders as 1080x1920, while camera videos keep the extractor's
        // values.
        int videoWidth = (orientation % 180 != 0 && mediaSourceType == MediaSourceType.CHOSEN_FROM_LIBRARY) ? mediaExtractor.getVideoHeight() : mediaExtractor.getVideoWidth();
        int videoHeight = (orientation % 180 != 0 && mediaSourceType == MediaSourceType.CHOSEN_FROM_LIBRARY) ? mediaExtractor.getVideoWidth() : mediaExtractor.getVideoHeight();

        boolean horizontalFlip = VideoUtils.needsHorizontalFlip(recordedFromFrontCamera, orientation);
        boolean verticalFlip = VideoUtils.needsVerticalFlip(recordedFromFrontCamera, orientation);

        // Runs before the main GL thread is configured, using the same flips.
        createThumbnail(horizontalFlip, verticalFlip);

        cameraPreviewGLThread.configureInput(videoWidth, videoHeight, orientation, horizontalFlip, verticalFlip, null);


        // The audio source is MANUAL because audio reaches the renderer through audioConsumer's
        // writeAudio calls, with format values copied from the source track.
        PathEncoder.AudioConfig audioConfig = new PathEncoder.AudioConfig();
        audioConfig.setAudioSource(PathEncoder.AudioSource.MANUAL)
                .setEncodingBits(mediaExtractor.getAudioEncodingBits())
                .setChannelCount(mediaExtractor.getAudioNumChannels())
                .setSampleRate(mediaExtractor.getAudioSampleRate())
                .setEncodingNeeded(mediaExtractor.isAudioEncodingNeeded());

        pathCameraRenderer.setAudioConfig(audioConfig);
        pathCameraRenderer.setRecordingEnabled(true);

        pathCameraRenderer.setCutRect(cutRect);
        pathCameraRenderer.setOrientation(orientation);
        pathCameraRenderer.setRecordingSource(CameraGLRenderer.VideoRecordingSource.FILE);
        pathCameraRenderer.setAspectRatio(mediaSourceType == MediaSourceType.TAKEN_FROM_CAMERA ? CameraGLRenderer.VideoAspectRatio.ADAPTED : CameraGLRenderer.VideoAspectRatio.FROM_SOURCE);
        pathCameraRenderer.setOutputFile(outputFile);

        // Recording starts before the extractor feeds the surface.
        pathCameraRenderer.startRecording();

        mediaExtractor.startTracks(new Surface(cameraPreviewGLThread.getCameraSurfaceTexture()));

        Ln.i("Starting consuming video...");
        // The teardown below runs only after this call returns.
        mediaExtractor.consumeVideo(true, videoConsumer, mediaExtractor.isAudioEncodingNeeded(), audioConsumer);
        Ln.i("Video consumed!");

        // Recording stops, then the extractor is released, then the GL thread is finished; the
        // source video is deleted only on this success path.
        pathCameraRenderer.stopRecording();
        mediaExtractor.stopAndRelease();
        cameraPreviewGLThread.finish();
        videoFile.delete();

        cameraController.saveVideoToGallery(mediaSourceType, filterName, Uri.fromFile(outputFile));
        cameraController.setPostProcessState(outputFileUri, CameraController.VideoPostProcessState.SUCCEED);
    }

    private final Consumer videoConsumer = new Consumer() {

        // Counts frames from 1; each call waits for the next number.
        private int i = 0;

        @Override
        public void formatChanged() {
        }

        @Override
        public void consume(ByteBuffer byteBuffer, long pts) {
            consume(byteBuffer, 0, byteBuffer.remaining(), pts);
        }

        @Override
        public void consume(ByteBuffer byteBuffer, int offset, int length, long pts) {
            try {
                // Blocks until the GL thread reports a frame; a mismatch or an interrupt is only
                // logged and consumption goes on. The byte data is unused because frames travel
                // through the surface.
                int curFrame = cameraPreviewGLThread.waitForFrame(++i);
                if (curFrame != i) {
                    Ln.e("Expected frame %d, got %d :/", i, curFrame);
                }
            } catch (InterruptedException e) {
                Ln.e("Interrupted while consuming frame %d", i);
            }
        }
    };

    private final Consumer audioConsumer = new Consumer() {

        @Override
        public void formatChanged() {
        }

        @Override
        public void consume(ByteBuffer byteBuffer, long pts) {
            consume(byteBuffer, 0, byteBuffer.remaining(), pts);
        }

        @Override
        public void consume(ByteBuffer byteBuffer, int offset, int length, long pts) {
            // Empty buffers are skipped.
            if (length > 0) {
                if (Environment.isDebug()) {
                    Ln.d("audio buffer offset : %d, size : %d, pts : %d, buffer_position : %d, buffer_remaining : %d", offset, length, pts, byteBuffer.position(), byteBuffer.remaining());
                }
                final byte[] bytes = new byte[length];
                try {
                    // The data starts at offset in the buffer.
                    ((Buffer) byteBuffer).position(offset);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN).get(bytes, 0, length);
                } catch (BufferUnderflowException e) {
                    Ln.e(e);
                }
                pathCameraRenderer.writeAudio(bytes, pts);
            }
        }
    };

    @Override
    protected void onCancel() {
        // Also finishes the GL thread if onRun has created it.
        markFailed();
        if (cameraPreviewGLThread != null) {
            cameraPreviewGLThread.finish();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        ErrorReporting.report("Error while post processing video", throwable);

        // Teardown errors are ignored so that marking the job failed still happens.
        try {
            if (pathCameraRenderer != null) {
                pathCameraRenderer.stopRecording();
            }
            if (mediaExtractor != null) {
                mediaExtractor.stopAndRelease();
            }
        } catch (Throwable ignored) {
        }

        markFailed();
        // Never reruns.
        return false;
    }

    private void markFailed() {
        cameraController.setPostProcessState(outputFileUri, CameraController.VideoPostProcessState.FAILED);
        // Only the output is deleted; the source video stays.
        outputFile.delete();
    }
}

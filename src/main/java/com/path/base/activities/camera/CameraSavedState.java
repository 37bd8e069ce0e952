/*
 * Holds the state of one photo or video being captured or chosen and then edited: source type,
 * preview sizes, crop settings, rotations, camera facing and the cache files holding the image. It
 * writes itself to a Parcel and reads itself back in one fixed field order. Camera bytes are
 * written to a cache file and rotated by a background job, and chosen images are copied into the
 * cache and rotated the same way. Every job raises a static counter that awaitJobs waits on. The
 * rotate listener records the processed file and passes its path to the SavedStateListener.
 */
package com.path.base.activities.camera;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.path.base.App;
import com.path.base.util.RotateImageJob;
import com.path.base.util.RotateImageJob$Listener;
import com.path.base.util.ThreadUtil;
import com.path.base.views.camera.CropView2$State;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.glfilters.BaseRenderFilter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class CameraSavedState implements Parcelable {
    
    private Context appContext = App.getContext();
    /**
     * Counts rotate jobs across all instances that are created but not yet finished. It is also
     * the monitor that awaitJobs waits on and that jobs notify when the count reaches zero.
     */
    static final AtomicInteger activeJobs = new AtomicInteger(0);

    private MediaSourceType mediaSourceType;
    private PreviewDimensions previewDimensions;
    private CropView2$State cropState;
    private int rotation = 0;
    private int inputRotation = 0;
    private boolean mirrored = false;
    private int orientation = 0;
    private boolean autoRotate = false;
    private boolean highQuality;
    
    private Uri sourceUri;
    private Uri outputUri;
    /**
     * Dropped once the job has written the bytes to disk, and left set if that write fails. Both
     * listeners check it, together with rotatedCameraFile, to ignore results that arrive after
     * clear().
     */
    byte[] rawBytes = null; // input from camera
    File rotatedCameraFile = null;
    File processedFile = null;
    private File croppedFile = null;
    private File videoFile = null;
    /**
     * Only facing and orientation are parceled, so any other CameraInfo field is lost on restore.
     */
    private Camera.CameraInfo cameraInfo;
    private String videoExtension = "webm"; // default
    /**
     * Gets the processed path through notifySaved. While it is null, results are only kept in
     * processedFile.
     */
    CameraSavedState.SavedStateListener stateListener = null;
    private File scratchFile = null;
    
    private int cropRotation = 0;
    private RectF cropRect = null;
    private boolean cropEnabled = false;
    private boolean waitingForResult = false;
    private BaseRenderFilter bitmapFilter;
    private int finalRotation;
    private RectF videoBounds;
    private boolean frontFacing;
    
    /**
     * Static, so every constructor, including the restore from a Parcel, replaces the directory
     * for all instances. cacheFile and clear() resolve their fixed names against whatever value it
     * holds at the time of the call.
     */
    private static File cacheDirectory = null;
    
    /**
     * Receives the path of the rotated output
     */
    private RotateImageJob$Listener rotateListener = new RotateImageJob$Listener() {
        @Override
        public void onImageRotated(String path) {
            // Results are ignored once clear() has dropped both inputs. A blank path means the
            // rotation gave no output, so processedFile is set to null instead of keeping an
            // earlier file, and the listener is still told, with the blank path.
            if (rawBytes != null || rotatedCameraFile != null) {
                if (StringUtils.isNotBlank(path)) {
                    processedFile = new File(path);
                } else {
                    processedFile = null;
                }
                if (stateListener != null) {
                    stateListener.notifySaved(path);
                }
            }
        }
    };
    
    public CameraSavedState() {
        // The cache goes to internal storage when it has more free space than the SD card, and to
        // the external cache directory otherwise.
        if(IOUtils.getRemainingSpaceOnPhone() > IOUtils.getRemainingSpaceOnSDCard()){
            cacheDirectory = appContext.getCacheDir();
        } else {
            cacheDirectory = appContext.getExternalCacheDir();
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one must
     * be made in the other. The value -123456 marks an absent source type or camera info, and
     * blank strings mark null Uris and files. The cache directory read last replaces the one that
     * this() picked.
     */
    public CameraSavedState(Parcel in) {
        this();

        inputRotation   = in.readInt();
        mirrored        = in.readByte()==1;
        processing      = in.readByte()==1;
        autoRotate      = in.readByte()==1;
        highQuality     = in.readByte()==1;
        orientation     = in.readInt();
        int mediaSourceTypeOrdinal = in.readInt();
        // Stored as an ordinal, so a parcel only reads back correctly while MediaSourceType keeps
        // the same constant order.
        mediaSourceType = mediaSourceTypeOrdinal != -123456 ? MediaSourceType.values()[mediaSourceTypeOrdinal] : null;
        previewDimensions = PreviewDimensions.readFromParcel(in);
        cropState       = (CropView2$State) in.readSerializable();
        String uriString = in.readString();
        sourceUri       = StringUtils.isBlank(uriString) ? null : Uri.parse(uriString);
        uriString = in.readString();
        outputUri       = StringUtils.isBlank(uriString) ? null : Uri.parse(uriString);

        int cameraFacing = in.readInt();
        int cameraOrientation = in.readInt();
        // Camera info is rebuilt only when both values are present.
        if (cameraFacing != -123456 && cameraOrientation != -123456) {
            cameraInfo = new Camera.CameraInfo();
            cameraInfo.facing = cameraFacing;
            cameraInfo.orientation = cameraOrientation;
        }

        rotation        = in.readInt();
        cropRotation    = in.readInt();
        cropRect        = in.readParcelable(null);
        cropEnabled     = in.readByte()==1;
        videoExtension  = in.readString();
        
        rotatedCameraFile = readFile(in);
        processedFile = readFile(in);
        croppedFile = readFile(in);
        videoFile = readFile(in);
        cacheDirectory = readFile(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAutoRotate() {
		return autoRotate;
	}

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}
	
	public boolean isHighQuality() {
		return highQuality;
	}
	
	public void setHighQuality(boolean highQuality) {
		this.highQuality = highQuality;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(inputRotation);
        dest.writeByte((byte)(mirrored ? 1 : 0));
        dest.writeByte((byte)(processing ? 1 : 0));
        dest.writeByte((byte)(autoRotate ? 1 : 0));
        dest.writeByte((byte)(highQuality ? 1 : 0));
        dest.writeInt(orientation);
        dest.writeInt(mediaSourceType == null ? -123456 : mediaSourceType.ordinal());
        PreviewDimensions.writeToParcel(dest, previewDimensions);
        dest.writeSerializable(cropState);
       	if (sourceUri != null) {                                                                           
            dest.writeString(sourceUri.toString());
       	} else {
       		dest.writeString("");
       	}
        if (outputUri != null) {
            dest.writeString(outputUri.toString());
        } else {
            dest.writeString("");
        }
        if (cameraInfo != null) {
            dest.writeInt(cameraInfo.facing);
            dest.writeInt(cameraInfo.orientation);
        } else {
            dest.writeInt(-123456);
            dest.writeInt(-123456);
        }
        dest.writeInt(rotation);
        dest.writeInt(cropRotation);
        dest.writeParcelable(cropRect, 0);
        dest.writeByte((byte)(cropEnabled ? 1 : 0));
        dest.writeString(videoExtension);
        writeFileToParcel(dest, rotatedCameraFile);
        writeFileToParcel(dest, processedFile);
        writeFileToParcel(dest, croppedFile);
        writeFileToParcel(dest, videoFile);
        writeFileToParcel(dest, cacheDirectory);
    }

    /**
     * An empty string marks a null file. readFile turns any blank path back into null.
     */
    private void writeFileToParcel(Parcel parcel, File file) {
        if (file == null) {
            parcel.writeString("");
        } else {
            parcel.writeString(file.toString());
        }
    }

    private File readFile(Parcel parcel) {
        String filePath = parcel.readString();
        return StringUtils.isNotBlank(filePath) ? new File(filePath) : null;
    }


    /**
     * The Parcelable factory, which sends each restore to the Parcel constructor.
     */
    public static final Creator<CameraSavedState> CREATOR = new Creator<CameraSavedState>() {
        @Override
        public CameraSavedState createFromParcel(Parcel parcel) {
            return new CameraSavedState(parcel);
        }

        @Override
        public CameraSavedState[] newArray(int size) {
            return new CameraSavedState[size];
        }
    };

    /**
     * @return the preview dimensions, or null if none have been set yet
     */
    public PreviewDimensions getPreviewDimensions() {
        return previewDimensions;
    }
    
    /**
     * Each of the three update methods creates the PreviewDimensions on first use, so whichever
     * one runs first allocates it.
     */
    public void updatePreviewDimensions(int width, int height) {
        if (previewDimensions == null) {
            previewDimensions = new PreviewDimensions();
        }
        previewDimensions.setInputSize(width, height);
    }
    
    public void updateOutputDimensions(int width, int height) {
        if (previewDimensions == null) {
            previewDimensions = new PreviewDimensions();
        }
        previewDimensions.setSurfaceSize(width, height);
    }
    
    public void updateRequestedDimensions(int width, int height) {
        if (previewDimensions == null) {
            previewDimensions = new PreviewDimensions();
        }
        previewDimensions.setScreenSize(width, height);
    }
    
    public int getOrientation()  { return orientation; }
    public Uri getSourceUri()    { return sourceUri;   }
    public void setSourceUri(Uri uri) { sourceUri = uri;  }

    public Uri getOutputUri() {
        return outputUri;
    }

    public void setOutputUri(Uri uri) { outputUri = uri; }

    public MediaSourceType getMediaSourceType() {
        return mediaSourceType;
    }

    public void setMediaSourceType(MediaSourceType t) {
        this.mediaSourceType = t;
    }
    
    public File getRotatedCameraFile()  { return rotatedCameraFile; }
    public File getCroppedFile()    { return croppedFile;   }
    public File getProcessedFile()    { return processedFile;   }
    public void setRotation(int r)   { rotation = r;         }
    public int getRotation() {
        return rotation;
    }
    public int getInputRotation() { return inputRotation; }

    public boolean isMirrored()    { return mirrored; }

    public void setMirrored(boolean m) { mirrored = m; }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CropView2$State getCropState() {
        return cropState;
    }
    
    public void setVideoFile(File fin) {
        // A camera recording always gets the webm extension and the camera source type.
        videoFile = fin;
        videoExtension = "webm";
        setMediaSourceType(MediaSourceType.TAKEN_FROM_CAMERA);
    }
    
    /**
     * Sets the type even when the copy fails; in that case videoFile and videoExtension keep their
     * old values. The extension is taken after the last dot of the last path segment, e.g.
     * ".../clip.mp4" gives "mp4", and "webm" is used when there is no dot. localCache must be non-null.
     */
    public void setChosenVideo(Uri finMedia, File localCache) {
        setMediaSourceType(MediaSourceType.CHOSEN_FROM_LIBRARY);
        String ok = copyChosenUri(finMedia, localCache.getAbsolutePath());
        if (StringUtils.isNotBlank(ok)) {
            videoFile = new File(ok);
            String uriText = finMedia.toString();
            int iDot = uriText.lastIndexOf(".");
            // Comparing the dot with the last slash stops a dot in a directory name from counting:
            // ".../v1.2/clip" gives "webm", not "2/clip".
            videoExtension = iDot > 0 && iDot > uriText.lastIndexOf("/") ? uriText.substring(iDot+1) : "webm";
        }
    }
    
    public File getVideoFile() { return videoFile; }
    
    /**
     * Get a default video extension (taken from camera)
     */
    public String getDefaultVideoExtension() { return "webm"; }
    
    /**
     * Accept bytes from camera, then save them to disk and rotate them
     * in the background
     * 
     * @param data
     */
    public void setRawBytes(byte[] data, int angle) {
        // The rotation is computed before inputRotation is overwritten, from the raw angle and the
        // current cameraInfo.
        int adjustBy = computeRotation(angle, cameraInfo);
        setMediaSourceType(MediaSourceType.TAKEN_FROM_CAMERA);
        inputRotation = angle;
        // Clearing the crop state deletes any cropped file left from a previous photo.
        applyCropState(null);
        sourceUri = null;
        rawBytes = data;
        
        // (apply rotation transform to the input)
        final RotateInputJob rj = new RotateInputJob(this, new RotateInputListener() {
            @Override
            public void onInputRotated(String path) {
                // Skipped when clear() ran first. On a blank path, rawBytes is kept so that
                // getPhotoBytes can still return the bytes.
                if (rawBytes != null) {
                    if (StringUtils.isNotBlank(path)) {
                        rotatedCameraFile = new File(path);
                        rawBytes = null; // free up memory
                    } else {
                        rotatedCameraFile = null;
                    }
                }
            }
        }, rotateListener, data, adjustBy);
        ThreadUtil.executeNoNetwork(rj);
    }

    /**
     * Adds the sensor orientation to the device angle. For example, angle 90 on a back camera
     * mounted at 90 gives (90+90+1440)%360 = 180. A front camera at 270 with angle 90 gives 0,
     * which the odd-quarter flip turns into 180. With a null cameraInfo the angle is returned
     * unchanged.
     */
    public static int computeRotation(int angle, Camera.CameraInfo cameraInfo) {
        if (cameraInfo != null) {
            // adding 4 * 360 keeps the sum positive
            int adjusted = (angle + cameraInfo.orientation+360*4) % 360;

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT &&
                    angle % 180 != 0) {
                adjusted = (adjusted + 180) % 360;
            }
            angle = adjusted;
        }
        return angle;
    }
    
    /**
     * Copies the chosen image to raw_camera_bytes.path and records that copy as rotatedCameraFile.
     * The job built without bytes skips the write step, passes 0 as its added rotation and reports
     * through rotateListener. When the copy fails, no job starts and false is returned.
     */
    public boolean setChosenImage(Uri finMedia) {
        boolean ok = false;
        setMediaSourceType(MediaSourceType.CHOSEN_FROM_LIBRARY);
        inputRotation = 0;
        applyCropState(null);
        rawBytes = null;
        
        // save locally for processing (kinda :/)
        String path = copyChosenUri(finMedia,cacheFile("raw_camera_bytes.path").toString());
        if (!StringUtils.isBlank(path)) {
            rotatedCameraFile = new File(path);

            ok = true;
            final RotateInputJob rotateInputJob = new RotateInputJob(this, rotateListener);
            ThreadUtil.executeNoNetwork(rotateInputJob);
        }
        return ok;
    }
    
    /**
     * Explicitly wait for the image to be fully written to disk
     * (obviously don't do this on the UI thread)
     * 
     * @param maybeLongerMs - blocking, obviously
     */
    public boolean awaitJobs(long maybeLongerMs) {
        // Waits on activeJobs until the count reaches zero. A limit of 0 waits without limit,
        // because wait(0) blocks until notified. Otherwise the time left is recomputed on each
        // pass, so early wakeups do not stretch the wait. Returns false on interrupt, or on
        // timeout while jobs are still counted. The count is shared, so this also waits for jobs
        // started by other instances.
        boolean finished = true;
        long deadline = System.currentTimeMillis() + maybeLongerMs;
        synchronized (activeJobs) { 
            try {
                while (activeJobs.get() > 0) {
                    long left = maybeLongerMs == 0 ? 0 : deadline - System.currentTimeMillis();
                    if (maybeLongerMs != 0 && left <= 0) {
                        break;
                    }
                    activeJobs.wait(left);
                }
            } catch(InterruptedException ie) {
                finished = false;
            };
            finished = finished && activeJobs.get() == 0;
        }
        return finished;
    }

    /**
     * Copy chosen external content to a local cache path
     */
    private String copyChosenUri(Uri externalUri, String localCachePath) {
        // Any error from the copy is logged and not rethrown, so callers get null and must test
        // for a blank path.
        String path = null;
        try {
            path = IOUtils.copyUriToFile(App.getContext(), externalUri, localCachePath);
        } catch (Throwable t) {
            Ln.e(t,"could not save chosen photo to disk :/");
        }
        return path;
    }

    /**
     * Clear ONLY the crop state (not the raw state)
     */
    public void clearCropState() {
        applyCropState(null);
    }
    
    /**
     * Sets the crop state; a null state deletes the cropped file,
     * any other state points it at the cache file for cropped output
     * 
     * @param state
     */
    private void applyCropState(CropView2$State state) { 
        cropState = state;
        if (cropState == null) {
            if (croppedFile != null && croppedFile.exists()) {
                croppedFile.delete();
            }
            
            croppedFile = null;
        } else {
            // (set output file)
            croppedFile = cacheFile("raw_cropped_photo_bytes.path");
        }
        setProcessing(false);
    }
    
    /**
     * The same path that applyCropState gives to croppedFile, returned whether or not a crop is
     * active.
     */
    public String getCroppedBytesPath() {
        return cacheFile("raw_cropped_photo_bytes.path").toString();
    }
    
    public RectF getCropRect() {
        return cropRect;
    }
    
    public void setCropRect(RectF rect) {
        cropRect = rect;
    }
    
    public int getCropRotation() {
        return cropRotation;
    }
    
    public void setCropRotation(int angle) {
        cropRotation = angle;
    }
    
    public boolean isCropEnabled() {
        return cropEnabled;
    }
    
    public void setCropEnabled(boolean value) {
        cropEnabled = value;
    }
    
    public void resetEdits() {
        // Clears the video and the edit settings but keeps the photo files, crop state and source
        // Uri. clear() calls it after dropping those.
        videoFile = null;
        videoExtension = "webm";
        cropRotation = 0;
        cropRect = null;
        cropEnabled = false;
        outputUri = null;
    }

    /**
     * Destroy all byte-data
     */
    public void clear() {
        // Deletes the fixed cache names under the current, shared directory, so the files of any
        // other instance using it go as well. videoFile is not deleted here; resetEdits only sets
        // it to null.
        IOUtils.deleteQuietly(new File(cacheDirectory, "raw_camera_bytes.path"));
        IOUtils.deleteQuietly(new File(cacheDirectory, "raw_rotated_camera_bytes.path"));
        IOUtils.deleteQuietly(new File(cacheDirectory, "raw_cropped_photo_bytes.path"));
        IOUtils.deleteQuietly(new File(cacheDirectory, "raw_glo_filename.path"));

        // (clear the internal live references)
        rawBytes = null;
        rotatedCameraFile = null;
        processedFile = null;
        croppedFile = null;
        cropState = null;
        sourceUri = null;
        scratchFile = null;
        resetEdits();
    }
    
    /**
     * File of the given name in the cache directory
     * 
     * @param name
     */
    final File cacheFile(String name) {
        return new File(cacheDirectory, name);
    }
    
    // ================================================================
    // DISK I/O (see #cacheFile)
    // ================================================================
    
    private static class RotateInputJob extends RotateImageJob {
        /**
         * Camera bytes to write before rotating, null for chosen images already on disk. The field
         * is cleared after the write so the array can be collected.
         */
        byte[] bytes;
        RotateInputListener inputListener;
        final CameraSavedState owner; 

        public RotateInputJob(CameraSavedState parent, RotateInputListener inputListener, RotateImageJob$Listener l, byte[] bytes, int addRotation) {
            // output to a temp file
            super(l, parent.cacheFile("raw_camera_bytes.path").toString(), addRotation, parent.cacheFile("raw_rotated_camera_bytes.path").toString());
            owner = parent;
            this.bytes = bytes;
            this.inputListener = inputListener;
            // The job is counted when it is built, not when it runs, so a job that is queued but
            // not yet started already holds awaitJobs back.
            synchronized(activeJobs) {
                activeJobs.incrementAndGet();
            }
        }

        public RotateInputJob(CameraSavedState parent, RotateImageJob$Listener l) {
            // output to a temp file
            super(l, parent.cacheFile("raw_camera_bytes.path").toString(), 0, parent.cacheFile("raw_rotated_camera_bytes.path").toString());
            owner = parent;
            // run() always decrements, so every job has to be counted
            synchronized(activeJobs) {
                activeJobs.incrementAndGet();
            }
        }

        @Override
        public void run() {
            try {
                // write to disk (don't block onRawBytes)
                if (bytes != null) {
                    String path = saveBytes(bytes);
                    // After a failed write, notifyFailure is called, the input listener is still
                    // called with the null path, and the rotation step is skipped.
                    if (StringUtils.isBlank(path)) {
                        bytes = null;
                        notifyFailure();
                    }
                    if (inputListener != null) {
                        inputListener.onInputRotated(path);
                    }
                    bytes = null;
                    if (StringUtils.isBlank(path)) {
                        return;
                    }
                }

                // Runs the inherited rotation with the paths and added rotation given to the
                // constructor.
                super.run();
            } catch(Throwable t) {
                notifyFailure();
            } finally {
                synchronized (activeJobs) {
                    activeJobs.decrementAndGet();
                    if (activeJobs.get() == 0) {
                        activeJobs.notifyAll();
                    }
                }
            }
        }

        /**
         * Writes the bytes to inputPath, replacing any earlier file, and returns its absolute
         * path, or null if anything throws. closeQuietly in finally closes the stream when the
         * write throws before the explicit close.
         */
        private String saveBytes(byte[] bytes) {
            File fOut = new File(inputPath);
            String ok = null;
            DataOutputStream dos = null;
            try {
                dos = new DataOutputStream(new FileOutputStream(fOut));
                dos.write(bytes);
                dos.flush();
                dos.close();

                ok = fOut.getAbsolutePath();
            } catch(Throwable t) {
                Ln.e(t,"could not save camera bytes to disk:/ weird :/");
            } finally {
                IOUtils.closeQuietly(dos);
            }
            return ok;
        }
    }
    
    /**
     * Called on the job's thread with the saved path, or with null when the write failed.
     */
    interface RotateInputListener {
        void onInputRotated(String filePath);
    }
    
    /**
     * Subclasses get the path through onStateSaved, which notifySaved hands to ThreadUtil.post as
     * a Runnable instead of calling it directly. The path may be blank when the rotation gave no
     * output.
     */
    public abstract static class SavedStateListener {
        public abstract void onStateSaved(String processedFilePath);
        
        final void notifySaved(final String path) {
            ThreadUtil.post(new Runnable() { @Override public void run() {
                onStateSaved(path);
            }});
        };
    }
    
    public boolean isWaitingForResult() {
        return waitingForResult;
    }

    public void setWaitingForResult(boolean waitingForResult) {
        this.waitingForResult = waitingForResult;
    }

    /** The filter the photo was taken with. */
    public BaseRenderFilter getBitmapFilter() {
        return bitmapFilter;
    }

    public void setBitmapFilter(BaseRenderFilter bitmapFilter) {
        this.bitmapFilter = bitmapFilter;
    }

    /** Rotation, bounds in the frame and camera facing of the video being recorded. */
    public void setFinalRotation(int finalRotation) {
        this.finalRotation = finalRotation;
    }

    public void setVideoBounds(RectF videoBounds) {
        this.videoBounds = videoBounds;
    }

    public void setFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    /**
     * The photo to show: the cropped output when there is one, else the camera bytes, else the
     * rotated input file. Null when none can be read.
     */
    public byte[] getPhotoBytes() {
        // rotatedCameraFile is used without an exists check, so a missing file raises IOException,
        // which is logged and turned into null.
        File file = croppedFile != null && croppedFile.exists() ? croppedFile : null;
        if (file == null && rawBytes != null) {
            return rawBytes;
        }
        if (file == null) {
            file = processedFile != null && processedFile.exists() ? processedFile : rotatedCameraFile;
        }
        try {
            return file == null ? null : FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            Ln.e(e, "could not read the photo");
            return null;
        }
    }

    public boolean hasRawBytes() {
        return rawBytes != null;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public void setCropState(CropView2$State state) {
        applyCropState(state);
        
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * Deletes scratchFile if one is set, while clear() only drops the reference.
     */
    public void cancelPending() {
        setProcessing(false);
        if (scratchFile != null) {
            scratchFile.delete();
            scratchFile = null;
        }
    }
    /**
     * Declared after the methods that use it. Field initializers run before any constructor body,
     * so the value read by the Parcel constructor is not reset to false.
     */
    private boolean processing = false;
}

/*
 * Copies a video into a "Path" folder at the root of external storage, registers the copy in the
 * MediaStore video table and broadcasts a media-scanner request for it. Static helpers check a
 * picked video against size and duration limits, returning a localized error string or null, and
 * answer rotation questions: whether width and height swap and which flip undoes a mirrored
 * picture. These helpers share no state with the saving path.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.path.base.util.network.DownloadUtil;
import com.path.common.util.view.PathHtml;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class VideoUtils {
    private Context applicationContext;
    private DownloadUtil downloadUtil;

    @Inject
    public VideoUtils(Application application, DownloadUtil downloadUtil) {
        this.applicationContext = application.getApplicationContext();
        this.downloadUtil = downloadUtil;
    }

    /**
     * Throws when the folder can't be made, the copy fails, or the MediaStore has no row for the
     * copy. The caller's context supplies the ContentResolver and sends the broadcast.
     */
    public void saveToMediaStore(Context context, File videoFile, String fileName) throws Exception {
        File pathVideoFolder = getOrCreatePathFolder();

        FileUtils.copyFileToDirectory(videoFile, pathVideoFolder);
        File savedVideo = new File(pathVideoFolder, videoFile.getName());
        if(savedVideo == null) {
            throw new Exception("could not copy file to path photos directory");
        }

        ContentValues videoValues = new ContentValues(8);
        // The extension comes from the path, so ".../clip.mp4" gives "mp4". An unknown or missing
        // extension leaves mimeType blank, and video/webm is stored instead.
        String extension = MimeTypeMap.getFileExtensionFromUrl(videoFile.getAbsolutePath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        videoValues.put(MediaStore.Video.Media.MIME_TYPE, StringUtils.isBlank(mimeType) ? "video/webm" : mimeType);

        // fileName may carry HTML, which is rendered to plain text for both the title and the
        // display name.
        videoValues.put(MediaStore.Video.Media.TITLE, PathHtml.fromHtml(fileName).toString());
        videoValues.put(MediaStore.Video.Media.DISPLAY_NAME, PathHtml.fromHtml(fileName).toString());
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so a clock of 12345 ms
        // stores 12 and 12345.
        videoValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(System.currentTimeMillis() / 1000L));
        videoValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));

        videoValues.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, pathVideoFolder.getName());
        // The bucket id is the hash of the folder path string, so every video saved here shares
        // one bucket.
        videoValues.put(MediaStore.Video.Media.BUCKET_ID, pathVideoFolder.toString().hashCode());

        videoValues.put(MediaStore.Video.Media.SIZE, savedVideo.length());
        videoValues.put(MediaStore.Video.Media.DATA, savedVideo.getAbsolutePath());

        ContentResolver cr = context.getContentResolver();

        Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
        // A null insert is not failure by itself. If a row whose DATA matches the copy's path
        // already exists, the method carries on, and only when none is found does it throw. The
        // cursor is closed on both outcomes.
        if(uri == null) {
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Video.VideoColumns._ID,
            }, MediaStore.Video.VideoColumns.DATA + " LIKE ?", new String[]{savedVideo.getAbsolutePath()}, null);
            try {
                if(cursor == null || cursor.getCount() <= 0) {
                    throw new Exception("Could not save image to Media Store");
                }
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedVideo));
        context.sendBroadcast(intent);
    }

    private File getOrCreatePathFolder() throws Exception {
        // mkdir creates only this last level, and an existing folder is returned as is.
        File savedVideoFolder = new File(Environment.getExternalStorageDirectory(), "Path");
        if(!savedVideoFolder.exists() && !savedVideoFolder.mkdir()) {
            throw new Exception("could not create path media folder!");
        }
        return savedVideoFolder;
    }

    /**
     * Check to see if the passed file or URI passes size and duration requirements
     *
     * @param context
     * @param videoUri
     * @return Error string to inform the user of failure to pass requirements, or null
     */
    public static String getVideoError(Context context, Uri videoUri) {
        // Without metadata, only size is checked, using the URI's path as a local file. With
        // metadata, size is checked before duration, so a video that is both too big and too long
        // reports only the size error.
        MediaUtils.FileMetadata metadata = MediaUtils.getMetadata(context, videoUri);
        if (metadata == null) {
            return checkVideoFileSize(context, new File(videoUri.getPath()));
        } else if (metadata.getSize() > 20972520L) {
            return context.getString(R.string.camera_video_too_big, 20L);
        } else if (metadata.getDuration() > 30500) {
            return context.getString(R.string.camera_video_too_long, 30);
        }
        return null;
    }

    /**
     * 20971520 bytes is 20 × 1024 × 1024. Returns null for an existing file up to that size and
     * the too-big message above it. A null or missing file gives the could-not-load message.
     */
    public static String checkVideoFileSize(Context context, File file) {
        String errorString = null;
        if (file != null && file.exists()) {
            if (file.length() > 20971520L) {
                return context.getString(R.string.camera_video_too_big, 20L);
            }
        } else {
            errorString = context.getString(R.string.camera_error_could_load_video_from_library);
        }
        return errorString;
    }


    // dimensions from trustworthy metadata are swapped when the rotation is not a multiple of 180 degrees
    public static boolean needsDimensionSwap(boolean trustwortyMetadataDimensions, int videoRotation) {
        // Java's % keeps the sign, so -90 % 180 is -90 and still counts as rotated, while 0, 180
        // and 360 give 0.
        return trustwortyMetadataDimensions && videoRotation % 180 != 0;
    }

    /**
     * Always the exact negation of needsDimensionSwap.
     */
    public static boolean keepDimensions(boolean trustwortyMetadataDimensions, int videoRotation) {
        return !(trustwortyMetadataDimensions) || videoRotation % 180 == 0;
    }

    /**
     * A mirrored picture (front camera) is flipped back along the axis that is horizontal once
     * the picture is shown upright: horizontally at 0 and 180 degrees, vertically at 90 and 270.
     */
    public static boolean needsHorizontalFlip(boolean mirrored, int rotation) {
        return mirrored && rotation % 180 == 0;
    }

    public static boolean needsVerticalFlip(boolean mirrored, int rotation) {
        // With needsHorizontalFlip, an unmirrored picture needs neither flip and a mirrored one
        // needs exactly one.
        return mirrored && rotation % 180 != 0;
    }
}

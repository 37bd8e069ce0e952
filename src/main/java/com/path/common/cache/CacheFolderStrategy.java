package com.path.common.cache;

import android.content.Context;
import android.os.Environment;

import com.path.common.util.Ln;

import java.io.File;
import java.io.IOException;

/**
 * Picks the folders for the app's temporary files: external storage while it is mounted, the
 * internal files dir otherwise.
 */
public class CacheFolderStrategy {
    private static final String FOLDER_NAME = "temp";

    /**
     * Null while external storage is not available.
     */
    public static File getExternalFolder(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : new File(dir, FOLDER_NAME);
    }

    public static File getInternalFolder(Context context) {
        return new File(context.getFilesDir(), FOLDER_NAME);
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static File getInternalCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The folder for new temporary files, created if missing.
     */
    public static File getFileCacheDir(Context context) {
        File folder = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            folder = getExternalFolder(context);
        }
        if (folder == null || (!folder.isDirectory() && !folder.mkdirs())) {
            folder = getInternalFolder(context);
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Keeps the media scanner out of the folder.
     */
    public static void createNoMediaFile(File folder) {
        File noMedia = new File(folder, ".nomedia");
        if (!noMedia.exists()) {
            try {
                folder.mkdirs();
                noMedia.createNewFile();
            } catch (IOException e) {
                Ln.w(e, "could not create %s", noMedia);
            }
        }
    }
}

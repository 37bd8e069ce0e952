/*
 * Deletes entries in the application's cache directory, either all of them or only names ending in
 * ".path". The filtered form covers files such as the "rotated_src.path" copy written during crop
 * loading. Failures become an error report instead of an exception.
 */
package com.path.base.util;

import android.content.Context;

import com.path.common.util.bugs.ErrorReporting;

import java.io.File;
import java.io.FileFilter;

public class FileCacheUtil {

  public static void clearAllCache(Context context) {
    deleteCacheFiles(context, null);
  }

  public static void clearFilteredCache(Context context) {
    deleteCacheFiles(context, cacheFilter);
  }

  private static void deleteCacheFiles(Context context, FileFilter fileFilter) {
    try {
      File cacheLocation = context.getApplicationContext().getCacheDir();
      File[] cacheFiles = null;
      // A null filter selects every entry.
      if (fileFilter == null) {
        cacheFiles = cacheLocation.listFiles();
      } else {
        cacheFiles = cacheLocation.listFiles(fileFilter);
      }
      // listFiles returns null when the directory cannot be read. The loop then throws a
      // NullPointerException, which the RuntimeException handler reports.
      for (File file : cacheFiles) {
        // File.delete removes only files and empty directories, and its result is not checked, so
        // undeletable entries are left silently.
        file.delete();
      }
    } catch (RuntimeException runtimeException) {
      ErrorReporting.report("Unable to clear file cache", runtimeException);
    }
  }

  private static final FileFilter cacheFilter = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      String filename = pathname.getName();
      return filename.endsWith(".path");
    }
  };
}

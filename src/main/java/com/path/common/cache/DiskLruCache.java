/*
 * Keeps a bounded set of cached files in one directory and uses each file's last-modified time as
 * its last-use time. open() checks a version file, empties the directory when the app version
 * differs, then trims. get() returns the value files of a fully written entry and touches them.
 * edit() hands out an Editor whose commit() renames temp files into place and trims again. The
 * cache's lock covers get, edit, flush, trimming and commit.
 */
package com.path.common.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * A size-bounded cache of files in one directory. Each entry has {@code valueCount} values, kept as
 * files named {@code <key>.<index>}. Reads and commits mark an entry as used; when the total
 * size passes the maximum, the least recently used files go first. A cache opened with another
 * app version starts empty.
 */
public class DiskLruCache {
    /**
     * Neither this file nor .tmp files count toward the size, and neither is ever evicted.
     */
    private static final String VERSION_FILE = "cache.version";
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Example: a directory whose version file holds "2", opened with appVersion 3, is emptied and
     * gets "3"; opened again with 3, it is kept and only trimmed. FileUtils.writeStringToFile
     * creates the directory if it is missing.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        if (!versionFile.exists() || !version.equals(FileUtils.readFileToString(versionFile, "UTF-8"))) {
            if (directory.exists()) {
                // Also removes temp files and the old version file.
                FileUtils.cleanDirectory(directory);
            }
            FileUtils.writeStringToFile(versionFile, version, "UTF-8");
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        // Trims at once in case maxSize is now smaller than the files left from before.
        cache.trimToSize();
        return cache;
    }

    /**
     * Null unless every value of the entry has been committed.
     */
    public synchronized Snapshot get(String key) throws IOException {
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        // Example: valueCount 2 and key "abc" need abc.0 and abc.1; if either is missing, nothing
        // is touched and null is returned.
        for (int i = 0; i < valueCount; i++) {
            files[i] = valueFile(key, i);
            if (!files[i].exists()) {
                return null;
            }
        }
        // Setting the modified time to now is what marks the entry as recently used for
        // trimToSize().
        for (File file : files) {
            file.setLastModified(now);
        }
        return new Snapshot(files);
    }

    /**
     * Creating an Editor writes nothing; several editors for one key may exist, and the last
     * commit renames last.
     */
    public synchronized Editor edit(String key) throws IOException {
        return new Editor(key);
    }

    public synchronized void flush() throws IOException {
        trimToSize();
    }

    private File valueFile(String key, int index) {
        // The key goes into the file name as is, so it must be a valid file name.
        return new File(directory, key + "." + index);
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // A copy, so entries can be removed from the list while the loop walks the array.
        List<File> values = new ArrayList<File>(Arrays.asList(files));
        long size = 0;
        for (File file : files) {
            if (file.getName().equals(VERSION_FILE) || file.getName().endsWith(TEMP_SUFFIX)) {
                values.remove(file);
            } else {
                size += file.length();
            }
        }
        // Nothing is sorted or deleted while the total is within the limit.
        if (size <= maxSize) {
            return;
        }
        Collections.sort(values, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Uses the sign of the long difference instead of casting it to int, which could
                // overflow for far-apart times.
                long diff = a.lastModified() - b.lastModified();
                return diff < 0 ? -1 : (diff == 0 ? 0 : 1);
            }
        });
        // Oldest first. Example: maxSize 100 with value files of 60 (oldest), 50 and 30 bytes: the
        // total is 140, the 60-byte file goes and 80 remains. Files are deleted one at a time, so
        // an entry can lose some values, and get() then returns null for it.
        for (File file : values) {
            if (size <= maxSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    /**
     * Holds File objects only; the caller reads the data, and a later trim may delete the files.
     */
    public class Snapshot {
        private final File[] files;

        Snapshot(File[] files) {
            this.files = files;
        }

        public File getInputFile(int index) {
            return files[index];
        }
    }

    /**
     * Writes go to temporary files until {@link #commit()} puts them in place.
     */
    public class Editor {
        private final String key;
        /**
         * One slot per value index; an index never opened leaves its committed file, if any, as it
         * was.
         */
        private final OutputStream[] streams = new OutputStream[valueCount];

        Editor(String key) {
            this.key = key;
        }

        /**
         * Each call opens a fresh temp file, overwriting what an earlier call for the same index
         * wrote; commit() closes the returned stream.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            directory.mkdirs();
            streams[index] = new FileOutputStream(tempFile(index));
            return streams[index];
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                // Closing first makes the written data complete before the temp file is renamed.
                for (int i = 0; i < valueCount; i++) {
                    if (streams[i] != null) {
                        streams[i].close();
                    }
                    File temp = tempFile(i);
                    if (temp.exists()) {
                        File target = valueFile(key, i);
                        // The old value is deleted first because File.renameTo is not guaranteed
                        // to replace an existing file.
                        target.delete();
                        if (!temp.renameTo(target)) {
                            // Values renamed before this failure stay in place, and no trim runs.
                            throw new IOException("could not commit " + target);
                        }
                    }
                }
                trimToSize();
            }
        }

        private File tempFile(int index) {
            return new File(directory, key + "." + index + TEMP_SUFFIX);
        }
    }
}

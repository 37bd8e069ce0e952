package com.path.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static stream, file and disk-space helpers. Callers own every stream they pass in; only the
 * methods that open streams themselves close them.
 */
public class IOUtils {

    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Reads until end of stream and leaves the input open.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Always decodes as UTF-8, whatever the source encoding. The input is left open.
     */
    public static String toString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toString("UTF-8");
    }

    /**
     * Returns the total bytes copied. It flushes the output and closes neither stream.
     */
    public static long copy(InputStream input, OutputStream output)
            throws IOException {
        long logInterval = 100000;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            long newcount = count + n;
            // Logs each time the running total crosses a multiple of 100000. For example, 98304 +
            // 8192 = 106496 moves the quotient from 0 to 1, so one line is logged.
            if (count / logInterval != newcount / logInterval) {
                Ln.d("Copied approx 100KB...");
            }
            count = newcount;
        }
        // Flushed here, so a write that fails surfaces to the caller, not in a quiet close.
        output.flush();
        Ln.d("Done copying %d bytes", count);
        return count;
    }

    /**
     * Copies the content of a {@link Uri} to a {@link File} at the specified path.
     *
     * @param context    the {@link Context} to use for copying.
     * @param sourceUri  the {@link Uri} to read from.
     * @param targetPath the target path.
     * @return the {@link File#getAbsolutePath} of the target file or <code>null</code> if copying was not successful
     */
    public static String copyUriToFile(Context context, Uri sourceUri, String targetPath) {
        // Returns null both on any error and when the source is empty. The target file may still
        // have been created.
        InputStream input = null;
        BufferedOutputStream output = null;
        String absolutePath = null;
        try {
            input = context.getContentResolver().openInputStream(sourceUri);
            File targetFile = new File(targetPath);
            output = new BufferedOutputStream(new FileOutputStream(targetFile), DEFAULT_BUFFER_SIZE);

            long copiedBytes = IOUtils.copy(input, output);
            // An empty source counts as failure.
            if (copiedBytes > 0) {
                absolutePath = targetFile.getAbsolutePath();
            }
        } catch (Exception e) {
            Ln.e(e, "error while copying uri to local dir");
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }

        return absolutePath;
    }

    /**
     * The target is opened as a local file at the Uri's decoded path, not through a content
     * resolver. Returns false on error or an empty source.
     */
    public static boolean copy(File sourceFile, Uri targetUri) {

        InputStream input = null;
        BufferedOutputStream output = null;
        boolean success = false;
        try {
            input = new FileInputStream(sourceFile);
            output = new BufferedOutputStream(new FileOutputStream(targetUri.getPath()), DEFAULT_BUFFER_SIZE);

            long copiedBytes = IOUtils.copy(input, output);
            if (copiedBytes > 0) {
                success = true;
            }
        } catch (Exception e) {
            Ln.e(e, "error while copying uri to local dir");
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
        return success;
    }

    /**
     * Copies the contents of the {@link Uri} to a new temporary file in the local files directory of the application.
     *
     * @param context the {@link Context} to copy in.
     * @param uri     the original {@link Uri}.
     * @return the new {@link File} instance.
     * @throws java.io.IOException if anything goes wrong.
     */
    public static File copyToFilesDir(Context context, Uri uri) throws IOException {
        // The caller owns the returned file. Any failure is rethrown as an IOException carrying
        // only the Uri.
        InputStream input = null;
        BufferedOutputStream output = null;
        File temp = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            // createTempFile picks a unique name, so concurrent calls do not collide. A null
            // suffix gives ".tmp".
            temp = File.createTempFile("copy", null, context.getFilesDir());
            output = new BufferedOutputStream(new FileOutputStream(temp), DEFAULT_BUFFER_SIZE);

            IOUtils.copy(input, output);
            // An empty source still returns the file.
            return temp;
        } catch (Exception e) {
            IOUtils.closeQuietly(output);
            deleteQuietly(temp);
            throw new IOException("Reading original file failed. URI = " + uri);
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * Null is ignored. Close failures are logged, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {
            // eat it
            Ln.e(ex, "Error closing %s", closeable.getClass().getSimpleName());
        }
    }

    /**
     * Compares at most numBytes leading bytes. If either file cannot be opened or read, the result
     * is false. If numBytes is zero or negative, any two readable files match.
     */
    public static boolean filesStartWithIdenticalContent(File f1, File f2, int numBytes) {
        BufferedInputStream bis1 = null;
        BufferedInputStream bis2 = null;
        boolean identical = false;
        try {
            bis1 = new BufferedInputStream(new FileInputStream(f1));
            bis2 = new BufferedInputStream(new FileInputStream(f2));
            for (int i = 0; i < numBytes; i++) {
                int b1 = bis1.read(); // will return -1 at EOF
                int b2 = bis2.read();
                // Both ending at the same point counts as identical. For example, two equal
                // 10-byte files checked with numBytes 100 return true.
                if (b1 == -1 && b2 == -1) { // reached EOF, equal so far
                    break;
                } else if (b1 == -1 || b2 == -1 || b1 != b2) {
                    return false;
                }
            }
            identical = true; // survived the loop
        } catch (FileNotFoundException fnfE) {
            // do nothing, quiet
        } catch (IOException ioE) {
            // do nothing, quiet
        } finally {
            closeQuietly(bis1);
            closeQuietly(bis2);
        }
        return identical;
    }

    /** Deletes a file or an empty directory, ignoring any error. */
    public static void deleteQuietly(String file) {
        deleteQuietly(new File(file));
    }

    /**
     * Null and failures are swallowed, and the delete result is not reported.
     */
    public static void deleteQuietly(File file) {
        try {
            file.delete();
        } catch (Throwable t) {
            // eat it
        }
    }

    /**
     * Null is skipped.
     */
    public static void clearQuietly(SafeFile file) {
        if (file != null) {
            file.clearIfNecessary();
        }
    }

    public static String readStringFromResource(Context ctx, int resId) throws IOException {
        InputStream resourceStream = ctx.getResources().openRawResource(resId);
        try {
            return toString(resourceStream);
        } finally {
            closeQuietly(resourceStream);
        }
    }

    public static String readStringFromFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            return toString(fis);
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Read all bytes of a file into a fixed-size byte array.
     *
     * @param file The file (of size N) to read.
     * @param outArray The array (of size M) to read into.
     * @return The number of bytes read.
     * @throws FileNotFoundException
     * @throws IOException
     * @throws FileTooBigForByteArrayException if the file is larger than a byte array can hold.
     * @throws FileTooBigForTargetException if the file is larger than the target array.
     */
    public static int readFileContentsIntoByteArray(File file, byte[] outArray) throws FileTooBigForByteArrayException, FileTooBigForTargetException, IOException {
        // The stream is opened before the length is taken, so a missing file raises
        // FileNotFoundException rather than reading as 0 bytes. The target-size check runs first.
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            long fileLength = file.length();
            if (fileLength > outArray.length) {
                throw new FileTooBigForTargetException(fileLength);
            }
            if (fileLength > Integer.MAX_VALUE) {
                throw new FileTooBigForByteArrayException();
            }

            // Shouldn't be losing precision due to assignment we check above.
            int expectedFileLengthInt = (int) fileLength;

            // Implementation specific; can return fewer bytes than was
            // requested.
            int offset = 0;
            int readResult = 0;
            // A read may return fewer bytes than asked for. A result of -1 ends the loop early.
            while (offset < expectedFileLengthInt
                    && ((readResult = is.read(outArray, offset,
                    expectedFileLengthInt - offset)) >= 0)) {
                offset += readResult;
            }

            // Reached when the file shrank after its length was taken. If the file grew, bytes
            // past that length are not read.
            if (offset < expectedFileLengthInt) {
                throw new IOException("Could not completely read file "
                        + file.getName());
            }
            // Bytes of outArray past this length are left unchanged.
            return expectedFileLengthInt;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Returns free space in MB, or 0 for a null or missing dir. For example, a 4096-byte block
     * with 262144 available blocks gives 1073741824 / 1048576 = 1024.
     */
    private static float getRemainingSpaceOnDisk(File dir) {
        float spaceInMb = 0.0f;
        if (dir != null && dir.exists()) {
            StatFs stat = new StatFs(dir.getPath());
            long megabytes = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            spaceInMb = availableBlocks * megabytes / (1024f * 1024f);
        }
        return spaceInMb;
    }

    public static float getRemainingSpaceOnPhone() {
        return getRemainingSpaceOnPhone(CommonsEnvironment.getApplicationContext());
    }

    /**
     * Measures the volume holding the app's internal cache dir.
     */
    public static float getRemainingSpaceOnPhone(Context c) {
        return getRemainingSpaceOnDisk(c.getCacheDir());
    }

    public static float getRemainingSpaceOnSDCard() {
        return getRemainingSpaceOnSDCard(CommonsEnvironment.getApplicationContext());
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, which yields 0.
     */
    public static float getRemainingSpaceOnSDCard(Context c) {
        return getRemainingSpaceOnDisk(c.getExternalCacheDir());
    }


    /**
     * A file for a uri that may not be a local file: {@link #makeSafe} copies content that is not
     * a local file into the app's files dir, and {@link #clearIfNecessary} deletes such a copy.
     */
    public static class SafeFile {
        public final Uri uri;
        public File file;
        public boolean copied;

        public SafeFile(Uri uri) {
            this.uri = uri;
        }

        public SafeFile(File file) {
            this.uri = Uri.fromFile(file);
            this.file = file;
        }

        /**
         * Returns false when the uri can't be read as a file.
         */
        public boolean makeSafe(Context context) {
            if (file != null) {
                return true;
            }
            if (uri == null) {
                return false;
            }
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                file = new File(uri.getPath());
                return file.exists();
            }
            try {
                file = copyToFilesDir(context, uri);
                copied = true;
                return true;
            } catch (IOException e) {
                Ln.e(e, "could not make a local copy of %s", uri);
                return false;
            }
        }

        public void clearIfNecessary() {
            if (copied && file != null) {
                deleteQuietly(file);
                file = null;
            }
            copied = false;
        }
    }

    public static class FileTooBigForByteArrayException extends Exception {
    }

    public static class FileTooBigForTargetException extends Exception {
        public FileTooBigForTargetException(long fileLength) {
            super("file of " + fileLength + " bytes is bigger than the target");
        }
    }
}

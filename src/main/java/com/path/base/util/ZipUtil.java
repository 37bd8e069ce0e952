/*
 * Packs one file into a new zip archive. Both streams are buffered, the bytes are copied with
 * IOUtils, and the single entry is named after the file without its directories.
 */
package com.path.base.util;

import com.path.common.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Writes a zip archive holding the one file, under its own name.
     */
    public static void zipFile(File zipFile, File file) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            out.putNextEntry(new ZipEntry(file.getName()));
            IOUtils.copy(in, out);
            out.closeEntry();
        } finally {
            IOUtils.closeQuietly(in);
            // Closing the zip stream finishes the archive and closes the file under it, and the
            // finally makes this run even when the copy failed.
            out.close();
        }
    }
}

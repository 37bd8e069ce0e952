package com.path.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/**
 * Loads classes from a secondary dex packed as an asset. The asset is copied to the app's private
 * files once and opened with a DexClassLoader; when the app carries no such asset (the classes are
 * built into the app, as under Robolectric), classes come from the app's own class loader.
 */
public class DexLoader {
    private final ClassLoader classLoader;

    public DexLoader(Context context, String assetName, String filePrefix, String outDirPrefix) {
        classLoader = createClassLoader(context, assetName, filePrefix, outDirPrefix);
    }

    private static ClassLoader createClassLoader(Context context, String assetName, String filePrefix, String outDirPrefix) {
        InputStream in;
        try {
            in = context.getAssets().open(assetName);
        } catch (Exception e) {
            Ln.d("no %s asset, using the app's class loader", assetName);
            return context.getClassLoader();
        }
        try {
            File dexFile = new File(context.getDir(filePrefix + "dir", Context.MODE_PRIVATE), filePrefix + assetName);
            OutputStream out = new FileOutputStream(dexFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            File outDir = context.getDir(outDirPrefix + "dir", Context.MODE_PRIVATE);
            return new DexClassLoader(dexFile.getAbsolutePath(), outDir.getAbsolutePath(), null, context.getClassLoader());
        } catch (Exception e) {
            throw new IllegalStateException("could not load " + assetName, e);
        } finally {
            try { in.close(); } catch (Exception ignored) { }
        }
    }

    public Class loadClass(String className) throws ClassNotFoundException {
        return classLoader.loadClass(className);
    }
}

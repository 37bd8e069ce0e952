package com.path.common.cache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Downloaded files (videos, catalog files) live in a DiskLruCache: a committed entry is found
 * again, the least recently used entries go when the cache is over its size, and a new app
 * version starts with an empty cache.
 */
public class DiskLruCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(DiskLruCache cache, String key, int size) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(new byte[size]);
        editor.commit();
    }

    @Test
    public void keepsRecentlyUsedEntriesWithinSizeAndForgetsOtherVersions() throws Exception {
        File dir = folder.newFolder("cache");
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100);
        put(cache, "a", 40);
        File a = cache.get("a").getInputFile(0);
        a.setLastModified(1000);
        put(cache, "b", 40);
        cache.get("b").getInputFile(0).setLastModified(2000);
        put(cache, "c", 40);

        assertNull(cache.get("a"));
        assertNotNull(cache.get("b"));
        assertEquals(40, cache.get("c").getInputFile(0).length());

        assertNull(DiskLruCache.open(dir, 2, 1, 100).get("c"));
    }
}

package com.path.frida;

/**
 * Where a RefCountedBitmapDrawable's bitmap goes back to for reuse.
 */
public interface RefCountedBitmapPool {
}

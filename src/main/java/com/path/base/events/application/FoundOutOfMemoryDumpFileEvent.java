/*
 * Wraps a found dump file with a mutable handled flag, starting false, that any holder of the
 * event can set and read back.
 */
package com.path.base.events.application;

import java.io.File;

public class FoundOutOfMemoryDumpFileEvent {

    private final File file;
    private boolean handled = false;

    public FoundOutOfMemoryDumpFileEvent(File file) {
        this.file = file;
    }

    public boolean isHandled() {
        return handled;
    }

    public File getFile() {
        return file;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}

package com.path.messagebase.payloads;

import java.io.File;

/**
 * A payload whose media file is uploaded apart from the message; it stays pending until processed.
 */
public interface PayloadWithFile {
    enum Type {
        photo, audio
    }

    File getPostFile();

    Type getType();

    boolean isProcessed();
}

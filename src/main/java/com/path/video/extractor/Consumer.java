/*
 * Receives decoded sample buffers with timestamps, and notice of output format changes.
 */
package com.path.video.extractor;

import java.nio.ByteBuffer;

public interface Consumer {
    void consume(ByteBuffer buffer, int offset, int size, long ts);
    void consume(ByteBuffer buffer, long ts);
    void formatChanged();
}

/*
 * Message update record that adds an expiry check and, on save, stamps its creation time in
 * System.nanoTime units if none is set.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.TimeUtil;

import java.io.Serializable;

@GenerateJsonProcessor
public class MessageUpdate extends MessageUpdateBase implements SupportsUpdateNotNull<MessageUpdate>, ValidateIncoming, Serializable {

    public MessageUpdate() {
    }

    public MessageUpdate(Long id) {
        super(id);
    }

    public MessageUpdate(Long id, String nodeId, Long convId, String messageId, byte[] __pathMessage, Long localCreatedNanotime, Integer __recordStatus) {
        super(id, nodeId, convId, messageId, __pathMessage, localCreatedNanotime, __recordStatus);
    }

    /**
     * Five days, computed as 432,000,000 ms and converted to nanoseconds for comparison with
     * System.nanoTime. isOutOfDate unboxes localCreatedNanotime, so a null creation time throws
     * NullPointerException.
     */
    public static final long BEST_BEFORE = TimeUtil.millisToNanos(24 * 60 * 60 * 1000l * 5 /* 5 days */);
    public boolean isOutOfDate() {
        return System.nanoTime() > BEST_BEFORE + this.getLocalCreatedNanotime();
    }

    @Override
    public boolean validate() {
      // TODO: actually validate!
      return true;
    }

    /**
     * Serializes pathMessage through the parent first. The creation time is set only once, so
     * repeated saves keep the first value.
     */
    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        if (localCreatedNanotime == null) {
            localCreatedNanotime = System.nanoTime();
        }
    }
}

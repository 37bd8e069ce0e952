package standin.jni;

import java.util.ArrayDeque;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native frame queue (bigmemory), which can't be had here: the frames in
 * memory, in order; a limited take waits for one or for the queue's interrupt.
 * A Robolectric shadow, since the app's own class declares the native methods; robolectric.properties
 * applies it to every run.
 */
@Implements(className = "com.path.video.utils.ByteBufferFileMapBlockingQueue")
public class BigMemoryStandIn {
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private boolean interrupted;
    private int puts;
    private int takes;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long create(int overflow) {
        return 1;
    }

    @Implementation
    protected synchronized void release(long queue) {
        buffers.clear();
    }

    @Implementation
    protected synchronized int putBuffer(long queue, byte[] buffer) {
        buffers.add(buffer.clone());
        notifyAll();
        return puts++;
    }

    @Implementation
    protected synchronized int getNextBufferSize(long queue, boolean limitOut) {
        try {
            while (limitOut && !interrupted && buffers.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            interrupted = true;
        }
        return buffers.isEmpty() ? -1 : buffers.peek().length;
    }

    @Implementation
    protected synchronized int getBuffer(long queue, byte[] out) {
        byte[] next = buffers.poll();
        if (next == null) {
            return -1;
        }
        System.arraycopy(next, 0, out, 0, next.length);
        return takes++;
    }

    @Implementation
    protected synchronized void interrupt(long queue) {
        interrupted = true;
        notifyAll();
    }

    @Implementation
    protected synchronized boolean isInterrupted(long queue) {
        return interrupted;
    }
}

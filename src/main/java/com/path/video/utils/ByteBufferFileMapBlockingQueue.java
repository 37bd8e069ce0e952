/*
 * Holds a queue of byte arrays in native code, reached through the handle from create, and keeps a
 * Java-side payload queue in the same order. put hands the bytes to native code and appends the
 * payload while holding the payloadQueue lock. take asks native code for the next buffer's size
 * and fills a wrapper of exactly that size. It then pairs the filled wrapper with the next
 * payload. Wrappers go back to a pool keyed by array length through ByteArrayWrapper.release, so
 * later takes of the same size reuse them. After release(), put and take throw
 * IllegalStateException.
 */
package com.path.video.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.path.common.util.Ln;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ByteBufferFileMapBlockingQueue<E> {

    int createdWrapperCount = 0;
    private int reusedCount = 0;
    private int expandedCount = 0;
    /**
     * Free wrappers grouped by array length; every access synchronizes on this map.
     */
    final SparseArray<List<ByteArrayWrapper>> wrapperPools = new SparseArray<List<ByteArrayWrapper>>();
    private final ConcurrentLinkedQueue<Integer> freeWrapperPositions = new ConcurrentLinkedQueue<Integer>();
    private final ConcurrentLinkedQueue<Integer> freeBufferPositions = new ConcurrentLinkedQueue<Integer>();
    private final SparseIntArray bufferSizes = new SparseIntArray();
    private final ConcurrentLinkedQueue<E> payloadQueue = new ConcurrentLinkedQueue<E>();
    private int highestPosition = -1;
    private final SparseArray<ByteBuffer> buffers = new SparseArray<ByteBuffer>(20);
    private int currentBufferIndex = 0;
    private int bufferCount = 0;
    /**
     * Native handle from create, passed to every native call.
     */
    private final long nativeQueue;
    private int putCount = 0;
    private int takeCount = 0;
    private boolean released = false;

    public ByteBufferFileMapBlockingQueue(int capacity) {
        nativeQueue = create(capacity);
    }

    public void logStats() {
        Ln.i("&&&&&&&&&&&&& BYTE ARRAY WRAPPERS CREATED: %d", createdWrapperCount);
        Ln.i("&&&&&&&&&&&&& HIGHEST POSITION: %d", highestPosition);
        Ln.i("&&&&&&&&&&&&& MAX SIZE: %d", highestPosition + bufferSizes.get(highestPosition));
        Ln.i("&&&&&&&&&&&&& REUSED POSITIONS: %d", reusedCount);
        Ln.i("&&&&&&&&&&&&& EXPANDED COUNT: %d", expandedCount);
    }

    /**
     * Only a wrapper whose array length equals size exactly is reused. For example, after a
     * 4096-byte wrapper is released, a 4096-byte take reuses it, while a 4000-byte take allocates
     * a new one and raises createdWrapperCount.
     */
    private ByteArrayWrapper obtainWrapper(int size) {
        synchronized (wrapperPools) {
            List<ByteArrayWrapper> wrapperPool = wrapperPools.get(size);
            if(wrapperPool == null || wrapperPool.size() == 0) {
                return new ByteArrayWrapper(size);
            } else {
                return wrapperPool.remove(0);
            }
        }
    }

    public void put(byte[] data, E payload) throws InterruptedException {
        if(released) {
            throw new IllegalStateException("Memory released :/");
        }
        // The native put and the payload offer share one lock with the poll in take, so each
        // payload stays matched to its buffer.
        synchronized (payloadQueue) {
            final int bufferPosition = putBuffer(nativeQueue, data);
            payloadQueue.offer(payload);
            if(payload == null) {
                Ln.i("Added NULL payload for position %d", bufferPosition);
            }
        }
        putCount++;
    }

    public ByteArrayWrapper take(boolean limitOut) throws InterruptedException {
        if(released) {
            throw new IllegalStateException("Memory released :/");
        }
        ByteArrayWrapper wrapper = null;
        // A negative size means no buffer is available and take returns null; after a limitOut
        // call, a set native interrupt flag turns into InterruptedException.
        final int nextSize = getNextBufferSize(nativeQueue, limitOut);
        if(limitOut && isInterrupted(nativeQueue)) {
            throw new InterruptedException();
        }
        if(nextSize >= 0) {
            wrapper = obtainWrapper(nextSize);
            // A negative position means no data was copied; the wrapper goes back to the pool and
            // no payload is consumed.
            wrapper.position = getBuffer(nativeQueue, wrapper.getData());
            if(wrapper.position < 0) {
                wrapper.release();
                wrapper = null;
            } else {
                synchronized (payloadQueue) {
                    // A null payload here is logged, matching a null passed to put.
                    wrapper.payload = payloadQueue.poll();
                    if(wrapper.payload == null) {
                        Ln.i("Payload is NULL for position %d", wrapper.position);
                    }
                }
                takeCount++;
            }
        }

        return wrapper;
    }

    public void release() {
        release(nativeQueue);
        wrapperPools.clear();
        released = true;
    }

    /**
     * Sets the native interrupt flag, which take checks when called with limitOut.
     */
    public void interrupt() {
        interrupt(nativeQueue);
    }

    private native long create(int overflow);
    private native void release(long nativeQueue);
    private native int putBuffer(long nativeQueue, byte[] buffer);
    private native int getBuffer(long nativeQueue, byte[] bufferOut);
    private native int getNextBufferSize(long nativeQueue, boolean limitOut);
    private native void interrupt(long nativeQueue);
    private native boolean isInterrupted(long nativeQueue);

    static {
        System.loadLibrary("bigmemory");
    }

    /**
     * Inner class, so creating and releasing wrappers updates the owning queue's counter and pool.
     */
    public class ByteArrayWrapper {
        private final byte[] data;
        Object payload;
        int position;

        public ByteArrayWrapper(int size) {
            this.data = new byte[size];
            createdWrapperCount++;
        }

        public byte[] getData() {
            return data;
        }

        public Object getPayload() {
            return payload;
        }
        public int getPosition() {
            return position;
        }

        // returns this wrapper to the pool for its buffer size
        public void release() {
            synchronized (wrapperPools) {
                // A new list is made when none exists for this length and is put back into the
                // map, so the first wrapper of each size starts a pool.
                List<ByteArrayWrapper> wrapperList = wrapperPools.get(data.length, new ArrayList<ByteArrayWrapper>());
                wrapperList.add(this);
                wrapperPools.put(data.length, wrapperList);
            }
        }
    }
}

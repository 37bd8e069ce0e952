package com.path.common.util.sync;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A fixed set of reentrant locks picked by name: the same name always gets the same lock, and
 * different names may share one.
 */
public class NamedLockPool {
    private final ReentrantLock[] locks;

    public NamedLockPool(int size, boolean fair) {
        locks = new ReentrantLock[size];
        for (int i = 0; i < size; i++) {
            locks[i] = new ReentrantLock(fair);
        }
    }

    public void lock(String name) {
        lockFor(name).lock();
    }

    public void unlock(String name) {
        lockFor(name).unlock();
    }

    private ReentrantLock lockFor(String name) {
        int hash = name == null ? 0 : name.hashCode();
        return locks[(hash & 0x7fffffff) % locks.length];
    }
}

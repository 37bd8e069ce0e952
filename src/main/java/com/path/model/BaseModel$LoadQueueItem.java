/*
 * One in-flight load for a key, shared by every caller waiting on that key. lock guards done,
 * model, exception and listeners. addListener registers a wrapper only while the load is
 * unfinished. complete marks the item done, stores the result and dispatches each registered
 * wrapper to the executor.
 */
package com.path.model;

import com.path.common.util.guava.Lists;
import com.path.server.path.model2.SupportsUpdateNotNull;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

class BaseModel$LoadQueueItem
{
    Object key;
    SupportsUpdateNotNull model;
    Exception exception;
    final BaseModel baseModel;
    ReentrantLock lock;
    Boolean done;
    List listeners;

    public boolean addListener(BaseModel$Listener listener, boolean weak)
    {
        lock.lock();
        try
        {
            if(done)
            {
                // Returns false after completion, so the caller must read model and exception
                // directly; no wrapper is queued in that case.
                return false;
            }
            if(listeners == null)
            {
                listeners = Lists.newLinkedList();
            }
            listeners.add(new BaseModel$ListenerWrapper(baseModel, listener, weak));
            return true;
        }
        finally
        {
            lock.unlock();
        }
    }

    public void complete(SupportsUpdateNotNull result, Exception exception)
    {
        lock.lock();
        try
        {
            // done is set under the same lock as the check in addListener, so no listener can be
            // added after this dispatch and then missed.
            done = true;
            model = result;
            this.exception = exception;
            if(listeners != null)
            for(BaseModel$ListenerWrapper wrapper : (List<BaseModel$ListenerWrapper>) listeners)
            {
                wrapper.setItem(this);
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    public BaseModel$LoadQueueItem(BaseModel baseModel, Object key)
    {
        super();
        this.baseModel = baseModel;
        done = false;
        lock = new ReentrantLock();
        this.key = key;
    }
}

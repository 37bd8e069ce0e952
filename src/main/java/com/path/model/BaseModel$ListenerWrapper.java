/*
 * Delivers one load result to one listener on the model's executor: setItem records the finished
 * item and submits the wrapper, and run calls onResult with that item's model and exception. The
 * listener is held either strongly or through a weak reference. A weakly held listener that has
 * already been collected is skipped silently.
 */
package com.path.model;

import com.path.common.util.Ln;

import java.lang.ref.WeakReference;

class BaseModel$ListenerWrapper
    implements Runnable
{
    private WeakReference weakListener;
    private BaseModel$Listener listener;
    public BaseModel$LoadQueueItem item;
    final BaseModel baseModel;

    @Override
    public final void run()
    {
        // a weakly held listener is pinned once it is resolved
        listener = listener == null ? (BaseModel$Listener)weakListener.get() : listener;
        if(listener != null)
        {
            try
            {
                if(item != null)
                {
                    listener.onResult(item.model, item.exception);
                } else
                {
                    // Reached only if run executes before setItem, so the listener still gets a
                    // non-null exception.
                    listener.onResult(null, new BaseModel$CouldNotFetchException());
                }
            }
            catch(Throwable t)
            {
                // Throwables from the listener are logged and swallowed, so a failing listener
                // only produces a log entry.
                Ln.e(t, "error while running moment listener", new Object[0]);
            }
        }
    }

    public final void setItem(BaseModel$LoadQueueItem queueItem)
    {
        item = queueItem;
        baseModel.executor.execute(this);
    }

    public BaseModel$ListenerWrapper(BaseModel baseModel, BaseModel$Listener listener1, boolean weak)
    {
        super();
        this.baseModel = baseModel;
        // When weak is true the listener is held weakly, so the wrapper doesn't keep it alive.
        if(weak)
        {
            weakListener = new WeakReference(listener1);
        } else
        {
            listener = listener1;
        }
    }
}

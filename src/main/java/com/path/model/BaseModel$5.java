/*
 * Listener that queueLoad attaches to a pending item. It only releases the waiting thread by
 * counting down the latch and ignores result and exception, because queueLoad reads the model from
 * the item itself.
 */
package com.path.model;

import com.path.server.path.model2.SupportsUpdateNotNull;

import java.util.concurrent.CountDownLatch;

class BaseModel$5
    implements BaseModel$Listener<SupportsUpdateNotNull>
{
    final BaseModel baseModel;
    final CountDownLatch latch;

    @Override
    public void onResult(SupportsUpdateNotNull result, Exception exception)
    {
        latch.countDown();
    }

    BaseModel$5(BaseModel baseModel, CountDownLatch countDownLatch)
    {
        super();
        this.baseModel = baseModel;
        latch = countDownLatch;
    }
}

/*
 * Load-queue agent that performs the network fetch for one queued item. It fetches by key, removes
 * the key from the store when the server returns nothing, and merges the result otherwise. It then
 * completes the item, so the waiting listeners run.
 */
package com.path.model;

import com.path.base.jobs.JobManager;
import com.path.server.path.model2.SupportsUpdateNotNull;

class BaseModel$2 extends SharedLoadQueue$Agent
{
    final BaseModel baseModel;

    @Override
    void handle(Object item)
    {
        loadItem((BaseModel$LoadQueueItem)item);
    }

    void loadItem(BaseModel$LoadQueueItem queueItem)
    {
        if(queueItem != null)
        {
            try
            {
                SupportsUpdateNotNull model = baseModel.fetchModel(queueItem.key, baseModel.webServiceClient);
                if(model == null)
                {
                    baseModel.remove(queueItem.key);
                } else
                {
                    baseModel.mergeModel(model, false);
                }
                queueItem.complete(model, null);
            }
            catch(Exception e)
            {
                queueItem.complete(null, e);
            }
            // The key leaves pendingItems only after complete, so a concurrent queueLoad either
            // joins this finished item or queues a fresh load. Fetch, merge and remove failures
            // all reach complete as its exception.
            synchronized(baseModel.pendingItems)
            {
                baseModel.pendingItems.remove(queueItem.key);
            }
        }
    }


    BaseModel$2(BaseModel baseModel, BaseModel owner, JobManager jobManager)
    {
        super(owner, jobManager);
        this.baseModel = baseModel;
    }
}

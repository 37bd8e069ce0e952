/*
 * Periodic garbage-collection job that trims the model's data store to cacheSize times trimFactor;
 * with the defaults, 1500 × 0.75, it passes 1125.
 */
package com.path.model;

import com.path.base.jobs.application.DatabaseGarbageCollectionJob;

class BaseModel$1 extends DatabaseGarbageCollectionJob
{
    final BaseModel baseModel;

    @Override
    public void onRun()
    {
        baseModel.getDataStore().gc((int)((float)baseModel.cacheSize * baseModel.trimFactor));
    }

    BaseModel$1(BaseModel baseModel)
    {
        super();
        this.baseModel = baseModel;
    }
}

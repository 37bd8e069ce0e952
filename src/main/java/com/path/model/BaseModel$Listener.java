/*
 * Callback that receives either the loaded model or the exception from its load.
 */
package com.path.model;

public interface BaseModel$Listener<T>
{

    public abstract void onResult(T model, Exception exception);
}

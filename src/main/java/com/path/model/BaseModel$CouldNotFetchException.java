/*
 * Checked exception handed to a listener that is run before any load item has been set.
 */
package com.path.model;

class BaseModel$CouldNotFetchException extends Exception
{
    BaseModel$CouldNotFetchException()
    {
        super();
    }
}

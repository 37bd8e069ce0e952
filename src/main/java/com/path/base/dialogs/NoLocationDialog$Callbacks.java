/*
 * Receives how a NoLocationDialog closed: with a settings request or without one.
 */
package com.path.base.dialogs;

public interface NoLocationDialog$Callbacks {

    public abstract void onReturnedFromSettings(NoLocationDialog dialog);

    public abstract void onDismissedWithoutSettings(NoLocationDialog dialog);
}

/*
 * Lists how an error event asks to be shown: as a dialog, as a toast, or not at all.
 */
package com.path.base.events.error;

public enum ErrorEvent$DisplayType {
    dialog,
    toast,
    none
}

package com.path.base.activities;

/**
 * What a click on the photo overlay asks for: hide the overlay, keep it, or nothing was handled.
 */
public enum BasePhotoDialogFragment$ClickEventResult {
    HIDE_OVERLAY,
    DO_NOTHING,
    NOT_HANDLED
}

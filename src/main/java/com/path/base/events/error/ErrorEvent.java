/*
 * Describes an error to show, with a display type, an optional title and message, and a handled
 * flag that listeners can set once they have dealt with it. Every constructor funnels into the
 * three-argument one, which starts handled as false.
 */
package com.path.base.events.error;

import com.path.base.App;

public class ErrorEvent {

    private String message;
    private String title;
    private ErrorEvent$DisplayType displayType;
    private boolean handled;

    public ErrorEvent(ErrorEvent$DisplayType displayType) {
        // Title and message both stay null.
        this(displayType, null, null);
    }

    public ErrorEvent(ErrorEvent$DisplayType displayType, String title) {
        this(displayType, title, null);
    }

    public ErrorEvent(ErrorEvent$DisplayType displayType, String title, String message) {
        this.displayType = displayType;
        this.title = title;
        this.message = message;
        this.handled = false;
    }

    /**
     * Resolves the string resource at construction through the app context, so an unknown id
     * throws here, not when the event is shown; the message stays null.
     */
    public ErrorEvent(ErrorEvent$DisplayType displayType, int titleRes) {
        this(displayType, App.getContext().getResources().getString(titleRes));
    }

    public ErrorEvent(ErrorEvent$DisplayType displayType, int titleRes, int messageRes) {
        this(displayType, App.getContext().getResources().getString(titleRes),
                App.getContext().getResources().getString(messageRes));
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public ErrorEvent$DisplayType getDisplayType() {
        return displayType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Maps each app-level Facebook permission to the string the Facebook SDK uses and to its read or
 * write kind; publishing is the only one defined.
 */
package com.path.facebook;

public enum FacebookHandler$FbPermission {
    PUBLISH("publish_actions", FacebookHandler$FbPermission$Type.WRITE);

    /**
     * Passed as-is in permission requests and compared against the session's granted permissions.
     */
    private final String stringValue;
    private final FacebookHandler$FbPermission$Type type;

    private FacebookHandler$FbPermission(String stringValue, FacebookHandler$FbPermission$Type type) {
        this.stringValue = stringValue;
        this.type = type;
    }

    public String getStringValue() {
        return this.stringValue;
    }

    public FacebookHandler$FbPermission$Type getType() {
        return this.type;
    }
}

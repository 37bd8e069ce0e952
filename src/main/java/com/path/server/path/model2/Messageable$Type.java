/*
 * Kinds of Messageable, each paired with a lowercase string. toValueString and fromValueString
 * convert both ways, and an unmatched or null string yields null.
 */
package com.path.server.path.model2;

public enum Messageable$Type {

    USER("user"),
    PLACE("place");
    private final String value;

    private Messageable$Type(String value) {
        this.value = value;
    }

    public String toValueString() {
        return value;
    }

    public static Messageable$Type fromValueString(String valueString) {
        for (Messageable$Type t : values()) {
            if (t.value.equals(valueString)) {
                return t;
            }
        }
        return null;
    }

}

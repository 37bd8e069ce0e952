/*
 * Immutable grouping of a label, a type and a raw value for one way to reach a contact; Contact
 * keeps these in insertion order and derives its email and phone lists from them.
 */
package com.path.server.path.model;

import java.io.Serializable;

public class Contact$Method implements Serializable {
    private static final long serialVersionUID = 1;
    private final Contact$Label label;
    private final Contact$Type type;
    private final String value;

    public Contact$Method(Contact$Label label, Contact$Type type, String value) {
        this.label = label;
        this.type = type;
        this.value = value;
    }

    public Contact$Label getLabel() {
        return label;
    }

    public Contact$Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

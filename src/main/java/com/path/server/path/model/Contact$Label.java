/*
 * Labels a contact method can carry: home, mobile, work or other.
 */
package com.path.server.path.model;

import java.io.Serializable;

public enum Contact$Label implements Serializable {
    HOME,
    MOBILE,
    WORK,
    OTHER;

    private static final long serialVersionUID = 1L;
}

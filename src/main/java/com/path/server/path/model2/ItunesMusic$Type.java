/*
 * Media kind of an iTunes preview, as inferred by ItunesMusic.getType.
 */
package com.path.server.path.model2;

public enum ItunesMusic$Type {
    VIDEO,
    AUDIO
}

/*
 * Marker interface with no members; ObjectCache implements it, and its updateNotNull merges
 * nothing.
 */
package com.path.server.path.model2;

public interface NeedFullUpdateOverride {
}

/*
 * Photo sizes a caller passes to Messageable.getPhotoUrl.
 */
package com.path.server.path.model2;

public enum Messageable$PictureSize {
    SMALL, MEDIUM, LARGE
}

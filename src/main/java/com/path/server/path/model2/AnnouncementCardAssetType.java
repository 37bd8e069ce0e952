/*
 * Asset kinds for announcement cards; image is the only one.
 */
package com.path.server.path.model2;

public enum AnnouncementCardAssetType {
    image
}

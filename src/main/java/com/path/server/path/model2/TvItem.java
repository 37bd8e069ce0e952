/*
 * Contract shared by TV entries: an id, display texts, image URLs, a third-party id and a validate
 * check, on top of OverlayPlayer.Playable.
 */
package com.path.server.path.model2;

import com.path.base.views.helpers.OverlayPlayer;

public interface TvItem extends OverlayPlayer.Playable{
    String getId();
    String getItemTitle();
    String getSubTitle();
    String getPosterUrl();
    String getThumbnailUrl();
    String getThirdPartyId();
    boolean validate();
}

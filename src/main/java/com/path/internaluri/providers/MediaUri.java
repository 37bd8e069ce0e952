/*
 * Holds a media item's type, id, iTunes id and title under a four-placeholder internal URI
 * pattern. It is abstract and defines no getFragmentClass of its own, so what opening the URI does
 * is left to the concrete subclass the injector returns. createFor obtains that instance and fills
 * every field.
 */
package com.path.internaluri.providers;

import com.path.base.App;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

@UriClass(value = "mediatype/{mediaType}/media/{mediaId}/itunes/{itunesId}/title/{title}", prefixInternalScheme = true)
public abstract class MediaUri extends BaseInternalUriProvider {
    @UriField
    String mediaId;

    @UriField
    String itunesId;

    @UriField
    String title;

    @UriField
    MediaType mediaType;

    /**
     * Unlike ConversationByNodeIdUri.createFor, this returns MediaUri, so no cast is needed. Null
     * arguments are stored unchecked.
     */
    public static MediaUri createFor(MediaType mediaType, String mediaId, String itunesId, String title) {
        MediaUri _this = App.getInjected(MediaUri.class);
        _this.mediaType = mediaType;
        _this.mediaId = mediaId;
        _this.itunesId = itunesId;
        _this.title = title;
        return _this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getItunesId() {
        return itunesId;
    }

    public String getTitle() {
        return title;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public enum MediaType {
        ACTOR,
        ARTIST,
        AUTHOR
    }
}

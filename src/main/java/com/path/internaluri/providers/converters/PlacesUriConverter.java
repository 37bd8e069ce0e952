package com.path.internaluri.providers.converters;

import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.UriConverter;

/**
 * Rewrites to the PLACES_TAB screen, whose type string is "places".
 */
@UriConverter(
        pattern = "talk://places",
        replacement = "talk://app/places"
)
public interface PlacesUriConverter extends InternalUriProvider {
}

package com.path.internaluri.providers.converters;

import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.UriConverter;

/**
 * Rewrites to the FRIENDS_DRAWER screen, which opens the people tab.
 */
@UriConverter(
        pattern = "talk://users",
        replacement = "talk://app/friends_drawer"
)
public interface UsersUriConverter extends InternalUriProvider {
}

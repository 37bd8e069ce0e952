package com.path.internaluri.providers.converters;

import com.path.internaluri.InternalUriProvider;
import com.path.internaluri.UriConverter;

/**
 * Regex pattern: one or more characters after compose/. Whatever follows is dropped because the
 * replacement is fixed.
 */
@UriConverter(
        pattern = "talk://compose/(.+)",
        replacement = "talk://app/chooser"
)
public interface ComposeUriConverter extends InternalUriProvider {
}

package com.path.internaluri;

/**
 * Base of the registered providers; its string form is the generated internal URI.
 */
public abstract class BaseInternalUriProvider implements InternalUriProvider {
    public BaseInternalUriProvider() {
    }

    @Override
    public String toString() {
        return InternalUri.generateInternalUriString(this);
    }
}

package com.path.internaluri;

/**
 * The two forms a provider can be written in: the app's own scheme, and the server's web link.
 */
enum InternalUri$UriType {
    INTERNAL,
    SERVER
}

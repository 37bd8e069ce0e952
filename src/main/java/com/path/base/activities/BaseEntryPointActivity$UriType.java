package com.path.base.activities;

/**
 * Where a notification's uri comes from: built by the app itself or sent by the server.
 */
public enum BaseEntryPointActivity$UriType {
    LOCAL,
    SERVER
}

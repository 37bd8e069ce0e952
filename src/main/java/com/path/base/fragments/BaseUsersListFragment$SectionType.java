package com.path.base.fragments;

/**
 * The sections of a users list; SEARCH holds the server's search results.
 */
public enum BaseUsersListFragment$SectionType {
    SEARCH
}
